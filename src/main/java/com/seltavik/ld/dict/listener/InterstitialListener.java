package com.seltavik.ld.dict.listener;

/**
 * Interstitial events of the demo term detail screen.
 */
public interface InterstitialListener {
    void onAdClosed(boolean closed);

    /**
     * openNextActivity tells the listener whether to go on to the next screen.
     */
    void onAdFinished(boolean openNextActivity);
}

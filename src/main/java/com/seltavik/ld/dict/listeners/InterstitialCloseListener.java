package com.seltavik.ld.dict.listeners;

/**
 * Told when an interstitial shown by BaseActivity is closed.
 */
public interface InterstitialCloseListener {
    /**
     * Called when the interstitial closes, with the caller's shown flag.
     */
    void onInterstitialClosed(boolean shown);
}

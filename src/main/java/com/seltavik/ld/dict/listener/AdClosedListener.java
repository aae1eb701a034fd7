package com.seltavik.ld.dict.listener;

/**
 * Told when the interstitial shown by NavigationActivity.showInterstitialAd is closed.
 */
public interface AdClosedListener {
    /**
     * Called when the interstitial goes away; the caller decides what the flag means.
     */
    void onAdClosed(boolean closed);
}

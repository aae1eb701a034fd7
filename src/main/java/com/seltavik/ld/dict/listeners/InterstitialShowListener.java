package com.seltavik.ld.dict.listeners;

/**
 * Outcome of an interstitial requested through BaseActivity.
 */
public interface InterstitialShowListener {
    /**
     * Called when the ad has loaded and can be shown.
     */
    void onAdReady(boolean ready);

    /**
     * Called when loading the ad fails.
     */
    void onAdLoadFailed(boolean failed);
}

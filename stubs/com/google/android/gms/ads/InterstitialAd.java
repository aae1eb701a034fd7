// Stand-in for Google Mobile Ads' legacy com.google.android.gms.ads.InterstitialAd (removed in
// play-services-ads 20; not served). loadAd always succeeds; show opens and closes the ad; the
// listener is called on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

@Deprecated
public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No ad unit ID is needed here; the SDK throws IllegalStateException when none is set.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdImpression();
                adListener.onAdClosed();
            }
        });
    }
}

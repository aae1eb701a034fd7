// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads is not
// served); carries the callbacks of both API generations the app uses (19.x has both).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    @Deprecated
    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}

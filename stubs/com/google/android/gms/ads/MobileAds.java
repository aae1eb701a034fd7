// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads is not served).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Empty here; the SDK starts its initialization.
     */
    public static void initialize(Context context) {
    }

    /** One rewarded video ad per process, as in the legacy SDK. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}

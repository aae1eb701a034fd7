// Stand-in for Google Mobile Ads' legacy com.google.android.gms.ads.reward.RewardItem (removed in play-services-ads 20; not served).
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount here, unlike the SDK's interface.
 */
public interface RewardItem {
}

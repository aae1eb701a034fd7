package ads;

/**
 * Ad requests of the terms list screen.
 */
public interface AdCallback {
    void onAdRequested();

    /**
     * This only loads a rewarded ad. onRewardedAdRequested asks for one to be shown.
     */
    void onLoadRewardedAd();

    void onRewardedAdRequested();

    void refreshBannerAds();
}

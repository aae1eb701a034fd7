package adlisteners;

/**
 * Rewarded-ad and restart events of the term detail screen.
 */
public interface RewardedAdListener {
    void onAdLoaded(boolean adLoadStatus);

    /**
     * Called once the user has earned the reward of a watched ad.
     */
    void onRewardEarned();

    void onWatchRewardedAd();

    void onRestartApp(boolean restart);
}

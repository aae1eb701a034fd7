package callbacks;

/**
 * Restart and rewarded-ad events of the large-image term detail screen.
 */
public interface ExitCallback {
    void restartApp(boolean restart);

    void onAdClosed2(boolean response);

    void showRewardedAd();
}

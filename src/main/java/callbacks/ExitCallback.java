package callbacks;

/**
 * Restart and rewarded-ad events of the large-image term detail screen.
 */
public interface ExitCallback {
    void restartApp(boolean restart);

    void onAdClosed(boolean response);

    /**
     * Asks the screen to show a rewarded ad. It returns nothing and carries no outcome.
     */
    void showRewardedAd();
}

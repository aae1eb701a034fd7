package callbacks;

/**
 * Told when an interstitial is over: true after the ad was dismissed, false when none was ready.
 */
public interface AdCallback {
    /**
     * It has a single method, so BaseActivity supplies it as a lambda.
     */
    void onAdFinished(boolean finished);
}

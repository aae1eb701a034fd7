package listener;

/**
 * Shows or hides the terms list's contribute prompt.
 */
public interface ContributeVisibilityListener {
    /**
     * true shows the prompt, false hides it.
     */
    void onContributeVisibilityChanged(boolean visible);
}

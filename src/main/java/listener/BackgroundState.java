package listener;

/**
 * Shows or hides the terms list's contribute prompt.
 */
public interface BackgroundState {
    void onContributeVisibilityChanged(boolean visible);
}

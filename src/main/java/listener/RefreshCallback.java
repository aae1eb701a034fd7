package listener;

/**
 * Turns the pull-to-refresh of a list screen on or off.
 */
public interface RefreshCallback {
    /**
     * false keeps the user from starting a pull-to-refresh.
     */
    void setRefreshEnabled(boolean enabled);
}

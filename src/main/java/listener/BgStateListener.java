package listener;

/**
 * Refresh of the terms list.
 */
public interface BgStateListener {
    void onListRefresh();

    void onRefreshRequested(boolean refresh);
}

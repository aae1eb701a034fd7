package listener;

/**
 * Refresh of the terms list.
 */
public interface ListRefreshListener {
    void onListRefresh();

    /**
     * The flag says whether a refresh is wanted.
     */
    void onRefreshRequested(boolean refresh);
}

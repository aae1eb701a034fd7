package callbacks;

/**
 * What the premium page shows as the purchase goes on.
 */
public interface PremiumCallback {
    void onRestoreRequested();

    void onPurchaseComplete();

    void onPriceLoaded();

    void onRestoreComplete();

    /**
     * true while the work runs and false when it ends, so each true needs a matching false.
     */
    void setLoading(boolean loading);
}

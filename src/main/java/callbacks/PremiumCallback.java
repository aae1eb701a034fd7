package callbacks;

import listeners.BackgroundState;

/**
 * Callback of the premium screen's view model.
 */
public interface PremiumCallback extends BackgroundState {
    void onPurchaseComplete();

    void onPriceLoaded();

    void onRestoreComplete();

    void setLoading(boolean loading);
}

/*
 * Combines category clicks, billing updates and callbacks.AdCallback's interstitial-finished event
 * with banner, pending-ad and premium requests.
 */
package callback;

import billing.PurchaseCallback;
import callbacks.AdCallback;
import listener.CategoryClickListener;

/**
 * Callback of the categories screen's view model.
 */
public interface CategoriesCallback extends CategoryClickListener, PurchaseCallback, AdCallback {
    void refreshBannerAds();

    boolean shouldShowAd();

    void setPendingAd(boolean pending, String url);

    void onPremiumRequested();
}

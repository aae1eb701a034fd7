/*
 * Connects the premium page to the app's BillingManager. The constructor subscribes to
 * purchasesUpdatedLiveData for new purchases and to the manager's owned-purchase list for
 * restores; onCleared removes both. setProducts stores the price list that buy takes its product
 * from. restorePurchases sets a flag so that only the next owned-purchase report counts as a
 * restore result.
 */
package viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.model.BillingManager;

import java.util.List;

import callbacks.PremiumCallback;

/**
 * View model of the premium page. BillingManager reports the premium product and the purchases
 * here; a purchase or restore of the premium product sets the "ispremium" preference.
 */
public class PremiumViewModel extends AndroidViewModel {
    private static final String PREMIUM_SKU = "com.seltavik.ld.dict.premiumuser";

    public final MutableLiveData<List<ProductDetails>> priceList = new MutableLiveData<>();
    public final MutableLiveData<List<ProductDetails>> productsLiveData = new MutableLiveData<>();
    public final MutableLiveData<ProductDetails> purchaseLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<Purchase>> purchasesUpdatedLiveData = new MutableLiveData<>();

    private final BillingManager billingManager;
    private PremiumCallback callback;
    /**
     * True between restorePurchases and the next owned-purchase report; reports arriving at other
     * times are ignored.
     */
    private boolean restoreRequested;

    private final Observer<List<Purchase>> purchasesObserver = this::onPurchasesUpdated;
    private final Observer<Object> ownedObserver = this::onOwnedPurchases;

    public PremiumViewModel(@NonNull Application application) {
        super(application);
        billingManager = ((GlobalApplication) application).getBillingManager();
        // observeForever has no lifecycle owner, so these observers stay registered until
        // onCleared removes them.
        purchasesUpdatedLiveData.observeForever(purchasesObserver);
        billingManager.purchasesLiveData.observeForever(ownedObserver);
    }

    public void setCallback(Context context) {
        // The context must implement PremiumCallback, or the cast throws ClassCastException. Until
        // this runs, every callback call is skipped.
        callback = (PremiumCallback) context;
    }

    /**
     * The premium product's details have arrived: hand them to the page.
     */
    public void getSubsDetails() {
        // Unchecked cast: the manager's value is taken to be a list of ProductDetails, and null
        // passes through when nothing has arrived yet.
        productsLiveData.setValue((List<ProductDetails>) billingManager.premiumUserLiveData.getValue());
    }

    public void setProducts(List products) {
        priceList.setValue(products);
        if (callback != null) {
            callback.setLoading(false);
            callback.onPriceLoaded();
        }
    }

    /**
     * Buy button: asks the page to launch the billing flow for the premium product.
     */
    public void buy() {
        List<ProductDetails> products = priceList.getValue();
        if (products != null && !products.isEmpty()) {
            // Only the first product is offered. With no price list loaded yet, the tap does
            // nothing.
            purchaseLiveData.setValue(products.get(0));
        }
    }

    /**
     * Restore button: the page decides how to restore.
     */
    public void restoreClicked() {
        if (callback != null) {
            callback.onRestoreRequested();
        }
    }

    public void restorePurchases() {
        restoreRequested = true;
        if (callback != null) {
            callback.setLoading(true);
        }
        billingManager.queryPurchases();
    }

    /**
     * A purchase reported as already owned is handled as a restore, so the owned state is read
     * back from the billing query.
     */
    public void onItemAlreadyOwned() {
        restorePurchases();
    }

    private void onPurchasesUpdated(List<Purchase> purchases) {
        if (ownsPremium(purchases) && callback != null) {
            callback.onPurchaseComplete();
        }
    }

    private void onOwnedPurchases(Object purchases) {
        if (!restoreRequested) {
            return;
        }
        // The flag is reset before checking, so one report answers one restore. When premium is
        // not owned, only the loading state is cleared and no failure is reported.
        restoreRequested = false;
        if (ownsPremium((List<Purchase>) purchases)) {
            if (callback != null) {
                callback.onRestoreComplete();
            }
        } else if (callback != null) {
            callback.setLoading(false);
        }
    }

    private boolean ownsPremium(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Ownership needs the premium product in an entry whose state is PURCHASED; a
                // pending purchase does not count.
                if (purchase.getProducts().contains(PREMIUM_SKU)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The check also records premium in the preferences that the term list reads,
                    // so every true result has this side effect.
                    getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                            .putBoolean("ispremium", true).apply();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCleared() {
        purchasesUpdatedLiveData.removeObserver(purchasesObserver);
        billingManager.purchasesLiveData.removeObserver(ownedObserver);
    }
}

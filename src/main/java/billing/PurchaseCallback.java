package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Purchases reported by Play Billing to a screen.
 */
public interface PurchaseCallback {
    /**
     * Check the billing result first, because Play Billing may deliver purchases as null.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

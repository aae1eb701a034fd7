// Stand-in for Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (not served by any registry).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}

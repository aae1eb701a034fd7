// Stand-in for Play Billing's com.android.billingclient.api.PurchasesResponseListener (not served by any registry).
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}

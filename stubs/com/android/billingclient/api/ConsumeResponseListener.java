// Stand-in for Play Billing's com.android.billingclient.api.ConsumeResponseListener (not served by any registry).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

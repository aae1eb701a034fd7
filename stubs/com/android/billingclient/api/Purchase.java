// Stand-in for Play Billing's com.android.billingclient.api.Purchase (not served by any registry).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    final String productId;
    final String productType;
    private final String purchaseToken;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = System.currentTimeMillis();
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * Always PURCHASED, so no PENDING purchase ever reaches the app, unlike with Play Billing.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}

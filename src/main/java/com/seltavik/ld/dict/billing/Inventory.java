package com.seltavik.ld.dict.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the account owns, by sku.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * A later purchase with the same sku replaces the earlier one.
     */
    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** Returns null when the sku is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}

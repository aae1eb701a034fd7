package com.seltavik.ld.dict.billing;

/**
 * An owned in-app product, as reported by the billing service.
 */
public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only the sku is shown; the token stays out of the string.
     */
    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}

/*
 * Holds a billing response code and its message. isSuccess treats only the library's OK code as
 * success, so every other code counts as failure, including the ERROR that BillingHelper builds
 * itself.
 */
package com.seltavik.ld.dict.billing;

/**
 * Outcome of a BillingHelper operation: a Play Billing response code and its message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}

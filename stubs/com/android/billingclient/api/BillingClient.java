// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (not served by any registry).
// It answers as a Play account that has bought nothing: a purchase flow ends USER_CANCELED and
// purchase queries return no purchases. Only a test's own call to recordPurchaseForTest puts a
// purchase on the account; queries then find it. Callbacks arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every answer comes from the static accountPurchases list, which all clients in the process
 * share, rather than from a Play account.
 */
public final class BillingClient {
    /** Price of every product in the store stand-in (micros of USD). */
    public static final long PRICE_MICROS = 1_990_000L;

    private static final List<Purchase> accountPurchases = new ArrayList<>();

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: puts a purchase of productId (in-app) on the account. */
    public static Purchase recordPurchaseForTest(String productId) {
        Purchase purchase = new Purchase(productId, SkuType.INAPP, UUID.randomUUID().toString());
        synchronized (accountPurchases) {
            accountPurchases.add(purchase);
        }
        return purchase;
    }

    /** For tests only: empties the account. */
    public static void clearPurchasesForTest() {
        synchronized (accountPurchases) {
            accountPurchases.clear();
        }
    }

    /**
     * Ignores the context, which Play Billing uses to reach the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
    }

    private static Purchase findPurchase(String token) {
        for (Purchase p : accountPurchases) {
            if (p.getPurchaseToken().equals(token)) {
                return p;
            }
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Becomes ready at once and always reports OK, whereas Play Billing becomes ready only after
     * binding to the Play Store service, may report a failure and may later call
     * onBillingServiceDisconnected, which this stub never does.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Shows no purchase screen, whereas Play Billing opens its purchase flow over the activity.
     * Here the listener only gets USER_CANCELED, or ITEM_ALREADY_OWNED when a listed product is on
     * the account, with a null purchase list.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return notReady();
        }
        int code = BillingResponseCode.USER_CANCELED;
        synchronized (accountPurchases) {
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                for (Purchase owned : accountPurchases) {
                    if (owned.productId.equals(p.productDetails.getProductId())) {
                        code = BillingResponseCode.ITEM_ALREADY_OWNED;
                    }
                }
            }
        }
        BillingResult outcome = result(code, code == BillingResponseCode.USER_CANCELED
                ? "User canceled" : "Item already owned");
        mainHandler.post(() -> listener.onPurchasesUpdated(outcome, null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Answers any product ID, each at PRICE_MICROS, whereas Play Billing returns only products set
     * up for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(notReady(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType, PRICE_MICROS));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (accountPurchases) {
            for (Purchase p : accountPurchases) {
                if (p.productType.equals(params.productType)) {
                    found.add(p);
                }
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult outcome;
        synchronized (accountPurchases) {
            Purchase p = ready ? findPurchase(params.purchaseToken) : null;
            if (p != null) {
                p.acknowledged = true;
            }
            outcome = !ready ? notReady() : p != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(outcome));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult outcome;
        synchronized (accountPurchases) {
            Purchase p = ready ? findPurchase(params.purchaseToken) : null;
            if (p != null) {
                accountPurchases.remove(p);
            }
            outcome = !ready ? notReady() : p != null ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        }
        mainHandler.post(() -> responseListener.onConsumeResponse(outcome, params.purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}

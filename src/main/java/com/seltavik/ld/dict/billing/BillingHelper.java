/*
 * Wraps a Play Billing client behind callback interfaces. startSetup connects, queryInventoryAsync
 * gathers the owned in-app purchases into an Inventory, and launchPurchaseFlow looks up one
 * product and opens the billing flow. Results come back as this package's BillingResult and
 * Purchase, not as the library types. A purchase flow keeps its listener and sku in fields until
 * the client's update listener calls onPurchasesUpdated, which uses the listener once. A second
 * launch before the first finishes replaces both fields. startSetup must have connected before the
 * query and purchase calls can reach the billing service.
 */
package com.seltavik.ld.dict.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

/**
 * In-app billing helper in the setup / query inventory / purchase flow style, working on the Play
 * Billing client. Only one purchase flow runs at a time.
 */
public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final BillingClient client;
    /**
     * Set only after the product lookup succeeds, and cleared when the flow fails to launch or a
     * result arrives; a non-null value marks a flow that is waiting for its result.
     */
    private PurchaseFinishedListener purchaseListener;
    /**
     * Sku of the flow in progress; onPurchasesUpdated matches the returned purchases against it.
     * It is not cleared after a result.
     */
    private String purchasingSku;

    /**
     * base64PublicKey is not read. The client is built with pending purchases enabled and sends
     * every purchase update to onPurchasesUpdated.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        client = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> onPurchasesUpdated(result, purchases))
                .enablePendingPurchases()
                .build();
    }

    /**
     * Copies the library result's response code and debug message into this package's
     * BillingResult.
     */
    private static BillingResult wrap(com.android.billingclient.api.BillingResult result) {
        return new BillingResult(result.getResponseCode(), result.getDebugMessage());
    }

    /**
     * The setup listener hears only the connection result; a later disconnect goes to the empty
     * callback below.
     */
    public void startSetup(final SetupFinishedListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                listener.onSetupFinished(wrap(result));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * querySkuDetails and skus are not read: every owned in-app purchase is returned, whatever was
     * asked for.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
                                    final QueryInventoryFinishedListener listener) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP).build(),
                (result, purchases) -> {
                    Inventory inventory = new Inventory();
                    // One purchase can hold several products, and each product id gets its own
                    // Purchase with the same token; for example, a purchase of products a and b
                    // adds two entries that share that purchase's token.
                    for (com.android.billingclient.api.Purchase p : purchases) {
                        for (String sku : p.getProducts()) {
                            inventory.addPurchase(new Purchase(sku, p.getPurchaseToken()));
                        }
                    }
                    // The listener gets the inventory whatever the response code, so callers
                    // should check the result before trusting it.
                    listener.onQueryInventoryFinished(wrap(result), inventory);
                });
    }

    /**
     * requestCode is not read. The product lookup runs first, and only when it returns OK with at
     * least one detail are the listener and sku stored and the flow launched.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, int requestCode,
                                   final PurchaseFinishedListener listener) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku).setProductType(BillingClient.SkuType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(product)).build(),
                (result, details) -> {
                    // A failed lookup or an unknown product id ends the flow at once with a null
                    // purchase, before any field is touched; an OK response with an empty list is
                    // reported as OK with a null purchase.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                        listener.onPurchaseFinished(wrap(result), null);
                        return;
                    }
                    // Stored before launching so that onPurchasesUpdated, which the client calls
                    // later, can find them.
                    purchaseListener = listener;
                    purchasingSku = sku;
                    ProductDetails productDetails = details.get(0);
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails).build()))
                            .build();
                    com.android.billingclient.api.BillingResult launch = client.launchBillingFlow(activity, params);
                    // If the flow could not open, the stored listener is cleared so that a later
                    // update is not sent to it, and the launch result is reported directly.
                    if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        purchaseListener = null;
                        listener.onPurchaseFinished(wrap(launch), null);
                    }
                });
    }

    /**
     * Reads and clears the listener first, so each flow's listener is called at most once; updates
     * that arrive with no flow waiting are dropped.
     */
    private void onPurchasesUpdated(com.android.billingclient.api.BillingResult result,
                                    List<com.android.billingclient.api.Purchase> purchases) {
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener == null) {
            return;
        }
        Purchase bought = null;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (com.android.billingclient.api.Purchase p : purchases) {
                // Only purchases that contain the awaited sku count; if several match, the token
                // of the last one is kept.
                if (p.getProducts().contains(purchasingSku)) {
                    bought = new Purchase(purchasingSku, p.getPurchaseToken());
                }
            }
        }
        // An OK response without the awaited sku becomes an ERROR result with a null purchase. Any
        // other response is passed on as it is, and bought is always null in that case.
        if (bought == null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseFinished(new BillingResult(BillingClient.BillingResponseCode.ERROR,
                    "No purchase returned"), null);
        } else {
            listener.onPurchaseFinished(wrap(result), bought);
        }
    }

    /**
     * Play Billing reports purchases through its listener, not through onActivityResult, so no
     * activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

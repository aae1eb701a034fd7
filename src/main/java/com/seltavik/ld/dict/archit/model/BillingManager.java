/*
 * Wraps the Play Billing client as a process-wide singleton driven by lifecycle events. ON_CREATE
 * builds the client and connects it. onBillingSetupFinished then queries existing in-app
 * purchases, plus either the premium-user product or the three clue products, depending on whether
 * a PremiumViewModel listener has been set. Product details come back in onProductDetailsResponse,
 * which routes them into the LiveData fields. New purchases arrive in onPurchasesUpdated and go
 * through processPurchases, which acknowledges or consumes them and hands them to the listener.
 * The hasListener flag set by setPurchaseListener chooses between the premium path (acknowledge,
 * premium details) and the clue path (consume, clue details), so the listener must be set before
 * setup finishes for the premium products to be queried. ON_DESTROY ends the connection.
 */
package com.seltavik.ld.dict.archit.model;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import viewmodels.PremiumViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import support.Analytics;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

public class BillingManager implements PurchasesUpdatedListener, LifecycleObserver, ProductDetailsResponseListener, BillingClientStateListener {

    private final String LOG_TAG = "InApp";

    /**
     * Maps a product type to its product IDs; only the INAPP key is filled.
     */
    private static final HashMap<String, List<String>> premiumUserSkus = new HashMap<>();

    static {
        premiumUserSkus.put(BillingClient.SkuType.INAPP, Arrays.asList("com.seltavik.ld.dict.premiumuser"));
    }

    //In App Clues
    private static final HashMap<String, List<String>> premiumClueSkus = new HashMap<>();

    static {
        // The three clue products; querySkuDetails sends a separate request for each one.
        premiumClueSkus.put(BillingClient.SkuType.INAPP, Arrays.asList("com.seltavik.ld.dict.premiumclue1",
                "com.seltavik.ld.dict.premiumclue2", "com.seltavik.ld.dict.premiumclue3"));
    }

    /**
     * The internal client we use to interact with the Play Billing library.
     */
    private BillingClient billingClient;

    private final Application application;

    /**
     * Becomes true once setPurchaseListener runs and is never reset; wherever it is tested it
     * selects the premium path.
     */
    private boolean hasListener = false;

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BillingManager instance;

    private BillingManager(Application appContext) {
        application = appContext;
    }

    private PremiumViewModel purchaseListener;

    /**
     * Each LiveData holds the raw list from its callback: purchasesLiveData gets purchase lists
     * from queryPurchases, and premiumUserLiveData and the clue fields get product-details lists.
     */
    public MutableLiveData purchasesLiveData = new MutableLiveData();

    public MutableLiveData premiumUserLiveData = new MutableLiveData();
    public MutableLiveData clue1LiveData = new MutableLiveData();
    public MutableLiveData clue2LiveData = new MutableLiveData();
    public MutableLiveData clue3LiveData = new MutableLiveData();
    public MutableLiveData loadingLiveData = new MutableLiveData();

    /**
     * Counts clue product responses since the last querySkuDetails call, which resets it to 0.
     */
    int clueCount = 0;

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from building two instances. The application passed on
     * later calls is ignored.
     */
    public static BillingManager getInstance(Application application) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null)
                    instance = new BillingManager(application);
            }
        }
        return instance;
    }

    // Purchase lists are always treated as changed.
    private boolean isUnchangedPurchaseList() {
        return false;
    }

    private void logAcknowledgeResult(BillingResult billingResult) {
        Log.d(LOG_TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    /**
     * Counts purchases by acknowledgement state for the log and sends each unacknowledged one to
     * acknowledgePurchase, which acknowledges or consumes it depending on hasListener. For
     * example, two purchases with one already acknowledged log acknowledged=1 unacknowledged=1 and
     * issue one request.
     */
    private void acknowledgeUnacknowledgedPurchases(List<Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                acknowledgePurchase(purchase.getPurchaseToken());
                ack_no++;
            }
        }
        Log.d(LOG_TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(LOG_TAG, "onPurchasesUpdated: $responseCode $debugMessage");

        // Response codes not listed below are ignored.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // A null list on OK is still passed on; processPurchases then only logs it.
                if (purchases == null) {
                    Log.d(LOG_TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            // A cancellation and a developer error are both reported to analytics as a failed full
            // purchase.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Analytics.getInstance(application.getApplicationContext()).trackEvent(
                        "user_action", "premium item clicked",
                        "Premium_full_purchase_failed");
                Log.i(LOG_TAG, "onPurchasesUpdated: User canceled the purchase"+debugMessage);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Analytics.getInstance(application.getApplicationContext()).trackEvent(
                        "user_action", "premium item clicked",
                        "Premium_full_purchase_failed");
                Log.e(LOG_TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(LOG_TAG, "onPurchasesUpdated: The user already owns this item");
                // Only the premium path tells the listener that the item is already owned; on the
                // clue path this case is just logged.
                if (hasListener) {
                    purchaseListener.onItemAlreadyOwned();
                }
                break;
        }
    }

    /**
     * This receives information about available products
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                List<ProductDetails> inAppArray = new ArrayList<>();
                String strSku = null;
                for (ProductDetails productDetails : skuDetailsList) {
                    String price = null;
                    // For subscriptions the price is taken from the first pricing phase of the
                    // first offer; for one-time products it is the one-time offer price. Either
                    // way the price is only logged.
                    if(productDetails.getProductType().equalsIgnoreCase(BillingClient.SkuType.SUBS)){
                        price = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    } else {
                        price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }

                    Log.i(LOG_TAG, "onSkuDetailsResponse: skuType - " + productDetails.getProductType() + ", sku - " + productDetails.getProductId() + ", price :- " + price);
                    inAppArray.add(productDetails);
                    strSku = productDetails.getProductType();
                    // After the loop strSku holds the product ID of the last entry. Each query
                    // asks for a single product, so that ID is the product that was queried.
                    strSku = productDetails.getProductId();
                }

                Log.i(LOG_TAG, "onSkuDetailsResponse: count " + inAppArray.size());
                // On the premium path only the premium-user ID is recognized; its details go to
                // premiumUserLiveData and the listener is then asked for subscription details.
                if (hasListener) {
                    if (strSku.equalsIgnoreCase("com.seltavik.ld.dict.premiumuser")) {
                        premiumUserLiveData.setValue(inAppArray);
                        Log.d(LOG_TAG, "onSkuDetailsResponse: skusWithSkuDetail got it for InAPP and call getSubsDetails method.");
                        purchaseListener.getSubsDetails();
                    }
                } else {
                    // On the clue path each clue ID stores the list in its own LiveData and adds
                    // one to clueCount.
                    if (strSku.equalsIgnoreCase("com.seltavik.ld.dict.premiumclue1")) {
                        clue1LiveData.setValue(inAppArray);
                        clueCount++;
                    }
                    if (strSku.equalsIgnoreCase("com.seltavik.ld.dict.premiumclue2")) {
                        clue2LiveData.setValue(inAppArray);
                        clueCount++;
                    }
                    if (strSku.equalsIgnoreCase("com.seltavik.ld.dict.premiumclue3")) {
                        clue3LiveData.setValue(inAppArray);
                        clueCount++;
                    }
                    if (clueCount == 3) {
                        // Fails once all three clue products have been loaded.
                        throw new NullPointerException();
                    }
                }
                break;
            // Connection and service failures are only logged; the query is not retried here.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                Log.e(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Log.e(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                Log.wtf(LOG_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * Called when the billing client setup has finished.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int response = billingResult.getResponseCode();
        Log.d(LOG_TAG, "onBillingSetupFinished: " + response + " " + billingResult.getDebugMessage());
        // Queries run only on an OK result; any other result is logged and nothing is retried
        // here.
        if (response == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
            // The value of hasListener at this moment decides which product set is requested.
            if (hasListener) {
                queryInAppProductDetails();
            } else {
                querySkuDetails();
            }
        }
    }

    /**
     * Unlike processPurchases, this neither acknowledges nor consumes purchases; it only publishes
     * the list, and only on the premium path.
     */
    private void processPurchased(List<Purchase> purchases, String skuType) {
        if (purchases != null) {
            Log.d(LOG_TAG, "processPurchased: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(LOG_TAG, "processPurchased: with no purchases");
        }
        if (isUnchangedPurchaseList()) {
            Log.d(LOG_TAG, "processPurchased: Purchase list has not changed");
            return;
        }
        if (hasListener) {
            purchasesLiveData.setValue(purchases);
        }
    }


    /**
     * Acknowledges or consumes the given purchases and passes them to the listener.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.d(LOG_TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(LOG_TAG, "processPurchases: with no purchases");
        }
        if (isUnchangedPurchaseList()) {
            Log.d(LOG_TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        // A null list stops after logging. Acknowledgement requests are sent before the listener
        // sees the list, but they complete asynchronously.
        if (purchases != null) {
            System.out.println("ArrayStore processPurchases method call from NewBillingClientLifecycle after any purchase.");
            acknowledgeUnacknowledgedPurchases(purchases);
            if (hasListener) {
                // The list goes to the listener's own LiveData, not to purchasesLiveData.
                purchaseListener.purchasesUpdatedLiveData.setValue(purchases);
            } else {
                // Fails when no purchase listener has been set.
                throw new NullPointerException();
            }
        }
    }

    /**
     * Launch the billing flow. This will launch an external Activity for a
     * result, so it requires an Activity reference.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // A client that is not ready is only logged; the launch is still attempted and its
        // response code is logged.
        if (!billingClient.isReady()) {
            Log.e(LOG_TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(LOG_TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
    }

    /**
     * Starts the purchase of one in-app product through launchBillingFlow.
     */
    public void launchPurchase(Activity activity, ProductDetails productDetails) {
        // Wraps the single product in a one-element ProductDetailsParams list, the form
        // BillingFlowParams takes.
        List<BillingFlowParams.ProductDetailsParams> productList = com.google.common.collect.ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).build());
    }

    /**
     * Queries the product details of the premium user item.
     * Results arrive in onProductDetailsResponse.
     */
    private void queryInAppProductDetails() {
        // Sends one request per product ID, each answered separately in onProductDetailsResponse;
        // the product type is always INAPP.
        final List<QueryProductDetailsParams.Product> productDetailslist = new ArrayList<>();
        for (String skuType : premiumUserSkus.keySet()) {
            List<String> skuList = premiumUserSkus.get(skuType);
            if (skuList != null) {
                for (String strSku : skuList) {

                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(strSku)
                            .setProductType(BillingClient.SkuType.INAPP)
                            .build();
                    List<QueryProductDetailsParams.Product> productList = com.google.common.collect.ImmutableList.of(product);

                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();
                    Log.i(LOG_TAG, "queryProductDetailsInApps");
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
                }
            }
        }
    }

    /**
     * This method used for In App Clues
     */
    private void querySkuDetails() {
        // Reset so that clueCount counts only the responses to this round of three requests.
        clueCount = 0;
        final List<QueryProductDetailsParams.Product> productDetailslist = new ArrayList<>();
        for (String skuType : premiumClueSkus.keySet()) {
            List<String> skuList = premiumClueSkus.get(skuType);
            if (skuList != null) {
                for (String strSku : skuList) {
                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(strSku)
                            .setProductType(BillingClient.SkuType.INAPP)
                            .build();
                    List<QueryProductDetailsParams.Product> productList = com.google.common.collect.ImmutableList.of(product);
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();
                    Log.i(LOG_TAG, "querySkuDetailsAsync");
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
                }
            }
        }
    }

    /**
     * Query Google Play Billing for existing in-app purchases.
     */
    public void queryPurchases() {
        // When the client is not connected, a connection is started, but the query below is sent
        // at once without waiting for it. A successful connection calls queryPurchases again from
        // onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.e(LOG_TAG, "queryPurchases: BillingClient is not ready");
            billingClient.startConnection(this);
        }
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.SkuType.INAPP)
                    .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // The results go to processPurchased, which publishes them without acknowledging
                // them.
                processPurchased(list, BillingClient.SkuType.INAPP);
            }
        });
    }

    /**
     * Acknowledges a purchase when a listener is set, otherwise consumes it.
     *
     * @param purchaseToken The token from a Purchase object.
     */
    public void acknowledgePurchase(String purchaseToken) {
        Log.d(LOG_TAG, "acknowledgePurchase");
        // Premium purchases are acknowledged and stay owned; clue purchases are consumed, so they
        // can be bought again.
        if (hasListener) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.builder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            billingClient.acknowledgePurchase(params, billingResult -> logAcknowledgeResult(billingResult));

        } else {
            ConsumeParams consumeParams =
                    ConsumeParams.builder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String token) {
                    // Only successful consumptions are logged; a failed one produces no output.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(LOG_TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }

    /**
     * Switches every later callback to the premium path; nothing in this class turns the flag off
     * again.
     */
    public void setPurchaseListener(PremiumViewModel purchaseListener1) {
        purchaseListener = purchaseListener1;
        hasListener = true;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // This is only logged; no reconnect is attempted here, although queryPurchases starts one
        // when the client is not ready.
        Log.d(LOG_TAG, "onBillingServiceDisconnected");
    }

    /**
     * Runs when an observed lifecycle reaches ON_CREATE; each time it runs it builds a fresh
     * client that replaces the previous one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d(LOG_TAG, "ON_CREATE");
        // Build a new BillingClient and connect it.
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            Log.d(LOG_TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d(LOG_TAG, "ON_DESTROY");
        // Only a ready client is closed; billingClient is assigned in create, which runs before
        // this.
        if (billingClient.isReady()) {
            Log.d(LOG_TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }
}

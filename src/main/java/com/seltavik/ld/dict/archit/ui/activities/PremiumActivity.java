/*
 * Shows a premium purchase screen whose state comes from a PremiumViewModel, which reports back
 * through the PremiumCallback methods. onCreate logs the screen, then initViewModel sets up data
 * binding, the view model and the application's shared BillingManager, which sends purchase
 * results to the view model and observes this activity's lifecycle. Product details emitted on
 * purchaseLiveData start a purchase, and price and loading updates are posted to the UI thread. A
 * purchase or restore locks the window and restarts the app at the splash screen. A visit counter
 * in Prefs decides whether non-premium users get an interstitial ad when they arrive and when they
 * go back.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import support.Analytics;

import com.seltavik.ld.dict.databinding.ActivityPremiumBinding;

import callbacks.PremiumCallback;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.model.BillingManager;

import factory.ViewModelFactory;

import com.seltavik.ld.dict.data.AppUtils;

import java.util.ArrayList;
import java.util.List;

import listeners.RestoreRequestListener;

import com.seltavik.ld.dict.civil.R;

import storage.Prefs;

import viewmodels.PremiumViewModel;

public class PremiumActivity extends ActionBarImplementation implements PremiumCallback, RestoreRequestListener {

    public PremiumViewModel viewModel;
    private ActivityPremiumBinding binding;
    private BillingManager billingManager;

    /**
     * Order matters: applyTheme reads binding.rootLayout, so it must run after setContentView, and
     * the loading overlay is switched on before the observers can deliver data that later hides it
     * through setLoading(false).
     */
    private void initViewModel() {

        ViewModelFactory factory = new ViewModelFactory(getApplication(), this);
        viewModel = new ViewModelProvider(this, factory).get(PremiumViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_premium);

        countVisit();

        binding.setViewModel(viewModel);
        viewModel.setCallback(this);

        // The billing manager belongs to the application, not this activity; the view model is set
        // as its purchase listener, and registering it as a lifecycle observer ties it to this
        // activity's lifecycle.
        billingManager = ((GlobalApplication) getApplication()).getBillingManager();
        billingManager.setPurchaseListener(viewModel);
        getLifecycle().addObserver(billingManager);

        applyTheme(getPrefs(this));

        setLoading(true);

        viewModel.purchaseLiveData.observe(this, this::launchBillingFlow);
        viewModel.productsLiveData.observe(this, this::updateProductList);
    }

    private void launchBillingFlow(com.android.billingclient.api.ProductDetails productDetails) {

        // When offline or given null details, nothing happens: no purchase starts and no message
        // is shown.
        if (AppUtils.isNetworkAvailable(this) && productDetails != null) {

            billingManager.launchPurchase(this, productDetails);
        }
    }

    private void updateProductList(List data) {

        // Null emissions are dropped; an empty list is still forwarded to the view model.
        if (data != null)
            viewModel.setProducts(data);

    }

    @Override
    public void onRestoreRequested() {
        viewModel.restorePurchases();
    }

    @Override
    public void onPurchaseComplete() {
        showLoadingAndOpenSplash();
    }


    @Override
    public void onPriceLoaded() {

        // The price is set on a view, so the update is posted to the UI thread whatever thread the
        // callback arrives on.
        runOnUiThread(() -> {
            showPrice();
        });
    }


    @Override
    public void onRestoreComplete() {
        showLoadingAndOpenSplash();
    }

    @Override
    public void setLoading(boolean loading) {
        runOnUiThread(() -> showLoading(loading));

    }

    @Override
    public void onBackPressed() {

        // Premium users, and non-premium users with fewer than two visits, leave normally; the
        // rest get an ad first, and the page closes from the ad callback instead. For example, the
        // first creation sets the count to 1, so back exits plainly, while the second creation
        // makes it 2 and back shows the ad.
        if (!Prefs.isPremiumUser(this)) {

            if (Prefs.getVisitCount(this) >= 2) {

                try {

                    showInterstitialAd(this::finishPremiumPage);

                } catch (Exception e) {
                    // If showing the ad throws, the page still closes through the normal back
                    // path.
                    e.printStackTrace();
                    super.onBackPressed();
                }
            } else super.onBackPressed();

        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreenView();
        initViewModel();
    }

    /**
     * Resets the visit count on success, otherwise increments it, then closes the page.
     *
     * @param success : result passed by the ad callback
     */
    private void finishPremiumPage(boolean success) {

        // A shown ad resets the count to 0, so the next creation makes it 1 and no ad follows;
        // otherwise it grows, e.g. 2 becomes 3 here and 4 on the next creation.
        if (success)
            Prefs.setVisitCount(this, 0);
        else
            Prefs.setVisitCount(this, Prefs.getVisitCount(this) + 1);
        
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication.getInstance().registerCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void openSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so the app restarts at the
        // splash screen and back cannot return to this page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void showPrice() {
        // Uses the first product's one-time offer price, so priceList must hold at least one
        // ProductDetails that has one-time purchase details.
        System.out.println("premium price :- "
                + ((com.android.billingclient.api.ProductDetails) ((ArrayList) viewModel.priceList.getValue()).get(0)).getOneTimePurchaseOfferDetails().getFormattedPrice());
        binding.priceText.setText(((com.android.billingclient.api.ProductDetails) ((ArrayList) viewModel.priceList.getValue()).get(0)).getOneTimePurchaseOfferDetails().getFormattedPrice());
    }

    /**
     * While loading, the buy button is made unclickable as well as hidden, so no purchase can
     * start before products arrive.
     */
    private void showLoading(boolean show) {
        if (show) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.loadingIndicator.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
            binding.buyButton.setClickable(false);
        } else {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.loadingIndicator.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.buyButton.setClickable(true);
        }
    }

    private void countVisit() {
        // The count is incremented before the check, so the first visit counts as 1. The ad is
        // only preloaded at two or more visits for online non-premium users, the same threshold
        // onBackPressed uses to show it.
        Prefs.setVisitCount(this, Prefs.getVisitCount(this) + 1);

        if (!Prefs.isPremiumUser(this) && AppUtils.isNetworkAvailable(this)) {
            if (Prefs.getVisitCount(this) >= 2)
                loadInterstitialAd();
        }
    }

    private void trackScreenView() {
        // requestWindowFeature only works before content is set, which is why this runs before
        // initViewModel calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Analytics.getInstance(this).logScreen("Premium Page");

        } catch (Exception e) {
            // Analytics failures are caught so they cannot stop onCreate.
            e.printStackTrace();
        }
    }

    /**
     * This method decides theme of the activity
     *
     * @param prefs : prefs
     */
    private void applyTheme(SharedPreferences prefs) {
        /**
         * System default, LIGHTMODE, DARKMODE
         */
        if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").
                equalsIgnoreCase("DARKMODE")) {
            // Dark mode leaves the layout's own background unchanged; only the light branches
            // replace it.
            System.out.println("Theme : dark theme");

        } else if (prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").
                equalsIgnoreCase("LIGHTMODE")) {
            System.out.println("Theme : light theme");
            binding.rootLayout.setBackgroundResource(R.drawable.light_background);

        } else {

            System.out.println("Theme : system default");

            // The stored value defaults to SYSTEMDEFAULT, so the night bits of the UI mode decide;
            // when they are undefined, neither branch matches and the background stays as it is.
            if ((getApplicationContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                System.out.println("Theme : system default : dark theme");
            } else if ((getApplicationContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                System.out.println("Theme : system default : light theme");
                binding.rootLayout.setBackgroundResource(R.drawable.light_background);

            }

        }
    }

    private void showLoadingAndOpenSplash() {

        // Touches are blocked on the whole window during the delay, so no further taps reach the
        // page before the splash screen opens.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.splashLogo.setVisibility(View.VISIBLE);

        new Handler().postDelayed(this::openSplash, 600);
    }
}

/*
 * Shows the category list with a navigation drawer, and tapping a category opens TermsActivity
 * with that category's name. onCreate runs trackPageAndCheckLaunch first. That method lets
 * view-intent deep links skip the splash redirect, redirects cold starts, and counts the visit
 * toward a preloaded interstitial. setupViewModel then binds the layout, observes the view model's
 * category LiveData and dims the background image to suit the theme. The Prefs visit count is
 * shared by the preload rule and the back-press ad rule. pendingAdAction and selectedCategoryName
 * let an interstitial shown before opening a category resume that navigation in onAdFinished.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingResult;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.SearchActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;

import viewmodel.CategoriesViewModel;

import factory.ViewModelFactory;

import listener.CategoryClickListener;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.CategoriesBinding;

import java.util.List;

import callbacks.AdCallback;
import callback.CategoriesCallback;

import support.Analytics;

import billing.PurchaseCallback;

import com.seltavik.ld.dict.civil.R;

import storage.Prefs;

public class CategoriesActivity extends ActionBarImplementation implements
        AdCallback, CategoryClickListener, CategoriesCallback, PurchaseCallback {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private CategoriesViewModel viewModel;
    private CategoriesBinding binding;
    private SharedPreferences preferences;

    /**
     * Set through setPendingAd and consumed in onAdFinished, which either opens the saved category
     * or closes the screen.
     */
    private Boolean pendingAdAction = FALSE;
    private String selectedCategoryName;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Setup & Init">
    private void maybeShowAd() {
        // The count is raised before it is tested, so starting from 0 the third visit (0→1→2→3) is
        // the first one that can preload an ad. An app session count of 3 or more can also trigger
        // the preload.
        Prefs.setVisitCount(this, Prefs.getVisitCount(this) + 1);
        if (!Prefs.isAdFree(this) && AppUtils.isNetworkAvailable(this) &&
                (Prefs.getVisitCount(this) >= 3 ||
                        Prefs.getSessionCount(getApplication()) >= 3)) {
            loadInterstitialAd();
        }
    }

    private void setupViewModel() {
        // The view model exists before the binding receives it, and initialize runs before
        // observeCategories attaches the observer.
        viewModel = new ViewModelProvider(
                this,
                new ViewModelFactory(
                        getApplication(),
                        this
                )
        ).get(CategoriesViewModel.class);

        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_categories
        );

        binding.setViewModel(viewModel);
        binding.recyclerView.setHasFixedSize(false);

        viewModel.initialize(this);
        observeCategories(viewModel);

        // Selections in the drawer's navigation items are handled by this activity.
        binding.navLayout.navigationView.setNavigationItemSelectedListener(this);

        // Uses the same "myPref" file that HomeLoginActivity reads.
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        applyThemeAlpha(preferences);
    }

    /**
     * A null emission is ignored, so the view model keeps its previous categories.
     */
    private static void updateCategories(CategoriesViewModel viewModel, List categories) {
        if (categories != null) {
            viewModel.setCategories(categories);
        }
    }

    private void trackPageAndCheckLaunch() {
        try {
            Analytics.getInstance(this).trackScreen("Categories Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // An ACTION_VIEW intent with data marks the app as launched. The check below then does not
        // send a deep link through the splash screen.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            SplashActivity.launchState = 1;
        }
        AppUtils.installCrashLogger();
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }

        // Reached only when no splash redirect happened.
        maybeShowAd();
    }

    private void applyThemeAlpha(SharedPreferences pref) {
        // The "SYSTEMDEFAULT" key stores the theme choice. When it is unset, the default value
        // matches neither mode, and the system branch decides. Dark gets alpha 0.2 and light gets
        // 0.4.
        if (pref.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT")
                .equalsIgnoreCase("DARKMODE")) {
            System.out.println("Theme : dark theme");
            binding.backgroundImage.setAlpha(0.2f);
        } else if (pref.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT")
                .equalsIgnoreCase("LIGHTMODE")) {
            System.out.println("Theme : light theme");
            binding.backgroundImage.setAlpha(0.4f);
        } else {
            System.out.println("Theme : system default");
            // Masking uiMode leaves only the night bits. If they are undefined, neither case
            // matches, and the image keeps the alpha it already has.
            switch (getApplicationContext().getResources()
                    .getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    System.out.println("Theme : system default : dark theme");
                    binding.backgroundImage.setAlpha(0.2f);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    System.out.println("Theme : system default : light theme");
                    binding.backgroundImage.setAlpha(0.4f);
                    break;
            }
        }
    }

    private void observeCategories(CategoriesViewModel viewModel) {
        viewModel.getCategories().observe(this,
                categories -> updateCategories(viewModel, categories));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Overrides">
    @Override
    public void onCategoryClicked(String categoryName) {
        Analytics.getInstance(this).trackEvent("user_action", "Selected Category", categoryName.trim());
        Intent intent = new Intent(getApplicationContext(), TermsActivity.class);
        intent.putExtra("catname", categoryName);
        // SINGLE_TOP reuses a TermsActivity that is already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases){

    }

    @Override
    public void refreshBannerAds() { System.out.println("RefreshShowingOfBannerAds call refreshBannerAdsLoad from category");
        // Runs the whole onResume path on the UI thread, which reloads the banner along with the
        // toolbar and interstitial setup.
        runOnUiThread(this::onResume);
    }

    @Override
    public boolean shouldShowAd() {
        return showInterstitialAd(this);
    }

    @Override
    public void setPendingAd(boolean pending, String categoryName) {
        this.pendingAdAction = pending;
        this.selectedCategoryName = categoryName;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. After that, when the user is not ad-free and has at
        // least 3 visits, an already loaded interstitial is shown. The visit count then resets and
        // the screen stays open until onAdFinished.
        if (binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        else if (!Prefs.isAdFree(this) && Prefs.getVisitCount(this) >= 3) {
            try {
                if (interstitialAd != null) {
                    showInterstitialAd(this);
                    Prefs.setVisitCount(this, 0);
                } else {
                    // With no ad loaded, the visit still counts, and back proceeds normally.
                    Prefs.setVisitCount(this, Prefs.getVisitCount(this) + 1);
                    super.onBackPressed();
                }
            } catch (Exception e) {
                // If showing the ad fails, back still works.
                e.printStackTrace();
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageAndCheckLaunch();
        if (isFinishing()) return;
        setupViewModel();
        falseFlag = TRUE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.categories_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, handled or not.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Analytics.getInstance(this).trackEvent("user_action", "Search clicked", "from categories");
            Intent menuIntent = new Intent(this, SearchActivity.class);
            startActivity(menuIntent);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("RefreshShowingOfBannerAds Category on resume called");
        // The toolbar and drawer toggle are rebuilt on every resume.
        setupToolbarWithNavigation(getString(R.string.categories_title),
                (Toolbar) binding.toolbar,
                binding.drawerLayout, true,
                binding.navLayout.navigationView);

        loadBannerAd(this, R.id.ad_container);
        // Registers this screen as the application's current activity on each resume.
        GlobalApplication.getInstance().setCurrentActivity(this);
        // This preload needs only 2 sessions, compared with 3 in maybeShowAd, and it ignores the
        // visit count.
        if (!Prefs.isAdFree(this) && AppUtils.isNetworkAvailable(this) &&
                Prefs.getSessionCount(getApplication()) >= 2) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="AdCallback Implementation">
    @Override
    public void onPremiumRequested() {
        AppUtils.getPurchaseManager(this).launchPurchase(this);
    }

    @Override
    public void onAdFinished(boolean finish) {
        if (finish) {
            // When an ad interrupted a category tap, the tap is replayed once the ad ends. The
            // flag is cleared first so the replay happens only once. Otherwise a finished ad
            // closes the screen.
            if (pendingAdAction) {
                pendingAdAction = FALSE;
                onCategoryClicked(selectedCategoryName);
            } else {
                finish();
            }
        }
    }
    // </editor-fold>
}

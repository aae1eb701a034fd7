/*
 * Shows a searchable list of terms with a navigation drawer, a fast scroller, a "contribute" panel
 * and banner, interstitial and rewarded ads. onCreate first checks for a pending theme restart and
 * for how the screen was launched, and either may finish the activity before initViews builds the
 * view model and data binding. The view model receives this activity as its callback through the
 * factory and init, and calls back into the listener methods to reload the list, swap the
 * contribute panel for the list or request ads. The binding and viewModel fields are null until
 * initViews runs, and onResume reloads the list when Prefs reports that it changed.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.util.FastScroller;

import viewmodel.TermsViewModel;

import factory.ViewModelFactory;

import callback.TermsCallback;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.ActivityTermsBinding;

import java.util.List;

import listener.ContributeVisibilityListener;
import listener.ListRefreshListener;

import com.seltavik.ld.dict.civil.R;

import adapter.TermsAdapter;

import storage.Prefs;

import support.Analytics;

import ads.AdCallback;

/**
 * Implements four callback interfaces, so the view model and ad code can drive list refreshes, the
 * contribute panel and ad loading here.
 */
public class TermsActivity extends ActionBarImplementation implements ListRefreshListener, TermsCallback, ContributeVisibilityListener, AdCallback {

    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private TermsViewModel viewModel;
    private TermsAdapter termsAdapter;
    /**
     * Set only in initViews, and every view access after that goes through it.
     */
    private ActivityTermsBinding binding = null;
    /**
     * Captured in handleIntentAndTrack and later passed to viewModel.init, so it must be set
     * before initViews runs.
     */
    private Intent intent;
    /**
     * Opens the "myPref" file, which applyThemeAlpha reads for the chosen theme mode.
     */
    private SharedPreferences preferences;

    @Override
    public void refreshBannerAds() {
        System.out.println("RefreshShowingOfBannerAds call refreshBannerAdsLoad from term");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResume();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if ((binding.searchEditText != null) && binding.searchEditText.getText().toString().trim().length() > 0
                || binding.searchEditText.hasFocus()) {
            // Clearing the search restores the search icon and hides the contribute panel. Turning
            // focusable off drops the current focus, and turning touch focus back on lets a later
            // tap focus the field again.
            binding.searchEditText.setText("");
            binding.searchEditText.setFocusable(false);
            binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_search, 0, 0, 0);
            binding.contributeLayout.setVisibility(View.GONE);
            binding.searchEditText.setFocusableInTouchMode(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("termList onCreate called.");
        // Both calls can call finish(), and the isFinishing check then keeps initViews from
        // building views for an activity that is going away.
        restartIfTopActivity();
        handleIntentAndTrack();
        if (isFinishing()) return;
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        System.out.println("termList onPause called.");
        // Hides the soft keyboard attached to the search field so it does not stay open after the
        // screen is left.
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.searchEditText
                    .getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("termList onRestart called.");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("termList onResume called.");
        // The source language from the view model is passed into the toolbar and drawer setup,
        // which runs again on every resume.
        String srcLang = viewModel.getSourceLanguage();
        binding.navigationLayout.navigationView.setNavigationItemSelectedListener(this);
        setupToolbarWithNavigation(srcLang, (Toolbar) binding.toolbar, binding.drawerLayout, true, binding.navigationLayout.navigationView);
        loadBannerAd( TermsActivity.this, R.id.banner_container);
        GlobalApplication.getInstance().setCurrentActivity(this);
        // Rebuilds the list only when Prefs flags a change and the view model already holds items.
        // A null value skips the update.
        if (Prefs.isTermListChanged(this)) {
            if(viewModel.getTermItems().getValue() != null) {
                viewModel.updateTermList(viewModel.getTermItems()
                        .getValue());
                System.out.println("termItemsList size  project not null");
            }
        }
    }

    @Override
    protected void onStart() {
        System.out.println("termList onStart called.");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("termList onStop called.");
    }


    // Restarts this screen after a pending theme change when it is the top activity.
    private void restartIfTopActivity() {
        // The flag is cleared before any restart, so the relaunched instance does not restart
        // again.
        if (GlobalApplication.themeChanged) {
            GlobalApplication.themeChanged = false;
            ComponentName cn;
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            // On API 23 and above the top activity comes from the app's first task. Older versions
            // ask for the single most recent running task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cn = am.getAppTasks().get(0).getTaskInfo().topActivity;
            } else {
                cn = am.getRunningTasks(1).get(0).topActivity;
            }
            System.out.println("Theme : componentName :- " + cn.getClassName());
            // Finishing and then starting the same intent recreates the screen so the new theme
            // takes effect. When another activity is on top, nothing happens here.
            if (cn.getClassName().equalsIgnoreCase("com.seltavik.ld.dict.archit.ui.activities.TermsActivity")) {
                this.finish();
                System.out.println("Theme : term list activity is finished");
                startActivity(getIntent());
            }
        }
    }

    private void initViews() {
        // The view model is created before the binding, and init receives the intent captured
        // earlier together with this activity as its callback.
        viewModel = new ViewModelProvider(this,
                new ViewModelFactory(getApplication(), this))
                .get(TermsViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms);
        termsAdapter = new TermsAdapter();
        binding.setAdapter(termsAdapter);
        rootLayout = findViewById(R.id.root_layout);
        recyclerView = findViewById(R.id.term_list);
        viewModel.init(intent, this);
        binding.termsRecyclerView.setHasFixedSize(false);
        binding.setViewModel(viewModel);
        binding.setActivity(this);

        // The fast scroller is attached to the binding's RecyclerView by the view model.
        FastScroller fastScroller = findViewById(R.id.fast_scroller);
        viewModel.setupFastScroller(fastScroller, binding.termsRecyclerView);

        loadTermList(viewModel);

        binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(this, R.drawable.ic_search), null, null, null);
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        applyThemeAlpha(preferences);
    }

    /**
     * Public field that forwards search-field focus changes to onSearchFocusChanged.
     */
    public View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> onSearchFocusChanged(v, hasFocus);

    private void onSearchFocusChanged(View v, boolean hasFocus) {
        // While the field has focus, the search icon is removed. When focus leaves and the text
        // trims to empty, for example "  ", the icon comes back. Any other text keeps the field
        // without an icon.
        if (hasFocus) {
            binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        } else {
            String mypattern = binding.searchEditText.getText().toString().trim();
            if (mypattern.length() == 0) {
                binding.searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_search, 0, 0, 0);
            }
        }
    }

    @Override
    public void onContributeVisibilityChanged(boolean visible) {
        if (visible) {
            // Showing the panel waits 100 ms on a Handler, while hiding it happens at once. The
            // panel and the list are always shown one at a time.
            new Handler().postDelayed(TermsActivity.this::showContributeLayout, 100);
        } else {
            binding.contributeLayout.setVisibility(View.GONE);
            binding.termsRecyclerView.setVisibility(View.VISIBLE);
            System.out.println("contribute layout is not visible");
        }
    }

    private void showContributeLayout() {
        binding.contributeLayout.setVisibility(View.VISIBLE);
        binding.termsRecyclerView.setVisibility(View.GONE);
        System.out.println("contribute layout is visible");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {

    }

    @Override
    public void onRefreshRequested(boolean refresh) {
        if (refresh)
            viewModel.refreshTerms(termsAdapter.getItems());
    }

    @Override
    public void onLoadRewardedAd() {
        loadRewardedAd();
    }


    private void handleIntentAndTrack() {
        intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        // A view intent that carries data sets launchState to 1, which skips the splash redirect
        // below.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            SplashActivity.launchState = 1;
        }

        // Runs on every creation, before the decision about redirecting to the splash screen.
        AppUtils.installCrashLogger();

        // A launchState of 0 sends the user to the splash screen and finishes this one. onCreate
        // then stops before initViews.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
        } else {
            // Analytics errors are caught and printed, so screen tracking cannot stop the screen
            // from opening.
            try {
                Analytics.getInstance(this).trackScreen("Terms Page");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void applyThemeAlpha(SharedPreferences sharedPreferences) {
        // The stored mode is compared without regard to case, so "darkmode" gives alpha 0.2 and
        // "lightmode" gives 0.4. Any other value, including the default "SYSTEMDEFAULT", follows
        // the system night mode.
        if (sharedPreferences.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT")
                .equalsIgnoreCase("DARKMODE")) {
            System.out.println("Theme : dark theme");
            binding.backgroundImage.setAlpha(0.2f);
        } else if (sharedPreferences.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT")
                .equalsIgnoreCase("LIGHTMODE")) {
            System.out.println("Theme : light theme");
            binding.backgroundImage.setAlpha(0.4f);
        } else {
            System.out.println("Theme : system default");
            // The mask isolates the night bits of uiMode. When night mode is undefined, neither
            // branch matches and the alpha stays unchanged.
            if ((getApplicationContext().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                System.out.println("Theme : system default : dark theme");
                binding.backgroundImage.setAlpha(0.2f);
            } else if ((getApplicationContext().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                System.out.println("Theme : system default : light theme");
                binding.backgroundImage.setAlpha(0.4f);
            }
        }
    }

    private void loadTermList(TermsViewModel viewModel) {
        // Passes the view model's current value back to updateTermList. Before any items are
        // loaded, the value is null and nothing happens.
        if (viewModel.getTermItems().getValue() != null) {
            viewModel.updateTermList(viewModel.getTermItems()
                    .getValue());
            System.out.println("termItemsList size  project not null");
        }
    }

    @Override
    public void onAdRequested() {
        loadInterstitialAd();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onListRefresh() {
        loadTermList(viewModel);
        binding.termsRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onRewardedAdRequested() {
        // The rewarded ad is checked and shown only when a network is available. Otherwise a short
        // no-internet toast appears.
        if (AppUtils.isNetworkAvailable(this)) {
            System.out.println("RewardedAdsManager : call to load checkAndShowRewardedAd");
            ActionBarImplementation.rewardedAdsManager.checkAndShowRewardedAd(this, this);
        } else {
            AppUtils.showToast(this, getResources()
                    .getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }
}

/*
 * Shows the calculators list screen and runs a few counters kept in Prefs around it. onCreate
 * first calls trackPageAndReadIntent, which sends the user to the splash screen and finishes when
 * SplashActivity.launchState is 0. Only when that does not happen does setupLayout bind the
 * layout, create the view model, start it with the saved launch intent and load a banner ad. The
 * back count rises on each open and on each plain back press, and it decides whether back shows an
 * interstitial. The launch count opens the quick guide once it reaches 5, then starts again from
 * 0.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.SplashActivity;

import viewmodel.CalculatorsViewModel;

import factory.ViewModelFactory;

import listener.RefreshCallback;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.CalculatorsBinding;

import callbacks.AdCallback;

import support.Analytics;

import com.seltavik.ld.dict.civil.R;

import storage.Prefs;

public class CalculatorsListActivity extends ActionBarImplementation implements AdCallback, RefreshCallback {

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private CalculatorsViewModel viewModel;
    private CalculatorsBinding binding;

    private Intent launchIntent;
    private String fromPage = "";
    private int launchCount;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Layout & Init">
    private void setupLayout() {
        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_calculators_list
        );

        viewModel = new ViewModelProvider(
                this,
                new ViewModelFactory(
                        getApplication(),
                        this
                )
        ).get(CalculatorsViewModel.class);

        // Both spacers are collapsed to zero height before the layout is first measured.
        binding.topSpacer.getLayoutParams().height = 0;
        binding.bottomSpacer.getLayoutParams().height = 0;

        binding.loadingView.setVisibility(View.INVISIBLE);
        binding.recyclerView.setHasFixedSize(false);

        // launchIntent is only set by trackPageAndReadIntent, so that method must run before this
        // one.
        viewModel.initialize(this, launchIntent);
        loadBannerAd(this, R.id.ad_container);

        binding.setViewModel(viewModel);

        // Opening this screen counts toward the two back presses that onBackPressed needs before
        // it tries an interstitial.
        Prefs.setBackCount(this, Prefs.getBackCount(this) + 1);
        setupToolbar(getString(R.string.calculators_title), null, null, true);

        // The first read is overwritten. Only the incremented value is tested: a stored 4 becomes
        // 5, which opens the guide and resets the count to 0.
        launchCount = Prefs.getLaunchCount(this);
        Prefs.setLaunchCount(this, Prefs.getLaunchCount(this) + 1);
        launchCount = Prefs.getLaunchCount(this);
        if(launchCount >= 5){
            Prefs.setLaunchCount(this, 0);
            Prefs.setQuickGuideShown(this,true);
            AppUtils.openQuickGuide(this,"quickguide");
        }
    }

    private void trackPageAndReadIntent() {
        AppUtils.installCrashLogger();
        // After redirecting, the method returns early, and onCreate's isFinishing check keeps
        // setupLayout from running.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Analytics.getInstance(this).trackScreen("All Calculators Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchIntent = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        fromPage = launchIntent.getStringExtra("fromPage");
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Overrides">
    @Override
    public void setRefreshEnabled(boolean enabled) {
        binding.recyclerView.setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // showInterstitialAd is only called when the user is not ad-free and the back count is at
        // least 2. When it returns true, the count resets and the activity stays open until
        // onAdFinished. Otherwise the count rises and back proceeds normally.
        if(!Prefs.isAdFree(this) &&
                Prefs.getBackCount(this) >= 2 && showInterstitialAd(this)){
            Prefs.setBackCount(this,0);
        }
        else {
            Prefs.setBackCount(this, Prefs.getBackCount(this) + 1);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageAndReadIntent();
        if (isFinishing()) return;
        setupLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is reloaded on every resume, and not only on creation.
        loadBannerAd(this, R.id.ad_container);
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

    // <editor-fold defaultstate="collapsed" desc="AdCallback">
    @Override
    public void onAdFinished(boolean finish) {
        // Closes the screen only when the ad callback reports finish as true. This completes a
        // back press that was held up by an interstitial.
        if (finish)
            finish();
    }
    // </editor-fold>
}

package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.seltavik.ld.dict.listener.InterstitialListener;
import com.seltavik.ld.dict.listeners.InterstitialCloseListener;
import com.seltavik.ld.dict.listeners.InterstitialShowListener;

import callbacks.AdCallback;

/**
 * Base of the demo term screens: ActionBarImplementation's toolbar and ads under the names and
 * listeners those screens use.
 */
public class BaseActivity extends ActionBarImplementation {
    protected boolean adLoaded;
    protected boolean interstitialRequested;
    protected boolean recreatePending;
    private ProgressDialog progressDialog;

    /** The banner is created inside the container; adViewId is not needed for that. */
    public void loadBannerAd(Activity activity, int containerId, int adViewId) {
        loadBannerAd(activity, containerId);
    }

    public void loadAd(Context context) {
        loadInterstitialAd();
    }

    public void setupToolbarWithDrawer(String title, Toolbar toolbar, DrawerLayout drawer,
            boolean enableHome, NavigationView navigationView) {
        setupToolbarWithNavigation(title, toolbar, drawer, enableHome, navigationView);
    }

    /** The screen (an InterstitialListener) hears onAdFinished and onAdClosed with whether an ad was shown. */
    public boolean showInterstitial(Context context) {
        // context must be an InterstitialListener, or this cast throws ClassCastException before
        // any ad is tried.
        InterstitialListener listener = (InterstitialListener) context;
        // Set before the show call, whether or not an ad turns out to be ready.
        interstitialRequested = true;
        return showInterstitialAd((AdCallback) shown -> {
            listener.onAdFinished(shown);
            listener.onAdClosed(shown);
        });
    }

    public boolean showInterstitialAd(InterstitialCloseListener listener) {
        // The cast selects the AdCallback overload of showInterstitialAd, so this call does not
        // resolve back to itself.
        return showInterstitialAd((AdCallback) listener::onInterstitialClosed);
    }

    /** Reports at once whether an interstitial is ready; a missing one is loaded for next time. */
    public void requestInterstitialAd(InterstitialShowListener listener) {
        loadInterstitialAd();
        if (interstitialAd != null) {
            listener.onAdReady(true);
        } else {
            listener.onAdLoadFailed(false);
        }
    }

    /**
     * This only stores the flag. Nothing is loaded or shown.
     */
    public void setAdReady(boolean ready) {
        adLoaded = ready;
    }

    public void showProgress(boolean show) {
        // One dialog is made on first use and kept, so show and dismiss always act on the same
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}

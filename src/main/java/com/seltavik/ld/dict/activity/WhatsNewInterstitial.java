/*
 * Shows the whats-new layout in a window without a title bar, after the same launch-state check
 * that sends the user back to the splash screen. onStart and onStop report the page to AppUtils
 * tracking, and any exception there is only printed.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

import java.util.ArrayList;

public class WhatsNewInterstitial extends Activity {

    private boolean showOnStart = true;
    private boolean dismissed = false;
    private int selectedIndex = -1;
    private ArrayList<Integer> pendingIndices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // launch state 0: restart from the splash screen
        if(SplashActivity.launchState==0) {
            // Returning after finish skips the window setup and layout below.
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whatsnew_interstitial);
    }

    @Override
    protected void onStart() {
        try {
            // Both tracking calls are inside one try, so a failure in AppUtils never stops
            // super.onStart from running.
            AppUtils.getInstance(WhatsNewInterstitial.this).onResume(this);
            AppUtils.getInstance(WhatsNewInterstitial.this).logEvent("What's new Interstitial");
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            AppUtils.getInstance(WhatsNewInterstitial.this).onTrackingStop("What's new Interstitial");
            AppUtils.getInstance(WhatsNewInterstitial.this).onPause(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}

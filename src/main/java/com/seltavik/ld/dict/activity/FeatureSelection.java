/*
 * Shows two image tiles that each open a screen after a bounce animation, and limits how often
 * leaving the screen shows an interstitial ad. Each creation increments a shared-preference
 * counter; onBackPressed checks it and, for non-premium users, tries an ad once it reaches 2. When
 * an ad is shown, going back waits for onAdClosed to finish the activity.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.listener.BounceListener;
import com.seltavik.ld.dict.listener.AdClosedListener;

public class FeatureSelection extends NavigationActivity implements AdClosedListener {

	private ImageView equationsImage, nobelImage;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String pendingKey = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}

		setContentView(R.layout.activity_feature_selection);
		setupToolbarAndDrawer("Quick Guide & Marvels", null, null, true);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The visit counter is incremented on every creation and read when Back is pressed.
		prefsEditor.putInt("for_feature_interstitial_counter", prefs.getInt("for_feature_interstitial_counter", 0) + 1);
		prefsEditor.apply();

		equationsImage = (ImageView) findViewById(R.id.equations);
		nobelImage = (ImageView) findViewById(R.id.nobel_laureate);
		// Both tiles are disabled together while either animates, so neither can be tapped again
		// until the bounce ends.
		final View[] views = { equationsImage, nobelImage };

		equationsImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.bounceAnimate(equationsImage, new BounceListener() {

					@Override
					public void onBounceStart() {
						AppUtils.setViewsEnabled(views, false);

					}

					@Override
					public void onBounceEnd() {
						// Views are re-enabled before the new screen starts, so they respond when
						// the user comes back.
						AppUtils.setViewsEnabled(views, true);
						startActivity(new Intent(FeatureSelection.this, QuickGuideBookActivity.class));

					}
				});

			}
		});

		nobelImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.bounceAnimate(nobelImage, new BounceListener() {

					@Override
					public void onBounceStart() {
						AppUtils.setViewsEnabled(views, false);
					}

					@Override
					public void onBounceEnd() {
						AppUtils.setViewsEnabled(views, true);
						startActivity(new Intent(FeatureSelection.this, CivilMarvelGridViewListActivity.class));

					}
				});

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Premium users always go straight back.
		if (!prefs.getBoolean("ispremium", false)) {
			
			// Example: on the first visit the counter is 1 and Back leaves at once; on the second
			// visit it is 2, so an ad is attempted.
			if (prefs.getInt("for_feature_interstitial_counter", 0) >= 2) {
				// If the ad shows, the counter resets to 0 and super is not called; onAdClosed
				// finishes the activity later.
				if (showInterstitialAd(this)) {
					prefsEditor.putInt("for_feature_interstitial_counter", 0);
					prefsEditor.commit();
				} else {
					// If no ad could be shown, the counter keeps growing and the next visit tries
					// again.
					prefsEditor.putInt("for_feature_interstitial_counter", prefs.getInt("for_feature_interstitial_counter", 0) + 1);
					prefsEditor.commit();
					super.onBackPressed();
				}

			} else
				super.onBackPressed();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onStart() {
		try {
			// Analytics failures are printed and ignored so lifecycle handling continues.
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logContentSelect("Feature Selection Page", "Feature Selection Page opened");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			AppUtils.getInstance(this).onTrackingStop("Feature Selection Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAdClosed(boolean closed) {
		if (closed) {
			finish();
		}

	}
}

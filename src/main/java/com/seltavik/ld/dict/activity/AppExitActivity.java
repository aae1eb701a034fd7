/*
 * Shows an exit confirmation screen with an optional medium-rectangle ad and returns the user's
 * choice to the caller. Yes sets exitToApp before finishing, and the overridden finish always puts
 * that flag into the result under "is_to_app_exit" with RESULT_OK, so Not Now reports false. The
 * ad is loaded only when the "ispremium" preference is false; otherwise, and when loading fails,
 * the ad container is collapsed to zero height.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Activity that appears when user tries to exit the app.
 */
public class AppExitActivity extends Activity {
	/**
	 * Becomes true only in the Yes handler, right before finish.
	 */
	private boolean exitToApp;
	private AdView adView;
	private SharedPreferences preferences;
	private LinearLayout adContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features are requested before super.onCreate and setContentView, which Android
		// requires for them to take effect.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_exit);
		preferences = getSharedPreferences("myPref", MODE_PRIVATE);

		TextView title = (TextView) this.findViewById(R.id.exitTitle);
		title.setText("Exit");

		TextView message = (TextView) this.findViewById(R.id.exitMsg);
		message.setText(getResources().getString(R.string.exit_app_msg));

		Button btnExitYes = (Button) this.findViewById(R.id.exitYes);
		btnExitYes.setText("Yes");

		Button btnExitLater = (Button) this.findViewById(R.id.exitLater);
		btnExitLater.setText("Not Now");

		RelativeLayout loMainParent = (RelativeLayout) this
				.findViewById(R.id.main_parent_layout);
		btnExitYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitToApp = true;
				finish();
			}
		});

		btnExitLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadAd();
	}

	public void loadAd() {
		try {
			adContainer = (LinearLayout) findViewById(R.id.adViewLayout);
			if (preferences != null
					&& !preferences.getBoolean("ispremium", false)) {
				// The container is sized to wrap and emptied first, so calling loadAd again never
				// stacks a second ad view.
				adContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				adContainer.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				adContainer.removeAllViews();
				adView = new AdView(this);
				adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				adView.setAdUnitId(getString(R.string.adUnitBannerId));
				adView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				adContainer.addView(adView);
				try {
					AdRequest.Builder builder = new AdRequest.Builder();
					// When the user chose non-personalized ads, the network extras carry "npa" set
					// to "1" so the request asks for non-personalized ads.
					if(preferences.getBoolean("is_ad_non_personalized", false)){
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
					}
					adView.loadAd(builder.build());
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							adContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
							adContainer.requestLayout();
							adView.requestLayout();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							// A failed load collapses the container to zero height so no empty
							// space is left on the dialog.
							adContainer.getLayoutParams().height = 0;
							adContainer.requestLayout();
							super.onAdFailedToLoad(errorCode);
						}
					});
				} catch (Exception e) {
					if (adContainer != null) {
						adContainer.getLayoutParams().height = 0;
						adContainer.requestLayout();
					}
					e.printStackTrace();
				}
			} else {
				// Premium users get a collapsed container and no ad request.
				adContainer.getLayoutParams().height = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every close path, including Not Now, goes through here, so the result always carries the
	 * flag.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("is_to_app_exit", exitToApp);
		setResult(RESULT_OK, data);
		super.finish();
	}

	/**
	 * Back is ignored unless exitToApp is true; since Yes finishes immediately after setting it,
	 * Back effectively does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		if (exitToApp) {
			super.onBackPressed();
		}
	}
}

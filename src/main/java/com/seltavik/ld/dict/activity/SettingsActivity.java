/*
 * Builds a settings screen that reads stored preferences from the "myPref" store, shows them in
 * toggles, a radio group and labels, and writes each change back as soon as it is made. onCreate
 * first checks the splash launch state and leaves early when it is zero. Otherwise it inflates the
 * layout and wires every listener, showing rows according to premium status and package name. The
 * sound and notification toggles re-read the stored value on each click, so the preference store,
 * not the button image, decides the next state. A consent dialog records the ad personalization
 * choice, and onStart and onStop report screen tracking through the shared AppUtils instance.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.util.WordOfTheDayScheduler;
import com.google.ads.consent.ConsentInformation;

@SuppressLint("InflateParams")
public class SettingsActivity extends NavigationActivity {
	  
	private Button soundToggle, notificationToggle;
	private TextView disclaimerText,faqText,termsText, privacyText,audioSettingsLabel,notificationSettingsLabel,preferenceText;
	private RadioGroup quizCountGroup;
	private LayoutInflater inflater;
	/**
	 * Calling page passed as an intent extra; it becomes an empty string when absent so that
	 * onStart always logs a non-null value.
	 */
	private String fromPage;
	/**
	 * Opened once in onCreate; every listener and the consent dialog write through the single
	 * editor stored with it.
	 */
	private SharedPreferences prefs;
	private RelativeLayout premiumLayout, changePrefLayout; 
	private SharedPreferences.Editor prefsEditor;
	private LinearLayout quizQuesLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		// A launch state of zero hands the user to the splash screen and returns before
		// setContentView, so no view below is looked up on this path.
		if(SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		setContentView(R.layout.activity_setting);
		fromPage = getIntent().getStringExtra("fromPage");
		if (fromPage == null) {
			fromPage = "";
		}
		prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		setupToolbarAndDrawer("Settings", null, null, true);
		flagT = false;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		disclaimerText = (TextView) findViewById(R.id.tv_disclaimer);
		faqText = (TextView) findViewById(R.id.tv_faq);
		termsText = (TextView) findViewById(R.id.tv_terms);
		privacyText = (TextView) findViewById(R.id.tv_privacy);
		premiumLayout = (RelativeLayout) findViewById(R.id.beprolayout);
		quizQuesLayout = (LinearLayout) findViewById(R.id.quizqueslayout);
		changePrefLayout=(RelativeLayout) findViewById(R.id.change_pref_layout);
		preferenceText=(TextView) findViewById(R.id.tvpreference);
		String preference="All";
		// Food codes 13 to 16 map to labels, and 16 is the default when nothing is stored. Any
		// other code also shows "All", because the label starts as "All" and no case replaces it.
		switch (prefs.getInt("user_pref_food",16)) {
		case 13:
			preference="Vegan";
			break;
		case 14:
			preference="Vegetarian";
			break;
		case 15:
			preference="Non-Vegetarian";
			break;
		case 16:
			preference="All";
			break;
		}
		preferenceText.setText("Change Preference ("+preference+")");
		// The change-preference row appears only when the package name matches, ignoring case; in
		// every other build it is GONE.
		if (getPackageName().equalsIgnoreCase("com.ma.ld.dict.ingredients")) {
			changePrefLayout.setVisibility(RelativeLayout.VISIBLE);
		}else{
			changePrefLayout.setVisibility(RelativeLayout.GONE);
		}
		TextView tv = (TextView) findViewById(R.id.eea_consent);
		tv.setVisibility(View.GONE);
		// The consent link appears only for non-premium users whose location is in the EEA or
		// unknown; it opens the consent dialog.
		if (!prefs.getBoolean("ispremium", false) && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showConsentDialog();
				}
			});
		}
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		// The upgrade row is visible only to users without the stored premium flag.
		if (!prefs.getBoolean("ispremium", false)) {
			premiumLayout.setVisibility(View.VISIBLE);
		}	else{
			premiumLayout.setVisibility(View.GONE);
		}
		audioSettingsLabel = (TextView) findViewById(R.id.tv_audio_settings);
		notificationSettingsLabel = (TextView) findViewById(R.id.tv_notification_settings);
		soundToggle = (Button) findViewById(R.id.audio_toggle);
		notificationToggle = (Button) findViewById(R.id.notification_toggle);
		quizCountGroup=(RadioGroup) findViewById(R.id.radioGroup1);
		// The stored question count, 5 by default, selects one radio button; a value outside 5,
		// 10, 15, 20 or 25 leaves none checked. The check happens before the change listener is
		// attached, so restoring the selection does not write back to the store.
		int prefValue=prefs.getInt("ques", 5);
		switch (prefValue) {
		case 5:
			quizCountGroup.check(R.id.radioGroupButton0);
			break;
		case 10:
			quizCountGroup.check(R.id.radioGroupButton1);
			break;
		case 15:
			quizCountGroup.check(R.id.radioGroupButton2);
			break;
		case 20:
			quizCountGroup.check(R.id.radioGroupButton3);
			break;
		case 25:
			quizCountGroup.check(R.id.radioGroupButton4);
			break;

		default:
			break;
		}

		if (prefs.getBoolean("sound", true)) {
			soundToggle.setBackgroundResource(R.drawable.on);
		} else {
			soundToggle.setBackgroundResource(R.drawable.off);
		}

        // Tapping the label clicks the button, so label and button share one code path.
        audioSettingsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundToggle.performClick();
            }
        });

		soundToggle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With "sound" true or unset (the default is true), the icon switches to off and
				// false is committed; otherwise the reverse. commit writes synchronously.
				if (prefs.getBoolean("sound", true)) {
					soundToggle.setBackgroundResource(R.drawable.off);
					prefsEditor.putBoolean("sound", false);
					prefsEditor.commit();
				} else {
					soundToggle.setBackgroundResource(R.drawable.on);
					prefsEditor.putBoolean("sound", true);
					prefsEditor.commit();
				}

			}

		});
		if (prefs.getBoolean("showWordOfTheDay", true)) {
			notificationToggle.setBackgroundResource(R.drawable.select_tick);
		} else {
			notificationToggle.setBackgroundResource(R.drawable.notification_unselected);
		}

        notificationSettingsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationToggle.performClick();
            }
        });

		notificationToggle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Turning notifications on also sets wod_call_for_first_time. Since commit has
				// finished before schedule is called, the scheduler runs after the new value is
				// stored, whichever branch was taken.
				if (prefs.getBoolean("showWordOfTheDay", true)) {
					notificationToggle.setBackgroundResource(R.drawable.notification_unselected);
					prefsEditor.putBoolean("showWordOfTheDay", false);
					prefsEditor.commit();
				} else {
					notificationToggle.setBackgroundResource(R.drawable.select_tick);
					prefsEditor.putBoolean("wod_call_for_first_time", true);
					prefsEditor.putBoolean("showWordOfTheDay", true);
					prefsEditor.commit();
				}
				new WordOfTheDayScheduler(SettingsActivity.this).schedule();
			}

		});
		
		quizCountGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each button id stores its count; for example radioGroupButton2 commits
						// 15. An unknown id writes nothing.
						switch (checkedId) {
						case R.id.radioGroupButton0:
							prefsEditor.putInt("ques", 5);
							prefsEditor.commit();
							break;
						case R.id.radioGroupButton1:
							prefsEditor.putInt("ques", 10);
							prefsEditor.commit();
							break;
						case R.id.radioGroupButton2:
							prefsEditor.putInt("ques", 15);
							prefsEditor.commit();
							break;
						case R.id.radioGroupButton3:
							prefsEditor.putInt("ques", 20);
							prefsEditor.commit();
							break;
						case R.id.radioGroupButton4:
							prefsEditor.putInt("ques", 25);
							prefsEditor.commit(); 
							break;

						default:
							break;
						}
					}
				}
				);
		// The quiz-count section is hidden after its state and listener have been set up.
		quizQuesLayout.setVisibility(LinearLayout.GONE);
		// Disclaimer and FAQ both open HelpActivity with an HTML file name and a title taken from
		// string resources.
		disclaimerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingsActivity.this, HelpActivity.class);
				intent.putExtra("filename", "disclaimer.html");
				intent.putExtra("title", SettingsActivity.this.getString(R.string.disclaimer));
				SettingsActivity.this.startActivity(intent);
			}

		});
		faqText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingsActivity.this, HelpActivity.class);
				intent.putExtra("filename", "help.html");
				intent.putExtra("title", SettingsActivity.this.getString(R.string.faq));
				SettingsActivity.this.startActivity(intent);
			}

		});

		// The premium screen receives a title and a fromPage tag naming this page as the source.
		premiumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SettingsActivity.this, PremiumActivity.class);
				intent.putExtra("title", "Main Premium");
				intent.putExtra("fromPage", "Settings Page");
				SettingsActivity.this.startActivity(intent);
			}
		});

		// Terms and privacy pages open in a custom tab through AppUtils.
		termsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.openCustomTab(SettingsActivity.this,"http://www.appmaker.example/terms.php");
			}

		});
		privacyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.openCustomTab(SettingsActivity.this,"http://www.appmaker.example/privacy.php");
			}
		});

		// The preference screen class is looked up by name at click time; if the lookup or the
		// launch throws, the exception is only printed and the tap has no visible effect.
		changePrefLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(getApplicationContext(),
							Class.forName("com.seltavik.ld.dict.activity.PreferenceActivity"));
					intent.putExtra("fromPage", "settingsPage");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows a full-screen dialog without a title. Yes stores is_ad_non_personalized as false and
	 * No stores it as true; both set is_consent_asked and dismiss the dialog. These writes use
	 * apply, which is asynchronous, unlike the toggles' commit. Closing the dialog without
	 * choosing writes nothing.
	 */
	private void showConsentDialog() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_eea_consent);
		Button btnYes = (Button) dialog.findViewById(R.id.btn_consent_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.btn_consent_no);
		TextView tvPrivacy = (TextView) dialog.findViewById(R.id.tv_privacy_text);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefsEditor
						.putBoolean("is_ad_non_personalized", false)
						.putBoolean("is_consent_asked", true)
						.apply();
				dialog.dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefsEditor
						.putBoolean("is_ad_non_personalized", true)
						.putBoolean("is_consent_asked", true)
						.apply();
				dialog.dismiss();
			}
		});
		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppUtils.openCustomTab(SettingsActivity.this, "http://www.appmaker.example/privacy.php");
			}
		});
		dialog.show();
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected void onStart() {
		// Resumes the shared AppUtils instance, then logs this page together with fromPage; any
		// exception is printed so that tracking failures never block the screen before
		// super.onStart runs.
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logContentSelect("Settings Page",fromPage);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Ends tracking for this page and then pauses the shared instance, the reverse of the
		// order in onStart; failures are printed and super.onStop still runs.
		try {
			AppUtils.getInstance(this).onTrackingStop("Settings Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onStop();
	}	
}

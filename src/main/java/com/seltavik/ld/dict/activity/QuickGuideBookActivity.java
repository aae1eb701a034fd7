/*
 * Shows a quick guide as an 18-page swipeable book. A CustomViewPager, a page-number spinner and
 * wrapping Prev/Next buttons are kept in step through the shared currentPage index. onCreate sends
 * the user to the splash screen when SplashActivity.launchState is 0. Otherwise it bumps a feature
 * visit counter in "myPref", adds a banner ad and builds the pager with BookImagePagerAdapter.
 * Leaving may show an interstitial through showInterstitialAd, and onAdClosed closes the screen
 * when it receives true.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.seltavik.ld.dict.adapter.BookImagePagerAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.listener.AdClosedListener;
import com.seltavik.ld.dict.viewpager_helper.CustomViewPager;

@SuppressLint("InflateParams")
public class QuickGuideBookActivity extends NavigationActivity implements
		AdClosedListener {
	private CustomViewPager viewPager;
	private BookImagePagerAdapter pagerAdapter;
	/**
	 * Zero-based index of the shown page, updated by swiping, the spinner and both buttons;
	 * onCreate resets it to 0 before any listener runs.
	 */
	private int currentPage = 1;
	private int pageCount;
	private String pageTitle;
	private Button prevButton;
	private Button nextButton;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Spinner pageSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		// With launchState 0 the user is sent through the splash screen first; the return skips
		// the rest of setup for this closing instance.
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}

		setContentView(R.layout.activity_quick_guide_view);
		setupToolbarAndDrawer(getString(R.string.quick_quide_text), null, null,
				true);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Visit counter shared with onBackPressed, where a value of 2 or more makes leaving try an
		// interstitial.
		int interstitialFeatureCounter = prefs.getInt(
				"for_feature_interstitial_counter", 0);
		prefsEditor.putInt("for_feature_interstitial_counter",
				++interstitialFeatureCounter);
		prefsEditor.apply();

		pageTitle = "";
		pageCount = 18;
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		Toast toast = Toast.makeText(getApplicationContext(), "Swipe",
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		viewPager = (CustomViewPager) findViewById(R.id.pager);
		prevButton = (Button) findViewById(R.id.btn_prev);
		nextButton = (Button) findViewById(R.id.btn_next);

		// Labels are one-based, e.g. index 0 reads "1/18" and index 17 reads "18/18".
		String[] pageNo = new String[pageCount];
		for (int i = 1; i <= pageCount; i++) {
			pageNo[i - 1] = (i + "/" + pageCount);
		}
		currentPage = 0;
		this.pageSpinner = ((Spinner) findViewById(R.id.spinner1));
		final ArrayAdapter<String> pageAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, pageNo);
		pageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.pageSpinner.setAdapter(pageAdapter);

		this.pageSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View v,
							int pos, long arg3) {
						// Spinner positions match pager indices one to one, so the position is
						// used directly.
						currentPage = pos;
						viewPager.setCurrentItem(pos);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						System.out.print("");

					}
				});
		getIntent().getExtras();

		pagerAdapter = new BookImagePagerAdapter(this, viewPager, pageTitle,
				pageCount);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				System.out.println("onPageScrollStateChanged " + arg0);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Tracks the page during scrolling, so the buttons step from wherever the user
				// swiped to.
				currentPage = arg0;
			}

			@Override
			public void onPageSelected(int arg0) {
				System.out.println("onPageSelected " + arg0);
				// Keeps the spinner label on the page reached by swiping.
				pageSpinner.setSelection(arg0);
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paging is switched on before moving. Example: at index 0, Prev jumps to index
				// 17, the last page.
				viewPager.setPagingEnabled(true);
				// wrap around to the last page
				if (currentPage == 0) {
					currentPage = pageCount - 1;
					viewPager.setCurrentItem(currentPage);
				} else
					viewPager.setCurrentItem(--currentPage);

				pageSpinner.setSelection(currentPage);
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: at index 17, Next wraps to index 0; from any other index it advances
				// one page.
				viewPager.setPagingEnabled(true);

				// wrap around to the first page
				if (currentPage == pageCount - 1) {
					currentPage = 0;
					viewPager.setCurrentItem(currentPage);
				} else
					viewPager.setCurrentItem(++currentPage);

				pageSpinner.setSelection(currentPage);
			}
		});
	}

	@Override
	public void onStart() {
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Quick Guide Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	/**
	 * For non-premium users with the counter at 2 or more, a shown ad resets the counter to 0. If
	 * no ad is shown, the counter grows by one and the screen finishes. super.onBackPressed runs
	 * afterward in every case.
	 */
	@Override
	public void onBackPressed() {
		if (!prefs.getBoolean("ispremium", false)) {
			if (prefs.getInt("for_feature_interstitial_counter", 0) >= 2) {
				if (showInterstitialAd(this)) {
					prefsEditor.putInt("for_feature_interstitial_counter", 0);
					prefsEditor.commit();
				} else {
					prefsEditor.putInt("for_feature_interstitial_counter",
							prefs.getInt("for_feature_interstitial_counter", 0) + 1);
					prefsEditor.commit();
					finish();
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onStop() {
		try {
			AppUtils.getInstance(this).onTrackingStop("Quick Guide Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A true argument closes the guide; false leaves it open.
	 */
	@Override
	public void onAdClosed(boolean closed) {
		if (closed) {
			this.finish();
		}

	}
}

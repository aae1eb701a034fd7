/*
 * Shows a horizontal timeline of attribute values from the entity database, with a pager below it
 * listing the terms that match the selected value. onCreate builds one tappable column per value,
 * marks the first as selected and starts a LoadImagesTask for it. Each tap re-centres the
 * timeline, moves the glow indicator and starts another task. The task fills the shared items
 * field off the main thread, then on the main thread rebuilds the pager around those items and
 * dismisses the progress dialog. With fromFavPage set, the timeline is a single label and the task
 * loads saved items whatever word it receives.
 */
package com.seltavik.ld.dict.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.adapter.TermDetailPagerAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.TermItem;

import java.util.ArrayList;

public class ImageActivity extends NavigationActivity {

	com.seltavik.ld.dict.activity.PagerContainer pagerContainer;
	TermDetailPagerAdapter pagerAdapter;
	LinearLayout mainLayout;
	HorizontalScrollView timelineScroll;
	ViewPager viewPager;
	/**
	 * Written by LoadImagesTask's background step and read by setupViewPager afterwards; each load
	 * replaces the list.
	 */
	ArrayList<TermItem> items;
	private LoadImagesTask loadTask = null;
	SharedPreferences prefs;
	/**
	 * screenWidth comes from preferences in onCreate, and sidePadding, a quarter of it, pads each
	 * side of the pager.
	 */
	private int screenWidth, sidePadding;

	private ProgressDialog progressDialog;
	String selectedWord;
	private ArrayList<String> words;
	/**
	 * Indicator image of each timeline column, in the order of words; it stays empty in
	 * saved-items mode, so clearIndicators then changes nothing.
	 */
	ArrayList<ImageView> indicatorViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.ld.dict.data.AppUtils.installCrashLogger();
		// While launchState is still 0 the activity hands off to the splash screen and finishes
		// without building any views.
		if (SplashActivity.launchState == 0){
			com.seltavik.ld.dict.data.AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		words = EntityDatabase.getInstance().getAttribute4Values();
		// get(0) needs at least one value from the database, and that first value is what the
		// pager shows on open.
		String firstWord = words.get(0).trim();

		setContentView(R.layout.image);

		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		screenWidth = prefs.getInt("screenWidth", 0);
		// A stored width of 1080 gives 270 on each side; if no width was stored, the default 0
		// gives no padding.
		sidePadding = screenWidth / 4;

		setupToolbarAndDrawer("Timeline", null, null, true);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		pagerContainer = (com.seltavik.ld.dict.activity.PagerContainer) findViewById(R.id.pager_container);
		timelineScroll = (HorizontalScrollView) findViewById(R.id.timeline);

		mainLayout = (LinearLayout) findViewById(R.id.main);
		progressDialog = null;
		// The dialog stays up until onItemsLoaded dismisses it after the first load; being
		// cancelable lets the user close it sooner.
		progressDialog = ProgressDialog.show(this, null,
				getText(R.string.fetchData), true);
		progressDialog.setCancelable(true);
		progressDialog.show();

		// The query runs while the timeline is built below, and its result reaches the views only
		// in onPostExecute on the main thread.
		new LoadImagesTask().execute(firstWord);

		indicatorViews = new ArrayList<ImageView>();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		boolean fromFavPage = getIntent().getBooleanExtra("fromFavPage", false);
		// Saved-items mode: one static column labelled "Saved Items" with a glowing indicator and
		// no tap handler.
		if (fromFavPage) {

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;

			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			TextView text = new TextView(this);
			ImageView image = new ImageView(this);
			image.setImageResource(R.drawable.whiteglow);

			int start = width / 2;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(start, 0, 0, 0);
			image.setLayoutParams(params);
			text.setLayoutParams(params);

			text.setText("Saved Items");
			text.setTextColor(Color.WHITE);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins(30, dpToPx(6), 30, 0);
			ll.addView(text, params2);
			ll.addView(image, params2);
			mainLayout.addView(ll);
		}

		else {

			for (int i = 0; i < words.size(); i++) {
				TextView text = new TextView(this);
				ImageView image = new ImageView(this);
				indicatorViews.add(image);

				final LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				text.setTextColor(getResources().getColor(R.color.white));
				// Only the first column starts highlighted, to match the word loaded on open.
				if (i == 0) {
					image.setImageResource(R.drawable.whiteglow);
				} else {
					image.setImageResource(R.drawable.whitecircle);
				}

				text.setText(words.get(i).trim());

				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(30, dpToPx(6), 30, 0);

				ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog = null;
						progressDialog = ProgressDialog.show(
								ImageActivity.this, null,
								getText(R.string.fetchData), true);
						progressDialog.setCancelable(true);
						progressDialog.show();

						// scroll the tapped entry to the middle of the screen
						int scrollWidth = text.getWidth();
						// Example: screen width 1080, text width 200 and column left edge 1500
						// give a half of 440, so the timeline scrolls to 1060.
						int halfScreenWidth = (width - scrollWidth) / 2;
						int itemPos = ll.getLeft() - halfScreenWidth;
						timelineScroll.scrollTo(itemPos, ll.getTop());

						// Every indicator is reset before the tapped one glows, which leaves
						// exactly one column highlighted.
						clearIndicators();
						selectedWord = text.getText().toString();
						image.setImageResource(R.drawable.whiteglow);
						// The column's text, trimmed when it was set, is the query for the next
						// load.
						new LoadImagesTask().execute(selectedWord);
					}
				});

				ll.addView(text, params2);
				ll.addView(image, params2);
				mainLayout.addView(ll);

			}

		}
	}

	/**
	 * Scales by densityDpi over the 160 dpi baseline and truncates, so at 480 dpi, 6 dp becomes 18
	 * px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		double pX = dp * (displayMetrics.densityDpi / 160f);
		return (int) pX;
	}

	@Override
	protected void onStart() {

		// Analytics calls are wrapped so any exception is only printed and the lifecycle call
		// still runs.
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Timeline");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {

		try {
			AppUtils.getInstance(this).onTrackingStop("Timeline");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	public void clearIndicators() {
		for (int i = 0; i < indicatorViews.size(); i++) {
			indicatorViews.get(i).setImageResource(R.drawable.whitecircle);
		}
	}

	/**
	 * Builds a new adapter over the current items on every load, replacing any earlier one.
	 */
	public void setupViewPager() {
		viewPager = pagerContainer.getViewPager();
		pagerAdapter = new TermDetailPagerAdapter(this, items);
		viewPager.setAdapter(pagerAdapter);
		// With the off-screen limit equal to the item count, no page is destroyed and rebuilt
		// while swiping.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setPageMargin(50);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				System.out.println("onPageScrollStateChanged " + arg0);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				System.out.println("onPageScrolled arg0(place) " + arg0);
				System.out.println("onPageScrolled arg1(float val) " + arg1);
			}

			@Override
			public void onPageSelected(int arg0) {
				// Only page selection reaches the adapter; the other callbacks just print.
				pagerAdapter.onPageChanged(arg0);
				System.out.println("onPageSelected " + arg0);
			}

		});

		viewPager.setClipChildren(false);
		viewPager.setClipToPadding(false);
		// Side padding with clipping turned off lets the neighbouring pages show beside the
		// centred one.
		viewPager.setPadding(sidePadding, 0, sidePadding, 0);
	}

	public class LoadImagesTask extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return loadItems(params);
		}

		protected void onPostExecute(Integer result) {
			onItemsLoaded(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread; only query[0] is read, and only outside saved-items mode.
		 */
		protected Integer loadItems(String... query) {

			String item = query[0];
			boolean fromFavPage = getIntent().getBooleanExtra("fromFavPage", false);
			if (fromFavPage) {
				items = EntityDatabase.getInstance().getSavedUsps();
			} else {
				items = EntityDatabase.getInstance().searchUspsByAttribute(item);
			}
			return null;
		}

		/**
		 * Runs on the main thread after loading, so the pager and dialog can be touched here.
		 */
		protected void onItemsLoaded(Integer result) {
			viewPager = null;
			setupViewPager();
			progressDialog.dismiss();
		}

	}

}

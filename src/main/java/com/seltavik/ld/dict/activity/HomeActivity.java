/*
 * Home screen that first checks the splash screen has run in this process, then wires a navigation
 * drawer, a banner ad and five tappable views. Each view bounces, passing all five views to
 * setViewsEnabled while the animation runs, and then opens another screen or a web page. Each
 * creation also runs launch bookkeeping against the "myPref" preferences: a contribution upload at
 * most once a day when online, and a launch counter that decides when a rate dialog appears. A
 * fresh creation forwards word-of-the-day or notification extras from its intent to the term
 * detail screen, and Back closes an open drawer before it starts an exit screen for a result.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.listener.BounceListener;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class HomeActivity extends NavigationActivity {

	private LinearLayout categoriesBox, favoritesBox, quizBox, featureBox;
	private ImageView appLogoView;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private long launchCount, firstLaunchDate, contributeDate;

	private Toolbar toolbar;

	private int pendingState = 0;

	private DrawerLayout drawerLayout;

	/**
	 * Constructs home screen for the app.
	 * 
	 * @param savedInstanceState
	 *            this activity's state stored when the activity was stopped. May
	 *            be null.
	 */

	@SuppressLint({ "DefaultLocale", "RtlHardcoded" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Installed before the splash check so it is in place even on the path that redirects and
		// finishes at once.
		AppUtils.installCrashLogger();

		// Go back to the splash screen if it has not run in this process
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			// Finishing and returning here skips the layout, so none of the fields below are
			// assigned on this path.
			finish();
			return;
		}

		setContentView(R.layout.activity_home);

		// runLaunchTasks() reads this, so the prefs lookup must stay ahead of the runLaunchTasks() call below.
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		drawerLayout = (DrawerLayout) findViewById(R.id.main_parent_layout);

		NavigationView nv = (NavigationView) findViewById(R.id.nv);
		nv.setNavigationItemSelectedListener(this);

		// Set up the banner ad
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		flagV = true;

		runLaunchTasks();

		if (AppUtils.checkNetwork(this, false, null)) {
			// Skipped when the network check fails, and nothing retries it until the next
			// creation.
			setupCrossAppSync();
		}

		// Find the views whose value we want to update
		categoriesBox = (LinearLayout) findViewById(R.id.cat_box);
		featureBox = (LinearLayout) findViewById(R.id.feature1_box);
		favoritesBox = (LinearLayout) findViewById(R.id.fav_box);
		quizBox = (LinearLayout) findViewById(R.id.quiz_box);

		appLogoView = (ImageView) findViewById(R.id.appLogofrnt);

		// Shared by all five click handlers: each one passes it to setViewsEnabled with false when
		// its bounce starts, and with true when the bounce ends, just before the next screen
		// starts.
		final View views[] = { categoriesBox, featureBox, appLogoView,
				favoritesBox, quizBox };

		// When tapped on the Categories Text

		categoriesBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.bounceAnimate(categoriesBox,
						new BounceListener() {

							@Override
							public void onBounceStart() {
								AppUtils.setViewsEnabled(views, false);
							}

							@Override
							public void onBounceEnd() {
								AppUtils.setViewsEnabled(views, true);
								Intent intent = new Intent(HomeActivity.this,
										CategoriesActivity.class);
								// All four screen-opening tiles send the same "fromPage" value, so
								// a target cannot tell from this extra alone which tile was
								// tapped.
								intent.putExtra("fromPage", "Home Page");
								startActivity(intent); // Starting the Activity
											// of the categories

							}
						});
			}

		});

		// On Feature Box Tapped, opens the favorites

		featureBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.bounceAnimate(featureBox,
						new BounceListener() {

							@Override
							public void onBounceStart() {
								AppUtils.setViewsEnabled(views, false);
							}

							@Override
							public void onBounceEnd() {
								AppUtils.setViewsEnabled(views, true);
								Intent intent = new Intent(HomeActivity.this,
										FavoritesActivity.class);
								intent.putExtra("fromPage", "Home Page");
								startActivity(intent);
							}
						});
			}
		});

		// When tapped on the app logo, opens the developer's other apps

		appLogoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network check runs before the animation; when it fails, the logo neither
				// bounces nor opens a page.
				if (AppUtils.checkNetwork(HomeActivity.this, true,
						null)) {

					AppUtils.bounceAnimate(appLogoView,
							new BounceListener() {
								@Override
								public void onBounceStart() {
									AppUtils.setViewsEnabled(views, false);
								}

								@Override
								public void onBounceEnd() {
									AppUtils.setViewsEnabled(views, true);
									AppUtils
											.openCustomTab(
													HomeActivity.this,
													"https://play.google.com/store/apps/dev?id=9017397922998813113");
									// Logged only after the bounce ends and the tab has been
									// requested, so a tap while offline is never logged.
									AppUtils
											.getInstance(HomeActivity.this)
											.logContentSelect(
													"Featured clicked",
													"Other apps");
								}
							});
				}
			}
		});

		// On Favorites Box Tapped, opens the feature selection

		favoritesBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.bounceAnimate(favoritesBox,
						new BounceListener() {

							@Override
							public void onBounceStart() {
								AppUtils.setViewsEnabled(views, false);
							}

							@Override
							public void onBounceEnd() {
								AppUtils.setViewsEnabled(views, true);
								Intent intent = new Intent(HomeActivity.this,
										FeatureSelection.class);
								intent.putExtra("fromPage", "Home Page");
								startActivity(intent);
							}
						});
			}
		});

		// On Quiz Box Tapped

		quizBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.bounceAnimate(quizBox, new BounceListener() {

					@Override
					public void onBounceStart() {
						AppUtils.setViewsEnabled(views, false);
					}

					@Override
					public void onBounceEnd() {
						AppUtils.setViewsEnabled(views, true);
						Intent intent = new Intent(HomeActivity.this,
								SelectCategoryForQuizActivity.class);
						intent.putExtra("fromPage", "Home Page");
						startActivity(intent);
					}
				});
			}
		});

		// Both of these may start a detail screen on top of home. The word-of-the-day extras are
		// checked first. A recreated home (e.g. after rotation) does not open them again.
		if (savedInstanceState == null) {
			openWordOfTheDay();
			openNotificationEntry();
		}

	}

	// Runs only when the starting intent has fromWOD set to true. It passes wordsid on unchanged,
	// fixes termpos at 0 and takes the category name from the word_of_the_day_text string.
	private void openWordOfTheDay() {
		boolean isFromWOD = getIntent().getBooleanExtra("fromWOD", false);
		if (isFromWOD) {
			Intent intent = new Intent(this, TermsDetailActivity.class);
			intent.putExtra("catname", getString(R.string.word_of_the_day_text));
			intent.putExtra("fromWOD", true);
			// A missing wordsid extra becomes 0 and is still forwarded.
			int wordId = getIntent().getIntExtra("wordsid", 0);
			intent.putExtra("wordsid", wordId);
			intent.putExtra("termpos", 0);
			startActivity(intent);
		}
	}

	private void openNotificationEntry() {

		boolean isFromGcm = getIntent().getBooleanExtra("fromGcm", false);
		if (isFromGcm) {
			String entityId = getIntent().getStringExtra("entityId");

			// The null test must come first, because an intent without entityId yields null and
			// equalsIgnoreCase would then throw; an empty id also opens nothing.
			if (entityId != null && !entityId.equalsIgnoreCase("")) {
				Intent intent = new Intent(this, TermsDetailActivity.class);
				intent.putExtra("fromGcm", true);
				intent.putExtra("catname", "Notification");
				intent.putExtra("entityId", entityId);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onStart() {
		try {
			// Both analytics calls share one try, so an exception from the first skips the second,
			// yet super.onStart still runs.
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Home Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupToolbarAndDrawer(getString(R.string.app_name), toolbar, drawerLayout, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	// Back handler

	@Override
	public void onBackPressed() {

		// The null check covers a failed drawer lookup; while the drawer is open, Back only closes
		// it and the activity keeps running.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawer(Gravity.START);
		else {

			Intent intent = new Intent(this, AppExitActivity.class);
			startActivityForResult(intent, 306);
		}

	}

	// Must run after prefs is assigned. The contribution date starts at the first call's time, so
	// the first upload waits a full day. An upload happens only once 86,400,000 ms (24 h) have
	// passed and the network check succeeds, and only then is the date reset. Example: with T
	// stored, an offline launch at T + 25 h leaves T in place, so the next online launch uploads.
	public void runLaunchTasks() {

		editor = prefs.edit();
		contributeDate = prefs.getLong("date_forcontribute", 0);
		if (contributeDate == 0) {
			contributeDate = System.currentTimeMillis();
			editor.putLong("date_forcontribute", contributeDate);
		}

		// Sync contributed terms
		if (System.currentTimeMillis() >= contributeDate + (24 * 60 * 60 * 1000)) {
			if (AppUtils.checkNetwork(this, false, null)) {
				System.out.println("Contribution called from DB");
				AppUtils.uploadPendingContributions(this);
				contributeDate = System.currentTimeMillis();
				editor.putLong("date_forcontribute", contributeDate);
			}
		}
		// Committed before the early return below, so the contribution date is saved even when
		// rate prompts are switched off.
		editor.apply();

		// Once dontshowagain is true, launches are no longer counted and no rate dialog is shown
		// from here.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		// Get date of first launch
		firstLaunchDate = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunchDate == 0) {
			firstLaunchDate = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunchDate);
		}
		// Wait at least 3 days before opening
		if (launchCount >= 6
				&& System.currentTimeMillis() >= firstLaunchDate
						+ (72 * 60 * 60 * 1000)) {
			AppUtils.showAppRateDialog(this);
		}

		else if (prefs.getBoolean("ispremium", false)) {
			if (AppUtils.getTodayMillis() >= prefs.getLong(
					"stop apprater for days", 0)) {
				// Commits the pending launch-count edits before a new editor batches the reminder
				// changes.
				editor.apply();
				editor = prefs.edit();

				if (prefs.getBoolean("for show appirater after in app", false)) {
					AppUtils.showAppRateDialog(this);
					// The next allowed day comes from scheduleRateReminder(1, prefs), and clearing
					// the flag means another prompt here needs the flag set again.
					editor.putLong("stop apprater for days", AppUtils
							.scheduleRateReminder(1, prefs));
					editor.putBoolean("for show appirater after in app", false);
					editor.apply();
				}
			}
		}

		// Commits the launch count and first-launch date; on the premium path it applies an editor
		// whose changes were already applied.
		editor.apply();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search_menu, menu);
		return true;
	}

	/**
	 * Handles the action bar. Opens the search intent
	 * 
	 * @param item
	 *            Menu Item with the search_icon chosen
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item, including ones this screen does not handle.
		super.onOptionsItemSelected(item);

		int id = item.getItemId();
		if (id == R.id.action_search) { // The respond Item is the Search Item
			startActivity(new Intent(this, SearchActivity.class));
		}
		return true;
	}
}

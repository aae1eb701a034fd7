/*
 * Shows one dictionary term through data binding, backed by a TermsViewModel and three state
 * objects for button backgrounds, icon visibility and icon enablement. The view model reports back
 * through TermsDetailCallback: it sets the term, binds the related-terms expandable list and asks
 * for state changes, and each change builds a new state object from the current one and rebinds
 * it. Each time the screen is built it adds one to an interstitial counter in Prefs. For
 * non-premium users, once that counter reaches three, back press shows an interstitial and the
 * screen finishes when onAdFinished reports it. The share menu saves a capture of the screen as a
 * JPEG on a background task and opens a share chooser.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.FavoritesActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.google.android.material.snackbar.Snackbar;

import viewmodels.TermsViewModel;

import factory.ViewModelFactory;

import adlisteners.RewardedAdListener;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.TermsDetailBinding;

import com.seltavik.ld.dict.model.Term;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import callbacks.AdCallback;
import callbacks.TermsDetailCallback;

import support.Analytics;

import helpers.ExpandableListUtils;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

import drawables.DrawableUtils;

import storage.Prefs;
import com.seltavik.ld.dict.civil.R;

/**
 * The ad methods and fields used here but not declared here, such as loadInterstitialAd,
 * showInterstitialAd, loadBannerAd, grantReward, rewardedAdsManager and adShowStatus, come from
 * ActionBarImplementation.
 */
public class TermsDetailActivity extends ActionBarImplementation implements AdCallback, TermsDetailCallback,
        RewardedAdListener {
    /**
     * Both binding and viewModel stay null until setupUi runs, and setupUi is skipped when
     * onCreate finishes the screen early.
     */
    private TermsDetailBinding binding;
    private TermsViewModel viewModel;
    /**
     * Callbacks replace these three state objects instead of changing them, so each field always
     * holds the instance last set on the binding.
     */
    private BackgroundState bgState;
    private IconVisibilityState iconVisibilityState;
    private IconEnableState iconEnableState;
    /**
     * Set only when back press has shown an interstitial, and cleared by onAdFinished when it
     * finishes the screen.
     */
    private boolean finishAfterAd = false;

    /**
     * Runs once per setupUi, so the count grows by one each time the screen is created. For
     * example, a stored 2 becomes 3, and then a non-premium user with network gets an ad
     * preloaded. The count goes back to 0 only in onBackPressed, after an ad is shown.
     */
    private void recordInterstitialCount() {
        Prefs.setInterstitialCount(this, Prefs.getInterstitialCount(this) + 1);

        // Preload the interstitial once the visit count reaches the threshold
        if (!Prefs.isPremiumUser(this)) {
            if (AppUtils.isNetworkAvailable(this)) {
                if (Prefs.getInterstitialCount(this) >= 3) {
                    loadInterstitialAd();
                }
            }
        }
    }

    private void setupUi() {
        // The factory gets this activity as the callback, so the view model must exist before
        // loadTerm below can report back through it.
        viewModel = new ViewModelProvider(
                this,
                new ViewModelFactory(getApplication(), this)
        ).get(TermsViewModel.class);


        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms_detail);
        // Needed so LiveData values read by the layout update while the activity is active.
        binding.setLifecycleOwner(this);

        bgState = new BackgroundState();
        iconVisibilityState = new IconVisibilityState();
        iconEnableState = new IconEnableState();

        // Hands the launching intent and the fresh state objects to the view model, which loads
        // the term from them.
        viewModel.loadTerm(getIntent(), this, bgState, iconVisibilityState, iconEnableState);

        // The fields are read at this point, so if a callback already replaced a state object
        // during loadTerm, the replacement is the one bound.
        binding.setViewModel(viewModel);
        binding.setBackgroundState(bgState);
        binding.setIconVisibilityState(iconVisibilityState);
        binding.setIconEnableState(iconEnableState);

        binding.headerLayout.setBackground(
                DrawableUtils.getDrawable(this, R.drawable.header_background)
        );

        // Lets the description scroll inside its own view. onCollapseGroup later resets that
        // scroll.
        binding.descriptionText.setMovementMethod(new ScrollingMovementMethod());

        binding.contentLayout.setBackgroundResource(
                R.drawable.content_background
        );

        binding.termsList.setSelection(0);

        // Image side is what remains of the screen height after 81.5 %, in dp
        int screenHeight = Prefs.getScreenHeight(this);
        // Example: a stored height of 800 gives 800 - (int) 652.0 = 148, and that number is used
        // as dp.
        int remainingHeight = screenHeight - (int) (screenHeight * 0.815);
        System.out.println("Height= " + remainingHeight);
        // Converts dp to pixels with the display density. At density 2.0, 148 dp becomes 296 px,
        // used for both sides of the square image.
        int sizeInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                remainingHeight,
                getResources().getDisplayMetrics()
        );
        binding.termImage.getLayoutParams().height = sizeInPx;
        binding.termImage.getLayoutParams().width = sizeInPx;

        recordInterstitialCount();
        System.out.println("interstitial count : - " + Prefs.getInterstitialCount(this));

        // Must come after the binding exists, because it sets the alpha of
        // binding.backgroundImage.
        applyThemeAlpha(ActionBarImplementation.getPrefs(this));
    }

    /**
     * Opens FavoritesActivity tagged with the page it came from. With FLAG_ACTIVITY_SINGLE_TOP, an
     * instance already on top gets onNewIntent instead of a new copy. It is static because it uses
     * only the clicked view's context, and it serves the snackbar action when the ad container is
     * shown.
     */
    private static void openFavoritesAfterLogin(View v) {
        Context ctx = v.getContext();

        Intent i = new Intent(ctx, FavoritesActivity.class);
        i.putExtra("fromPage", "Detail Page");
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(i);
        Analytics.getInstance(ctx).sendEvent(
                "user_action",
                "Favourites clicked",
                "from term detail"
        );
    }

    /**
     * Same steps and analytics event as openFavoritesAfterLogin; this one serves the snackbar
     * action when the ad container is hidden.
     */
    private static void openFavoritesAsGuest(View v) {
        Context ctx = v.getContext();

        Intent i = new Intent(ctx, FavoritesActivity.class);
        i.putExtra("fromPage", "Detail Page");
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(i);
        Analytics.getInstance(ctx).sendEvent(
                "user_action",
                "Favourites clicked",
                "from term detail"
        );
    }

    /**
     * Installs the crash logger before anything else, then either redirects and finishes, or logs
     * the page view.
     */
    private void logScreenView() {
        AppUtils.installCrashLogger();

        // The app was not started through the splash screen: restart it
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }

        // Analytics failures are printed and swallowed, so a logging error never stops the screen
        // from opening.
        try {
            Analytics.getInstance(this).logEvent("Term Detail Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The theme choice is read from the key "SYSTEMDEFAULT", with the same string as the default.
     * Dark gets alpha 0.2, light gets 0.4, and any other value follows the system night mode. If
     * the night-mode bits are neither YES nor NO, no branch runs and the alpha from the layout
     * stays.
     */
    private void applyThemeAlpha(SharedPreferences pref) {
        if (pref.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")) {
            System.out.println("Theme : dark theme");
            binding.backgroundImage.setAlpha(0.2f);
        } else if (pref.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")) {
            System.out.println("Theme : light theme");
            binding.backgroundImage.setAlpha(0.4f);
        } else {
            System.out.println("Theme : system default");
            if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                System.out.println("Theme : system default : dark theme");
                binding.backgroundImage.setAlpha(0.2f);
            } else if ((getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
                System.out.println("Theme : system default : light theme");
                binding.backgroundImage.setAlpha(0.4f);
            }
        }
    }

    /**
     * Acts only while the theme-changed flag is set, and clears it at once, so the check runs once
     * per change. If the task's top activity is FavoritesActivity or QuickGuideActivity, matched
     * by full class name ignoring case, this screen finishes. It is called from both onCreate and
     * onPause.
     */
    private void finishIfFavouritesScreenOpen() {
        if (GlobalApplication.themeChanged) {
            GlobalApplication.themeChanged = false;
            ActivityManager am = (ActivityManager) getApplicationContext()
                    .getSystemService(ACTIVITY_SERVICE);
            ComponentName componentInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above it reads the top activity of the first app task; older
                // versions use getRunningTasks. Both take element 0 of the list.
                componentInfo = am.getAppTasks().get(0).getTaskInfo().topActivity;
            } else {
                componentInfo = am.getRunningTasks(1).get(0).topActivity;
            }
            System.out.println("Theme : componentName :- " + componentInfo.getClassName());
            if (
                    componentInfo.getClassName()
                            .equalsIgnoreCase("com.seltavik.ld.dict.activity.FavoritesActivity") ||
                            componentInfo.getClassName()
                                    .equalsIgnoreCase("com.seltavik.ld.dict.activity.QuickGuideActivity")
            ) {
                System.out.println("Theme : term detail activity is not opened");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before logScreenView, so a screen finished here still gets the splash check and
        // crash logger before isFinishing stops onCreate.
        finishIfFavouritesScreenOpen();

        // A screen finished here goes no further; only onDestroy follows, which allows for a null
        // viewModel.
        logScreenView();
        if (isFinishing()) return;

        setupUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds this screen's items, including the share action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_terms_detail, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Pauses the view model before the theme check, so it is paused even if the check finishes
        // the screen.
        viewModel.pause();
        finishIfFavouritesScreenOpen();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar title comes from the view model and is set again on every resume. The banner
        // ad is also reloaded into ad_view each time.
        setupToolbar(
                viewModel.getTitle(),
                (Toolbar) binding.toolbar,
                null,
                true
        );
        loadBannerAd(this, R.id.ad_view);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent flagged fromFavPage reloads the term, reusing the current state objects.
        // Other intents change nothing, and since setIntent is not called, getIntent still returns
        // the first intent; onBackPressed reads its fromWOD flag.
        if (intent.getBooleanExtra("fromFavPage", false)) {
            viewModel.loadTerm(intent, this, bgState, iconVisibilityState, iconEnableState);
            System.out.println("call new intent WOD ");
            return;
        }
        System.out.println("call new intent ");
    }


    @Override
    protected void onDestroy() {
        // viewModel is null when onCreate finished early. stop halts any speech before shutdown
        // releases the engine.
        TextToSpeech tts = viewModel == null ? null : viewModel.textToSpeech;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        System.out.println("interstitial count : - " + Prefs.getInterstitialCount(this));

        // A screen opened with fromWOD sets wod_show and finishes at once, with no ad and no
        // counter change.
        if (getIntent().getBooleanExtra("fromWOD", false)) {
            getPrefsEditor(this).putBoolean("wod_show", true).apply();
            finish();
        } else {
            if (!Prefs.isPremiumUser(this)) {
                // With a count of at least 3, an ad that is shown defers finishing to onAdFinished
                // and resets the count. If no ad is shown, back proceeds normally and the count
                // stays, so the next back press tries again. For example, a count of 5 with no ad
                // ready leaves back working and the count at 5.
                if (Prefs.getInterstitialCount(this) >= 3) {
                    boolean show = showInterstitialAd(this);
                    if (show) {
                        // The activity finishes once the interstitial is closed
                        finishAfterAd = true;
                        Prefs.setInterstitialCount(this, 0);
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onAdFinished(boolean state) {
        if (state) {
            if (finishAfterAd) {
                finishAfterAd = false;
                finish();
            }
        }
    }

    @Override
    public void onRestartApp(boolean state) {
        // Restarts from SplashActivity in a new task with CLEAR_TOP, then finishes this screen.
        if (state) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onRewardEarned() {
        grantReward();
    }

    @Override
    public void onIconVisibilityChanged(IconVisibilityState.IconVisibilityFlag flag, boolean enabled) {
        boolean showContribute = iconVisibilityState.isContributeVisible();
        boolean showAutoPlay = iconVisibilityState.isAutoPlayVisible();
        boolean showNext = iconVisibilityState.isNextVisible();
        boolean showAutoPlayPause = iconVisibilityState.isAutoPlayPauseVisible();
        boolean showPrevious = iconVisibilityState.isPreviousVisible();
        boolean showSpeak = iconVisibilityState.isSpeakVisible();

        System.out.println("icon visibility : - showContribute = " +
                showContribute + " showAutoPlay = " + showAutoPlay + " showNext = " + showNext +
                " showAutoPlayPause = " + showAutoPlayPause + " showPrevious = " + showPrevious);
        // The argument order is contribute, previous, autoPlay, next, autoPlayPause, speak, which
        // is not the order the values are read above. Keep it matched to the constructor.
        iconVisibilityState =
                new IconVisibilityState(flag, enabled, showContribute, showPrevious, showAutoPlay, showNext,
                        showAutoPlayPause, showSpeak);

        binding.setIconVisibilityState(iconVisibilityState);
    }

    @Override
    public void onIconEnableChanged(IconEnableState.IconEnableFlag flag, boolean enable) {
        boolean enableAddToFavorite = iconEnableState.isAddToFavoriteEnabled();
        boolean enableAutoPlay = iconEnableState.isAutoPlayEnabled();
        boolean enablePrevious = iconEnableState.isPreviousEnabled();
        boolean enableSpeak = iconEnableState.isSpeakEnabled();
        boolean enableNext = iconEnableState.isNextEnabled();

        System.out.println("icon enable : - enableAddToFavortie = " +
                enableAddToFavorite + " enableAutoPlay = " + enableAutoPlay + " enablePrevious = " + enablePrevious +
                " enablespeak = " + enableSpeak + " enableNext = " + enableNext);

        iconEnableState =
                new IconEnableState(flag, enable, enableAddToFavorite, enableAutoPlay, enableNext, enablePrevious,
                        enableSpeak);

        binding.setIconEnableState(iconEnableState);
    }

    @Override
    public void onAdLoaded(boolean adLoadStatus) {
        // Only a failed load clears adShowStatus; a success leaves its value as it was.
        if (!adLoadStatus) {
            adShowStatus = Boolean.FALSE;
        }
    }

    @Override
    public void onTermLoaded(Term item) {
        binding.setTerm(item);
    }

    @Override
    public void onCollapseGroup(int position) {
        ExpandableListUtils.collapseGroup(binding.termsList, position);
        binding.descriptionText.setScrollY(0);
    }

    @Override
    public void onRelatedTermsLoaded(ArrayList relatedWord, ArrayList groupPos) {
        // The raw lists are bound to the list as given, with this activity as context.
        ExpandableListUtils.bindData(binding.termsList, this, relatedWord, groupPos);
    }

    @Override
    public void onExpandGroup(int groupPos) {
        // Expands first, then selects, so the opened group is brought into view.
        binding.termsList.expandGroup(groupPos);
        binding.termsList.setSelectedGroup(groupPos);
    }

    @Override
    public void onWatchRewardedAd() {
        // Needs network before it asks the manager. This activity acts as both context and
        // listener, so a reward arrives through onRewardEarned.
        if (AppUtils.isNetworkAvailable(this)) {
            System.out.println("RewardedAdsManager : call to load checkAndShowRewardedAd");
            rewardedAdsManager.checkAndShowRewardedAd(this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackgroundChanged(BackgroundState.BgFlag flag, boolean iconEnable) {
        boolean addToFavoriteBg = bgState.isAddToFavoriteBg();
        boolean speakBg = bgState.isSpeakBg();
        boolean speakDefaultBg = bgState.isSpeakDefaultBg();
        boolean previousBg = bgState.isPreviousBg();
        boolean nextBg = bgState.isNextBg();
        boolean autoPlayBg = bgState.isAutoPlayBg();

        System.out.println("bg value : - addToFavoriteBG = " +
                addToFavoriteBg + " speakBG = " + speakBg + " speakDefaultBG = " + speakDefaultBg + " previousBG = " +
                previousBg + " nextBG = " + nextBg + " autoPlayBG = " + autoPlayBg);
        bgState =
                new BackgroundState(flag, iconEnable, addToFavoriteBg, speakBg, speakDefaultBg, previousBg, nextBg,
                        autoPlayBg);
        binding.setBackgroundState(bgState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. super runs first so the base class can handle its own
        // items, and only action_share starts the share task.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_share) {
            new ShareImageTask().execute();
        }
        return true;
    }

    // Saves a screenshot of the term as a JPEG and shares it with the term's name and store link
    private class ShareImageTask extends AsyncTask<Void, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Analytics.getInstance(TermsDetailActivity.this).logEvent("Share clicked");
        }


        @Override
        protected File doInBackground(Void... voids) {
            File destination = null;
            try {
                View view = binding.shareContainer;

                // Falls back to the window's content root when the binding has no share container.
                if (view == null) {
                    view = getWindow().getDecorView().findViewById(android.R.id.content);
                }

                view.setDrawingCacheEnabled(true);

                Bitmap bitmap = AppUtils.getBitmapFromView(view);

                // Images go under the app's own external files area, in a fixed subfolder that is
                // created if needed.
                File dir = new File(
                        getApplicationContext().getExternalFilesDir(
                                Environment.DIRECTORY_PODCASTS
                        ),
                        "sharing/term_sharing_files/"
                );

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Remove images left over from earlier shares
                try {
                    if (dir.isDirectory()) {
                        // A null listing throws here and is caught just below, so the new file is
                        // still written. Only files named trmd_*.jpg are removed.
                        for (File childFile : dir.listFiles()) {
                            if (childFile.getName().startsWith("trmd_") && childFile.getName().endsWith(".jpg")) {
                                System.out.println("File deteted:" + childFile.getAbsolutePath());
                                childFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A millisecond timestamp gives each share its own file name.
                destination = new File(
                        dir.getAbsolutePath(),
                        "trmd_" + System.currentTimeMillis() + ".jpg"
                );

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(destination);
                    // Saved as JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened clears destination, so the share goes out
                    // without an image. Other write errors keep destination, and the file is still
                    // attached.
                    destination = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                view.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return destination;
        }

        @Override
        protected void onPostExecute(File destination) {
            super.onPostExecute(destination);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT, getString(R.string.share_subject_prefix) + " "
                            + getResources().getString(R.string.app_name)
            );
            String shareMessage =
                    getString(R.string.share_term_label) + " : " + viewModel.currentTerm.getName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n\n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("image/*");
            if (destination != null) {
                Uri uri;
                // API 24 and above share a FileProvider content URI for the file. Older versions
                // share a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(
                            TermsDetailActivity.this,
                            getString(R.string.file_provider_authority),
                            destination
                    );
                } else {
                    uri = Uri.fromFile(destination);
                }
                // setFlags replaces any earlier flags, then write permission is added alongside
                // read.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }

    @Override
    public void showEdubankRemoveSnackbar(View view) {
        if (Prefs.isPremiumUser(this)) {
            binding.adContainer.setVisibility(View.GONE);
            showRemoveSnackbar(false, view);
        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                binding.adContainer.setVisibility(View.VISIBLE);
                showRemoveSnackbar(true, view);
            } else {
                binding.adContainer.setVisibility(View.GONE);
                showRemoveSnackbar(false, view);
            }
        }
    }

    @Override
    public void showEdubankAddSnackbar(View view) {
        if (Prefs.isPremiumUser(this)) {
            binding.adContainer.setVisibility(View.GONE);
            showAddSnackbar(false, view);
        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                binding.adContainer.setVisibility(View.VISIBLE);
                showAddSnackbar(true, view);
            } else {
                binding.adContainer.setVisibility(View.GONE);
                showAddSnackbar(false, view);
            }
        }
    }

    // When the ad container is visible, the snackbar is anchored above it
    private void showRemoveSnackbar(boolean edubank, View view) {
        if (edubank) {
            Snackbar
                    .make(view, R.string.removed_from_favorites, Snackbar.LENGTH_LONG)
                    .setAnchorView(binding.adContainer)
                    .show();
        } else {
            Snackbar.make(view, R.string.removed_from_favorites, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    private void showAddSnackbar(boolean edubank, View view) {
        // Both branches offer an action that opens FavoritesActivity. They differ only in the
        // anchor and which static opener runs.
        if (edubank) {
            Snackbar
                    .make(view, R.string.added_to_favorites, Snackbar.LENGTH_LONG)
                    .setAction(R.string.view_favorites, v -> openFavoritesAfterLogin(v))
                    .setAnchorView(binding.adContainer)
                    .show();
        } else {
            Snackbar
                    .make(view, R.string.added_to_favorites, Snackbar.LENGTH_LONG)
                    .setAction(R.string.view_favorites, v -> openFavoritesAsGuest(v))
                    .show();
        }
    }
}

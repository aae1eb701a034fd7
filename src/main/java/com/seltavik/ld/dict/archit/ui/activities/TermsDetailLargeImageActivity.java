/*
 * Shows one dictionary term on a data-bound page, lets the user share a picture of it, and runs
 * the page's banner, interstitial and rewarded ads. After checking that the app has launched
 * properly, it builds a TermsDetailViewModel and hands it three state objects. The view model then
 * calls back through the callback interfaces to fill the lists, set the term and change the
 * toolbar icons. Each icon change swaps in a new state object and binds it again. The interstitial
 * count in Prefs goes up on each open, and `exitAfterAd` links a back press that showed an ad to
 * `onAdFinished`, which then closes the page.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;

import viewmodel.TermsDetailViewModel;

import factory.ViewModelFactory;

import callbacks.ExitCallback;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.TermsDetailLargeImageBinding;

import com.seltavik.ld.dict.model.Term;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import callbacks.AdCallback;
import listeners.TermsDetailLargeImageCallback;

import helpers.ExpandableListUtils;

import storage.Prefs;

import states.IconEnableState;
import states.IconVisibilityState;
import states.BackgroundState;
import com.seltavik.ld.dict.civil.R;

/**
 * Serves as the callback target for ads, for the view model's page updates and for exit requests.
 * All of these run against the binding built in `setUpViews`.
 */
public class TermsDetailLargeImageActivity extends ActionBarImplementation implements AdCallback, TermsDetailLargeImageCallback, ExitCallback {

    private TermsDetailLargeImageBinding binding;
    private TermsDetailViewModel viewModel;
    /**
     * These three state objects are not changed in place. Each update method replaces one with a
     * new instance and sets that instance on the binding.
     */
    private BackgroundState backgroundState;
    private IconVisibilityState iconVisibilityState;
    private IconEnableState iconEnableState;
    private ExpandableListView termsList = null;
    /**
     * Set only when a back press showed an interstitial. `onAdFinished` reads it to finish the
     * page once the ad is done.
     */
    private boolean exitAfterAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `checkAppState` may call `finish()`, so `isFinishing()` is checked next to skip view
        // setup. In that case `binding` and `viewModel` stay null, which is why `onDestroy` checks
        // `viewModel` for null.
        checkAppState();
        if (isFinishing()) return;
        setUpViews();
        System.out.println("EdubankFlow : call onCreate from detail page.");
    }

    private void setUpViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms_detail_large_image);
        // The factory gets this activity as well as the application, so the view model can call
        // the callback methods below.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(getApplication(), this)).get(TermsDetailViewModel.class);
        binding.descriptionText.setMovementMethod(new ScrollingMovementMethod());
        binding.contentContainer.setVisibility(View.VISIBLE);
        termsList = binding.expandableList;
        View footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
        binding.listView.addFooterView(footerView);
        // The state objects are created before `init` so the view model and the binding start from
        // the same instances. Later updates replace the activity's fields but not the ones given
        // to `init`.
        backgroundState = new BackgroundState();
        iconVisibilityState = new IconVisibilityState();
        iconEnableState = new IconEnableState();
        viewModel.init(getIntent(), this, backgroundState, iconVisibilityState, iconEnableState);
        // Analytics errors are caught and printed, so a failure there does not stop the page from
        // opening.
        try {
            support.Analytics.getInstance(this).logScreen(viewModel.getPageName() + " Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.setViewModel(viewModel);
        binding.setBackgroundState(backgroundState);
        binding.setIconVisibilityState(iconVisibilityState);
        binding.setIconEnableState(iconEnableState);
        binding.backgroundView.setBackground(drawables.DrawableUtils.getDrawable(this, R.drawable.detail_background));

        countAndMaybeShowAd();
        int screenWidth = Prefs.getScreenWidth(this);
        int percent_width = (int) (screenWidth * 0.815D);


        int height = screenWidth - percent_width;
        System.out.println("Height= " + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);


    }

    //Count terms and maybe show ads depending upon the conditions
    private void countAndMaybeShowAd() {

        // The count goes up on every open, even for ad-free users, and is reset to zero only in
        // `onBackPressed` when an interstitial is actually shown. For example, the third open
        // takes the count from 2 to 3 and starts an ad load if the network is up.
        Prefs.setInterstitialCount(this, Prefs.getInterstitialCount(this) + 1);
        if (!Prefs.isAdFree(this) && AppUtils.isNetworkAvailable(this)) {
            if (Prefs.getInterstitialCount(this) >= 3) {
                loadInterstitialAd();
            }
        }
    }

    private void checkAppState() {

        AppUtils.installCrashLogger();
        // While `SplashActivity.launchState` is still 0, the page sends the user to the splash
        // screen and finishes itself before any view is built.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
        }
    }

    @Override
    public void scrollToTop() {
        binding.listView.setSelection(0);
    }

    @Override
    public void slideList(boolean isShow) {
        if (isShow) {
            // Moving the list down by its own height pushes it out of view; passing false moves it
            // back to its layout position.
            binding.listView.animate().translationY(binding.listView.getHeight());
        } else {
            binding.listView.animate().translationY(0);
        }
    }

    @Override
    public void restartApp(boolean restartState) {
        if (restartState) {
            Intent restartIntent = new Intent(getApplicationContext(), SplashActivity.class);
            // CLEAR_TOP with NEW_TASK starts the splash screen so it replaces the activities above
            // it, and finishing this page means it is not left behind.
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartIntent);
            finish();
        }
    }

    @Override
    public void reloadContent() {
        // Here, reloading content means loading a rewarded ad and nothing else.
        loadRewardedAd();
    }

    @Override
    public void updateGroup(int position) {
        ExpandableListUtils.collapseGroup(binding.expandableList, position);
    }

    @Override
    public void populateList(ArrayList mGroupCollection, ArrayList mChildCollection) {
        // The two lists are passed on untyped. Their element types are whatever the helper's
        // binding code expects.
        ExpandableListUtils.bindData(binding.expandableList, this, mGroupCollection, mChildCollection);
    }

    @Override
    public void showRewardedAd() {
        // If there is no network, only a toast is shown and the ads manager is not called at all.
        if (AppUtils.isNetworkAvailable(this)) {
            System.out.println("RewardedAdsManager : call to load checkAndShowRewardedAd");
            rewardedAdsManager.checkAndShowRewardedAd(this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void expandGroup(int position) {
        binding.expandableList.expandGroup(position);
        // Selecting the group after expanding it scrolls it into view.
        binding.expandableList.setSelectedGroup(position);
    }

    //Update visibility of icons on termDetail page
    @Override
    public void updateIconVisibility(IconVisibilityState.IconVisibilityFlag flag, boolean value) {

        boolean isShowUpload, isShowAudioSpeaker, isShowNext, isShowStop, isShowPlay, isShowPrevious, isShowSpeak;
        // Reads every current visibility flag first, because the new state object is built from
        // scratch out of these values plus the one `flag`/`value` pair being changed.
        isShowUpload = iconVisibilityState.isContributeVisible();
        isShowAudioSpeaker = iconVisibilityState.isAudioSpeakerVisible();
        isShowNext = iconVisibilityState.isNextVisible();
        isShowStop = iconVisibilityState.isAutoPlayPauseVisible();
        isShowPlay = iconVisibilityState.isAutoPlayVisible();
        isShowPrevious = iconVisibilityState.isPreviousVisible();
        isShowSpeak = iconVisibilityState.isSpeakVisible();


        System.out.println("icon visibility : - showContribute = " + isShowUpload + " showAutoPlay = " + isShowAudioSpeaker + " showNext = " + isShowNext + " showAutoPlayPause = " + isShowStop + " showPrevious = " + isShowPlay);

        // A new instance is bound instead of changing the old one, so data binding sees a new
        // variable and re-evaluates the icon expressions.
        iconVisibilityState = new IconVisibilityState(flag, value, isShowUpload, isShowPlay, isShowAudioSpeaker, isShowNext, isShowStop, isShowPrevious, isShowSpeak);
        binding.setIconVisibilityState(iconVisibilityState);

    }

    //Update enabled state of icons on termDetail page
    @Override
    public void updateIconEnable(IconEnableState.IconEnableFlag flag, boolean value) {

        boolean isAddFavoriteEnable, isAudioSpeakerEnable, isNextEnable, isSpeakEnable, isPreviousEnable;

        // As with visibility, the current enabled flags are saved so the replacement object
        // carries them over along with the one changed flag.
        isAddFavoriteEnable = iconEnableState.isAddToFavoriteEnabled();
        isAudioSpeakerEnable = iconEnableState.isAutoPlayEnabled();
        isPreviousEnable = iconEnableState.isPreviousEnabled();
        isSpeakEnable = iconEnableState.isSpeakEnabled();
        isNextEnable = iconEnableState.isNextEnabled();


        System.out.println("icon enable : - enableAddToFavortie = " + isAddFavoriteEnable + " enableAutoPlay = " + isAudioSpeakerEnable + " enablePrevious = " + isPreviousEnable + " enablespeak = " + isSpeakEnable + " enableNext = " + isNextEnable);

        iconEnableState = new IconEnableState(flag, value, isAddFavoriteEnable, isAudioSpeakerEnable, isNextEnable, isPreviousEnable, isSpeakEnable);
        binding.setIconEnableState(iconEnableState);

    }

    @Override
    public void setTermsData(Term term) {
        binding.setTerm(term);
    }

    @Override
    public void onAdClosed(boolean response) {
        if (!response) {
            // Only a false response changes the inherited `trueFlag`; a true response leaves it as
            // it was.
            trueFlag = false;
        }
    }

    //Update background color for buttons on termDetail toolbar
    @Override
    public void updateBackgroundState(BackgroundState.BgFlag bgFlag, boolean value) {

        boolean addToFavoriteBG, speakBG, speakDefaultBG, nextBG, previousBG, autoPlayBG;

        // Saves all six background flags so the new BackgroundState keeps every value except the
        // one named by `bgFlag`.
        addToFavoriteBG = backgroundState.isAddToFavoriteBg();
        speakBG = backgroundState.isSpeakBg();
        speakDefaultBG = backgroundState.isSpeakDefaultBg();
        previousBG = backgroundState.isPreviousBg();
        nextBG = backgroundState.isNextBg();
        autoPlayBG = backgroundState.isAutoPlayBg();

        System.out.println("bg value : - addToFavoriteBG = " + addToFavoriteBG + " speakBG = " + speakBG + " speakDefaultBG = " + speakDefaultBG + " previousBG = " + previousBG + " nextBG = " + nextBG + " autoPlayBG = " + autoPlayBG);

        backgroundState = new BackgroundState(bgFlag, value, addToFavoriteBG, speakBG, speakDefaultBG, previousBG, nextBG, autoPlayBG);

        binding.setBackgroundState(backgroundState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the share menu show on top of anything the superclass added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // Sharing runs in a background task because capturing and compressing the screenshot
        // writes a file. The method returns true for every item, including ones the superclass
        // handled.
        if (id == R.id.action_share) {
            new ShareImageTask().execute();
        }
        return true;
    }

    /**
     * `doInBackground` captures `binding.captureView` into a JPEG file, and `onPostExecute` then
     * shares that file, or null, from the main thread.
     */
    private class ShareImageTask extends AsyncTask<Void, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected File saveBitmapToFile(Void... params) {

            File file = null;
            try {

                View v = binding.captureView;
                if (v == null) {
                    getWindow().getDecorView().findViewById(android.R.id.content);
                }
                // The drawing cache is turned on only for the capture and turned off again after
                // the file is written.
                v.setDrawingCacheEnabled(true);
                Bitmap bitmap = AppUtils.getBitmapFromView(v);

                // The output goes in an app-specific external folder, under the podcasts directory
                // type, in a `sharing/term_sharing_files/` subfolder that is created if it is
                // missing.
                File folder = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "sharing/term_sharing_files/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                try {
                    if (folder.isDirectory()) {
                        // Deletes earlier `trmd_*.jpg` captures so that only the newest shared
                        // image stays on disk. Any error during this cleanup is printed and
                        // ignored.
                        for (File oldFile : folder.listFiles()) {
                            if (oldFile.getName().startsWith("trmd_") && oldFile.getName().endsWith(".jpg")) {
                                System.out.println("File deteted:" + oldFile.getAbsolutePath());
                                oldFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The current time in milliseconds is part of the name, so each share gets a new
                // file name.
                file = new File(folder.getAbsolutePath(), "trmd_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Writes the image as a JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, `file` is set to null and the share goes out
                    // with text only. Other write errors keep the file reference.
                    file = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The stream is closed in `finally`, so it is released even when
                        // compression or flushing throws.
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                v.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        protected File doInBackground(Void... params) {
            return saveBitmapToFile(params);
        }

        protected void shareFile(File result) {
            super.onPostExecute(result);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, TermsDetailLargeImageActivity.this.getString(R.string.share_subject_start) + " " + getString(R.string.share_subject_end));
            // The body uses the view model's current term name and then adds the app's store page
            // address, built from the package name.
            String shareBody = TermsDetailLargeImageActivity.this.getString(R.string.share_term_label) + " : " + viewModel.currentTerm.getName();
            share.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            share.setType("image/*");
            Uri uri = null;
            if (result != null) {
                // From Android N a content Uri from the FileProvider is used. Older versions get a
                // plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(TermsDetailLargeImageActivity.this, getString(R.string.file_provider_authority), result);
                } else {
                    uri = Uri.fromFile(result);
                }
                // `setFlags` replaces all earlier flags and `addFlags` then adds write permission,
                // so the receiving app gets both read and write access to the Uri.
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // A chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(share, "Share"));
        }

        @Override
        protected void onPostExecute(File result) {
            shareFile(result);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("EdubankFlow : call onResume from detail page");
        // The toolbar and banner are set up again on every resume, not only once in `onCreate`.
        setupToolbar(viewModel.getTitle(), (Toolbar) binding.toolbar, null, true);
        loadBannerAd(this, R.id.banner_container);
        if (GlobalApplication.themeChanged) {
            // The theme flag is cleared first so the check below runs once per theme change.
            GlobalApplication.themeChanged = false;
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            ComponentName cn;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                cn = manager.getAppTasks().get(0).getTaskInfo().topActivity;
            } else {
                //noinspection deprecation
                cn = manager.getRunningTasks(1).get(0).topActivity;
            }
            System.out.println("Theme : componentName :- " + cn.getClassName());
            // After a theme change, if the top activity of the task is the favorites or
            // quick-guide screen, this detail page finishes itself.
            if (cn.getClassName().equalsIgnoreCase("com.seltavik.ld.dict.activity.FavoritesActivity") || cn.getClassName().equalsIgnoreCase("com.seltavik.ld.dict.activity.QuickGuideActivity")) {
                System.out.println("Theme : term detail activity is not opened");
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        System.out.println("EdubankFlow : call onStart from detail page");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The view model is paused before the superclass pause runs.
        viewModel.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Text-to-speech is stopped before it is shut down, so nothing keeps speaking after the
        // page is gone. viewModel is null when onCreate stopped for a relaunch.
        if (viewModel != null && viewModel.textToSpeech != null) {
            viewModel.textToSpeech.stop();
            viewModel.textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        System.out.println("EdubankFlow : call backpress from detail page");
        // When the page was opened from the word-of-the-day path, it sets `wod_show` to true and
        // closes right away without any interstitial.
        if (getIntent().getBooleanExtra("fromWOD", false)) {
            getPrefsEditor(this).putBoolean("wod_show", true).apply();
            finish();
        } else if (!Prefs.isAdFree(this) && Prefs.getInterstitialCount(this) >= 3 && showInterstitialAd(this)) {
            exitAfterAd = true;
            Prefs.setInterstitialCount(this, 0);
        } else super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with `setIntent`, so `getIntent()` still returns the intent
        // that created the page.
        super.onNewIntent(intent);
    }

    @Override
    public void onAdFinished(boolean isFinished) {
        // The page closes only when the ad has finished and it was the back-press ad. Other ads
        // that finish leave the page open.
        if (isFinished) {
            if (exitAfterAd) {
                exitAfterAd = false;
                finish();
            }
        }
    }

}

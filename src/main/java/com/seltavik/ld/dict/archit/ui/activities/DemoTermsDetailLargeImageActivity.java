/*
 * Shows one dictionary term in a data-bound layout driven by TermsDetailViewModel, and lets the
 * user share a screenshot of it. onCreate first checks the launch state, then builds the binding,
 * the view model and three UI state objects. The view model calls back through TermsDetailListener
 * to rebind the term, replace those state objects, expand list groups and move the list. A counter
 * kept in Prefs rises by one for each opened screen and decides when a back press tries an
 * interstitial ad, with pendingExit holding the exit until the ad closes. Sharing runs a
 * background task that writes a JPEG and passes it to a share chooser.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.seltavik.ld.dict.activity.BaseActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import storage.Prefs;
import states.IconEnableState;
import states.IconVisibilityState;
import states.BackgroundState;
import helpers.ExpandableListUtils;
import com.seltavik.ld.dict.archit.viewmodel.TermsDetailViewModel;
import factory.ViewModelFactory;
import com.seltavik.ld.dict.archit.viewmodel.listener.TermsDetailListener;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.databinding.ActivityTermsDetailLargeImgViewBinding;
import com.seltavik.ld.dict.listeners.InterstitialCloseListener;
import com.seltavik.ld.dict.listeners.InterstitialShowListener;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.data.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DemoTermsDetailLargeImageActivity extends BaseActivity implements

        TermsDetailListener,
        InterstitialCloseListener,
        InterstitialShowListener {


    private ActivityTermsDetailLargeImgViewBinding binding;
    private TermsDetailViewModel viewModel;
    private ExpandableListView expandableListView;
    /**
     * Card, icon-visibility and icon-enable states bound into the layout; the update methods below
     * replace each one with a new instance rather than changing it in place.
     */
    private BackgroundState termsCardState;
    private IconVisibilityState iconVisibilityState;
    private IconEnableState iconEnableState;
    /**
     * Set only when a back press managed to show an interstitial; onInterstitialClosed reads it to
     * finish the screen once that ad is closed.
     */
    private boolean pendingExit = false;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        redirectIfNotInitialized();
        if (isFinishing()) return;
        initViews();


    }




    /**
     * If launchState is 0 the app is relaunched and this activity finishes; onCreate then stops
     * before initViews.
     */
    private void redirectIfNotInitialized() {
        AppUtils.installCrashLogger();

        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
    }


    private void initViews() {

        // The layout must be inflated through DataBindingUtil so the binding fields used below
        // exist.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_termsdetail_large_img_view);
        // The factory gets the application and this activity, so the view model can report back
        // through the listener methods of this class.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(this.getApplication(), this)).get(TermsDetailViewModel.class);
        binding.descriptionText.setMovementMethod(new ScrollingMovementMethod());
        binding.adLayout.setVisibility(View.VISIBLE);


        expandableListView = binding.expandableList;
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent; the terms list takes it as its footer.
        View footerView = inflater.inflate(R.layout.empty_footer, null);

        binding.termsList.addFooterView(footerView);

        termsCardState = new BackgroundState();
        iconVisibilityState = new IconVisibilityState();
        iconEnableState = new IconEnableState();


        // init runs before the binding setters, so the first bind sees a view model already set up
        // from the intent and holding the same three state objects.
        viewModel.init(getIntent(), this, termsCardState, iconVisibilityState, iconEnableState);


        binding.setViewModel(viewModel);
        binding.setCardState(termsCardState);
        binding.setIconVisibility(iconVisibilityState);
        binding.setIconEnable(iconEnableState);


        // Every opened detail screen adds one to the shared counter that onBackPressed compares
        // against 3.
        int shown_count = Prefs.getInterstitialCount(this);
        Prefs.setInterstitialCount(this, shown_count + 1);

        int height = Prefs.getScreenHeight(this);
        // Truncation happens before the subtraction: for a stored height of 1920, 1920 * 0.815 =
        // 1564.8 becomes 1564, so width is 356, roughly 18.5% of the height.
        int width = height - (int) (height * 0.815);
        System.out.println("Height= " + width);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(width, width);

        loadBannerAd(this, R.id.adViewLayout, R.id.adView);


        // The title comes from the view model, so this has to follow init.
        setupToolbar(viewModel.getToolbarTitle(), (Toolbar) binding.toolbar, null, true);
    }





    @Override
    public void onBackPressed() {

        // Both conditions are needed for the ad path. If the counter starts at 0, the third detail
        // screen opened is the first one whose back press tries an ad.
        if (!Prefs.isAdFree(this) &&
                Prefs.getInterstitialCount(this) >= 3) {
            if (showInterstitialAd(this)) {
                // The screen stays open while the ad is up; onInterstitialClosed finishes it
                // later, and the counter restarts from 0.
                pendingExit = true;

                Prefs.setInterstitialCount(this, 0);

            } else {
                // No ad could be shown, so the screen closes at once and the counter keeps rising,
                // which means the next back press tries again.
                Prefs.setInterstitialCount(this, Prefs.getInterstitialCount(this) + 1);

                finish();

            }


        } else {
            // Ad-free users, or a counter below 3, get the normal back behaviour.
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Any exception from the resume or tracking calls is printed and does not stop onStart
        // from reaching super.
        try {
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).onTrackingStart(viewModel.getPageName() + " Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onStop() {
        try {
            // Tracking stops before the pause call, which is the reverse of the order used in
            // onStart.
            AppUtils.getInstance(this).onTrackingStop(viewModel.getPageName() + " Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();

    }

    @Override
    public void onPause() {

        // Speech is stopped whenever the screen leaves the foreground; the engine itself is
        // released only in onDestroy.
        viewModel.stopSpeech();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The speech engine is stopped and shut down here, because onPause only stops speech and
        // leaves the engine open. viewModel is null when onCreate stopped for a relaunch.
        if (viewModel != null && viewModel.textToSpeech != null) {
            viewModel.textToSpeech.stop();
            viewModel.textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInterstitialClosed(boolean shown) {
        // Closing an ad that no back press started leaves the screen open.
        if (shown && pendingExit) {
            pendingExit = false;

            finish();
        }
    }

    @Override
    public void restartApp(boolean restart) {
        if (restart) {
            Intent mStartActivity = new Intent(getApplicationContext(), SplashActivity.class);
            // CLEAR_TOP together with NEW_TASK starts the splash screen as a fresh launch, and
            // this screen then finishes.
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(mStartActivity);
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_term_detail, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.share_term) {
            // The capture and file write run on a background thread; only the share_term item
            // starts them.
            new ShareScreenshotTask().execute();
        }


        // True is returned for every item, whether or not it is handled here.
        return true;
    }


    @Override
    public void onAdLoadFailed(boolean fail) {
        // Only a false argument changes anything: it clears the inherited adLoaded flag. A true
        // argument leaves that flag as it is.
        if (!fail) {
            adLoaded = false;
        }
    }


    /**
     * Captures screenshotView as a bitmap, saves it as a JPEG in app-specific external storage,
     * and on the main thread opens a share chooser with it.
     */
    private class ShareScreenshotTask extends AsyncTask<Void, Void, File> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }


        @Override
        protected File doInBackground(Void... voids) {


            File imagePath = null;
            try {
                View view = binding.screenshotView;
                if (view == null) {

                    getWindow().getDecorView().findViewById(
                            android.R.id.content);

                }
                // The drawing cache stays enabled while the bitmap is taken and the file is
                // written, and it is turned off again after the write.
                view.setDrawingCacheEnabled(true);

                Bitmap screenshot = AppUtils.getBitmapFromView(view);

                // The folder sits under the app's own external files area for the podcasts type,
                // and it is created on first use.
                File dir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS),
                        "sharing/term_sharing_files/");
                if (!dir.exists()) dir.mkdirs();

                try {

                    // remove previously shared images
                    if (dir.isDirectory()) {
                        // Only files with the trmd_ prefix and .jpg suffix are deleted. An
                        // exception here, including one from a null listing, is printed and the
                        // new file is still written.
                        for (File child : dir.listFiles()) {

                            if (child.getName().startsWith("trmd_") && child.getName().endsWith(".jpg")) {
                                System.out.println("File deteted:" + child.getAbsolutePath());
                                child.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The millisecond timestamp gives each share its own name, and the prefix and
                // suffix match the cleanup filter above, so the next share removes this file.
                File file = new File(dir.getAbsolutePath(), "trmd_" + System.currentTimeMillis() + ".jpg");
                // imagePath is set before the write; a file that could not be opened is dropped,
                // while a failed compress or write still returns a possibly partial image.
                imagePath = file;
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                    // JPEG at quality 90; the bitmap keeps its captured size.
                    screenshot.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.flush();
                } catch (FileNotFoundException e) {
                    imagePath = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // If the FileOutputStream constructor threw, fOut is still null and there
                        // is nothing to close.
                        if (fOut != null) fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

                view.setDrawingCacheEnabled(false);


            } catch (Exception e) {
                // Any other failure is printed, and the method then returns whatever imagePath
                // held: null if it failed before the file was chosen, otherwise that file.
                e.printStackTrace();

            }
            return imagePath;
        }


        @Override
        protected void onPostExecute(File imagePath) {
            super.onPostExecute(imagePath);
            // This runs on the main thread, which is why the chooser is started here and not in
            // doInBackground.
            shareImage(imagePath);


        }

        protected void shareImage(File image_file) {

            // The subject and text are always sent; the image is attached only when a file came
            // back from the task.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // Putting share subject
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_prefix_android_text) + " " +
                    getString(R.string.app_name));

            // The caption reads the term from the view model, combining the share message, the
            // term name and a store link built from the package name.
            String caption = (getString(R.string.app_share_msg)) + " : " + (viewModel.currentTerm.getName());
            String remaining_caption = "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();


            // Sharing the application name and play store link
            String shared_message_val = caption + remaining_caption;

            shareIntent.putExtra(Intent.EXTRA_TEXT, shared_message_val);

            shareIntent.setType("image/*");

            if (image_file != null) {

                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(DemoTermsDetailLargeImageActivity.this,
                            getString(R.string.file_provider_authority), image_file);
                } else {
                    uri = Uri.fromFile(image_file);
                }

                // setFlags replaces any earlier flags with the read grant, and addFlags then adds
                // the write grant on top, so the receiving app can open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            startActivity(Intent.createChooser(shareIntent, "Share"));
        }
    }


    @Override
    public void expandGroup(int position) {
        // Selecting the group after it is expanded scrolls the list so that group is shown.
        binding.expandableList.expandGroup(position);
        binding.expandableList.setSelectedGroup(position);

    }


    @Override
    public void updateCardState(BackgroundState.BgFlag option, boolean flag) {


        // Every current flag is read first, so the new state can carry over all the flags that
        // this call does not change.
        boolean addToFavoriteBG = termsCardState.isAddToFavoriteBg();
        boolean speakBG = termsCardState.isSpeakBg();
        boolean speakDefaultBG = termsCardState.isSpeakDefaultBg();
        boolean previousBG = termsCardState.isPreviousBg();
        boolean nextBG = termsCardState.isNextBg();
        boolean isPlaying = termsCardState.isAutoPlayBg();

        System.out.println("bg value : - addToFavoriteBG = " + addToFavoriteBG + " speakBG = " + speakBG +
                " speakDefaultBG = " + speakDefaultBG + " previousBG = " + previousBG +
                " nextBG = " + nextBG + " autoPlayBG = " + isPlaying);



        // The chosen option and flag go into the constructor together with the old values, and
        // binding the new object pushes the change to the layout.
        termsCardState = new BackgroundState(option, flag, addToFavoriteBG,speakBG,speakDefaultBG,
                previousBG,nextBG,isPlaying);



        binding.setCardState(termsCardState);

    }

    @Override
    public void updateIconVisibility(IconVisibilityState.IconVisibilityFlag option, boolean flag) {


        // Same pattern as updateCardState: all seven current visibility flags are copied before
        // the replacement.
        boolean showContribute = iconVisibilityState.isContributeVisible();
        boolean showNext = iconVisibilityState.isNextVisible();
        boolean showPlayPause = iconVisibilityState.isAutoPlayPauseVisible();
        boolean showPrevious = iconVisibilityState.isPreviousVisible();

        boolean showAutoPlay = iconVisibilityState.isAutoPlayVisible();
        boolean showAudioSpeaker = iconVisibilityState.isAudioSpeakerVisible();
        boolean showSpeak = iconVisibilityState.isSpeakVisible();

        System.out.println("icon visibility : - showContribute = " + showContribute + " showAutoPlay = " + showNext +
                " showNext = " + showPlayPause+ " showAutoPlayPause = " + showPrevious + " showPrevious = " + showAutoPlay);



        // The constructor takes the flags in its own order, which differs from the order in which
        // they are read above.
        iconVisibilityState = new IconVisibilityState(option, flag, showContribute,showAutoPlay,showAudioSpeaker,showNext,
                showPlayPause,showPrevious,showSpeak);

        binding.setIconVisibility(iconVisibilityState);

    }

    @Override
    public void updateIconEnable(IconEnableState.IconEnableFlag option, boolean flag) {

        // The five current enable flags are copied so that only the chosen icon changes.
        boolean enableAddToFavortie = iconEnableState.isAddToFavoriteEnabled();
        boolean enableAutoPlay = iconEnableState.isAutoPlayEnabled();
        boolean enablePrevious = iconEnableState.isPreviousEnabled();
        boolean enablespeak = iconEnableState.isSpeakEnabled();
        boolean enableNext = iconEnableState.isNextEnabled();

        System.out.println("icon enable : - enableAddToFavortie = " + enableAddToFavortie + " enableAutoPlay = " + enableAutoPlay +
                " enablePrevious = " + enablePrevious+ " enablespeak = " + enablespeak + " enableNext = " + enableNext);



        iconEnableState = new IconEnableState(option,flag,enableAddToFavortie,enableAutoPlay,enableNext,
                enablePrevious,enablespeak);
        binding.setIconEnable(iconEnableState);
    }







    @Override
    public void bindTermsItem(Term termsItem) {
        // Rebinding the term updates every layout expression that uses it.
        binding.setTermsItem(termsItem);
    }


    @Override
    public void showInterstitial() {
        // This asks for an interstitial; it is shown later from onBackPressed.
        requestInterstitialAd(this);
    }

    @Override
    public void onAdReady(boolean ready) {
        // The ad is marked ready whatever value the argument has.
        setAdReady(true);
    }


    @Override
    public void setFooterVisible(boolean visibility_type) {
        if (visibility_type) {
            // True slides the list down by its own height and false moves it back to 0, both
            // animated.
            binding.termsList.animate().translationY(binding.termsList.getHeight()); //completely hide the item
        } else {
            binding.termsList.animate().translationY(0);
        }
    }

    @Override
    public void onGroupsLoaded(int group_size) {
        System.out.println("setExpandGroupItem groupsize :- " + viewModel.getListAdapter().getGroupCount());
        // The count comes from the adapter rather than from the argument, and that many groups are
        // passed to ExpandableListUtils.expandGroups.
        int  actualGroupSize = viewModel.getListAdapter().getGroupCount();
        ExpandableListUtils.expandGroups(expandableListView, actualGroupSize);
    }

    @Override
    public void scrollToTop() {
        // Selecting position 0 brings the list back to its first row.
        binding.termsList.setSelection(0);
    }
}

/*
 * Shows one term in detail after the same splash check as the list screen. It builds a
 * TermDetailViewModel and three view-state objects, hands them all to the view model, and binds
 * them to the layout. The view model reports changes back through TermDetailCallbacks. Each icon
 * or background callback rebuilds its state object from the current values plus one changed flag,
 * then rebinds it. A counter in Prefs grows by one each time the screen is built and gates an
 * interstitial on back press, with the close deferred until the ad is dismissed. The share menu
 * item renders the content to a JPEG in a background task and offers it with a text message.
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
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.seltavik.ld.dict.activity.BaseActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import states.IconEnableState;
import states.IconVisibilityState;
import states.BackgroundState;
import storage.Prefs;
import com.seltavik.ld.dict.archit.viewmodel.TermDetailViewModel;
import com.seltavik.ld.dict.archit.viewmodel.callback.TermDetailCallbacks;
import factory.ViewModelFactory;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.databinding.TermDetailBinding;
import com.seltavik.ld.dict.listener.AdEventListener;
import com.seltavik.ld.dict.listener.InterstitialListener;
import com.seltavik.ld.dict.model.Term;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DemoTermsDetailActivity extends BaseActivity implements
        TermDetailCallbacks, InterstitialListener, AdEventListener{

    private TermDetailViewModel viewModel;
    private TermDetailBinding binding;
    private IconVisibilityState iconVisibilityState;
    private IconEnableState iconEnableState;
    private BackgroundState playbackState;

    /**
     * Set only when back press has shown an interstitial; onAdClosed then finishes the screen, so
     * leaving waits until the ad is dismissed.
     */
    private boolean finishAfterAd=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same launch check as the list screen; onCreate stops once it finishes.
        verifyAppReady();
        if (isFinishing()) return;
        initViews();
    }

    private void verifyAppReady() {
        AppUtils.installCrashLogger();
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
    }

    private void initViews() {

        ViewModelFactory termDetailViewModelFactory = new ViewModelFactory(this.getApplication(), this);
        viewModel = ViewModelProviders.of(this, termDetailViewModelFactory).get(TermDetailViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_termsdetail);
        // The state objects are created before init, so the view model and the binding start from
        // the same instances.
        playbackState = new BackgroundState();
        iconVisibilityState = new IconVisibilityState();
        iconEnableState = new IconEnableState();
        viewModel.init(getIntent(), this, playbackState, iconVisibilityState, iconEnableState);
        //Binding variables[need to be binded to show data]
        binding.setViewModel(viewModel);
        binding.setPlaybackState(playbackState);
        binding.setIconVisibility(iconVisibilityState);
        binding.setIconEnable(iconEnableState);
        //setup scrolling method
        binding.descriptionText.setMovementMethod(new ScrollingMovementMethod());
        binding.playButton.setBackgroundResource(R.drawable.play);
        binding.sectionList.setSelection(0);

        // Sizes the square image area from the stored screen height. With 800, heightOfAd is
        // (int)(800 × 0.815) = 652, leaving 148. applyDimension treats that as dp, so a display
        // with density 2 gets 296 pixels for both width and height.
        double screenHeight = Prefs.getScreenHeight(this);
        double scaleRatio = 0.815;
        int heightOfAd = (int) (screenHeight * scaleRatio);
        int height = (int) screenHeight - heightOfAd;

        System.out.println("Height= " + height);
        int heightInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());


        binding.termImageLayout.getLayoutParams().height = heightInPixel;
        binding.termImageLayout.getLayoutParams().width = heightInPixel;


        loadBannerAd(this, R.id.adViewLayout, R.id.adView);
        // Each build of this screen adds one to the stored count that onBackPressed compares with
        // 3.
        Prefs.setInterstitialCount(this, Prefs.getInterstitialCount(this)+1);
        System.out.println("interstitial count : - "+ Prefs.getInterstitialCount(this));


    }


    @Override
    protected void onStart() {
        try {
            AppUtils.getInstance(this).onResume(this);
            // The tracked page name comes from the view model, which onCreate must already have
            // created; failures here are logged and do not stop super.onStart.
            AppUtils.getInstance(this).onTrackingStart(viewModel.getPageName() + " Page");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbar(viewModel.getTitle(), (Toolbar) binding.toolbar, null, true);
    }

    @Override
    protected void onStop() {
        try {
            AppUtils.getInstance(this).onTrackingStop(viewModel.getPageName()
                    + " Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        System.out.println("interstitial count : - "+ Prefs.getInterstitialCount(this));
        // Ad-free users and counts below 3 go straight back. When showInterstitial reports the ad
        // was shown, the count resets to 0 and the close waits for onAdClosed. When it was not
        // shown, the screen closes at once and the count keeps its value.
        if (!Prefs.isAdFree(this) && Prefs.getInterstitialCount(this)>=3 ) {
            if(showInterstitial(this)) {
                finishAfterAd=true;
                Prefs.setInterstitialCount(this, 0);
            }
            else{
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onPause() {
        // Speech is paused whenever the screen leaves the foreground.
        viewModel.pauseSpeech();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The speech engine is stopped and shut down to release it. It is null when it was never
        // created, and viewModel is null when onCreate stopped for a relaunch.
        if (viewModel != null && viewModel.textToSpeech != null) {
            viewModel.textToSpeech.stop();
            viewModel.textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onAdClosed(boolean closed) {
        // Only an ad close that back press asked for finishes the screen; the flag is cleared
        // first, so a later ad close does not finish it again.
        if(closed){
            if(finishAfterAd){
                finishAfterAd=false;
                finish();
            }
        }

    }

    @Override
    public void onRestartRequested(boolean restart) {
        if (restart) {
            // Clearing the top and starting a new task restarts the app from the splash screen,
            // and this screen finishes so it does not remain behind it.
            Intent i = new Intent(getApplicationContext(),
                    SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onAdFinished(boolean openNextActivity) {
        // interstitialRequested is inherited state; it is reset only when the ad flow will not
        // open a next screen.
        if (!openNextActivity) {
            interstitialRequested = false;
        }
    }


    @Override
    public void selectGroup(int position) {
        // The group is expanded before it is selected, so its children are visible when the list
        // moves to it.
        binding.sectionList.expandGroup(position);
        binding.sectionList.setSelectedGroup(position);
    }

    @Override
    public void onIconVisibilityChanged(IconVisibilityState.IconVisibilityFlag target, boolean showIcon) {

        // The current flags are read from the bound state before it is replaced. The new
        // IconVisibilityState receives the target flag and its new value together with those
        // values, and setIconVisibility makes the layout read the replacement.
        boolean showContribute = iconVisibilityState.isContributeVisible();
        boolean showNext = iconVisibilityState.isNextVisible();
        boolean showPrevious = iconVisibilityState.isPreviousVisible();
        boolean showAutoPlay = iconVisibilityState.isAutoPlayVisible();
        boolean showAutoPlayPause = iconVisibilityState.isAutoPlayPauseVisible();
        boolean showSpeak = iconVisibilityState.isSpeakVisible();

        System.out.println("icon visibility : - " +
                "showContribute = " + showContribute +
                " showAutoPlay = " + showAutoPlay +
                " showNext = " + showNext +
                " showAutoPlayPause = " + showAutoPlayPause +
                " showPrevious = "+showPrevious);


        iconVisibilityState = new IconVisibilityState(
                target,
                showIcon, showContribute,showPrevious, showAutoPlay,showNext,showAutoPlayPause,showSpeak
        );

        binding.setIconVisibility(iconVisibilityState);
    }

    @Override
    public void onIconEnableChanged(IconEnableState.IconEnableFlag target, boolean enable) {

        // Reads every current enable flag, so the rebuilt IconEnableState receives them along with
        // the one target change, and then rebinds it.
        boolean enableAddToFavortie = iconEnableState.isAddToFavoriteEnabled();
        boolean enableAutoPlay = iconEnableState.isAutoPlayEnabled();
        boolean enablePrevious = iconEnableState.isPreviousEnabled();
        boolean enableNext=iconEnableState.isNextEnabled();
        boolean enablespeak = iconEnableState.isSpeakEnabled();

        System.out.println("icon enable : - " +
                "enableAddToFavortie = " + enableAddToFavortie +
                " enableAutoPlay = " + enableAutoPlay +
                " enablePrevious = " + enablePrevious +
                " enablespeak = " + enablespeak+
                " enableNext = "+enableNext
        );

        iconEnableState = new IconEnableState(
                target,
                enable, enableAddToFavortie, enableAutoPlay,enableNext,enablePrevious,enablespeak
        );

        binding.setIconEnable(iconEnableState);
    }

    @Override
    public void onPlaybackStateChanged(BackgroundState.BgFlag target, boolean bgChanged) {
        // Takes the six current background flags before building the replacement state that
        // carries the target change, then rebinds it to the layout.
        boolean addToFavoriteBG = playbackState.isAddToFavoriteBg();
        boolean speakBG = playbackState.isSpeakBg();
        boolean speakDefaultBG = playbackState.isSpeakDefaultBg();
        boolean previousBG = playbackState.isPreviousBg();
        boolean nextbBG = playbackState.isNextBg();
        boolean autoPlayBg = playbackState.isAutoPlayBg();

        System.out.println("bg value : - " +
                "addToFavoriteBG = " + addToFavoriteBG +
                " speakBG = " + speakBG +
                " speakDefaultBG = " +speakDefaultBG+
                " previousBG = " +previousBG+
                " nextBG = " +nextbBG+
                " autoPlayBG = " + autoPlayBg
        );
        playbackState = new BackgroundState(
                target,
                bgChanged,addToFavoriteBG,speakBG,speakDefaultBG,previousBG,nextbBG,autoPlayBg
        );

        binding.setPlaybackState(playbackState);
    }

    @Override
    public void onTermUpdated(Term updatedTerm) {
        binding.setTerm(updatedTerm);
    }

    @Override
    public void reloadAd() {
        loadAd(this);
    }

    @Override
    public void onProgressChanged(boolean refreshFavorite) {
        showProgress(refreshFavorite);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_term_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item starts work; after the base class has seen the item, the method
        // returns true for every item.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.share_term) {
            new ShareTermTask()
                    .execute();

        }

        return true;
    }


    /**
     * Captures the term content as an image off the main thread, then opens a share chooser for it
     * on the main thread.
     */
    private class ShareTermTask extends AsyncTask<Void, Void, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {
            Bitmap bitmap = null;
            View view = null;
            File savedFile = null;
            try {
                // AppUtils turns contentLayout into a bitmap while its drawing cache is on; the
                // cache is switched off again after the file is written.
                view = binding.contentLayout;
                if (view == null)
                    getWindow().getDecorView().findViewById(android.R.id.content);
                view.setDrawingCacheEnabled(true);
                bitmap = AppUtils.getBitmapFromView(view);

                // Files live in a fixed sharing folder under the app's external files directory,
                // created on first use.
                File savePicDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "sharing/term_sharing_files/");
                if (!savePicDir.exists()) {
                    savePicDir.mkdirs();
                }
                try {
                    if (savePicDir.isDirectory()) {
                        // Earlier share images named trmd_*.jpg are deleted first, so the folder
                        // keeps only the newest one. Other files are left alone, and any error
                        // here is logged without stopping the share.
                        File[] child = savePicDir.listFiles();
                        for (File docFile : child) {
                            String name = docFile.getName();
                            if (name.startsWith("trmd_") && name.endsWith(".jpg")) {
                                System.out.println("File deteted:" + docFile.getAbsolutePath());
                                docFile.delete();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The current time in milliseconds gives each file a new name.
                savedFile = new File(savePicDir.getAbsolutePath(), "trmd_" + System.currentTimeMillis() + ".jpg");

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(savedFile);

                    // Writes a JPEG at quality 90. If the file cannot be opened, savedFile becomes
                    // null and only text is shared, while other write errors still return the
                    // file; finally closes the stream either way.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (FileNotFoundException e) {
                    savedFile = null;
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                view.setDrawingCacheEnabled(false);

            } catch (Exception e) {
                // Any other failure is logged, and the task returns whatever savedFile holds at
                // that point, which is null if the failure came before the file was named.
                e.printStackTrace();
            }
            return savedFile;
        }

        protected void onPostExecute(File savedFile) {
            super.onPostExecute(savedFile);
            // Runs on the main thread. The subject joins a prefix string and the app name, and the
            // body adds the current term's name and a store link built from the package name.
            Intent share = new Intent(Intent.ACTION_SEND);
            String subject = getString(R.string.subject_prefix_android_text)
                    + " "
                    + getResources().getString(
                    R.string.app_name);
            share.putExtra(Intent.EXTRA_SUBJECT, subject);
            String body = getString(R.string.app_share_msg) + " : " + viewModel.currentTerm.getName();
            share.putExtra(
                    Intent.EXTRA_TEXT,
                    body
                            + "\n\nhttps://play.google.com/store/apps/details?id="
                            + getPackageName());
            Uri uri = null;
            // The type is set to images even when no file was saved; in that case no stream extra
            // is attached, and only the subject and text go with the intent.
            share.setType("image/*");

            if (savedFile != null) {
                // From Android N on, a content URI comes from FileProvider, and this authority has
                // to match the provider the app declares. Older versions share a plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(DemoTermsDetailActivity.this,
                            getString(R.string.file_provider_authority),
                            savedFile);
                } else {
                    uri = Uri.fromFile(savedFile);
                }

                // The read and write grant flags let the app picked in the chooser open the
                // content URI.
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
            }
            startActivity(Intent.createChooser(share, "Share"));
        }


    }

}

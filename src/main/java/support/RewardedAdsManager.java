/*
 * Keeps one rewarded video ad for the app and tracks its load status. A screen calls
 * checkAndShowRewardedAd. If nothing is loaded, the request is remembered in showWhenLoaded and
 * the ad shows from onRewardedVideoAdLoaded. The requesting screen is held until the ad closes and
 * gets the reward callbacks; a fresh ad is then loaded. For premium users loadAd returns before
 * requesting anything.
 */
package support;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.seltavik.ld.dict.civil.R;

import adlisteners.RewardedAdListener;
import listener.ListRefreshListener;

/**
 * One rewarded video for the whole app. Watching it to the end unlocks the premium terms for an
 * hour ("terms_unlocked_using_rewarded_video_till"), as on the old screens.
 */
public class RewardedAdsManager implements RewardedVideoAdListener {
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CLOSED = 3;

    private static RewardedAdsManager instance;
    private final Context appContext;
    private final RewardedVideoAd rewardedVideoAd;
    /**
     * Starts at 0, which equals STATUS_LOADING, before any callback has arrived.
     */
    private int status;
    private boolean showWhenLoaded;
    /**
     * Screen of the current show; onRewarded checks it against the listener interfaces, and
     * closing the ad clears it so the screen is not kept.
     */
    private Context screen;

    private RewardedAdsManager(Context context) {
        appContext = context.getApplicationContext();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts as soon as the singleton is built, so an ad may already be ready at the
        // first request.
        loadAd(context);
    }

    public static synchronized RewardedAdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardedAdsManager(context);
        }
        return instance;
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public int getStatus() {
        return status;
    }

    public void loadAd(Context context) {
        if (context.getSharedPreferences("myPref", Context.MODE_PRIVATE).getBoolean("ispremium", false)) {
            return;
        }
        status = STATUS_LOADING;
        AdRequest.Builder builder = new AdRequest.Builder();
        if (context.getSharedPreferences("myPref", Context.MODE_PRIVATE).getBoolean("is_ad_non_personalized", false)) {
            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob network extra that asks for non-personalized ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        rewardedVideoAd.loadAd(context.getString(R.string.adMobVideoId), builder.build());
    }

    /**
     * Shows the video if it is loaded, otherwise loads it and shows it once loaded. The screen,
     * when it listens for the reward (RewardedAdListener), is told when it was earned; a term list
     * (ListRefreshListener) redraws its rows unlocked.
     */
    public void checkAndShowRewardedAd(Context context, Context screen) {
        this.screen = screen;
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            showWhenLoaded = true;
            Toast.makeText(context, R.string.loadingMsgForVideo, Toast.LENGTH_SHORT).show();
            // No second request is made while one is in flight; after a failure or a close the
            // status differs, so a new load starts.
            if (status != STATUS_LOADING) {
                loadAd(context);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        status = STATUS_LOADED;
        if (showWhenLoaded) {
            // Cleared before showing, so the reload that follows a close does not show the ad
            // again unasked.
            showWhenLoaded = false;
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        appContext.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putLong("terms_unlocked_using_rewarded_video_till", System.currentTimeMillis() + 3600000)
                .apply();
        if (screen instanceof RewardedAdListener) {
            ((RewardedAdListener) screen).onRewardEarned();
        }
        if (screen instanceof ListRefreshListener) {
            ((ListRefreshListener) screen).onRefreshRequested(true);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        status = STATUS_CLOSED;
        screen = null;
        // Reloaded with the application context because the screen reference was just dropped.
        loadAd(appContext);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        status = STATUS_FAILED;
        // A failed load cancels the pending show, so a later successful load does not open the ad
        // by itself.
        showWhenLoaded = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}

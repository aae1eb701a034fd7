/*
 * Base screen that other activities extend, tying together ads, the navigation drawer, cross-app
 * promotion and Firebase sign-in. onCreate must run first: it loads the "myPref" preferences and
 * the image folder that every other method reads. A subclass then calls setupToolbarAndDrawer,
 * setupBannerAd and setupCrossAppSync as it needs them. The cross-app observer splits the synced
 * app list into the more-apps drawer slots and a flyer dialog. The interstitial ad, the rewarded
 * video ad, both app lists and the image path are static, so all screens share them, and the
 * "ispremium" preference suppresses every ad path.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.ui.activities.CalculatorsListActivity;
import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.listener.CheckedListener;
import com.seltavik.ld.dict.listener.LifecycleListener;
import com.seltavik.ld.dict.listener.AdClosedListener;
import com.seltavik.ld.dict.listener.VisibilityListener;
import com.seltavik.ld.dict.model.AppCollection;
import com.seltavik.ld.dict.model.AppInfo;
import com.seltavik.ld.dict.model.AppSummary;
import com.seltavik.ld.dict.model.NewsItem;
import com.seltavik.ld.dict.model.UserDetail;
import com.seltavik.ld.dict.services.SyncCrossAppFirebaseService;
import com.seltavik.ld.dict.services.SyncEdubankWithFirebaseService;
import com.seltavik.ld.dict.viewmodel.CrossAppViewModel;
import com.firebase.ui.auth.AuthUI;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Suppresses lint's NewApi check for the whole class, so API-level warnings are not reported for
 * any call in it.
 */
@SuppressLint("NewApi")
public class NavigationActivity  extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, ShareBottomSheet.ShareListener {

    /**
     * Entries of the last synced cross-app list whose isFlyerApp is true; static, so the list
     * outlives this instance and every screen sees it.
     */
    private static ArrayList<AppInfo> flyerApps;
    /**
     * Entries whose isMoreApp is true, in list order; index 0 to 4 map to the more_apps1 to
     * more_apps5 drawer slots and their click handlers.
     */
    private static ArrayList<AppInfo> moreApps;
    /**
     * Set true only by onRewardedVideoAdLoaded; while false, onResume requests a rewarded video
     * and failed loads may retry.
     */
    public static boolean rewardedVideoLoaded;
    /**
     * Folder of locally stored images, set in onCreate and read by the static loadImage; it always
     * ends with "/dbimages/".
     */
    private static String imageDirPath;
    /**
     * Shared rewarded-video object from MobileAds, created lazily by loadRewardedVideoAd.
     */
    public static RewardedVideoAd rewardedVideoAd;
    private LinearLayout bannerContainer;
    private SharedPreferences prefs;
    public boolean shouldRefresh = true;
    protected static boolean interstitialShown;
    protected static boolean rewardShown;
    protected Boolean flagT = true;
    protected Boolean flagU = false;
    protected Boolean flagV = false;
    /**
     * Shared interstitial, created lazily by loadInterstitialAd with the activity that first asks
     * for it.
     */
    private static InterstitialAd interstitialAd;
    private AdView bannerAdView;
    /**
     * Shown while a rewarded video is requested and dismissed by whichever video callback comes
     * first.
     */
    private ProgressDialog loadingDialog;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Created once per activity instance and re-attached to the banner container on each
     * setupBannerAd call.
     */
    private AdView smartBannerAd;
    public static ArrayList<NewsItem> newsItems;
    /**
     * Copied from the first entry of each cross-app list the observer receives.
     */
    private static int factInterval;
    /**
     * Number of counted observer runs between flyer showings; see the counter logic in
     * setupCrossAppSync.
     */
    private static int flyerInterval;
    private ActionBar actionBar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private String pageTitle;
    private boolean flagC = false;
    /**
     * Null until setupToolbarAndDrawer runs with a drawer, so the observer and saveLoginDetails
     * check it before touching drawer items.
     */
    private Menu navMenu;
    private ActionBarDrawerToggle drawerToggle;
    private boolean adLoadedFlag = false;
    private CrossAppViewModel crossAppViewModel;
    private Observer<ArrayList<AppInfo>> crossAppObserver;
    /**
     * Counts reloads issued after a failed rewarded-video load; retries stop once it reaches 4.
     */
    private int rewardRetryCount = 0;
    /**
     * The five more-apps menu items, rebuilt by each populateMoreAppsMenu call; the icon callbacks
     * index into it.
     */
    private ArrayList<MenuItem> moreAppMenuItems;
    private Activity hostActivity;
    /**
     * False while a showRewardedVideo request waits for an ad that was not yet loaded; the loaded
     * callback then shows the ad and sets it back to true.
     */
    private boolean rewardVideoReady = true;
    /**
     * Once a reward is granted, closing the video no longer preloads another one.
     */
    private boolean termsRewardGranted = false;
    private boolean drawerIndicatorEnabled;
    /**
     * Per-instance guard, so the flyer counter is evaluated at most once per activity instance
     * however often the observer fires.
     */
    private boolean flyerShown = false;
    /**
     * Non-null after the first observer delivery; setupCrossAppSync starts no new sync while it is
     * set.
     */
    private ArrayList<AppInfo> crossAppList;
    private TextView userNameView;
    private ImageView userImageView;
    /**
     * Activity to open after a successful sign-in result; may be null.
     */
    private Intent pendingLoginIntent;
    /**
     * Decides whether saveLoginDetails starts the user-data sync service after sign-in.
     */
    private boolean syncOnLogin;


    /**
     * Prepares the preferences, their editor and the progress dialog that the later methods use
     * without null checks, so subclasses must call super.onCreate before any setup method.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hostActivity = this;
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        loadingDialog = new ProgressDialog(this);

        // A non-empty external database path wins; otherwise the internal one is used. For
        // example, externalDbPath "/sdcard/d" gives imageDirPath "/sdcard/d/dbimages/".
        if(prefs.getString("externalDbPath","").equalsIgnoreCase("")) {
            imageDirPath = prefs.getString("internalDbPath", "");
        } else {
            imageDirPath = prefs.getString("externalDbPath", "");
        }

        // The trailing slash lets loadImage append a bare file name directly.
        imageDirPath = imageDirPath + "/dbimages/";
    }

    /**
     * Fills the banner container whose id the caller passes, or collapses it to zero height for
     * premium users.
     */
    public void setupBannerAd (final Activity activity, int bannerLayoutId, int bannerViewId) {
        // The AdView is built once per instance; later calls reuse it, along with any ad it
        // already loaded.
        if (smartBannerAd == null) {
            smartBannerAd = new AdView(this);
            smartBannerAd.setAdSize(AdSize.SMART_BANNER);
            smartBannerAd.setAdUnitId(getString(R.string.adUnitBannerId));
        }

        bannerContainer = findViewById(bannerLayoutId);
        bannerAdView = findViewById(bannerViewId);
        // Hidden first, so on the premium path the placeholder view stays invisible.
        bannerAdView.setVisibility(View.GONE);


        if (!prefs.getBoolean("ispremium", false)) {
            // WRAP_CONTENT undoes a zero height left by an earlier failure or premium pass.
            bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bannerContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            bannerAdView.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from adding the same AdView twice, which Android
            // rejects because a view can have only one parent.
            bannerContainer.removeAllViews();
            smartBannerAd.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerContainer.addView(smartBannerAd);

            try {
                if (smartBannerAd != null) {
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                    // The "npa"="1" network extra is AdMob's request for non-personalized ads; the
                    // same block appears in every ad request here.
                    if (prefs.getBoolean("is_ad_non_personalized", false)) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }

                    smartBannerAd.loadAd(adRequestBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is attached after loadAd; only the failure callback changes the layout.
            smartBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    // Collapses the container so a failed banner leaves no empty strip.
                    bannerContainer.getLayoutParams().height = 0;
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                }
            });
        }
        else
        {
            // Premium users get a zero-height container and no ad request.
            bannerContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * Stores its arguments in fields so saveLoginDetails can rebuild the same bar and drawer after
     * sign-in.
     */
    public void setupToolbarAndDrawer(String pageTitle, Toolbar toolbar, DrawerLayout drawerLayout,
                                      boolean drawerIndicatorEnabled) {
        this.toolbar = toolbar;
        this.pageTitle = pageTitle;
        this.drawerLayout = drawerLayout;
        this.drawerIndicatorEnabled = drawerIndicatorEnabled;

        // With a custom toolbar, the page title goes into the toolbar's own R.id.title view and
        // the action bar's built-in title is hidden.
        if (this.toolbar != null) {
            try {
                setSupportActionBar(this.toolbar);
                TextView title = this.toolbar.findViewById(R.id.title);
                // A marquee scrolls only on a single-line TextView that is selected or focused,
                // which is why the focus and selection calls follow; the repeat limit of 1 scrolls
                // the title once.
                title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                title.setMarqueeRepeatLimit(1);
                title.setFocusable(true);
                title.setFocusableInTouchMode(true);
                title.requestFocus();
                title.setSingleLine(true);
                title.setSelected(true);
                title.setText(this.pageTitle);
                actionBar = getSupportActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a toolbar, the window's own action bar shows the title in bold via HTML.
            try {
                actionBar = getSupportActionBar();
                actionBar.setTitle(Html.fromHtml("<normal><b>" + this.pageTitle + "</b></normal>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The home button appears only when drawerIndicatorEnabled is true; taps on it reach the
        // android.R.id.home case of onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(this.drawerIndicatorEnabled);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headerColor)));
        actionBar.setTitle(this.pageTitle);

        // Drawer setup needs a layout that contains the R.id.nv NavigationView; screens without a
        // drawer skip it all.
        if (this.drawerLayout != null) {
            // The toggle links the home icon to the drawer, and syncState makes the icon match the
            // drawer's current open or closed state.
            drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.nav_open, R.string.nav_close);
            this.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
            navigationView = findViewById(R.id.nv);

            navMenu = navigationView.getMenu();

            // Header view 0 holds the user name and picture.
            View headerView = navigationView.getHeaderView(0);
            userNameView = headerView.findViewById(R.id.user_name);
            userImageView = headerView.findViewById(R.id.user_image);

            if (userNameView != null) {
                // Sign-in state comes from the "is_firebase_login" preference, not from
                // FirebaseAuth; the sign-out item is visible only when it is true.
                if (prefs.getBoolean("is_firebase_login", false)) {
                    userNameView.setText(prefs.getString("firebase_user_name", ""));
                    navMenu.findItem(R.id.sign_out).setVisible(true);
                } else {
                    userNameView.setText(getString(R.string.hello_signin_text));
                    navMenu.findItem(R.id.sign_out).setVisible(false);
                }

                // Tapping the name starts sign-in only while signed out, with no follow-up
                // activity and with the data sync turned on.
                userNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!prefs.getBoolean("is_firebase_login", false)) {
                            startFirebaseLogin(null, true);
                        }
                    }
                });
            }

            if (userImageView != null) {
                if (prefs.getBoolean("is_firebase_login", false)) {
                    // Uses the account picture URL when AppUtils returns one, with the default
                    // user drawable as placeholder and fallback.
                    String userImageUrl = AppUtils.getUserImageUrl();

                    if (userImageUrl != null) {
                        Picasso.get().load(userImageUrl).placeholder(R.drawable.user).into(userImageView);
                    } else {
                        Picasso.get().load(R.drawable.user).into(userImageView);
                    }
                } else {
                    Picasso.get().load(R.drawable.user).into(userImageView);
                }

                // The picture forwards taps to the name view, so both behave the same.
                userImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userNameView != null) {
                            userNameView.performClick();
                        }
                    }
                });
            }

            try {
                if(navMenu.findItem(R.id.calculator) != null) {
                    // The calculator item is always hidden here, in any menu that has it.
                    navMenu.findItem(R.id.calculator).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if(navMenu.findItem(R.id.quick_box) != null) {
                    // Boolean resources decide per build whether the quick guide and feature items
                    // appear.
                    navMenu.findItem(R.id.quick_box).setVisible(getResources().getBoolean(R.bool.showQuickGuide));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.feature_box) != null) {
                    navMenu.findItem(R.id.feature_box).setVisible(getResources().getBoolean(R.bool.showFeature));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The upgrade item is shown only to non-premium users.
                if(navMenu.findItem(R.id.upgrade_to_premium) != null) {
                    if (prefs.getBoolean("ispremium", false)) {
                        navMenu.findItem(R.id.upgrade_to_premium).setVisible(false);
                    } else {
                        navMenu.findItem(R.id.upgrade_to_premium).setVisible(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If an earlier screen already received the cross-app list, the static moreApps fills
            // this drawer at once instead of waiting for the observer.
            if (moreApps != null && moreApps.size() > 0) {
                populateMoreAppsMenu(moreApps);
            }
        }
    }

    /**
     * Hides all five slots, then titles and shows the first min(5, moreApps.size()) of them. With
     * 3 apps, slots 1 to 3 show and 4 and 5 stay hidden; with 7 apps only the first 5 show.
     */
    private void populateMoreAppsMenu(ArrayList<AppInfo> moreApps) {
        try {
            moreAppMenuItems = new ArrayList<>();
            moreAppMenuItems.add(navMenu.findItem(R.id.more_apps1));
            moreAppMenuItems.add(navMenu.findItem(R.id.more_apps2));
            moreAppMenuItems.add(navMenu.findItem(R.id.more_apps3));
            moreAppMenuItems.add(navMenu.findItem(R.id.more_apps4));
            moreAppMenuItems.add(navMenu.findItem(R.id.more_apps5));

            for (int i = 0; i < moreAppMenuItems.size(); i++) {
                // A menu may lack some of these ids, and findItem returns null for them.
                if (moreAppMenuItems.get(i) != null) {
                    moreAppMenuItems.get(i).setVisible(false);
                }
            }

            if (moreApps != null) {
                for (int i = 0; i < moreAppMenuItems.size() && i < moreApps.size(); i++) {
                    if (moreAppMenuItems.get(i) != null) {
                        moreAppMenuItems.get(i).setTitle(moreApps.get(i).getAppName());
                        String url = moreApps.get(i).getIconUrl();

                        // An icon is fetched only for a non-blank URL; otherwise the slot keeps
                        // the icon defined in the menu.
                        if (url != null && !url.trim().equalsIgnoreCase("")) {
                            // The loop index is copied to a final local so the asynchronous
                            // callback sets the icon of the right slot.
                            final int position = i;

                            Picasso.get()
                                    .load(url).placeholder(R.drawable.nav_more_app)
                                    .into(new com.squareup.picasso.Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            // Wraps the downloaded bitmap as a drawable using this
                                            // activity's resources.
                                            moreAppMenuItems.get(position).setIcon(new BitmapDrawable(getResources(), bitmap));
                                        }

                                        @Override
                                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                            // Failed downloads fall back to the default more-apps
                                            // icon.
                                            moreAppMenuItems.get(position).setIcon(R.drawable.nav_more_app);
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                        }

                        // The slot is shown at once, before its icon download finishes.
                        moreAppMenuItems.get(i).setVisible(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when no drawer is open.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        // Returning true lets the menu be shown; this class inflates no items itself.
        super.onCreateOptionsMenu(paramMenu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requests a rewarded video on every resume until a load succeeds; the flag is set only by
        // the listener that showRewardedVideo installs.
        if (!rewardedVideoLoaded) {
            loadRewardedVideoAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                } else {
                    onBackPressed();
                }

                return true;
            default:
                return true;
        }
    }

    /**
     * Tries the local copy in imageDirPath first, then fallbackDir plus the same name. For name
     * "a.png" and imageDirPath "/d/dbimages/", the local file is "/d/dbimages/a.png". imageDirPath
     * is static and set in onCreate, so an activity of this class must have been created first. An
     * empty or null name loads nothing.
     */
    public static void loadImage(final Context context, final String fallbackDir, final String partialImgName, final ImageView img) {
        if (partialImgName != null && !partialImgName.equalsIgnoreCase("")) {
            File srcFile = new File(imageDirPath + partialImgName);

            if (srcFile.exists()) {
                // NetworkPolicy.OFFLINE keeps this request off the network; a successful load
                // makes the view visible and enabled.
                Picasso.get().load(srcFile).networkPolicy(NetworkPolicy.OFFLINE).into(img, new Callback() {
                    @Override
                    public void onSuccess() {
                        img.setVisibility(View.VISIBLE);
                        img.setEnabled(true);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed local load falls back to fallbackDir only when fallbackDir is
                        // non-empty; otherwise the view keeps its current content.
                        if (fallbackDir != null && !fallbackDir.equalsIgnoreCase("")) {
                            Picasso.get().load(fallbackDir + partialImgName).placeholder(R.drawable.default_image).into(img, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    Log.v("Picasso", "Could not fetch image" + partialImgName);
                                }
                            });
                        }
                    }
                });
            } else {
                // A missing local file goes straight to the fallback location, whose success also
                // reveals and enables the view.
                if (fallbackDir != null && !fallbackDir.equalsIgnoreCase("")) {
                    Picasso.get().load(fallbackDir + partialImgName).placeholder(R.drawable.default_image).into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            img.setVisibility(View.VISIBLE);
                            img.setEnabled(true);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.v("Picasso", "Could not fetch image" + partialImgName);
                        }
                    });
                }
            }
        }
    }

    /**
     * Premium users get no request. The shared interstitial is created once, and a new load starts
     * only while isLoaded is false, so an ad that is ready and waiting is not replaced.
     */
    public void loadInterstitialAd() {
        if (!prefs.getBoolean("ispremium", false)) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.adMobInterstitialId));
            }

            System.out.println("admob interstitial going to be loaded ");

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            if (prefs.getBoolean("is_ad_non_personalized", false)) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }

            if (interstitialAd != null && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(adRequestBuilder.build());
            }
        }
    }

    /**
     * Returns true only if show() was actually called. The close listener is set on every
     * non-premium call, and only closing a shown ad calls listener.onAdClosed(true) and preloads the
     * next one.
     */
    public boolean showInterstitialAd(final AdClosedListener listener) {
        // Set true just before show(), so the result tells the caller whether it must wait for the
        // close callback.
        boolean adShown = false;

        if (!prefs.getBoolean("ispremium", false)) {
            try {
                // Shows only an ad that is ready; otherwise it starts a load so that a later call
                // can show it.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    adShown = true;
                    interstitialAd.show();
                } else {
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is replaced on each non-premium call, so only the latest caller's
            // AdClosedListener is told about the close.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                    // Reports the close and then preloads the next ad for the following call.
                    listener.onAdClosed(true);
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    // Each failure requests another load, with no limit in this method.
                    loadInterstitialAd();
                    System.out.println("admob onAdFailedToLoad " + errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();
                    System.out.println("admob onAdLeftApplication ");
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                    System.out.println("admob onAdOpened ");
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    System.out.println("admob onAdLoaded ");
                }
            });
        }

        // False for premium users and when no loaded ad was available.
        return adShown;
    }

    /**
     * Uses the shared MobileAds rewarded-video instance and issues a request only when no ad is
     * loaded yet; premium users get none.
     */
    public void loadRewardedVideoAd() {
        if (!prefs.getBoolean("ispremium", false)) {
            if (rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            }


            if (!rewardedVideoAd.isLoaded()) {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                if (prefs.getBoolean("is_ad_non_personalized", false)) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }

                rewardedVideoAd.loadAd(getString(R.string.adMobVideoId), adRequestBuilder.build());
            }
        }
    }

    /**
     * Shows a rewarded video now if one is loaded, or requests one and lets the loaded callback
     * show it because rewardVideoReady stays false. Returns true only when the ad was shown right
     * away. Offline, nothing happens and it returns false. The listener is installed on each call,
     * so a granted reward reaches this call's CheckedListener.
     */
    public boolean showRewardedVideo(final CheckedListener listener) {
        boolean videoVisible = false;
        // Marks a pending show request until an ad is shown, started or arrives.
        rewardVideoReady = false;
        // The message is set before the network check but shown only when online.
        loadingDialog.setMessage(getString(R.string.loadingMsgForVideo));

        if (AppUtils.checkNetwork(this, true, null)) {
            loadingDialog.show();

            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
                // Setting true here keeps the loaded callback from showing the ad a second time.
                rewardVideoReady = true;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                videoVisible = true;
            } else {
                loadRewardedVideoAd();
            }

            // The listener sits on the static shared ad, so it replaces any listener from earlier
            // calls, including those made from other screens.
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Setting the shared flag stops onResume from requesting more videos.
                    rewardedVideoLoaded = true;

                    // Show the video now if it was requested before it finished loading
                    if (!rewardVideoReady) {
                        if (rewardedVideoAd != null && AppUtils.checkNetwork(NavigationActivity.this, true, null)) {
                            rewardedVideoAd.show();
                        }

                        rewardVideoReady = true;
                    }

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    System.out.println("Rewarded video Loaded");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    System.out.println("Rewarded video Opened");

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onRewardedVideoStarted() {
                    rewardVideoReady = true;
                    System.out.println("Rewarded video Started");

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    System.out.println("Rewarded video Closed");

                    // Closing without a reward preloads the next video; after a reward, no preload
                    // is made.
                    if (!termsRewardGranted) {
                        loadRewardedVideoAd();
                    }

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    long currentTime = System.currentTimeMillis();
                    System.out.println("currentTime" + currentTime);

                    // Terms stay unlocked for one hour
                    long termsUnlockedTillTime = currentTime + 3600000;
                    // Stores an absolute deadline in epoch milliseconds; a reward at 1,000,000 ms
                    // stores 4,600,000, since 3,600,000 = 60 × 60 × 1000.
                    prefsEditor.putLong("terms_unlocked_using_rewarded_video_till", termsUnlockedTillTime);
                    System.out.println("TERMS_UNLOCKED_TILL_TIME " + termsUnlockedTillTime);
                    // commit writes synchronously, so the deadline is stored before the listener
                    // is told about the reward.
                    prefsEditor.commit();
                    termsRewardGranted = true;
                    // Notifies the caller with true only when a reward was granted.
                    listener.onCheckedChange(true);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    System.out.println("Rewarded video failed to Load");

                    // Retries while the count is 0, 1, 2 or 3, so at most four extra loads follow
                    // failures, and none after any load has succeeded.
                    if (!rewardedVideoLoaded && rewardRetryCount < 4) {
                        loadRewardedVideoAd();
                        rewardRetryCount++;
                    }

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onRewardedVideoCompleted() {
                }

            });
        }

        return videoVisible;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 306) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // The exit request holds only when the result is OK, data is non-null and the
            // "is_to_app_exit" extra is true.
            boolean isToExit = data.getBooleanExtra("is_to_app_exit", false);

            if (isToExit) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isAppStart", true);
                // commit writes the flag before finish closes this screen.
                editor.commit();
                finish();
            }
        } else if (requestCode == 2145) {
            if (resultCode == RESULT_OK) {
                System.out.println("Firebase login callback on actionbar page");
                // On success the account is saved first, then any activity queued by
                // startFirebaseLogin is opened.
                saveLoginDetails();

                if (pendingLoginIntent != null) {
                    startActivity(pendingLoginIntent);
                }
            } else {
                // Any non-OK result, a cancelled sign-in included, marks the user as signed out.
                prefsEditor.putBoolean("is_firebase_login", false).apply();
                System.out.println("Sign in failed, requestCode = [" + requestCode + "], resultCode = [" + resultCode
                        + "], data = [" + data + "]");
                System.out.println("Sign in failed, check response for error code");
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                startActivity(new Intent(NavigationActivity.this, SettingsActivity.class));
                break;
            case R.id.rate:
                if (AppUtils.checkNetwork(this, true, null)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(browserIntent);
                }

                break;
            case R.id.contribute:
                startActivity(new Intent(NavigationActivity.this, ContributeActivity.class));
                break;
            case R.id.upgrade_to_premium:
                if (AppUtils.checkNetwork(this, true, null)) {
                    Intent premiumIntent = new Intent(NavigationActivity.this, PremiumActivity.class);
                    // The extras tell PremiumActivity which page opened it.
                    premiumIntent.putExtra("title", "Main Premium");
                    premiumIntent.putExtra("fromPage", "Navigation Page");
                    startActivity(premiumIntent);
                }

                break;
            case R.id.send_feedback:
                if (AppUtils.checkNetwork(this, true, null)) {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
                    Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                    feedbackIntent.setData(Uri.parse("mailto:support@app-vendor.example"));
                    feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + getString(R.string.send_feedback_android_text));
                    startActivity(feedbackIntent);
                }

                break;
            case R.id.share:
                if (AppUtils.checkNetwork(this, true, null)) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_msg) +
                            getResources().getString(R.string.app_name));
                    // The shared text is the web store link for this package.
                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent,
                            getString(R.string.share_app_via)));
                }

                break;
            case R.id.get_in_touch:

                // Opens the contact sheet; this activity implements its ShareListener.
                ShareBottomSheet shareBottomSheet = ShareBottomSheet.newInstance();
                shareBottomSheet.show(getSupportFragmentManager(), "BOTTOM_SHEET_DIALOG");
                break;

            case R.id.more_apps:
                if (AppUtils.checkNetwork(this, true, null)) {
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens the developer page and logs a "Featured clicked" analytics event.
                    moreAppsIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    startActivity(moreAppsIntent);
                    AppUtils.getInstance(this).logContentSelect("Featured clicked", "Other apps");
                }

                break;

            case R.id.more_apps1:
                if (AppUtils.checkNetwork(this, true, null)) {
                    try {
                        // Slot n reads moreApps[n-1]; the size check keeps a shorter list from
                        // throwing, e.g. with 3 apps the fourth and fifth slots open nothing.
                        if (moreApps != null && moreApps.size() >= 1) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(moreApps.get(0).getStoreUrl()));
                            startActivity(storeIntent);
                            AppUtils.getInstance(this).logContentSelect("Featured clicked", moreApps.get(0).getAppName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.more_apps2:
                if (AppUtils.checkNetwork(this, true, null)) {
                    try {
                        if (moreApps != null && moreApps.size() >= 2) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(moreApps.get(1).getStoreUrl()));
                            startActivity(storeIntent);
                            AppUtils.getInstance(this).logContentSelect("Featured clicked", moreApps.get(1).getAppName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.more_apps3:
                if (AppUtils.checkNetwork(this, true, null)) {
                    try {
                        if (moreApps != null && moreApps.size() >= 3) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(moreApps.get(2).getStoreUrl()));
                            startActivity(storeIntent);
                            AppUtils.getInstance(this).logContentSelect("Featured clicked", moreApps.get(2).getAppName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.more_apps4:
                if (AppUtils.checkNetwork(this, true, null)) {
                    try {
                        if (moreApps != null && moreApps.size() >= 4) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(moreApps.get(3).getStoreUrl()));
                            startActivity(storeIntent);
                            AppUtils.getInstance(this).logContentSelect("Featured clicked", moreApps.get(3).getAppName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.more_apps5:
                if (AppUtils.checkNetwork(this, true, null)) {
                    try {
                        if (moreApps != null && moreApps.size() >= 5) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(moreApps.get(4).getStoreUrl()));
                            startActivity(storeIntent);
                            AppUtils.getInstance(this).logContentSelect("Featured clicked", moreApps.get(4).getAppName());
                        } else {
                            // Only the fifth slot hides itself when its app is absent.
                            item.setVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.calculator:
                Intent calIntent = new Intent(NavigationActivity.this, CalculatorsListActivity.class);
                calIntent.putExtra("pagename", "toc");
                startActivity(calIntent);
                break;

            case R.id.fav_box:
                Intent favIntent = new Intent(NavigationActivity.this, FavoritesActivity.class);
                favIntent.putExtra("fromPage", "Home Page");
                startActivity(favIntent);
                break;

            case R.id.quiz_box:
                // A boolean resource picks which quiz-selection screen opens.
                if (getResources().getBoolean(R.bool.showSelectQuizTypeAndCatActivity)) {
                    Intent quizIntent = new Intent(NavigationActivity.this, SelectQuizTypeAndCatActivity.class);
                    startActivity(quizIntent);
                } else {
                    Intent quizIntent = new Intent(NavigationActivity.this, SelectCategoryForQuizActivity.class);
                    startActivity(quizIntent);
                }

                break;

            case R.id.cat_box:
                Intent catIntent = null;

                // A boolean resource picks the category screen; both get the "toc" page name.
                if (getResources().getBoolean(R.bool.useCategoryWithSubCat)) {
                    catIntent = new Intent(NavigationActivity.this, CategoryListActivity.class);
                } else {
                    catIntent = new Intent(NavigationActivity.this, CategoriesActivity.class);
                }
                catIntent.putExtra("pagename", "toc");
                startActivity(catIntent);
                break;
            case R.id.quick_box:
                Intent quickIntent = new Intent(NavigationActivity.this, QuickGuideActivity.class);
                startActivity(quickIntent);
                break;
            case R.id.feature_box:
                Intent featureIntent = new Intent(NavigationActivity.this, CallFeatureActivity.class);
                startActivity(featureIntent);
                break;

            case R.id.search:
                Intent searchIntent = new Intent(NavigationActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                break;

            case R.id.sign_out:
                // Asks for confirmation before signing out; see signOut.
                signOut();

                break;
        }

        // The drawer closes after any selection that stayed on this screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }

        return true;
    }

    public void onRefreshEmpty() {
    }

    /**
     * Builds the observer, then starts the cross-app sync service only when this instance has no
     * list and the GlobalApplication flags show sync neither done nor running. The observer is
     * attached only from the service's onStop callback, so it sees data only after a sync that
     * this call started.
     */
    public void setupCrossAppSync() {
        // The ViewModel is scoped to this activity, and the LiveData it returns delivers the
        // synced list.
        crossAppViewModel = ViewModelProviders.of(this).get(CrossAppViewModel.class);

        crossAppObserver = new Observer<ArrayList<AppInfo>>() {
            @Override
            public void onChanged(ArrayList<AppInfo> appInfoList) {
                System.out.println("Cross app observer called");

                if (appInfoList != null && appInfoList.size() > 0) {
                    // Both intervals come from the first entry only.
                    factInterval = appInfoList.get(0).getFactInterval();
                    flyerInterval = appInfoList.get(0).getFlyerInterval();
                    System.out.println("Fact interval:" + factInterval + " : Flyer interval:" + flyerInterval);
                    crossAppList = new ArrayList<>();
                    flyerApps = new ArrayList<>();
                    // Fresh lists replace the shared static ones on each delivery, so stale
                    // entries from an earlier sync disappear.
                    moreApps = new ArrayList<>();
                    crossAppList = appInfoList;

                    // An app can be both a more-app and a flyer app and then lands in both lists.
                    for (AppInfo appInfo : crossAppList) {
                        if (appInfo.isMoreApp()) {
                            moreApps.add(appInfo);
                        }

                        if (appInfo.isFlyerApp()) {
                            flyerApps.add(appInfo);
                        }
                    }

                    // The drawer is refreshed only when setupToolbarAndDrawer has already built
                    // it.
                    if (navMenu != null && moreApps.size() > 0) {
                        populateMoreAppsMenu(moreApps);
                    }

                    // flyerShown is set before the premium check, so even premium users use up the
                    // one check this instance gets.
                    if (flyerApps.size() > 0 && !flyerShown) {
                        flyerShown = true;
                        if (!prefs.getBoolean("ispremium", false)) {
                            System.out.println("Flyer interval count:" + prefs.getInt("sp_app_flyer_counter", 0));

                            // The flyer is shown once every flyerInterval calls
                            if (prefs.getInt("sp_app_flyer_counter", 0) < flyerInterval) {
                                System.out.println("Flyer interval below");
                                prefsEditor.putInt("sp_app_flyer_counter", (prefs.getInt("sp_app_flyer_counter", 0) + 1)).apply();
                            } else {
                                System.out.println("Flyer called");
                                showFlyerDialog(flyerApps);
                                prefsEditor.putInt("sp_app_flyer_counter", 0).apply();
                            }
                        }
                    }
                }
            }
        };

        // The GlobalApplication flags keep screens from starting overlapping syncs; running is set
        // true before the service starts.
        if (crossAppList == null && !GlobalApplication.isCrossAppSynced && !GlobalApplication.isCrossAppSyncRunning) {
            GlobalApplication.isCrossAppSyncRunning = true;

            // The service takes this activity, its intent, a "english" argument and a listener for
            // its lifecycle.
            SyncCrossAppFirebaseService.start(this,
                    new Intent(this, SyncCrossAppFirebaseService.class),
                    "english", new LifecycleListener() {
                        @Override
                        public void onStart() {
                            GlobalApplication.isCrossAppSynced = false;
                            System.out.println("Cross app sync start call");
                        }

                        @Override
                        public void onStop() {
                            System.out.println("Cross app sync finish call");
                            // Marks the sync done and clears the running flag, so another screen
                            // can start a sync later; the finish time is saved under
                            // "sp_cross_app_last_check_time".
                            GlobalApplication.isCrossAppSynced = true;
                            GlobalApplication.isCrossAppSyncRunning = false;
                            prefsEditor.putLong("sp_cross_app_last_check_time", System.currentTimeMillis()).apply();
                            // LiveData.observe must run on the main thread, hence runOnUiThread;
                            // the observer stays tied to this activity's lifecycle.
                            runOnUiThread(() -> crossAppViewModel.getCrossAppList().observe(NavigationActivity.this, crossAppObserver));
                        }

                        @Override
                        public void onReset() {
                            // A reset marks the data as not synced but leaves the running flag as
                            // it is.
                            GlobalApplication.isCrossAppSynced = false;
                        }
                    });
        }
    }

    /**
     * Picks a random flyer app through AppUtils.randomInRange over indices 0 to size-1. The dialog
     * shows only when that app has a non-blank image URL, and it stays non-cancelable until the
     * image arrives. A failed image closes it, the cross closes it with an analytics event, and
     * tapping the image opens the app's store page.
     */
    public void showFlyerDialog(ArrayList<AppInfo> flyerApps) {
        if (hostActivity != null && flyerApps != null && flyerApps.size() > 0) {
            final AppInfo app = flyerApps.get(AppUtils.randomInRange(0, flyerApps.size() - 1));
            final Dialog dialog = new Dialog(NavigationActivity.this);
            dialog.setContentView(R.layout.dialog_app_flyer);

            ImageView cross = dialog.findViewById(R.id.cross);
            ImageView flyer = dialog.findViewById(R.id.flyer);
            final ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
            // The spinner stays until Glide reports success or failure.
            progressBar.setVisibility(View.VISIBLE);

            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.getInstance(NavigationActivity.this).logContentSelect("Flyer clicked", "Flyer close");
                dialog.dismiss();
                }
            });

            flyer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes on tap even when the network check then fails.
                    dialog.dismiss();

                    try {
                        if (AppUtils.checkNetwork(NavigationActivity.this, true, null) && app != null) {
                            Intent tempIntent = new Intent(Intent.ACTION_VIEW);
                            tempIntent.setData(Uri.parse(app.getStoreUrl()));
                            startActivity(tempIntent);
                            AppUtils.getInstance(NavigationActivity.this).logContentSelect("Flyer clicked", app.getAppName());
                            dialog.dismiss();

                            //Record flyer click
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    recordFlyerClick(app);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // With a blank flyer URL the dialog is built but never shown.
            String flyerImage = app.getFlyerImageUrl();

            if (flyerImage != null && !flyerImage.trim().equalsIgnoreCase("")) {
                // Several flyer images may be given separated by '|'; pick one at random
                if (flyerImage.contains("|")) {
                    // split takes a regex and a bare | means alternation, so it is escaped;
                    // "a.gif|b.gif" yields two candidates.
                    String[] splitedFlyers = flyerImage.split("\\|");
                    flyerImage = splitedFlyers[AppUtils.randomInRange(0, splitedFlyers.length - 1)];
                }

                System.out.println("Flyer app:" + app.getAppName() + " url:" + flyerImage);

                Glide.with(this)
                        .load(flyerImage)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                          Target<Drawable> target, boolean isFirstResource) {
                                System.out.println("Flyer gif load failed");

                                if (dialog != null) {
                                    progressBar.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }

                                // Returning false lets Glide go on with its normal failure
                                // handling after the dialog is closed.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                             Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                System.out.println("Flyer gif loaded");

                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }

                                if (dialog != null) {
                                    // Once the image is shown, back or an outside tap may close
                                    // the dialog.
                                    dialog.setCancelable(true);
                                }

                                // Returning false lets Glide put the drawable into the view
                                // itself.
                                return false;
                            }
                        })
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(flyer);

                    // The dialog cannot be dismissed while the image loads; the listener lifts
                    // this on success.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }

    /**
     * Deletes any summary with the same app id before inserting, so each app keeps at most one
     * row; it runs on the executor thread from showFlyerDialog.
     */
    private void recordFlyerClick(AppInfo app) {
        System.out.println("Post flyer click call");

        if (app != null) {
            try {
                AppSummary mAppSummary = new AppSummary();
                mAppSummary.setAppId(app.getAppId());
                mAppSummary.setAppName(app.getAppName());
                mAppSummary.setStoreUrl(app.getStoreUrl());

                DictionaryDatabase.getInstance().deleteAppSummary(mAppSummary.getAppId());
                DictionaryDatabase.getInstance().insertAppSummary(mAppSummary);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only when online: stores the follow-up intent and sync choice, then starts the email-only
     * sign-in flow with request code 2145. The result comes back in onActivityResult, which calls
     * saveLoginDetails and opens the stored intent.
     */
    public void startFirebaseLogin(Intent pendingLoginIntent, boolean syncOnLogin) {
        if (AppUtils.checkNetwork(this, true, null)) {
            this.pendingLoginIntent = pendingLoginIntent;
            this.syncOnLogin = syncOnLogin;

            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build());

            try {
                startActivityForResult(
                        AuthUI.getInstance().createSignInIntentBuilder().
                                setAvailableProviders(providers).
                                setTosAndPrivacyPolicyUrls("http://www.app-vendor.example/terms.php",
                                "http://www.app-vendor.example/privacy.php").
                                setLogo(R.mipmap.ic_launcher).
                                setTheme(R.style.MyAppTheme).
                                build(), 2145);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the signed-in account to preferences, writes its profile and an app-collection entry
     * to Firestore in one batch, optionally starts the user-data sync, and then rebuilds the
     * drawer header. A null current user leaves everything unchanged except the sign-out item.
     */
    public void saveLoginDetails() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        if (firebaseAuth != null) {
            FirebaseUser user = firebaseAuth.getCurrentUser();

            if (navMenu != null) {
                // The sign-out item is revealed before the user null check.
                navMenu.findItem(R.id.sign_out).setVisible(true);
            }

            if (user != null) {
                prefsEditor.putBoolean("is_firebase_login", true);
                prefsEditor.putString("firebase_user_id", user.getUid());
                prefsEditor.putString("firebase_user_name", user.getDisplayName());
                prefsEditor.putString("useremailid", user.getEmail());
                // apply updates the in-memory preferences at once, so the setupToolbarAndDrawer
                // call below already reads the signed-in state.
                prefsEditor.apply();

                FirebaseFirestore db =  GlobalApplication.getFirestore();
                WriteBatch batch = db.batch();
                UserDetail userDetail = new UserDetail(user.getUid(), user.getDisplayName(),
                        user.getEmail(), user.getPhoneNumber(),
                        user.getPhotoUrl() != null ?
                       user.getPhotoUrl().toString() : null);

                Map<String, Object> userDetailMap = userDetail.toMap();
                // The profile goes to user_detail/{uid}/profile/login_info and the app entry to
                // user_detail/{uid}/app_collection/152; a Firestore batch commits both writes or
                // neither.
                batch.set(db.collection("user_detail").document(user.getUid()).collection("profile").document("login_info"), userDetailMap);
                batch.set(db.collection("user_detail").document(user.getUid()).collection("app_collection").document("152"),
                        new AppCollection("152", getString(R.string.app_name),
                                getPackageName(), null).toMap());

                try {
                    // Binding the listener to this activity removes it when the activity stops;
                    // the outcome is only logged.
                    batch.commit().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                System.out.println("Data saved");
                            } else {
                                System.out.println("Data not saved :" + task.getException());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When sync is wanted, the service's onHide callback marks
                // GlobalApplication.isEdubankSynced true.
                if (syncOnLogin) {
                    SyncEdubankWithFirebaseService.start(NavigationActivity.this,
                            new Intent(NavigationActivity.this, SyncEdubankWithFirebaseService.class),
                            new VisibilityListener() {
                                @Override
                                public void onHide() {
                                    GlobalApplication.isEdubankSynced = true;
                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                }

                try {
                    // Re-running the setup with the stored arguments refreshes the header text,
                    // the picture and the sign-out item.
                    setupToolbarAndDrawer(pageTitle, toolbar, drawerLayout, drawerIndicatorEnabled);

                    if (userNameView != null) {
                        // The AppUtils display name, when non-null, overrides the name the setup
                        // just read from preferences.
                        String userDisplayName = AppUtils.getUserDisplayName();

                        if (userDisplayName != null) {
                            userNameView.setText(userDisplayName);
                        }
                    }

                    if (userImageView != null) {
                        String userImageUrl = AppUtils.getUserImageUrl();

                        if (userImageUrl != null) {
                            Picasso.get().load(userImageUrl).placeholder(R.drawable.user).into(userImageView);
                        } else {
                            Picasso.get().load(R.drawable.user).into(userImageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable prompt only while signed out; signing in from it queues no follow-up
     * activity.
     */
    public void promptSignIn(final boolean syncOnLogin) {
        if (!prefs.getBoolean("is_firebase_login", false)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.sign_in_msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startFirebaseLogin(null, syncOnLogin);
                        }
                    })
                    .setNegativeButton(R.string.later_button_alert_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Only when online, and after confirmation: signs out through AuthUI if the preferences say
     * the user is signed in, resets the drawer header, clears local user data in the background
     * and returns to HomeActivity after 200 ms.
     */
    private void signOut() {
        if (AppUtils.checkNetwork(this, true, null)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.sign_out_title)
                    .setMessage(R.string.sign_out_msg)
                    .setPositiveButton(R.string.sign_out_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (prefs.getBoolean("is_firebase_login", false)) {
                                AppUtils.getUserId();

                                AuthUI.getInstance().signOut(NavigationActivity.this)
                                        .addOnCompleteListener(NavigationActivity.this, new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                // Complete listeners run on success and on failure,
                                                // so the local sign-in state is cleared either way.
                                                prefsEditor.putBoolean("is_firebase_login", false).
                                                        putString("useremailid", null).apply();

                                                try {
                                                    if (userNameView != null) {
                                                        userNameView.setText(getString(R.string.hello_signin_text));
                                                    }

                                                    if (userImageView != null) {
                                                        Picasso.get().load(R.drawable.user).into(userImageView);
                                                    }

                                                    // Resetting the sync flag lets a later sign-in sync
                                                    // again.
                                                    navMenu.findItem(R.id.sign_out).setVisible(false);
                                                    GlobalApplication.isEdubankSynced = false;

                                                    // Clear locally stored user data in the background
                                                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                DictionaryDatabase.getInstance().clearUserData();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                    // The Handler posts to the current (main) thread's
                                                    // looper and waits 200 ms before navigating.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            System.out.println("Called home Activity");
                                                            Intent mainIntent = new Intent(NavigationActivity.this, HomeActivity.class);
                                                            // CLEAR_TOP finishes any activities above an
                                                            // existing HomeActivity in the task.
                                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(mainIntent);
                                                            System.out.println("User logged out");
                                                        }
                                                    }, 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .addOnFailureListener(NavigationActivity.this, new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                // Failures are only logged; the complete listener
                                                // above still runs.
                                                e.printStackTrace();
                                            }
                                        });
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}

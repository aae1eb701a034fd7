/*
 * Base activity for the app's screens. It builds the toolbar and navigation drawer, sends drawer
 * taps to other screens, shows banner, interstitial and rewarded ads, checks for in-app updates,
 * and runs the Firebase login, guest sign-in, account linking and logout flows. onCreate must run
 * first, because it sets prefs, prefsEditor and the static dbImagePath that most other methods
 * read. Login state lives in the "myPref" preferences under is_firebase_login. On success, the
 * AuthUI, guest and link-dialog paths all reach onFirebaseLoginSuccess, the last one through the
 * small callback classes of this package. Static fields such as userNameView, pendingContext and
 * interstitialAd are shared by every instance, so userNameView points at the header of whichever
 * screen ran its setup last.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.CalculatorsListActivity;
import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;
import com.seltavik.ld.dict.archit.ui.activities.PremiumActivity;
import com.seltavik.ld.dict.archit.ui.activities.SelectCategoryForQuizActivity;
import com.seltavik.ld.dict.services.SyncEdubankWithFirebaseService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import callbacks.AdCallback;
import callbacks.BooleanCallback;
import callbacks.CompletionCallback;
import callbacks.ResultCallback;
import com.seltavik.ld.dict.listener.VisibilityListener;

import drawables.DrawableUtils;

import com.squareup.picasso.Callback;

import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.LoginListener;

import models.FeaturedApp;

import com.seltavik.ld.dict.civil.R;

import com.firebase.ui.auth.AuthUI;

import storage.Prefs;

import support.Analytics;
import support.FirebaseHelper;
import support.RewardedAdsManager;
import support.SyncApiKeysTask;

import ui.CategoryGridActivity;
import ui.ThemeBottomSheetDialog;

import com.seltavik.ld.dict.data.AppUtils;
import utils.DatabaseHelper;

public class ActionBarImplementation extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, ShareBottomSheet.ShareListener {
    /**
     * Lets initMobileAds run MobileAds.initialize at most once per process; getAndSet makes the
     * first caller win even if two screens call it at the same moment.
     */
    private static final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);
    /**
     * Folder for offline entry images, rebuilt in every onCreate as the external or internal
     * database path plus "/dbimages/". It is static, so the screen created last decides the value
     * loadDbImage uses.
     */
    private static String dbImagePath;
    /**
     * Context handed in by triggerLoginClick so the next login or link dialog opens on it.
     * showLoginOptions and showAnonymousLinkDialog(false) read it once and set it back to null.
     */
    private static Context pendingContext;
    /**
     * Name view from the drawer header, reassigned by each setup call. triggerLoginClick, logout
     * and onProfileImageClicked act on it, and an online logout of a user who was not deleted
     * needs it to be non-null.
     */
    public static TextView userNameView;
    /**
     * Read by the featured-app drawer items by position; while it is null or shorter than an
     * item's position, tapping that item opens nothing.
     */
    private static ArrayList featuredApps;
    public static ArrayList items;
    /**
     * Cache of the is_firebase_login preference, refreshed by isFirebaseLoggedIn() and
     * saveFirebaseLoginState.
     */
    private static boolean isFirebaseLoggedIn;
    /**
     * Holds at most one loaded interstitial, shared by all screens. loadInterstitialAd loads only
     * while it is null, and it is set back to null once the ad is dismissed or fails to show, so
     * the next load can fetch a fresh one.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Created on the first loadRewardedAd call made with network, then reused for later loads.
     */
    public static RewardedAdsManager rewardedAdsManager;
    protected Boolean trueFlag = true;
    protected Boolean falseFlag = false;
    /**
     * When true, onFirebaseLoginSuccess starts the data sync service. launchAuthUi copies its sync
     * argument here, guestSignIn clears it, and the post-migration callbacks set it to true before
     * calling onFirebaseLoginSuccess.
     */
    boolean syncPending;
    protected static boolean skipLoginCheck;
    public boolean shouldShowAds = true;

    /**
     * When true, loginListener.onSuccess waits until notifySyncProgress sees every sync request
     * answered. When false, a guest sign-in reports success as soon as it completes.
     */
    private boolean waitForSync;
    private boolean homeAsUpEnabled;
    private ActionBar actionBar;
    private ActionBarDrawerToggle drawerToggle;
    private Menu navMenu;
    private NavigationView navigationView;

    private SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private String toolbarTitle;
    private Activity currentActivity;
    private LinearLayout bannerContainer;
    /**
     * Created once per screen by loadBannerAd; later calls find it set and start no new load.
     */
    private AdView adView;
    /**
     * Set only by checkForAppUpdate; onResume queries it only when it is non-null.
     */
    public AppUpdateManager appUpdateManager;

    private boolean pendingLogout = false;
    /**
     * Screen to open after a successful login, from either the AuthUI result or a guest sign-in;
     * only guestSignIn assigns it.
     */
    private Intent pendingIntent;
    /**
     * Context set by setOtherContext for the account dialogs. showAccountOptions reads it without
     * clearing it, while showLogoutDialog and showAnonymousLinkDialog(true) read it once and clear
     * it.
     */
    private Context otherContext = null;
    private ImageView userImageView;
    /**
     * Listener for the current login. It receives start, progress, success and failure calls from
     * the sign-in and sync paths.
     */
    private LoginListener loginListener;

    /**
     * Editor over "myPref", created in onCreate and replaced by logout and saveFirebaseLoginState.
     * It is package-visible because UserDeletedCheck and UserDeletedRecheck write through it.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Set by setLoginCallback. UserDeletedCheck and UserDeletedRecheck report success to it once a
     * linked or migrated login passes the deleted-user check.
     */
    ResultCallback loginCallback;

    /**
     * Counts sync starts (onShow) against their ends (onHide or onDismiss) for the current run;
     * notifySyncProgress reports success when the two match. Both are reset to zero just before
     * the sync service starts.
     */
    private int syncRequestCount;
    private int syncResponseCount;

    /**
     * Picks which step of the link dialog handleEmailSubmit runs: false checks the email, true
     * checks the password. showAnonymousLinkDialog resets it and EmailCheckCallback sets it.
     */
    boolean emailChecked;
    /**
     * Set by EmailCheckCallback from the email lookup. True makes handleEmailSubmit sign in to
     * that account, false links the email to the guest user, and the migration service receives
     * the value either way.
     */
    boolean isExistingAccount;

    /**
     * Runs when the AuthUI sign-out task completes, whether or not it succeeded, and finishes with
     * the local logout steps.
     */
    private void onLogoutComplete(Task<Void> task) {
        logout(false);
    }

    private static void logError(Exception e) {
        e.printStackTrace();
    }

    /**
     * Static entry to the link dialog's submit step for code that holds the activity but cannot
     * reach its private methods; every argument is forwarded unchanged.
     */
    public static void handleLoginSubmit(ActionBarImplementation activity,
            Context context, EditText emailField, ProgressBar progressBar, Button submitButton,
            EditText nameField, TextInputLayout nameLayout, Button cancelButton,
            TextInputEditText passwordField, TextInputLayout passwordLayout, Dialog dialog, View v) {
        activity.handleEmailSubmit(context, emailField, progressBar, submitButton, nameField,
                nameLayout, cancelButton, passwordField, passwordLayout, dialog, v);
    }

    /**
     * Signs out only when online and the stored login flag is true. Offline it shows a toast
     * instead, and with the flag false nothing happens. The context must be an Activity, since it
     * is cast to bind the listeners. The dialog closes in every case.
     */
    private void onLogoutConfirmed(Context context, DialogInterface d, int i) {
        if (AppUtils.isNetworkAvailable(context)) {
            if (prefs.getBoolean("is_firebase_login", false)) {
                Task<Void> task = AuthUI.getInstance().signOut(context);
                Activity activity = (Activity) context;
                task.addOnCompleteListener(activity,task2 -> onLogoutComplete(task2))
                        .addOnFailureListener(activity,e -> logError(e));
            }
        } else {
            AppUtils.showToast(context,getResources().getString(R.string.no_internet),0);
        }
        d.dismiss();
    }

    private static void dismissDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    /**
     * Signs in to an existing email account, which replaces the current user, and reports through
     * callback: onComplete on success, onError with the task's exception otherwise. Because the
     * listener is bound to this activity, it is removed when the activity stops.
     */
    private void linkWithEmailPassword(String name, String email, String password,
            final CompletionCallback callback) {
        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            System.out.println("Firebase account linked with email: " + email);
                            callback.onComplete();
                        } else {
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    /**
     * Attaches an email and password credential to the signed-in user, so the guest keeps its user
     * id and gains an email login. A user must be signed in, since getCurrentUser() is
     * dereferenced directly. Results reach callback in the same way as in linkWithEmailPassword.
     */
    private void linkWithCredential(String name, String email, String password,
            final CompletionCallback callback) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, password);
        FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            System.out.println("Firebase account linked with email: " + email);
                            callback.onComplete();
                        } else {
                            callback.onError(task.getException());
                        }
                    }
                });
    }

    /**
     * Shows an entry image. If a local copy exists under dbImagePath, it loads that file
     * offline-only; if that load fails and path is non-empty, it retries from path + dbimage over
     * the network. With no local copy it loads path + dbimage directly. A null or empty dbimage
     * does nothing. For example, dbImagePath "/files/dbimages/" and dbimage "a.png" look for
     * "/files/dbimages/a.png" first.
     */
    public static void loadDbImage(final Context context, final String path, String dbimage,
            final ImageView img) {
        if (dbimage != null && !dbimage.equalsIgnoreCase("")) {

            final File file = new File(ActionBarImplementation.dbImagePath + dbimage);

            if (file.exists()) {
                Picasso.get().load(file)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(img, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Both direct loads make the view visible and enabled on success;
                                // the network retry inside the error branch does not.
                                img.setVisibility(View.VISIBLE);
                                img.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception e) {
                                // The network retry needs a non-empty path; without one, the
                                // failed file load leaves the view as it was.
                                if (path != null &&
                                        !path.equalsIgnoreCase("")) {
                                    Picasso.get().load(path + dbimage)
                                            .error(R.drawable.image_error)
                                            .into(img, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Log.v("Picasso", "Could not fetch image" + dbimage);
                                                }
                                            });
                                }

                            }
                        });
            } else {
                if (path != null && !path.equalsIgnoreCase("")) {
                    System.out.println("pageno setpage  instantiateItem :- " + dbimage);
                }

                Picasso.get().load(path + dbimage).error(R.drawable.image_error)
                        .into(img, new Callback() {
                            @Override
                            public void onSuccess() {
                                img.setVisibility(View.VISIBLE);
                                img.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.v("Picasso", "Could not fetch image" + dbimage);
                            }
                        });

            }

        }

    }

    /**
     * Called from a login button elsewhere. It stores c so the dialog opens on it, then clicks the
     * drawer's name view, which runs onUserNameClicked. A setup call must have set userNameView
     * first.
     */
    public static void triggerLoginClick(Context c) {//home layout calls this when user clicks on login button
        pendingContext = c;
        userNameView.performClick();
    }

    public void setOtherContext(Context c) {
        otherContext = c;
    }

    public void onSyncDone() {

    }

    /** Cleared by a screen when its ad failed to load. */
    public Boolean adShowStatus = Boolean.TRUE;

    /**
     * A watched rewarded video unlocks the locked terms for one hour, stored as an absolute
     * expiry time in epoch milliseconds.
     */
    public void grantReward() {
        // For example, at a current time of 1,000,000 ms the stored expiry is 4,600,000 ms.
        // apply() writes to disk in the background.
        getPrefsEditor(this).putLong("terms_unlocked_using_rewarded_video_till",
                System.currentTimeMillis() + 3600000).apply();
    }

    /**
     * Skipped for premium users and while an ad is already held. A failed load leaves
     * interstitialAd null, so the next call tries again.
     */
    public void loadInterstitialAd() {
        if (!prefs.getBoolean("ispremium", false) && interstitialAd == null) {
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id),
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitialAd = null;
                            System.out.println("admob onAdFailedToLoad " + loadAdError.getCode());
                        }
                    });
        }
    }

    /**
     * Common step after a successful login, called from the AuthUI result,
     * onAnonymousLoginComplete and the post-migration callbacks. It stores the user's id, name and
     * email under "myPref", updates the drawer header, saves the user remotely and syncs API keys.
     * It also starts the data sync when sync is not done yet and syncPending is set. With no
     * current user, only the account menu item changes.
     */
    public void onFirebaseLoginSuccess() {

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth != null) {
            FirebaseUser user = mAuth.getCurrentUser();
            // navMenu is null on screens whose setup had no drawer.
            if (navMenu != null) {
                MenuItem item = navMenu.findItem(R.id.nav_account);
                item.setVisible(true);
            }
            if (user != null) {
                System.out.println("User ID new :- " + user.getUid());
                // Relies on the prefsEditor created in onCreate. apply() updates the in-memory
                // values at once, so later reads through prefs see them.
                prefsEditor.putBoolean("is_firebase_login", true)
                        .putString("firebase_user_id", user.getUid())
                        .putString("firebase_user_name", AppUtils.getUserDisplayName())
                        .putString("useremailid", user.getEmail());

                prefsEditor.apply();
                // The header updates are guarded so that a view failure cannot stop the remote
                // save and sync below.
                try {

                    if (userNameView != null) {
                        String userName = AppUtils.getUserDisplayName();
                        if (userName != null) {
                            userNameView.setText(userName);
                        }
                    }
                    if (userImageView != null) {
                        String url = AppUtils.getUserImageUrl();
                        if (url != null) {
                            Picasso.get().load(url)
                                    .into(userImageView);
                        } else {
                            userImageView
                                    .setImageDrawable(DrawableUtils.getDrawable(this, R.drawable.default_profile));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The remote save's outcome rewrites is_firebase_login: success stores true and
                // failure stores false. After a failed save, the drawer shows the logged-out
                // header on its next refresh.
                FirebaseHelper.saveUserData(user, getString(R.string.app_name),
                        "com.seltavik.ld.dict.civil", new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                try {
                                    saveFirebaseLoginState(true);
                                    System.out.println("user data saved on firebase.");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                saveFirebaseLoginState(false);
                                System.out.println("Data not saved :" + exception);
                            }
                        });
                // Only success clears the two GlobalApplication sync flags and marks the keys as
                // synced; a failure leaves the flags set for a later attempt.
                new SyncApiKeysTask(prefsEditor, new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        System.out.println("CrossApp :- onSuccess SyncApiKeysWithFirestore");
                        GlobalApplication.needsApiKeySync = false;
                        GlobalApplication.needsCrossAppSync = false;
                        Prefs.setKeysSynced(ActionBarImplementation.this, true);
                    }

                    @Override
                    public void onFailure(Exception exception) {

                    }
                }).execute();
                //Sync user data here
                if (!FirebaseHelper.isSyncDone()) {
                    FirebaseHelper.initSync(this);
                    if (syncPending) {
                        // The counters start from zero so that notifySyncProgress compares only
                        // this run's calls.
                        syncRequestCount = syncResponseCount = 0;
                        // The favourites screen shows its own progress view while syncing and
                        // refreshes its list in onHide.
                        if (this instanceof FavoritesActivity) {
                            // see if you can make it generic by using callbacks on activities
                            System.out.println(
                                    "CentralizedActivity: edubank onRefreshComplete RecipeListActivity : getListLiveDataAndObserve() called");
                            ((FavoritesActivity) this).syncProgressView.setVisibility(View.VISIBLE);
                        }
                        Intent intent = new Intent(this, SyncEdubankWithFirebaseService.class);
                        // Copied to a final local so the service callbacks keep this login's
                        // listener even if a later login replaces the field.
                        final LoginListener listener = loginListener;
                        SyncEdubankWithFirebaseService.start(this, intent,
                                new VisibilityListener() {

                                    // A finished sync marks the data as synced, counts one
                                    // response and reports full progress.
                                    @Override
                                    public void onHide() {

                                        // see if you can make it generic by using callbacks on activities
                                        if (ActionBarImplementation.this instanceof FavoritesActivity) {
                                            System.out.println(
                                                    "CentralizedActivity: edubank onRefreshComplete RecipeListActivity : getListLiveDataAndObserve() called");
                                            ((FavoritesActivity) ActionBarImplementation.this).refreshFavourites();
                                        }

                                        GlobalApplication.isEdubankSynced = true;
                                        syncResponseCount++;
                                        notifySyncProgress(102, 100);

                                    }

                                    // A dismissed sync also counts as a response, reported with
                                    // progress -1, so it can still complete the run.
                                    @Override
                                    public void onDismiss() {
                                        syncResponseCount++;
                                        notifySyncProgress(102, -1);
                                    }

                                    // Each start counts one request and runs the listener's start.
                                    @Override
                                    public void onShow() {
                                        syncRequestCount++;
                                        if (listener != null) {
                                            listener.start();
                                        }
                                    }
                                });
                    }
                } else {
                    GlobalApplication.isEdubankSynced = true;
                }
            }
        }
    }

    /**
     * Clears the login flag and user key first, whatever the network state. Online, it resets the
     * header unless the user was deleted, clears user data and favourites, and restarts at
     * SplashActivity after 200 ms. Offline with a deleted user it restarts at once without
     * clearing data. Offline otherwise it only shows a toast, although the login flag is already
     * false.
     */
    public void logout(Boolean isUserDeleted) {
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("is_firebase_login", false)
                .apply();
        Prefs.setUserKey(ActionBarImplementation.this, "abcd");
        // A one-element array lets the delayed Runnable assign the intent, because a local
        // captured by an inner class must be effectively final.
        final Intent[] i = new Intent[1];
        if (AppUtils.isNetworkAvailable(this)) {

            if (!isUserDeleted) {
                userNameView.setText(R.string.logged_out_title);
                userNameView.setClickable(true);
                userNameView.setEnabled(true);
            }

            Analytics.getInstance(this)
                    .logEvent("login_behaviour", "Logout type", "from navigation");

            Prefs.setUserKey(ActionBarImplementation.this, "abcd");
            // One package passes its stored food preference (default 16 when unset) to
            // clearUserData; every other package uses the one-argument form.
            if (getPackageName().equalsIgnoreCase("com.ma.ld.dict.ingredients")) {
                int userPrefFood = prefs.getInt("user_pref_food", 16);
                AppUtils.getInstance(ActionBarImplementation.this)
                        .clearUserData(this, userPrefFood);
            } else {
                AppUtils.getInstance(ActionBarImplementation.this).clearUserData(this);
            }
            // Favourites are removed on a new background thread; errors there are printed and the
            // logout carries on.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        clearFavourites();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The no-argument Handler binds to the calling thread's Looper, so logout must run on
            // a thread that has one, such as the main thread. FLAG_ACTIVITY_CLEAR_TASK removes
            // every screen of the task, so back cannot return to a logged-in screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Called home Activity");
                    i[0] = new Intent(ActionBarImplementation.this, SplashActivity.class);
                    i[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i[0]);
                    System.out.println("User logged out");
                }
            }, 200);
        } else if (isUserDeleted) {
            System.out.println("Called home Activity");
            i[0] = new Intent(this, SplashActivity.class);
            i[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i[0]);
            System.out.println("User Deleted no internet postUserDelete");

        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet), 0);
        }
    }

    /**
     * With is_theme_system_default unset or true, the app follows the system night mode. Otherwise
     * GlobalApplication's dark-mode choice forces night mode on or off. setDefaultNightMode
     * applies to the whole app.
     */
    public void applyThemeMode(SharedPreferences prefs) {
        boolean isSystemTheme = prefs.getBoolean("is_theme_system_default", true);
        if (!isSystemTheme) {
            if (GlobalApplication.getInstance().isDarkMode()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * Installs the toolbar and, when drawerLayout is given, the drawer. With a toolbar, the custom
     * toolbar_title view shows a one-line marquee and the built-in title is hidden. Without one,
     * the window's action bar shows a bold HTML title. prefs must already be set by onCreate,
     * because the premium check reads it.
     */
    public void setupToolbar(String title, Toolbar toolbar,
            DrawerLayout drawerLayout, boolean homeAsUpEnabled) {
        this.toolbar = toolbar;
        toolbarTitle = title;
        this.drawerLayout = drawerLayout;
        this.homeAsUpEnabled = homeAsUpEnabled;
        if (toolbar != null) {
            try {
                setSupportActionBar(this.toolbar);
                // The toolbar must contain a toolbar_title TextView; without one the exception is
                // caught before actionBar is assigned.
                TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
                // Marquee scrolling runs only while the view is focused and selected, hence the
                // focus calls and setSelected(true).
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setMarqueeRepeatLimit(1);
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
                textView.setSingleLine(true);
                textView.setSelected(true);

                textView.setText(toolbarTitle);

                actionBar = getSupportActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                actionBar = getSupportActionBar();
                actionBar.setTitle(Html.fromHtml("<normal><b>" + toolbarTitle + "</b></normal>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These calls sit outside the try blocks, so a null actionBar ends the method here with an
        // exception.
        actionBar.setDisplayHomeAsUpEnabled(this.homeAsUpEnabled);
        // The background colour comes from the action_bar_background resource whether or not a
        // toolbar was given.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background)));
        actionBar.setTitle(toolbarTitle);
        // The toggle is synced with the drawer's open state. The navigation view is found by
        // R.id.nav_view in this layout, and its header's name and image views replace the static
        // ones.
        if (drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(ActionBarImplementation.this, ActionBarImplementation.this.drawerLayout, R.string.drawer_open, R.string.drawer_close);
            ActionBarImplementation.this.drawerLayout.addDrawerListener(drawerToggle);
            ActionBarImplementation.this.drawerToggle.syncState();
            this.navigationView = (NavigationView) findViewById(R.id.nav_view);
            navMenu = navigationView.getMenu();
            final View nav_header = this.navigationView.getHeaderView(0);
            userNameView = (TextView) nav_header.findViewById(R.id.nav_user_name);
            userImageView = (ImageView) nav_header.findViewById(R.id.nav_user_image);
            refreshNavHeader();
            // Each menu item is guarded on its own, so an item absent from this menu, or a
            // resource lookup that throws, skips only that item. Most entries take their
            // visibility from boolean resources; calculators are always hidden.
            try {
                if (navMenu.findItem(R.id.nav_categories) != null) {
                    navMenu.findItem(R.id.nav_categories)
                            .setVisible(getResources().getBoolean(R.bool.show_categories));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_favourites) != null) {
                    navMenu.findItem(R.id.nav_favourites)
                            .setVisible(getResources().getBoolean(R.bool.show_favourites));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_search) != null) {
                    navMenu.findItem(R.id.nav_search).setVisible(getResources().getBoolean(R.bool.show_search));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_calculators) != null) {
                    navMenu.findItem(R.id.nav_calculators).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_quick_guide) != null) {
                    navMenu.findItem(R.id.nav_quick_guide)
                            .setVisible(getResources().getBoolean(R.bool.show_quick_guide));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_feature_selection) != null) {
                    navMenu.findItem(R.id.nav_feature_selection)
                            .setVisible(getResources().getBoolean(R.bool.show_feature_selection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The second call always wins, so more games stays hidden whatever show_more_games
                // says.
                if (navMenu.findItem(R.id.nav_more_games) != null) {
                    navMenu.findItem(R.id.nav_more_games)
                            .setVisible(getResources().getBoolean(R.bool.show_more_games));
                    navMenu.findItem(R.id.nav_more_games).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The premium entry is hidden once the ispremium preference is true.
                if (navMenu.findItem(R.id.nav_premium) != null) {
                    if (prefs.getBoolean("ispremium", false)) {
                        navMenu.findItem(R.id.nav_premium).setVisible(false);
                    } else {
                        navMenu.findItem(R.id.nav_premium).setVisible(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_theme) != null) {
                    navMenu.findItem(R.id.nav_theme).setVisible(getResources().getBoolean(R.bool.show_theme));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same steps as setupToolbar, except that the navigation view is passed in instead of
     * being found by id. The two methods must be kept in step when either changes.
     */
    public void setupToolbarWithNavigation(String title, Toolbar toolbar,
            DrawerLayout drawer, boolean enableHome, NavigationView navigationView) {
        this.toolbar = toolbar;
        toolbarTitle = title;
        this.drawerLayout = drawer;
        this.homeAsUpEnabled = enableHome;
        if (toolbar != null) {
            try {
                setSupportActionBar(this.toolbar);
                TextView textView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setMarqueeRepeatLimit(1);
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
                textView.setSingleLine(true);
                textView.setSelected(true);

                textView.setText(toolbarTitle);

                actionBar = getSupportActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                actionBar = getSupportActionBar();
                actionBar.setTitle(Html.fromHtml("<normal><b>" + toolbarTitle + "</b></normal>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        actionBar.setDisplayHomeAsUpEnabled(this.homeAsUpEnabled);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_background)));
        actionBar.setTitle(toolbarTitle);
        if (drawer != null) {
            drawerToggle = new ActionBarDrawerToggle(ActionBarImplementation.this, ActionBarImplementation.this.drawerLayout, R.string.drawer_open, R.string.drawer_close);
            ActionBarImplementation.this.drawerLayout.addDrawerListener(drawerToggle);
            ActionBarImplementation.this.drawerToggle.syncState();
            this.navigationView = navigationView;
            navMenu = navigationView.getMenu();
            final View nav_header = this.navigationView.getHeaderView(0);
            userNameView = (TextView) nav_header.findViewById(R.id.nav_user_name);
            userImageView = (ImageView) nav_header.findViewById(R.id.nav_user_image);
            refreshNavHeader();
            try {
                if (navMenu.findItem(R.id.nav_categories) != null) {
                    navMenu.findItem(R.id.nav_categories)
                            .setVisible(getResources().getBoolean(R.bool.show_categories));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_favourites) != null) {
                    navMenu.findItem(R.id.nav_favourites)
                            .setVisible(getResources().getBoolean(R.bool.show_favourites));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_search) != null) {
                    navMenu.findItem(R.id.nav_search).setVisible(getResources().getBoolean(R.bool.show_search));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_calculators) != null) {
                    navMenu.findItem(R.id.nav_calculators).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_quick_guide) != null) {
                    navMenu.findItem(R.id.nav_quick_guide)
                            .setVisible(getResources().getBoolean(R.bool.show_quick_guide));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_feature_selection) != null) {
                    navMenu.findItem(R.id.nav_feature_selection)
                            .setVisible(getResources().getBoolean(R.bool.show_feature_selection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_more_games) != null) {
                    navMenu.findItem(R.id.nav_more_games)
                            .setVisible(getResources().getBoolean(R.bool.show_more_games));
                    navMenu.findItem(R.id.nav_more_games).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (navMenu.findItem(R.id.nav_premium) != null) {
                    if (prefs.getBoolean("ispremium", false)) {
                        navMenu.findItem(R.id.nav_premium).setVisible(false);
                    } else {
                        navMenu.findItem(R.id.nav_premium).setVisible(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (navMenu.findItem(R.id.nav_theme) != null) {
                    navMenu.findItem(R.id.nav_theme).setVisible(getResources().getBoolean(R.bool.show_theme));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when a loaded ad was asked to show, and adCallback then gets onAdFinished(true)
     * after dismissal or a failed show. With no ad loaded it gets onAdFinished(false) at once.
     * Premium users get false and no callback, so callers must not wait for one in that case.
     */
    public boolean showInterstitialAd(AdCallback adCallback) {
        boolean isAdDisplayed = false;
        if (!prefs.getBoolean("ispremium", false)) {
            try {
                if (interstitialAd != null) {
                    isAdDisplayed = true;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Dropping the shown ad lets loadInterstitialAd fetch a new one.
                            interstitialAd = null;
                            // The caller resumes its flow only after the ad is dismissed, or
                            // after it fails to show.
                            adCallback.onAdFinished(true);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            interstitialAd = null;
                            adCallback.onAdFinished(true);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                    interstitialAd.show(this);
                    isAdDisplayed = true;
                } else {
                    adCallback.onAdFinished(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAdDisplayed;
    }

    /**
     * Runs only when AppUtils.checkNetwork passes. A guest user is offered the choice to link the
     * account or log out; a user with an email account goes straight to the logout confirmation.
     * With no current user the dereference throws inside the try and nothing is shown.
     * otherContext is used but kept.
     */
    public void showAccountOptions() {
        Context context = otherContext == null ? this : otherContext;
        if (AppUtils.checkNetwork(context, Boolean.TRUE, null)) {
            try {
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                if (mAuth != null && mAuth.getCurrentUser().getUid() != null) {
                    if (mAuth.getCurrentUser().isAnonymous()) {
                        // is anonymous
                        // show option to link account
                        new AlertDialog.Builder(context)
                                .setTitle("Guest")
                                .setMessage(
                                        "You can link the Guest account with your email and save data for future.")
                                .setPositiveButton("Link Account!!",
                                        (dialogInterface, i) -> linkGuestAccount(dialogInterface, i))
                                .setNegativeButton(R.string.logout,
                                        (dialogInterface, i) -> continueAsGuest(dialogInterface, i))
                                .show();
                    } else {
                        showLogoutDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the link dialog at its first step, with only the email field and submit button
     * showing; EmailCheckCallback later reveals the password field, plus the name field for a new
     * account. forceLoginFlow picks the stored context: true takes otherContext, false takes
     * pendingContext, and either is cleared after use. Without one, the dialog opens on this
     * activity.
     */
    public void showAnonymousLinkDialog(boolean forceLoginFlow) {
        Context context;
        if (forceLoginFlow) {
            if (otherContext != null) {
                System.out.println("IsOtherContext logoutOtherContext is not null anonymousUserLinkDialog");
                context = otherContext;
                otherContext = null;
            } else {
                context = this;
                System.out.println("IsOtherContext logoutOtherContext is null anonymousUserLinkDialog");
            }

        } else {
            if (pendingContext != null) {
                System.out.println("IsOtherContext otherContext is not null anonymousUserLinkDialog");
                context = pendingContext;
                pendingContext = null;
            } else {
                context = this;
                System.out.println("IsOtherContext otherContext is null anonymousUserLinkDialog");
            }
        }
        Dialog dialog = new Dialog(new ContextThemeWrapper(context, R.style.login_dialog_theme));
        dialog.setContentView(R.layout.dialog_link_account);
        final EditText nameEt = dialog.findViewById(R.id.name_input);
        nameEt.setVisibility(View.GONE);
        final TextInputLayout nameLayout = dialog.findViewById(R.id.name_input_layout);
        nameLayout.setVisibility(View.GONE);
        final EditText emailEt = dialog.findViewById(R.id.email_input);
        final TextInputEditText passwordEt = dialog.findViewById(R.id.password_input);
        passwordEt.setVisibility(View.GONE);
        TextInputLayout passwordLayout = dialog.findViewById(R.id.password_input_layout);
        passwordLayout.setVisibility(View.GONE);
        Button submitBtn = dialog.findViewById(R.id.submit_button);
        submitBtn.setVisibility(View.VISIBLE);
        Button cancelBtn = dialog.findViewById(R.id.cancel_button);
        cancelBtn.setVisibility(View.GONE);
        ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        // Reset so the first submit runs the email check even if an earlier dialog got further.
        emailChecked = false;
        submitBtn.setText(getString(R.string.submit));

        // Adding listeners
        submitBtn.setOnClickListener(v -> handleEmailSubmit(context, emailEt, progressBar, submitBtn, nameEt, nameLayout, cancelBtn, passwordEt, passwordLayout, dialog, v));
        cancelBtn.setOnClickListener((v) -> closeDialog(dialog, v));

        // Before each edit of a blank password, the visibility toggle is turned on again.
        passwordEt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (passwordEt.getText() != null &&
                        passwordEt.getText().toString().trim().length() == 0) {
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The keyboard action on the password or email field clicks submit, whatever the action
        // id. On the name field it moves focus to the password after 20 ms, if that field is
        // showing.
        passwordEt.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionID, event) -> submitOnEnter(submitBtn, v, actionID, event));
        emailEt.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionID, event) -> submitOnEnterAlt(submitBtn, v, actionID, event));
        nameEt.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionID, event) -> focusFieldDelayed(passwordEt, v, actionID, event));

        dialog.show();
    }

    public void setLoginCallback(ResultCallback callback) {
        loginCallback = callback;
    }

    /**
     * Premium users get a zero-height container and no ad. Others get one adaptive AdView per
     * screen, sized to the screen width, and a load starts unless one is already running. viewId
     * must name a LinearLayout in this screen's layout.
     */
    public void loadBannerAd(final Activity activity, int viewId) {
        bannerContainer = (LinearLayout) findViewById(viewId);
        if (!prefs.getBoolean("ispremium", false)) {
            try {
                if (adView == null) {
                    System.out.println("Banner :- abView is null.");
                    AdSize adSize = getAdSize();
                    System.out.println("Ad size h:" + adSize.getHeight() + " w:" + adSize.getWidth());
                    int mMinHeight = AppUtils.dpToPx(this, adSize.getHeight());
                    // Offline, the container keeps its own layout height instead of reserving the
                    // ad's height.
                    if (mMinHeight > 0 && AppUtils.isNetworkAvailable(this)) {
                        bannerContainer.setMinimumHeight(mMinHeight);
                    }
                    // Create a new ad view.
                    adView = new AdView(this);
                    adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(adView);
                    // Set the adaptive ad size on the ad view.
                    adView.setAdSize(adSize);
                    try {
                        if (adView != null) {
                            AdRequest adRequest =
                                    new AdRequest.Builder()
                                            .build();

                            // Load the ad
                            if (!adView.isLoading()) {
                                adView.loadAd(adRequest);
                                System.out.println("Banner :- adview is not loading.");
                            } else {
                                System.out.println("Banner :- adview is loading.");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Banner :- abView is not null.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener only logs load failures; the other events are left empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    System.out.println("ads fail to load :- " + loadAdError.getCode());
                }

                /**
                 * Called when an ad opens an overlay that covers the screen.
                 */
                @Override
                public void onAdOpened() {

                }

                /**
                 * Called when an ad is clicked.
                 */
                @Override
                public void onAdClicked() {

                }

                /**
                 * Called when an ad removes an overlay that covers the screen.
                 */
                @Override
                public void onAdClosed() {

                }

                /**
                 * Called when an impression is recorded for an ad.
                 */
                @Override
                public void onAdImpression() {
                }

                /**
                 * Called when an ad is loaded.
                 */
                @Override
                public void onAdLoaded() {
                }
            });
        } else {
            //If it is premium account. We don't show ads.
            bannerContainer.getLayoutParams().height = 0;
        }
    }

    /**
     * otherContext is used once and cleared, so a later dialog falls back to this activity.
     * Confirming calls onLogoutConfirmed with that same context.
     */
    public void showLogoutDialog() {
        Context context = otherContext == null ? this : otherContext;
        if (otherContext != null) {
            otherContext = null;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.logout_title)
                .setMessage(R.string.logout_message)
                .setPositiveButton(R.string.logout,(d,i) -> onLogoutConfirmed(context,d,i))
                .setNegativeButton(R.string.cancel,(d, i) -> dismissDialog(d, i))
                .show();
    }

    /**
     * Does nothing offline. The first call only creates the shared manager. Later calls load again
     * when no ad is loaded and the status is not 0, which the log treats as a load in progress.
     */
    public void loadRewardedAd() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (rewardedAdsManager == null) {
                rewardedAdsManager = RewardedAdsManager.getInstance(this);
                System.out.println("RewardedAdsManager : call for load RewardedAds ads on null");
            } else {
                if (!rewardedAdsManager.isLoaded()) {
                    System.out.println("RewardedAdsManager : rewardedAds status 1 :- " +
                            rewardedAdsManager.getStatus());
                    if (rewardedAdsManager.getStatus() != 0) {
                        rewardedAdsManager.loadAd(this);
                        System.out.println("RewardedAdsManager :call for load RewardedAds ads ");
                    } else {
                        System.out.println("RewardedAdsManager : rewardedAds is loading.");
                    }
                } else {
                    System.out.println("RewardedAdsManager : rewardedAds status 2 :- " +
                            rewardedAdsManager.getStatus());
                    System.out.println("RewardedAdsManager :call for RewardedAds ads loaded");
                }
            }
        }
    }

    /**
     * Signs in anonymously when AppUtils.checkNetwork passes. The pending screen, listener and
     * wait flag are stored for onAnonymousLoginComplete, and syncPending is cleared so no sync
     * service starts for a guest. listener.start runs before the request.
     */
    public void guestSignIn(Intent pending, boolean sync, boolean wait,
            LoginListener loginListener) {
        if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
            pendingIntent = pending;
            syncPending = false;
            this.loginListener = loginListener;
            waitForSync = wait;
            if (loginListener != null) {
                loginListener.start();
            }
            FirebaseAuth.getInstance()
                    .signInAnonymously()
                    .addOnCompleteListener(this,task1 -> onAnonymousLoginComplete(task1));
        }
    }

    /**
     * Opens the AuthUI sign-in screen with email as the only provider; the result comes back to
     * onActivityResult under request code 2145. Smart Lock is off when disableProviders is true.
     * loginListener, waitForSync and syncPending are stored first so that the result handler and
     * onFirebaseLoginSuccess see them.
     */
    public void launchAuthUi(boolean sync, boolean wait, boolean disableProviders,
            LoginListener listener) {
        if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
            loginListener = listener;
            waitForSync = wait;
            syncPending = sync;
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build()
            );


            // Create and launch sign-in intent
            try {
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(providers)
                                .setTosAndPrivacyPolicyUrls("http://www.app-vendor.example/terms.php",
                                        "http://www.app-vendor.example/privacy.php")
                                .setIsSmartLockEnabled(!disableProviders)
                                .setLogo(R.mipmap.app_logo)
                                .setTheme(R.style.auth_ui_theme)
                                .build(),
                        2145);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * pending is not stored here, so pendingIntent keeps whatever value it already had.
     */
    private void launchAuthUiFromDialog(Intent pending, boolean sync, boolean wait,
            LoginListener loginListener) {
        launchAuthUi(sync, wait, false, loginListener);
    }

    /**
     * Runs only while the stored login flag is false. With guest true it shows a dialog offering
     * login or guest sign-in; each option checks the network and closes the dialog. With guest
     * false it goes straight to AuthUI. The dialog opens on pendingContext once, otherwise on this
     * activity.
     */
    public void showLoginOptions(Intent pending, boolean guest,
            String guestImageUrl, String guestName, boolean sync, boolean wait,
            LoginListener listener) {
        Context context = pendingContext == null ? this : pendingContext;
        if (pendingContext != null) {
            pendingContext = null;
        }
        if (!prefs.getBoolean("is_firebase_login", false)) {
            if (guest) {
                Dialog dialog = new Dialog(context,R.style.sign_in_dialog_theme);
                dialog.setContentView(R.layout.dialog_sign_in);
                System.out.println("userName show dialog.");

                RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_root);
                TextView titleTextView = (TextView) dialog.findViewById(R.id.dialog_title);
                titleTextView.setText("Sign In");
                TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_message);
                messageTextView.setText("Sync your edubank & switch devices with no data loss! Log in or continue as a Guest.");

                TextView loginTextView = (TextView) dialog.findViewById(R.id.login_text);
                TextView guestTextView = (TextView) dialog.findViewById(R.id.guest_text);
                View loginView = dialog.findViewById(R.id.login_option);
                View guestView = dialog.findViewById(R.id.guest_option);
                TextView orTextView = (TextView) dialog.findViewById(R.id.or_text);

                orTextView.setText("OR");
                RelativeLayout loginLayout = dialog.findViewById(R.id.login_layout);
                RelativeLayout signUpLayout = dialog.findViewById(R.id.sign_up_layout);

                loginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.isNetworkAvailable(ActionBarImplementation.this)) {
                            launchAuthUiFromDialog(pending, sync, wait, listener);
                        } else {
                            AppUtils.showToast(ActionBarImplementation.this,getResources().getString(R.string.no_internet),0);
                        }
                        dialog.dismiss();
                    }
                });

                guestView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("userName call for guest.");
                        if (AppUtils.isNetworkAvailable(ActionBarImplementation.this)) {
                            guestSignIn(pending, sync, wait, listener);
                        } else {
                            AppUtils.showToast(ActionBarImplementation.this,getResources().getString(R.string.no_internet),0);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setCancelable(true);
                // show the alertDialog
                dialog.show();
            } else {
                launchAuthUiFromDialog(null, sync, wait, listener);
            }
        }
    }

    /**
     * Asks Play Core whether an update is available. Once the answer arrives, onAppUpdateInfoReady
     * registers the state listener and may start the update flow. Setting appUpdateManager here
     * also turns on the check in onResume.
     */
    public void checkForAppUpdate() {
        System.out.println("InAppUpdate : inAppUpdate");
        appUpdateManager = AppUpdateManagerFactory.create(this);

        Task<AppUpdateInfo> appUpdateInfoTask =
                appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        InstallStateUpdatedListener listener = state ->
                onInstallStateUpdate(state);

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo ->
                onAppUpdateInfoReady(listener,appUpdateInfo));
    }

    /**
     * Reads the flag from preferences on every call, refreshing both prefs and the static cache,
     * so a change made by another screen is seen at once.
     */
    public boolean isFirebaseLoggedIn() {
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        isFirebaseLoggedIn = prefs.getBoolean("is_firebase_login", false);
        return isFirebaseLoggedIn;
    }

    /**
     * Handles three request codes. 306 with is_to_app_exit true records a close request and
     * finishes. 2145 is the AuthUI result: success runs onFirebaseLoginSuccess and opens
     * pendingIntent, and anything else, including a cancel, calls the listener's onFailure. 666 is
     * the update flow and is only logged. On AuthUI success, the listener's onSuccess arrives only
     * through notifySyncProgress.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 306 && resultCode == RESULT_OK && data != null) {
            boolean shouldFinishApp = data.getBooleanExtra("is_to_app_exit", false);
            if (shouldFinishApp) {
                Prefs.setCloseRequested(this, true);
                this.finish();
            }
        } else if (requestCode == 2145) {
            if (resultCode == RESULT_OK) {
                System.out.println("Firebase login callback on actionbar page");
                onFirebaseLoginSuccess();
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
            } else {
                // A cancelled or failed sign-in also stores logged-out, so later
                // isFirebaseLoggedIn calls return false.
                prefsEditor.putBoolean("is_firebase_login", false)
                        .apply();
                if (loginListener != null) {
                    loginListener.onFailure();
                }
                System.out.println("Sign in failed, requestCode = [" + requestCode
                        +
                        "], resultCode = [" + resultCode + "], data = [" + data + "]");
            }
        }
        if (requestCode == 666) {
            System.out.println("InAppUpdate : onActivityResult");
            if (resultCode != Activity.RESULT_OK) {
                System.out.println("InAppUpdate : onActivityResult : Not Ok");
            } else {
                System.out.println("InAppUpdate : onActivityResult : Ok");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; it leaves the screen only when there is no drawer or
        // the drawer is closed.
        if (drawerLayout == null ||
                !drawerLayout.isDrawerOpen(Gravity.START)) {

            super.onBackPressed();
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Must run before the other methods, because it sets prefs, prefsEditor and dbImagePath. For
     * example, an empty externalDbPath and an internalDbPath of "/files" give dbImagePath
     * "/files/dbimages/". The night mode is applied last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ProgressDialog progressDialog = new ProgressDialog(this);

        if (prefs.getString("externalDbPath", "").equalsIgnoreCase("")) {
            dbImagePath = prefs.getString("internalDbPath", "");
        } else {
            dbImagePath = prefs.getString("externalDbPath", "");
        }
        dbImagePath = dbImagePath + "/dbimages/";
        applyThemeMode(prefs);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * The home button toggles the drawer when the screen has one and acts as back otherwise. Every
     * item is reported as handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {

                        drawerLayout.closeDrawer(Gravity.START);
                        break;
                    }

                    drawerLayout.openDrawer(Gravity.START);
                    break;
                }
                onBackPressed();
                break;
        }
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only after checkForAppUpdate has created the manager does resuming query the update state
     * again, which checkDownloadedUpdate logs.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (appUpdateManager != null) {
                appUpdateManager.getAppUpdateInfo()
                        .addOnSuccessListener(appUpdateInfo -> checkDownloadedUpdate(appUpdateInfo));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Most entries log an analytics event and open their screen with FLAG_ACTIVITY_SINGLE_TOP, so
     * an instance already on top is reused, and the entries that need network check it first. The
     * drawer is closed after every tap, so this method needs a non-null drawerLayout, which only a
     * setup with a drawer provides.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_categories:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Category clicked", "from navigation");

                Intent categoriesIntent;
                // The use_category_grid resource picks the grid screen or the list screen for
                // categories.
                if (getResources().getBoolean(R.bool.use_category_grid)) {
                    categoriesIntent = new Intent(this, CategoryGridActivity.class);
                } else {
                    categoriesIntent = new Intent(this, CategoriesActivity.class);
                }

                categoriesIntent.putExtra("pagename", "toc");
                categoriesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(categoriesIntent);

                break;

            case R.id.nav_feature_selection:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Feature selection clicked", "from navigation");
                Intent featureIntent = new Intent(this, CallFeatureActivity.class);
                featureIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(featureIntent);

                break;

            case R.id.nav_quick_guide:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Quick guide clicked", "from navigation");
                Intent quickGuideIntent = new Intent(this, QuickGuideActivity.class);
                quickGuideIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(quickGuideIntent);
                break;

            case R.id.nav_quiz:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Select Quiz Categories clicked", "from navigation");
                if (getResources().getBoolean(R.bool.use_quiz_type_selection)) {
                    Intent quizIntent = new Intent(this, SelectQuizTypeAndCatActivity.class);
                    quizIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(quizIntent);
                } else {
                    Intent quizIntent = new Intent(this, SelectCategoryForQuizActivity.class);
                    quizIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(quizIntent);
                }
                break;

            case R.id.nav_settings:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Setting clicked", "from navigation");
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(settingsIntent);

                break;

            case R.id.nav_theme:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Theme clicked", "from navigation");

                GlobalApplication.themeChanged = false;
                new ThemeBottomSheetDialog().show(
                        getSupportFragmentManager(),
                        "bottomSheetThemeDialog");
                break;

            case R.id.nav_search:
                // For one specific package, the search screen is loaded by class name at run time.
                // If the class cannot be found, the error is printed and nothing opens, and this
                // branch logs no analytics event.
                if (getPackageName().equalsIgnoreCase("com.ma.ld.vocab.toefl.lite")) {
                    try {
                        Class<?> clazz = Class.forName("com.seltavik.ld.dict.activity.SearchActivityToefl");
                        Intent searchIntent = new Intent(ActionBarImplementation.this, clazz);
                        searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(searchIntent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Analytics.getInstance(this)
                            .logEvent("user_action", "Search clicked", "from navigation");

                    Intent searchIntent = new Intent(this, SearchActivity.class);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(searchIntent);
                }
                break;
            case R.id.nav_contribute:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "Contribute clicked", "from navigation");
                Intent contributeIntent = new Intent(this, ContributeActivity.class);
                contributeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(contributeIntent);
                break;
            case R.id.nav_calculators:
                Analytics.getInstance
                        (this)
                        .logEvent("user_action", "calculators list clicked", "from navigation");
                Intent calculatorsIntent = new Intent(ActionBarImplementation.this, CalculatorsListActivity.class);
                calculatorsIntent.putExtra("pagename", "toc");
                calculatorsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(calculatorsIntent);
                break;

            case R.id.nav_premium:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    Intent premiumIntent = new Intent(this, PremiumActivity.class);
                    // The premium screen receives a title and the page it was opened from.
                    premiumIntent.putExtra("title", "Main Premium");
                    premiumIntent.putExtra("fromPage", "Navigation Page");
                    premiumIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(premiumIntent);


                    Analytics.getInstance
                            (this)
                            .logEvent("user_action", "premium clicked", "from navigation");

                }
                break;
            case R.id.nav_other_apps:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                    storeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(storeIntent);
                    Analytics.getInstance
                            (this)
                            .logEvent("user_action", "Featured clicked", "Other apps");
                }
                break;
            case R.id.nav_featured_app_1:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    try {
                        // Featured entries 1 to 5 open featuredApps at positions 0 to 4 and need
                        // the list to hold that many items. For example, with 2 apps, entries 1
                        // and 2 open and entries 3 to 5 do nothing; only entry 5 hides itself when
                        // the list is too short.
                        if (featuredApps != null && featuredApps.size() >= 1) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(((FeaturedApp) featuredApps.get(0)).getUrl()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(storeIntent);
                            Analytics.getInstance
                                    (this)
                                    .logEvent("user_action", "Featured clicked", ((FeaturedApp) featuredApps.get(0)).getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.nav_featured_app_2:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    try {
                        if (featuredApps != null && featuredApps.size() >= 2) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(((FeaturedApp) featuredApps.get(1)).getUrl()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(storeIntent);
                            Analytics.getInstance
                                    (this)
                                    .logEvent("user_action", "Featured clicked", ((FeaturedApp) featuredApps.get(1)).getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.nav_featured_app_3:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    try {
                        if (featuredApps != null && featuredApps.size() >= 3) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(((FeaturedApp) featuredApps.get(2)).getUrl()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(storeIntent);
                            Analytics.getInstance
                                    (this)
                                    .logEvent("user_action", "Featured clicked", ((FeaturedApp) featuredApps.get(2)).getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.nav_featured_app_4:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    try {
                        if (featuredApps != null && featuredApps.size() >= 4) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(((FeaturedApp) featuredApps.get(3)).getUrl()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(storeIntent);
                            Analytics.getInstance
                                    (this)
                                    .logEvent("user_action", "Featured clicked", ((FeaturedApp) featuredApps.get(3)).getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.nav_featured_app_5:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    try {
                        if (featuredApps != null && featuredApps.size() >= 5) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse(((FeaturedApp) featuredApps.get(4)).getUrl()));
                            storeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(storeIntent);
                            Analytics.getInstance
                                    (this)
                                    .logEvent("user_action", "Featured clicked", ((FeaturedApp) featuredApps.get(4)).getName());
                        } else {
                            menuItem.setVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.nav_more_games:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    Analytics.getInstance
                            (this)
                            .logEvent("user_action", "More games clicked", "from navigation");
                    Intent moreGamesIntent = new Intent(this, MoreGameActivity.class);
                    moreGamesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(moreGamesIntent);
                }
                break;
            case R.id.nav_rate:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme opens this package's store page in a store app.
                    rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(rateIntent);
                }
                break;
            case R.id.nav_share:
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The share text links to this package's store listing; the subject joins
                    // three string resources.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject_prefix) + " " + getString(R.string.app_brand) + getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
                }
                break;
            case R.id.nav_options:
                ShareBottomSheet.newInstance().show(getSupportFragmentManager(), "BOTTOM_SHEET_DIALOG");
                break;
            case R.id.nav_favourites:
                // Opens favourites only when at least one favourite id exists; otherwise it shows
                // the no_favourites toast.
                ArrayList<Integer> favoriteList = DatabaseHelper.getInstance().getFavouriteIds();
                if (favoriteList.size() > 0) {
                    Analytics.getInstance
                            (this)
                            .logEvent("user_action", "Favourites clicked", "from navigation");
                    Intent favouritesIntent = new Intent(this, FavoritesActivity.class);
                    favouritesIntent.putExtra("fromPage", "Home Page");
                    favouritesIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(favouritesIntent);
                } else {
                    AppUtils.showToast(this, getString(R.string.no_favourites), 1);
                }
                break;
            case R.id.nav_account:
                showAccountOptions();
                break;
            case R.id.nav_support:

                // The support entry opens an email chooser with the app name as the subject.
                String appname = getResources().getString(R.string.app_name);
                System.out.println("App name : - " + appname);
                if (AppUtils.checkNetwork(this, Boolean.TRUE, null)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-vendor.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + appname);
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
                break;
        }
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        return true;
    }

    /**
     * Has two steps, chosen by emailChecked. Step one checks that the email is valid and looks it
     * up. Step two checks the name and a password of at least 6 characters, then links an existing
     * account or creates a new one.
     */
    private void handleEmailSubmit(Context context, EditText emailField, ProgressBar progressBar, Button submitButton, EditText nameField, TextInputLayout nameLayout, Button cancelButton, TextInputEditText passwordEditText, TextInputLayout passwordLayout, Dialog dialog, View v) {
        // Offline, a submit does nothing and shows no message.
        if (AppUtils.isNetworkAvailable(context)) {
            if (!emailChecked) {
                if (!AppUtils.isValidEmail(emailField.getText())) {
                    emailField.setError("Please enter valid email");
                } else {
                    // The spinner replaces the submit button until EmailCheckCallback brings it
                    // back.
                    progressBar.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    checkEmailExists(emailField.getText().toString(),
                            new EmailCheckCallback(ActionBarImplementation.this, nameField, nameLayout, progressBar, submitButton, cancelButton, passwordEditText, passwordLayout));
                }
            } else {
                // The email is checked again because the user can still edit it after the lookup.
                if (!AppUtils.isValidEmail(emailField.getText())) {
                    emailField.setError("Please enter valid email");
                    return;
                }
                // The name field is visible only for a new account, so only then is it required.
                if (nameField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameField.getText())) {
                    nameField.setError("you can't leave this empty.");
                    return;
                }
                if (!AppUtils.isValidPassword(passwordEditText.getText())) {
                    passwordEditText.setError("Password not strong enough, use at least 6 character.");
                    return;
                }
                submitButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (isExistingAccount) {
                    // Read before the sign-in starts, so it still holds the guest's id.
                    // PasswordLoginCallback reads AppUtils.getUserId() again after success and
                    // passes both ids to the migration.
                    String oldUserId = AppUtils.getUserId();
                    linkWithEmailPassword(nameField.getText().toString(), emailField.getText().toString(), passwordEditText.getText().toString(),
                            new PasswordLoginCallback(ActionBarImplementation.this, oldUserId, context, dialog, submitButton, cancelButton, progressBar, passwordEditText));
                } else {
                    // A new email is linked to the guest user, which keeps its id;
                    // AccountUpdateCallback then sets the display name from the name field.
                    linkWithCredential(nameField.getText().toString(), emailField.getText().toString(), passwordEditText.getText().toString(),
                            new AccountUpdateCallback(ActionBarImplementation.this, nameField, context, dialog, submitButton, cancelButton, progressBar, passwordEditText));
                }
            }
        }
    }

    private static void closeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Returns the result of performClick, which is true when the submit button has a click
     * listener, marking the action as handled.
     */
    private static boolean submitOnEnter(Button submitButton, TextView v, int actionID, KeyEvent event) {
        return submitButton.performClick();
    }

    /**
     * Same as submitOnEnter, used for the email field.
     */
    private static boolean submitOnEnterAlt(Button submitButton, TextView v, int actionID, KeyEvent event) {
        return submitButton.performClick();
    }

    private static void requestFocusIfVisible(TextInputEditText passwordEt) {
        if (passwordEt.getVisibility() == View.VISIBLE) {
            passwordEt.requestFocus();
        }
    }

    /**
     * Reports the action as handled when the delayed focus change was queued, which postDelayed
     * signals by returning true.
     */
    private static boolean focusFieldDelayed(TextInputEditText passwordEt, TextView v, int actionID, KeyEvent event) {
        return new Handler().postDelayed(() -> requestFocusIfVisible(passwordEt), 20);
    }

    /**
     * On success it runs onFirebaseLoginSuccess, calls the listener's onSuccess at once unless
     * waitForSync defers it, and then opens pendingIntent if one is set. On failure it only calls
     * the listener's onFailure.
     */
    private void onAnonymousLoginComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            System.out.println("AnonymousLogin succeeded-- Uid: " + task.getResult().getUser().getUid());
            onFirebaseLoginSuccess();
            if (loginListener != null && !waitForSync) {
                loginListener.onSuccess();
                System.out.println(
                        "AnonymousLogin succeeded : success call without waitForSync");
            }
            if (pendingIntent != null) {
                startActivity(pendingIntent);
            }
        } else {
            System.out.println("--AnonymousLogin failed--: " + task.getException());
            // show failure
            if (loginListener != null) {
                loginListener.onFailure();
            }
        }
    }

    /**
     * Only logs, using the label the switch prints for each status value.
     */
    private static void onInstallStateUpdate(InstallState state) {
        System.out.println("InAppUpdate : InstallStateUpdatedListener");
        if (state.installStatus() == 2) {
            // Get download states from InstallState
            long bytesDownloaded = state.bytesDownloaded();
            long totalBytes = state.totalBytesToDownload();
            System.out.println("InAppUpdate : InstallStatus.DOWNLOADING");
        }
        switch (state.installStatus()) {
            case 11:
                System.out.println("InAppUpdate : InstallStatus.DOWNLOADED");
                break;
            case 0:
                System.out.println("InAppUpdate : InstallStatus.UNKNOWN");
                break;
            case 1:
                System.out.println("InAppUpdate : InstallStatus.PENDING");
                break;
            case 2:
                System.out.println("InAppUpdate : InstallStatus.DOWNLOADING");
                break;
            case 3:
                System.out.println("InAppUpdate : InstallStatus.INSTALLING");
                break;
            case 4:
                System.out.println("InAppUpdate : InstallStatus.INSTALLED");
                break;
            case 5:
                System.out.println("InAppUpdate : InstallStatus.FAILED");
                break;
            case 6:
                System.out.println("InAppUpdate : InstallStatus.CANCELED");
                break;
        }
    }

    /**
     * When updateAvailability() returns 2, it starts the update flow with request code 666, which
     * onActivityResult logs. A SendIntentException is printed and no update starts.
     */
    private void onAppUpdateInfoReady(InstallStateUpdatedListener listener, AppUpdateInfo appUpdateInfo) {
        System.out.println("InAppUpdate : appUpdateInfoTask.addOnSuccessListener");
        appUpdateManager.registerListener(listener);
        System.out.println("InAppUpdate : appUpdateInfo : " + appUpdateInfo.updateAvailability());
        if (appUpdateInfo.updateAvailability() == 2) {
            System.out.println("InAppUpdate : appUpdateInfoTask.addOnSuccessListener : if");
            try {
                appUpdateManager.registerListener(listener);
                // Include a request code to later monitor this update request.
                int RC_APP_UPDATE = 666;
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1,
                        this,
                        RC_APP_UPDATE);
                System.out
                        .println(
                                "InAppUpdate : appUpdateInfoTask.addOnSuccessListener : startUpdateFlowForResult");
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                System.out.println(
                        "InAppUpdate : appUpdateInfoTask.addOnSuccessListener : SendIntentException");
            }
        }
    }

    /**
     * Logs when the status is 11, the value the switch in onInstallStateUpdate labels DOWNLOADED.
     */
    private static void checkDownloadedUpdate(AppUpdateInfo appUpdateInfo) {
        System.out.println("InAppUpdate : onResume");
        if (appUpdateInfo.installStatus() == 11) {
            System.out.println("InAppUpdate : onResume : InstallStatus.DOWNLOADED");
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which logs out with isUserDeleted
     * true and finishes the screen.
     */
    final void showForcedLogoutDialog(Context context) {

        new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.user_deleted_message))
                .setPositiveButton(getResources().getString(R.string.ok),
                        (dialogInterface, i) -> logoutAndExit(dialogInterface, i))
                .setCancelable(false)
                .show();
    }

    /**
     * Replaces prefs and prefsEditor with fresh ones, then updates the static cache and the stored
     * flag together.
     */
    private void saveFirebaseLoginState(boolean isLoggedIn) {
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isFirebaseLoggedIn = isLoggedIn;
        prefsEditor.putBoolean("is_firebase_login", isFirebaseLoggedIn)
                .apply();
    }

    /**
     * Clears both stored contexts so that no later dialog opens on a screen from before the
     * logout.
     */
    private void logoutAndExit(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        logout(true);
        otherContext = null;
        pendingContext = null;
        this.finish();
    }

    /**
     * forceLoginFlow true makes the link dialog use otherContext, the same context
     * showAccountOptions used.
     */
    private void linkGuestAccount(DialogInterface dialog, int which) {
        dialog.dismiss();

        //next dialog to collect input and link
        showAnonymousLinkDialog(true);
    }

    /**
     * The negative button, labelled with the logout string, leads to the logout confirmation.
     */
    private void continueAsGuest(DialogInterface dialog, int which) {
        dialog.dismiss();
        showLogoutDialog();
    }

    /**
     * exists is true only when the lookup succeeded and returned at least one sign-in method. A
     * failed lookup counts as a new account, so the next step links instead of signing in.
     */
    private void checkEmailExists(String email, final BooleanCallback callback) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.fetchSignInMethodsForEmail(email)
                .addOnCompleteListener(new OnCompleteListener<SignInMethodQueryResult>() {
                    @Override
                    public void onComplete(Task<SignInMethodQueryResult> task) {
                        boolean exists = task.isSuccessful() && task.getResult().getSignInMethods().size() > 0;
                        callback.onResult(exists);
                    }
                });
    }

    /**
     * Runs on the background thread that logout starts and removes the stored favourite ids one by
     * one.
     */
    private void clearFavourites() {
        ArrayList<Integer> favoriteList = DatabaseHelper.getInstance().getFavouriteIds();
        if (favoriteList != null && favoriteList.size() > 0) {
            for (int i = 0; i < favoriteList.size(); i++) {
                DatabaseHelper.getInstance().removeFavourite(favoriteList.get(i));
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.625 gives 411 dp, with the cast dropping the fraction.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Both helpers open the same "myPref" file the activity uses, for callers that hold no
     * instance.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
    }

    public static void initMobileAds(Activity activity) {
        if (mobileAdsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(activity);
    }

    /**
     * Shows the stored user name and profile picture when logged in, and the login prompt with the
     * default picture otherwise. The account menu item is visible only when logged in. navMenu
     * must be set, as the setup methods do just before calling this. Tapping either view opens the
     * login flow.
     */
    private void refreshNavHeader() {
        if (userNameView != null) {
            if (isFirebaseLoggedIn()) {
                userNameView.setText(prefs.getString("firebase_user_name", ""));
                navMenu.findItem(R.id.nav_account).setVisible(true);
            } else {
                userNameView.setText(getString(
                        R.string.nav_header_login));
                navMenu.findItem(R.id.nav_account).setVisible(false);
            }
            userNameView.setOnClickListener(view ->
                    onUserNameClicked(view));
        }
        if (userImageView != null) {
            if (isFirebaseLoggedIn()) {
                String userProfilePic = AppUtils.getUserImageUrl();
                if (userProfilePic != null) {
                    Picasso.get().load(userProfilePic)
                            .into(userImageView);
                } else {
                    userImageView.setImageDrawable(
                            DrawableUtils.getDrawable(this,
                                    R.drawable.default_profile));
                }
            } else {
                userImageView.setImageDrawable(
                        DrawableUtils.getDrawable(this, R.drawable.default_profile));
            }

            userImageView.setOnClickListener(view -> onProfileImageClicked(view));
        }
    }

    /**
     * With the stored flag false: if there is no Firebase user, the app is reset through
     * logout(true); if there is one, the login-or-guest options open with sync requested and no
     * waiting. With the flag true and network available: a guest gets the link dialog, no current
     * user triggers logout(true), and an email user gets nothing. Offline, a toast is shown.
     */
    private void onUserNameClicked(View view) {
        System.out.println("userName button click.");
        if (!isFirebaseLoggedIn()) {
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                System.out.println("User Delete userName button click. isFirebaseLogin is false.");
                logout(true);
            } else {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                System.out.println("userName call firebaseLoginRequest method.");
                showLoginOptions(null, true, null, null, true, false,
                        new FirebaseLoginCallback(ActionBarImplementation.this));
            }
        } else {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    if (FirebaseAuth.getInstance().getCurrentUser().isAnonymous()) {
                        if (drawerLayout.isDrawerOpen(Gravity.START)) {
                            drawerLayout.closeDrawer(Gravity.START);
                        }
                        showAnonymousLinkDialog(false);
                    }
                } else {
                    System.out.println("User Delete userName button click. isFirebaseLogin is true.");
                    logout(true);
                }
            } else {
                AppUtils.showToast(this,getResources().getString(R.string.no_internet),0);
            }
        }
    }

    /**
     * Tapping the profile picture does the same as tapping the name.
     */
    private static void onProfileImageClicked(View view) {
        if (userNameView != null) {
            userNameView.performClick();
        }
    }

    private void notifySyncProgress(int maxValue, int progressValue) {
        // Reports sync progress to the listener and signals success once every
        // started sync request has received its response.
        if (waitForSync) {
            if (loginListener != null) {
                loginListener.onProgress(maxValue, progressValue);
            }
            // For example, one onShow followed by one onHide gives counts of 1 and 1, so onSuccess
            // runs. An onDismiss also counts as a response, so a dismissed sync ends the same way.
            if (syncRequestCount == syncResponseCount) {
                System.out.println(
                        "Called loginListener success() : firebaseSyncRequestCall == firebaseSyncResponseCall");
                if (loginListener != null) {
                    loginListener.onSuccess();
                }
            }
        }
    }
}

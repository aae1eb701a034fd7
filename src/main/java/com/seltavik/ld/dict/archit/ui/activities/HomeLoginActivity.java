/*
 * Login screen offering primary sign-in (optionally with sync), guest sign-in or skip, which
 * forwards to HomeActivity once a user exists. onCreate runs checkAppState for the splash redirect
 * and preference setup, then bindViews and initLoginFlow. initLoginFlow goes straight to the
 * deleted-user check when already logged in, and fills in the login texts otherwise. Buttons,
 * dialog options and the back key all funnel into startLogin. startLogin builds a LoginListener
 * whose callbacks switch the loading UI and, on success, log the login type and run
 * checkUserDeleted(true) after 100 ms. Non-guest users are checked for deletion, and the result is
 * cached under "is_user_deleted_checked". A deleted user can only log out and leave, while
 * everyone else goes home.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingResult;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;

import listeners.LoginListener;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.HomeLoginBinding;

import java.util.List;

import support.Analytics;
import service.UserSession;
import support.UserDeletedCallback;

import billing.PurchaseCallback;

import com.seltavik.ld.dict.civil.R;

public class HomeLoginActivity extends ActionBarImplementation implements PurchaseCallback {

    // <editor-fold defaultstate="collapsed" desc="Constants for login types">
    private final int loginTypePrimary = 1;
    private final int loginTypeGuest = 2;
    private final int loginTypeSkip = 3;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private HomeLoginBinding binding;
    /**
     * Set in checkAppState and used by checkUserDeleted, so checkAppState must run before any
     * login path.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private LoginListener loginListener;
    private Bundle extras;
    /**
     * Lets the dialog's dismiss listener tell a chosen option apart from a plain dismissal.
     */
    private boolean loginChosen;
    /**
     * True from the listener's start until failure or the delayed post-success step. While it is
     * set, back shows a wait toast.
     */
    private boolean loginInProgress = FALSE;
    /**
     * Set by the guest button, the guest option and a back-key skip. While it is true, every
     * onResume clicks the guest button again.
     */
    private boolean guestRequested = FALSE;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Setup">
    private void bindViews() {
        binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_home_login
        );
    }

    /**
     * Returns true when the activity redirected to the splash screen and finished, so onCreate
     * stops before binding views.
     */
    private boolean checkAppState() {
        AppUtils.installCrashLogger();
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return true;
        }
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Clears the application's current activity while the login screen is showing.
        GlobalApplication.getInstance().setCurrentActivity(null);
        return false;
    }

    private void initLoginFlow() {
        extras = getIntent().getExtras();
        // A user who is already logged in skips the login UI and goes straight to the deletion
        // check, without a sync.
        if (isFirebaseLoggedIn()) {
            checkUserDeleted(FALSE);
        } else {
            setupTexts();
            String title = getString(R.string.login_title);
            binding.titleText.setText(title);
            try {
                Analytics.getInstance(this).trackScreen("Login Page");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupTexts() {
        binding.subtitleText.setText(R.string.login_subtitle);
        // The font file name comes from a string resource and is loaded from the assets "fonts/"
        // folder.
        Typeface brandFont = Typeface.createFromAsset(getAssets(), "fonts/"+getString(R.string.brand_font));
        binding.brandText.setTypeface(brandFont);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Event Handlers">
    private void setupClickListeners() {
        binding.primaryLoginButton.setOnClickListener(this::onPrimaryLoginClicked);
        binding.primaryLoginSyncButton.setOnClickListener(this::onPrimaryLoginWithSyncClicked);
        binding.guestLoginButton.setOnClickListener(this::onGuestLoginClicked);
        binding.optionsButton.setOnClickListener(this::showLoginOptionsDialog);
    }

    private void onPrimaryLoginClicked(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            startLogin(loginTypePrimary, FALSE);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG);
        }
    }

    private void onPrimaryLoginWithSyncClicked(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            startLogin(loginTypePrimary, TRUE);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG);
        }
    }

    private void onGuestLoginClicked(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            guestRequested = true;
            startLogin(loginTypeGuest, FALSE);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Options Dialog">
    private void showLoginOptionsDialog(View v) {
        // The options row stays hidden while the dialog is open and comes back on dismissal only
        // if no option started a login.
        binding.optionsContainer.setVisibility(View.INVISIBLE);
        loginChosen = FALSE;
        final Dialog dialog = new Dialog(
                new ContextThemeWrapper(this,
                        R.style.dialog_theme));
        dialog.setContentView(R.layout.dialog_login_options);
        dialog.setOnDismissListener(this::onOptionsDismissed);
        LinearLayout primaryOption = dialog.findViewById(R.id.option_primary_login);
        LinearLayout guestOption = dialog.findViewById(R.id.option_guest_login);
        LinearLayout skipOption = dialog.findViewById(R.id.option_skip_login);

        primaryOption.setOnClickListener(view -> onPrimaryOptionClicked(dialog, view));
        guestOption.setOnClickListener(view -> onGuestOptionClicked(dialog, view));
        skipOption.setOnClickListener(view -> onSkipOptionClicked(dialog, view));

        dialog.show();
    }

    private void onPrimaryOptionClicked(Dialog dialog, View v) {
        // Each option continues only when AppUtils.checkNetwork returns true; otherwise the
        // dialog stays open.
        boolean isConnected = AppUtils.checkNetwork(
                this, TRUE, getResources().getString(R.string.no_internet_message));
        if (isConnected) {
            // loginChosen is set before dismiss() because dismiss triggers onOptionsDismissed,
            // which would otherwise show the options again.
            loginChosen = TRUE;
            startLogin(loginTypePrimary, FALSE);
            dialog.dismiss();
        }
    }

    private void onGuestOptionClicked(Dialog dialog, View v) {
        boolean isConnected = AppUtils.checkNetwork(
                this, TRUE, getResources().getString(R.string.no_internet_message));
        if (isConnected) {
            loginChosen = TRUE;
            guestRequested = TRUE;
            startLogin(loginTypeGuest, FALSE);
            dialog.dismiss();
        }
    }

    private void onSkipOptionClicked(Dialog dialog, View v) {
        boolean isConnected = AppUtils.checkNetwork(
                this, TRUE, getResources().getString(R.string.no_internet_message));
        if (isConnected) {
            loginChosen = TRUE;
            startLogin(loginTypeSkip, FALSE);
            dialog.dismiss();
        }
    }

    private void onOptionsDismissed(DialogInterface dialog) {
        if (!loginChosen) {
            binding.optionsContainer.setVisibility(View.VISIBLE);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Login Flow">
    private void startLogin(int type, boolean withSync) {
        final int loginType = type;

        loginListener = new LoginListener() {
            @Override
            public void onProgress(int stage, int progress) {
                // For stage 102, the loading layout gives way to the loading image, and a negative
                // progress swaps in the failure drawable.
                if (stage == 102) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.loadingImage.setVisibility(View.VISIBLE);
                    if (progress < 0) {
                        binding.loadingImage.setImageResource(R.drawable.loading_failed);
                    }
                }
            }

            @Override
            public void start() {
                loginInProgress = TRUE;
                System.out.println("Login activity: login start");
                // Passing FALSE shows the login card and hides the options and their button. The
                // skip button is hidden for primary logins and shown for guest or skip.
                setLoadingState(FALSE, loginType);
            }

            @Override
            public void onFailure() {
                loginInProgress = FALSE;
                // Passing TRUE hides the card, shows the options again and hides the skip button,
                // so the user can retry.
                setLoadingState(TRUE, loginType);
            }

            @Override
            public void onSuccess() {
                System.out.println("Login activity: login success");
                String event = "";
                // The event label stays empty if the type matches none of the three codes.
                switch (loginType) {
                    case loginTypePrimary:
                        event = "Primary";
                        break;
                    case loginTypeGuest:
                        event = "Guest";
                        break;
                    case loginTypeSkip:
                        event = "Login skip";
                        break;
                }
                Analytics.getInstance(HomeLoginActivity.this)
                        .trackEvent("login_behaviour", "Login type", event);
                Analytics.getInstance(HomeLoginActivity.this)
                        .setUserProperty("Login type", event);
                // After a 100 ms delay, the progress flag is cleared and the deletion check runs
                // in sync mode, which queries the remote status.
                new Handler().postDelayed(this::resumeAfterLogin, 100);
            }

            private void resumeAfterLogin() {
                loginInProgress = FALSE;
                checkUserDeleted(TRUE);
            }
        };

        // Only primary logins go through the auth UI. Guest and skip both use guestSignIn without
        // credentials. hideLoader then hides the card at 10 ms, and completeProgress reports stage
        // 102 at 100% at 80 ms.
        if (loginType == loginTypePrimary) {
            launchAuthUi(TRUE, TRUE, withSync, loginListener);
        } else {
            guestSignIn(null, FALSE, FALSE, loginListener);
            new Handler().postDelayed(this::completeProgress, 80);
            new Handler().postDelayed(this::hideLoader, 10);
        }
    }

    private void setLoadingState(boolean isLoading, int loginType) {
        // isLoading works in reverse of its name: TRUE gives the idle layout and FALSE gives the
        // in-progress layout.
        binding.loginCard.setVisibility(!isLoading ? View.VISIBLE : View.INVISIBLE);
        binding.optionsContainer.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        binding.optionsButton.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        binding.skipButton.setVisibility(
                loginType == loginTypePrimary || isLoading ? View.GONE : View.VISIBLE);
    }

    private void completeProgress() {
        loginListener.onProgress(102, 100);
    }

    private void hideLoader() {
        binding.loginCard.setVisibility(View.GONE);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="User Delete Check">
    private void checkUserDeleted(boolean isAfterSync) {
        // A guest session, or no current session at all, decides the branch. Guests skip the
        // deletion check and go home.
        boolean isguestLogin = false;
        if (UserSession.getCurrent()!=null && UserSession.getCurrent().isGuest()) {
            isguestLogin = true;
            System.out.println("User Delete user is guest login.");
        } else {
            System.out.println("User Delete user is not guest login.");
        }

        if(!isguestLogin) {
            // After a sync, the remote status is fetched and cached. Otherwise the cached flag
            // decides, and an unset flag counts as not deleted.
            if (isAfterSync) {
                System.out.println("User Delete check user Status after syn.");
                support.FirebaseHelper.checkUserDeleted(new UserDeletedCallback() {
                    @Override
                    public void onStatus(boolean isUserDeleted) {
                        if (isUserDeleted) {
                            System.out.println("User Delete account get status isUserDeleted is true, show delete user dialog");
                            preferencesEditor.putBoolean("is_user_deleted_checked", true).apply();
                            showUserDeletedDialog();
                        } else {
                            System.out.println("User Delete account get status isUserDeleted is false, call to home");
                            preferencesEditor.putBoolean("is_user_deleted_checked", false).apply();
                            goToHome();
                        }
                    }
                });
            } else {
                System.out.println("User Delete check user Status already login");
                if (!preferences.getBoolean("is_user_deleted_checked", false)) {
                    System.out.println("User Delete check IS_USER_DELETED_CHECKED is false call to home");
                    goToHome();
                }else {
                    System.out.println("User Delete check IS_USER_DELETED_CHECKED is true show user delete dialog");
                    showUserDeletedDialog();
                }
            }
        }else {
            goToHome();
        }
    }

    private void showUserDeletedDialog() {
        // The dialog cannot be cancelled, so its only way out is the button that logs out and
        // closes.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.user_deleted_message))


                .setPositiveButton(getResources().getString(R.string.dialog_positive_button), (dialog, which) -> {
                    onExitConfirmed(dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        logout(TRUE);
        finish();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Navigation">
    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Any extras the login screen received are passed on to HomeActivity, and an empty bundle
        // is used when there are none.
        if (extras == null) extras = new Bundle();
        intent.putExtras(extras);
        // NEW_TASK and CLEAR_TOP, followed by finish(), keep the login screen out of the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Overrides">
    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases){

    }

    @Override
    public void finish() {
        // When no user is logged in, the caller receives RESULT_OK with is_to_app_exit set to
        // true.
        if (!isFirebaseLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("is_to_app_exit", true);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While no login is running, back acts as a skip login when the network check passes, and
        // as a normal back when it fails.
        if (!loginInProgress) {
            System.out.println("HomeLogin: onBackPressed- applying firebase login skip algo");
            Analytics.getInstance(this).trackEvent("login_behaviour", "login_page_skip", "back key");
            boolean isConnected = AppUtils.checkNetwork(
                    this, TRUE, getResources().getString(R.string.no_internet_message));
            if (isConnected) {
                startLogin(loginTypeSkip, FALSE);
                guestRequested = TRUE;
            } else {
                super.onBackPressed();
            }
        } else {
            AppUtils.showToast(this, "Getting details, Please wait!", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because a
        // feature cannot be requested once content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (checkAppState()) return;
        bindViews();
        initLoginFlow();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (guestRequested) {
            binding.guestLoginButton.performClick();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.out.println("HomeLogin: onTrimMemory");
        Analytics.getInstance(this).trackEvent("login_behaviour", "login_page_skip", "recent key");
    }
    // </editor-fold>

}

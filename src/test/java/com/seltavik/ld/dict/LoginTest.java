/*
 * Drives the app from its launcher intent through Robolectric activities and checks each sign-in
 * path against Firebase Auth, Firestore and the "myPref" preferences. The paths are email sign-in
 * from the login screen, guest sign-in, a guest who links a new email account or signs into an
 * existing one, an account flagged deleted, and sign-out from the old and the new drawer. Shared
 * helpers do the repeated steps: signIn fills the sign-in form the app opened and hands its result
 * back, runJob runs an enqueued JobIntentService job on the spot, and idle lets the main looper
 * and work on other threads catch up. freshProcess clears process-wide state before each test,
 * because the Firebase user, the sync flag and JobIntentService's static enqueuer map would
 * otherwise carry over between tests.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.app.JobIntentService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.NavigationActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.HomeLoginActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.services.MigrateAnonymousUserDataToPrimary;
import com.seltavik.ld.dict.services.SyncEdubankWithFirebaseService;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import utils.DatabaseHelper;

/** Login and account, from the app's start: email, guest, guest to email, deleted account, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Fills the FirebaseUI sign-in screen the activity opened and hands its result back. */
    static void signIn(Activity from, String email, String password, String newName) throws Exception {
        // The request must be the intent the calling screen started last. It is kept so the result
        // can later be delivered against that same request.
        Intent request = AppStart.waitForNext(from);
        Activity form = AppStart.start(request);
        ((EditText) form.findViewById(android.R.id.text1)).setText(email);
        ((EditText) form.findViewById(android.R.id.text2)).setText(password);
        // button1 submits email and password. idle then gives the asynchronous sign-in time to
        // finish before the next field is read.
        form.findViewById(android.R.id.button1).performClick();
        idle();
        // Passing null skips the name step, as the accounts made by account() need. Only a new
        // account is given a name here.
        if (newName != null) { // a new account is asked for its name
            ((EditText) form.findViewById(android.R.id.input)).setText(newName);
            form.findViewById(android.R.id.button1).performClick();
            idle();
        }
        // Hands the form's result code and data to the calling screen as onActivityResult would.
        // Without this call the caller never learns that sign-in finished, and no sync job is
        // enqueued.
        shadowOf(from).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Runs the enqueued job's work as Android's JobScheduler would. */
    static void runJob(Activity activity, int jobId, Class<? extends JobIntentService> service) throws Exception {
        // The job has to be pending already under this id, so a job the app never scheduled fails
        // here instead of running anyway. The tests use 1009 for the sync and 10089 for the guest
        // migration.
        assertNotNull(shadowOf(activity.getSystemService(JobScheduler.class)).getPendingJob(jobId));
        // onHandleWork is protected, so it is reached by reflection and called directly on a
        // service built by Robolectric. The intent it receives carries no extras.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(service), new Intent(activity, service));
        // The work may post results to the main thread, so the looper is run afterwards.
        idle();
    }

    /**
     * Runs ten rounds, each advancing the main looper by 100 ms and then sleeping 50 ms of real
     * time. That adds up to about one second of looper time and half a second of wall time. The
     * sleeps let other threads post to the looper between rounds.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Goes from the launcher to the login screen, taps the sync button, signs in and runs sync job
     * 1009. It then follows the screen the login screen opened next and returns that screen.
     */
    static Activity emailLogin(String email, String password, String newName) throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        // Fails early if a stored login from an earlier step has already skipped the login screen.
        assertEquals(HomeLoginActivity.class, login.getClass());
        login.findViewById(R.id.primary_login_sync_button).performClick();
        signIn(login, email, password, newName);
        runJob(login, 1009, SyncEdubankWithFirebaseService.class);
        return AppStart.follow(AppStart.waitForNext(login));
    }

    /** An account made earlier, on another device: not signed in here. */
    static String account(String email) {
        // Creating the user also signs it in. getResult is read without waiting, so the task must
        // already be complete at this point, or the read throws.
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser().getUid();
        // After sign-out the account still exists in Auth but nobody is signed in. The password is
        // always secret1, and the tests type it later.
        FirebaseAuth.getInstance().signOut();
        return uid;
    }

    /**
     * Every stored login value the tests check is read from this private-mode preferences file.
     */
    static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("myPref", 0);
    }

    static FirebaseFirestore db() {
        // This Firestore instance holds the user_detail documents. Favourites are read through
        // getUserFirestore instead.
        return GlobalApplication.getPrimaryFirestore();
    }

    @Before
    public void freshProcess() throws Exception {
        // Process-wide state, as a new process has it: no Firebase user, favourites not synced,
        // JobIntentService not yet holding an earlier test's JobScheduler.
        FirebaseAuth.getInstance().signOut();
        GlobalApplication.isEdubankSynced = false;
        // The static map is fetched with get(null). Emptying it makes the next enqueue build a new
        // enqueuer for this test's application, so runJob can find the job in this test's
        // JobScheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** Opens the archit categories screen (new drawer) from home. */
    static Activity categories(Activity home) throws Exception {
        // cat_box on the home screen starts the categories screen. The activity returned is the
        // one that start leads to.
        home.findViewById(R.id.cat_box).performClick();
        return AppStart.follow(AppStart.waitForNext(home));
    }

    static Activity guestLogin() throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        // The options dialog's guest item signs in anonymously and opens HomeActivity.
        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_guest_login).performClick();
        Activity home = AppStart.follow(AppStart.waitForNext(login));
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        return home;
    }

    @Test
    public void emailLoginFromLoginScreenReachesHomeWithName() throws Exception {
        // A name is passed, so this run takes the new-account path and the name step runs.
        Activity home = emailLogin("ann@example.com", "secret1", "Ann Lee");
        assertEquals(HomeActivity.class, home.getClass());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        SharedPreferences prefs = prefs(home);
        assertTrue(prefs.getBoolean("is_firebase_login", false));
        assertEquals(uid, prefs.getString("firebase_user_id", null));
        assertEquals("ann@example.com", prefs.getString("useremailid", null));
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        // The email must land in user_detail/<uid>/profile/login_info.
        assertEquals("ann@example.com", db().collection("user_detail").document(uid).collection("profile")
                .document("login_info").get().getResult().get("email"));
        // A document with id 152 under the user's app_collection must exist after this login.
        assertTrue(db().collection("user_detail").document(uid).collection("app_collection")
                .document("152").get().getResult().exists());
        // The next start, with the stored login, goes straight home.
        assertEquals(HomeActivity.class, AppStart.follow(AppStart.launcherIntent()).getClass());
    }

    @Test
    public void newAccountFromOldDrawerHeaderShowsItsNameAfterRestart() throws Exception {
        // Starts as a guest, signs out through the old drawer and confirms, then creates an
        // account from the drawer header. The name is checked on a fresh launch, which shows it
        // outlives the screen it was typed on.
        NavigationActivity home = (NavigationActivity) guestLogin();
        // The menu item is passed to onNavigationItemSelected directly, so the drawer never has to
        // be opened.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(R.id.sign_out));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The started intent is not checked. The call only waits until the screen has restarted.
        AppStart.waitForNext(home); // home again, signed out
        home.findViewById(R.id.user_name).performClick();
        signIn(home, "kim@example.com", "secret1", "Kim Park");
        Activity again = AppStart.follow(AppStart.launcherIntent());
        assertEquals("Kim Park", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void guestLinksToNewEmailAccountFromDrawerHeader() throws Exception {
        Activity home = guestLogin();
        // Kept so the test can show that linking upgrades this same FirebaseUser object in place
        // instead of replacing it.
        FirebaseUser guest = FirebaseAuth.getInstance().getCurrentUser();
        Activity screen = categories(home);
        screen.findViewById(R.id.nav_user_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.email_input);
        EditText name = dialog.findViewById(R.id.name_input);
        EditText password = dialog.findViewById(R.id.password_input);
        TextView submit = dialog.findViewById(R.id.submit_button);
        // Walks the form's checks in order. An empty email gives the email error. A valid email is
        // then submitted, and password 123 goes in with the name still empty, which gives the name
        // error. With the name filled, the 3-character password is rejected against the
        // 6-character minimum. Finally secret1, at 7 characters, passes.
        submit.performClick();
        assertEquals("Please enter valid email", email.getError().toString());
        email.setText("bob@example.com");
        submit.performClick();
        // idle lets the step started by a valid email finish before the next fields are filled.
        idle();
        password.setText("123");
        submit.performClick();
        assertEquals("you can't leave this empty.", name.getError().toString());
        name.setText("Bob");
        submit.performClick();
        assertEquals("Password not strong enough, use at least 6 character.", password.getError().toString());
        password.setText("secret1");
        submit.performClick();
        idle();
        // The submit must have enqueued both jobs. Here migration 10089 runs before sync 1009.
        runJob(screen, 10089, MigrateAnonymousUserDataToPrimary.class);
        runJob(screen, 1009, SyncEdubankWithFirebaseService.class);
        assertSame(guest, FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(guest.isAnonymous());
        assertEquals("Bob", prefs(screen).getString("firebase_user_name", null));
        assertEquals("bob@example.com", prefs(screen).getString("useremailid", null));
    }

    @Test
    public void guestSignsIntoExistingAccountFromNavAccountAndKeepsFavourites() throws Exception {
        // An existing account that is not signed in. Its uid is where the guest's favourite should
        // end up.
        String ann = account("amy@example.com");
        Activity screen = categories(guestLogin());
        String guestId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A favourite for entity 7 is written under the guest's uid. After migration it has to
        // exist under the existing account's uid.
        favourites(guestId).document("entity_master_7").set(Collections.singletonMap("entity_id", 7));
        NavigationView nav = screen.findViewById(R.id.nav_view);
        ((ActionBarImplementation) screen).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_account));
        // For a guest, the account item first asks for confirmation. The positive button leads on
        // to the account dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_input)).setText("amy@example.com");
        TextView submit = dialog.findViewById(R.id.submit_button);
        // Submitting only the email brings up the password step. idle waits for that change.
        submit.performClick();
        idle();
        EditText password = dialog.findViewById(R.id.password_input);
        password.setText("wrong12");
        submit.performClick();
        idle();
        // A wrong password leaves the dialog open and sets an error on the password field.
        assertEquals("Password is incorrect", password.getError().toString());
        password.setText("secret1");
        submit.performClick();
        idle();
        // Only the migration job runs. Afterwards the signed-in uid and the stored uid are the
        // existing account's, no longer the guest's.
        runJob(screen, 10089, MigrateAnonymousUserDataToPrimary.class);
        assertEquals(ann, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(ann, prefs(screen).getString("firebase_user_id", null));
        assertTrue(favourites(ann).document("entity_master_7").get().getResult().exists());
    }

    static com.google.firebase.firestore.CollectionReference favourites(String uid) {
        // Favourites live at user_contribution/dict/user_collection/<uid>/favourite_collection, in
        // the user Firestore.
        return GlobalApplication.getUserFirestore().collection("user_contribution").document("dict")
                .collection("user_collection").document(uid).collection("favourite_collection");
    }

    @Test
    public void accountMarkedDeletedIsSignedOutWithMessage() throws Exception {
        String uid = account("dan@example.com");
        // The account's user_detail document is flagged is_deleted before anyone signs in with it.
        db().collection("user_detail").document(uid).set(Collections.singletonMap("is_deleted", true));
        Activity login = AppStart.follow(AppStart.launcherIntent());
        // This test uses the plain login button, not the sync button that emailLogin taps.
        login.findViewById(R.id.primary_login_button).performClick();
        signIn(login, "dan@example.com", "secret1", null);
        runJob(login, 1009, SyncEdubankWithFirebaseService.class);
        // Once the sync job has run, the latest alert must show the deleted-user message.
        String message = login.getString(R.string.user_deleted_message);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The next start with the stored login shows the cached answer again.
        Activity again = AppStart.follow(AppStart.launcherIntent());
        assertEquals(HomeLoginActivity.class, again.getClass());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Confirming the dialog restarts at SplashActivity and clears the login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), AppStart.waitForNext(again).getComponent().getClassName());
        // The default is true, so this passes only if is_firebase_login was stored as false, not
        // merely left missing.
        assertFalse(prefs(again).getBoolean("is_firebase_login", true));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signOutAndLoginFromBothDrawers() throws Exception {
        // The account already has favourite 7 in the cloud, so the email login's sync must pull it
        // into the local database.
        String uid = account("eve@example.com");
        favourites(uid).document("entity_master_7").set(Collections.singletonMap("entity_id", 7));
        NavigationActivity home = (NavigationActivity) emailLogin("eve@example.com", "secret1", null);
        assertTrue(DatabaseHelper.getInstance().getFavouriteIds().contains(7));
        NavigationView nv = home.findViewById(R.id.nv);
        home.onNavigationItemSelected(nv.getMenu().findItem(R.id.sign_out));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out from the old drawer restarts at HomeActivity. It also empties the local
        // favourites and resets the header to the sign-in prompt.
        assertEquals(HomeActivity.class.getName(), AppStart.waitForNext(home).getComponent().getClassName());
        assertFalse(prefs(home).getBoolean("is_firebase_login", true));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(DatabaseHelper.getInstance().getFavouriteIds().isEmpty());
        assertEquals(home.getString(R.string.hello_signin_text), ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        // Login again from the old drawer's header; the sync brings the favourite back.
        home.findViewById(R.id.user_name).performClick();
        signIn(home, "eve@example.com", "secret1", null);
        runJob(home, 1009, SyncEdubankWithFirebaseService.class);
        assertEquals("eve@example.com", prefs(home).getString("useremailid", null));
        assertTrue(DatabaseHelper.getInstance().getFavouriteIds().contains(7));
        // Sign out from the new drawer's account item.
        Activity screen = categories(home);
        NavigationView nav = screen.findViewById(R.id.nav_view);
        ((ActionBarImplementation) screen).onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_account));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out from the new drawer's account item restarts at SplashActivity instead. It also
        // removes the stored email and the local favourites.
        assertEquals(SplashActivity.class.getName(), AppStart.waitForNext(screen).getComponent().getClassName());
        assertFalse(prefs(screen).getBoolean("is_firebase_login", true));
        assertNull(prefs(screen).getString("useremailid", null));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(DatabaseHelper.getInstance().getFavouriteIds().isEmpty());
    }
}

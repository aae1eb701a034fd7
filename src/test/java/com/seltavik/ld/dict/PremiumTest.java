/*
 * Checks premium purchase through BillingClient on two screens and what a purchase unlocks. The
 * old premium screen is reached from the home drawer, the new one from the categories drawer. The
 * outcome is read from the ispremium preference, the height of the ad layout, and whether tapping
 * a locked search term opens it. startAtHome clears recorded purchases and the BillingManager
 * singleton, then enters home by skipping login, so each test starts as a free user. Tests that
 * need a paid user record a purchase for SKU before opening a screen. A restored purchase restarts
 * the app at SplashActivity, and the tests follow that restart.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.NavigationActivity;
import com.seltavik.ld.dict.activity.SearchActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.model.BillingManager;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Premium purchase on the old and the new premium screen, and the locked terms it opens. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * The product id the tests record purchases under, so that a purchase counts as paid.
     */
    private static final String SKU = "com.seltavik.ld.dict.premiumuser";

    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        // Purchases recorded by an earlier test are cleared, so the default is unpaid.
        BillingClient.clearPurchasesForTest();
        // Each test is a new process: the billing singleton of an earlier test's app goes.
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set(null, null) clears it. The next use of BillingManager then
        // builds a new instance for this test's app.
        instance.set(null, null);
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        // Skipping login keeps any account out of these tests.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        home = AppStart.follow(AppStart.waitForNext(login));
    }

    private static void idle() {
        // One second of looper time lets billing callbacks posted to the main thread run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean premium() {
        // The default is false, so a missing key counts as free.
        return home.getSharedPreferences("myPref", 0).getBoolean("ispremium", false);
    }

    private Activity oldPremiumScreen() throws Exception {
        NavigationView drawer = home.findViewById(R.id.nv);
        ((NavigationActivity) home).onNavigationItemSelected(drawer.getMenu().findItem(R.id.upgrade_to_premium));
        return AppStart.start(AppStart.waitForNext(home));
    }

    private Activity newPremiumScreen() throws Exception {
        home.findViewById(R.id.cat_box).performClick();
        Activity categories = AppStart.start(AppStart.waitForNext(home));
        NavigationView drawer = categories.findViewById(R.id.nav_view);
        ((ActionBarImplementation) categories).onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_premium));
        Activity premium = AppStart.start(AppStart.waitForNext(categories));
        // idle lets the screen load its price before the test reads price_text.
        idle();
        return premium;
    }

    /** Searches a locked term (lite=0 in the sample data) and taps it; returns what it opened. */
    private Intent tapLockedTerm() throws Exception {
        home.startActivity(new Intent(home, SearchActivity.class));
        Activity search = AppStart.start(AppStart.waitForNext(home));
        ((EditText) search.findViewById(R.id.searching)).setText("Cantilever");
        RecyclerView results = search.findViewById(R.id.searched);
        // A RecyclerView creates no rows until it is measured and laid out. The 1000 by 1000
        // bounds give row 0 a view holder, which findViewHolderForAdapterPosition would otherwise
        // return as null.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns null when the tap started nothing, which is what a locked term does while it
        // shows its offer dialog.
        return AppStart.waitForNext(search);
    }

    @Test
    public void unpaidPurchaseLeavesTheAppFreeAndTermsLocked() throws Exception {
        Activity oldScreen = oldPremiumScreen();
        // With no purchase recorded, tapping upgrade on the old screen must start nothing.
        oldScreen.findViewById(R.id.dialog_upgrade).performClick();
        idle();
        assertNull(shadowOf(oldScreen).getNextStartedActivity());

        Activity newScreen = newPremiumScreen();
        assertEquals("$1.99", ((TextView) newScreen.findViewById(R.id.price_text)).getText().toString());
        newScreen.findViewById(R.id.dialog_upgrade).performClick();
        idle();
        // Restore has nothing to find here either, so no restart follows.
        newScreen.findViewById(R.id.restore_button).performClick();
        idle();
        assertNull(shadowOf(newScreen).getNextStartedActivity());

        assertFalse(premium());
        // Ads stay visible for a free user. Premium collapses this layout to height 0.
        assertTrue(home.findViewById(R.id.adViewLayout).getLayoutParams().height != 0);
        assertNull(tapLockedTerm());
        // The locked term opens an offer dialog instead of the term.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(home.getString(R.string.go_bepro_or_watch_video), shadowOf(offer).getMessage());
    }

    @Test
    public void oldScreenFindsTheRecordedPurchaseAndUnlocksTerms() throws Exception {
        BillingClient.recordPurchaseForTest(SKU);
        Activity oldScreen = oldPremiumScreen();
        // With a purchase recorded, upgrade finds it and shows a dialog. Its positive button
        // restores the purchase.
        oldScreen.findViewById(R.id.dialog_upgrade).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(premium());
        assertEquals(home.getString(R.string.settings_restored), ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(oldScreen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // home is replaced so that later reads use the restarted home screen.
        home = AppStart.follow(restart);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(0, home.findViewById(R.id.adViewLayout).getLayoutParams().height);
        NavigationView drawer = home.findViewById(R.id.nv);
        // Once premium, the upgrade item is hidden from the drawer.
        assertFalse(drawer.getMenu().findItem(R.id.upgrade_to_premium).isVisible());
        assertEquals(TermsDetailActivity.class.getName(), tapLockedTerm().getComponent().getClassName());
    }

    @Test
    public void premiumStartsStillCountTowardTheRateDialog() throws Exception {
        BillingClient.recordPurchaseForTest(SKU);
        Activity newScreen = newPremiumScreen();
        newScreen.findViewById(R.id.restore_button).performClick();
        idle();
        android.content.SharedPreferences prefs = home.getSharedPreferences("myPref", 0);
        // launch_count is read before the restart that the restore triggers. That one restart must
        // raise it by exactly 1.
        long launches = prefs.getLong("launch_count", 0);
        assertEquals(HomeActivity.class, AppStart.follow(shadowOf(newScreen).getNextStartedActivity()).getClass());
        assertEquals(launches + 1, prefs.getLong("launch_count", 0));
    }

    @Test
    public void newScreenRestoresTheRecordedPurchase() throws Exception {
        BillingClient.recordPurchaseForTest(SKU);
        Activity newScreen = newPremiumScreen();
        newScreen.findViewById(R.id.restore_button).performClick();
        idle();
        assertTrue(premium());
        Intent restart = shadowOf(newScreen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(0, AppStart.follow(restart).findViewById(R.id.adViewLayout).getLayoutParams().height);
    }
}

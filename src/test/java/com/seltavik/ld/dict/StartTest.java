/*
 * Drives the app from its launcher intent. A first run sets up both databases, lands on login and
 * reaches home by skipping login, and a second launch goes straight home. Consent that cannot be
 * asked or is declined still reaches login. A setup that keeps failing restarts the splash once
 * and then stops. ConsentInformation's test answers outlive a test, so the consent test restores
 * them in a finally block.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.HomeLoginActivity;
import com.seltavik.ld.dict.civil.R;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartSetsUpAndLogsInAsSkipThenSecondStartGoesHome() throws Exception {
        // A fresh install lands on the login screen with both database files already written to
        // the files directory.
        Activity login = AppStart.follow(AppStart.launcherIntent());
        assertEquals(HomeLoginActivity.class, login.getClass());
        assertTrue(new File(login.getFilesDir(), "ld_dictionary.db").exists());
        assertTrue(new File(login.getFilesDir(), "User.db").exists());

        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        // Skipping login starts home, which must show the category and quiz boxes and the drawer's
        // search item.
        Activity home = AppStart.follow(AppStart.waitForNext(login));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cat_box).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.quiz_box).getVisibility());
        NavigationView drawer = home.findViewById(R.id.nv);
        assertTrue(drawer.getMenu().findItem(R.id.search).isVisible());

        // The skip is remembered, so a second launch goes past login straight to home.
        Activity again = AppStart.follow(AppStart.launcherIntent());
        assertEquals(HomeActivity.class, again.getClass());
    }

    @Test
    public void consentThatCannotBeAskedOrIsDeclinedStillOpensTheApp() throws Exception {
        try {
            ConsentInformation.answerForTest(true, false); // no network for the consent update
            assertEquals(HomeLoginActivity.class, AppStart.follow(AppStart.launcherIntent()).getClass());
            ConsentInformation.answerForTest(false, true);
            assertEquals(HomeLoginActivity.class, AppStart.follow(AppStart.launcherIntent()).getClass());
        } finally {
            // Restores the default answers even if an assertion above fails, since this setting is
            // shared with later tests.
            ConsentInformation.answerForTest(false, false);
        }
    }

    @Test
    public void setupThatKeepsFailingRestartsOnceThenStopsWithItsMessage() throws Exception {
        File help = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "help.html");
        // A link into a directory that does not exist makes the help file unwritable, so setup
        // fails on every try.
        Files.createSymbolicLink(help.toPath(), Paths.get("/nonexistent/help.html")); // cannot be written
        Activity splash = AppStart.start(AppStart.launcherIntent());
        // The first failure restarts the splash screen once.
        Activity again = AppStart.start(AppStart.waitForNext(splash));
        assertEquals(SplashActivity.class, again.getClass());
        // The second failure starts nothing more and shows the fatal error toast instead.
        assertNull(AppStart.waitForNext(again));
        assertEquals(again.getString(R.string.fatal_error_message), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests for the quick guide book, settings, the theme choice and the exit prompt. They
 * reach each screen from home with FeatureDatasetsTest's helpers. The checks cover values stored
 * in myPref, the word-of-the-day job in JobScheduler, the night mode set on AppCompatDelegate, the
 * activity restart that follows it, and the result exchange between home and the exit screen. The
 * theme test puts the night mode and the themeChanged flag back in a finally block, so later tests
 * start in the default mode.
 */
package com.seltavik.ld.dict;

import static com.seltavik.ld.dict.FeatureDatasetsTest.click;
import static com.seltavik.ld.dict.FeatureDatasetsTest.home;
import static com.seltavik.ld.dict.FeatureDatasetsTest.pick;
import static com.seltavik.ld.dict.FeatureDatasetsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;
import com.seltavik.ld.dict.activity.AppExitActivity;
import com.seltavik.ld.dict.activity.FeatureSelection;
import com.seltavik.ld.dict.activity.HelpActivity;
import com.seltavik.ld.dict.activity.PeopleGridActivity;
import com.seltavik.ld.dict.activity.QuickGuideBookActivity;
import com.seltavik.ld.dict.activity.SettingsActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.civil.R;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Quick guide, settings, theme and exit, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GuideSettingsThemeExitTest {

    @Test
    public void quickGuideBookPagesAroundAndMarvelsOpenThePeople() throws Exception {
        Activity selection = pick(home(), R.id.nv, R.id.quick_box);
        assertEquals(FeatureSelection.class, selection.getClass());
        // The equations button opens the book on page 1 of 18.
        Activity book = click(selection.findViewById(R.id.equations));
        assertEquals(QuickGuideBookActivity.class, book.getClass());
        ViewPager pager = book.findViewById(R.id.pager);
        Spinner pages = book.findViewById(R.id.spinner1);
        assertEquals(18, pager.getAdapter().getCount());
        assertEquals("1/18", pages.getSelectedItem());
        // Previous on the first page wraps to the last one: index 17, shown as "18/18".
        book.findViewById(R.id.btn_prev).performClick();
        assertEquals(17, pager.getCurrentItem());
        assertEquals("18/18", pages.getSelectedItem());
        // Two taps on next from the last page wrap through index 0 to index 1.
        book.findViewById(R.id.btn_next).performClick();
        book.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Choosing a spinner entry moves the pager to the same index once the looper runs.
        pages.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pager.getCurrentItem());

        // The selection screen is still usable after the book, and this button leads to the people
        // grid.
        selection.findViewById(R.id.nobel_laureate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PeopleGridActivity.class, AppStart.follow(AppStart.waitForNext(selection)).getClass());
    }

    @Test
    public void settingsSaveWordOfTheDayConsentAndOpenHelp() throws Exception {
        Activity settings = pick(home(), R.id.nv, R.id.settings);
        assertEquals(SettingsActivity.class, settings.getClass());
        SharedPreferences prefs = settings.getSharedPreferences("myPref", 0);
        JobScheduler jobs = (JobScheduler) settings.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // Tapping the notification settings row turns the word of the day off and leaves no
        // pending job 2059.
        settings.findViewById(R.id.tv_notification_settings).performClick();
        assertFalse(prefs.getBoolean("showWordOfTheDay", true));
        assertEquals(null, jobs.getPendingJob(2059));
        // The toggle turns the word of the day back on and schedules job 2059 again.
        settings.findViewById(R.id.notification_toggle).performClick();
        assertTrue(prefs.getBoolean("showWordOfTheDay", false));
        assertTrue(jobs.getPendingJob(2059) != null);
        settings.findViewById(R.id.audio_toggle).performClick();
        assertFalse(prefs.getBoolean("sound", true));

        settings.findViewById(R.id.eea_consent).performClick();
        // Answering no in the consent dialog stores that ads should be non-personalized.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_consent_no).performClick();
        assertTrue(prefs.getBoolean("is_ad_non_personalized", false));

        Activity help = click(settings.findViewById(R.id.tv_disclaimer));
        assertEquals(HelpActivity.class, help.getClass());
        String url = shadowOf((WebView) help.findViewById(R.id.webviewhelp)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/disclaimer.html") && new File(url.substring(7)).exists());
    }

    @Test
    public void themeChoiceIsStoredAndApplied() throws Exception {
        // Screens left by earlier tests in this JVM would restart too; only this run's count.
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
        AppCompatActivity categories = (AppCompatActivity) click(home().findViewById(R.id.cat_box));
        SharedPreferences prefs = categories.getSharedPreferences("myPref", 0);
        try {
            // Opens the theme bottom sheet through the new drawer.
            select(categories, R.id.nav_view, R.id.nav_theme);
            Fragment sheet = categories.getSupportFragmentManager().findFragmentByTag("bottomSheetThemeDialog");
            ((RadioGroup) sheet.getView()).check(2);
            // Checking radio id 2 picks dark mode: system default turns off, SYSTEMDEFAULT holds
            // DARKMODE, and the default night mode becomes MODE_NIGHT_YES.
            assertFalse(prefs.getBoolean("is_theme_system_default", true));
            assertEquals("DARKMODE", prefs.getString("SYSTEMDEFAULT", ""));
            assertTrue(GlobalApplication.getInstance().isDarkMode() && GlobalApplication.themeChanged);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            // The screen restarts in the new theme.
            shadowOf(Looper.getMainLooper()).idle();
            // The restart destroys the old instance. The loop picks the new resumed instance of
            // the same class so its theme can be checked.
            assertTrue(categories.isDestroyed());
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                if (screen.getClass() == categories.getClass()) {
                    categories = (AppCompatActivity) screen;
                }
            }
            TypedValue background = new TypedValue();
            categories.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            // The background colour resolved from the new theme must have a red channel below 64.
            assertTrue(Color.red(background.data) < 64); // a dark screen

            select(categories, R.id.nav_view, R.id.nav_theme);
            sheet = categories.getSupportFragmentManager().findFragmentByTag("bottomSheetThemeDialog");
            // Reopening the sheet shows the stored choice checked.
            assertEquals(2, ((RadioGroup) sheet.getView()).getCheckedRadioButtonId());
            ((RadioGroup) sheet.getView()).check(3);
            // Radio id 3 is the follow-system choice, and it sets the flag back.
            assertTrue(prefs.getBoolean("is_theme_system_default", false));
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

            // The options item opens the share sheet, whose buttons open the maker's pages.
            select(categories, R.id.nav_view, R.id.nav_options);
            Fragment share = categories.getSupportFragmentManager().findFragmentByTag("BOTTOM_SHEET_DIALOG");
            // This button in the share sheet must open the publisher's page.
            share.getView().findViewById(R.id.fbBtn).performClick();
            Intent page = shadowOf(categories).getNextStartedActivity();
            assertEquals("https://www.facebook.com/samplepublisher/", page.getDataString());
        } finally {
            // Always restores follow-system mode and clears themeChanged, even after a failure, so
            // later tests in this JVM do not start in dark mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            GlobalApplication.themeChanged = false;
        }
    }

    @Test
    public void backOnHomeAsksAndOnlyYesExits() throws Exception {
        Activity home = home();
        // Answers Later first, then Yes, both on the same home screen.
        for (int answer : new int[] {R.id.exitLater, R.id.exitYes}) {
            home.onBackPressed();
            // Back does not finish home. It starts the exit screen for a result with request code
            // 306.
            ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(306, asked.requestCode);
            Activity exit = AppStart.start(asked.intent);
            assertEquals(AppExitActivity.class, exit.getClass());
            exit.findViewById(answer).performClick();
            // Robolectric's receiveResult passes the exit screen's result code and data back to
            // home, as the system would when that screen finishes.
            shadowOf(home).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
            // Only the Yes answer finishes home.
            assertEquals(answer == R.id.exitYes, home.isFinishing());
        }
        assertTrue(home.getSharedPreferences("myPref", 0).getBoolean("isAppStart", false));
    }
}

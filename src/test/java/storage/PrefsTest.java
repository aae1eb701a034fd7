/*
 * Checks that Prefs reads and writes the same keys in the myPref file, by writing through Prefs
 * and reading the raw keys, or the other way round.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences myPref = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);

    @Test
    public void termPageCounterCountsUpAndResetsAfterInterstitial() {
        Prefs.setInterstitialCount(context, Prefs.getInterstitialCount(context) + 1);
        Prefs.setInterstitialCount(context, Prefs.getInterstitialCount(context) + 1);
        assertEquals(2, Prefs.getInterstitialCount(context));
        // The counter is stored under for_terms_interstitial_counter.
        assertEquals(2, myPref.getInt("for_terms_interstitial_counter", 0));
        Prefs.setInterstitialCount(context, 0);
        assertEquals(0, Prefs.getInterstitialCount(context));
    }

    @Test
    public void flagsReadTheOldScreensKeys() {
        // Defaults before any key is written: not premium, word of the day on, first launch.
        assertFalse(Prefs.isPremiumUser(context));
        assertTrue(Prefs.isWodEnabled(context));
        assertTrue(Prefs.isFirstLaunch(context));
        // launch_count is written as a long and read back as a session count of 4.
        myPref.edit().putBoolean("ispremium", true).putBoolean("showWordOfTheDay", false)
                .putLong("launch_count", 4).putInt("ques", 15).commit();
        Prefs.setFirstLaunch(context, false);
        // The ispremium key alone is expected to make both isPremiumUser and isAdFree true.
        assertTrue(Prefs.isPremiumUser(context) && Prefs.isAdFree(context));
        assertFalse(Prefs.isWodEnabled(context) || Prefs.isFirstLaunch(context));
        assertEquals(4, Prefs.getSessionCount(context));
        assertEquals(15, Prefs.getSavedQuestionCount(context));
    }
}

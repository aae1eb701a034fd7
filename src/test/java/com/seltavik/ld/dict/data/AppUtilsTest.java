/*
 * Checks two AppUtils helpers. One is the guard that sends an activity opened before the splash on
 * to SplashActivity, and it depends on the static SplashActivity.launchState. The other is the
 * network check, which reports connectivity and shows a toast when the device is offline. Each
 * test sets the static or shadowed state it depends on before it acts.
 */
package com.seltavik.ld.dict.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.seltavik.ld.dict.activity.SearchActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void screenOpenedBeforeTheSplashHandsOffToIt() {
        // launchState is static and outlives single tests, so it is set explicitly; setup() runs
        // SearchActivity through its lifecycle, and the assertions expect it to start
        // SplashActivity and finish itself.
        SplashActivity.launchState = 0;
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(search.isFinishing());

        // Once the splash has run, the same guard starts nothing.
        SplashActivity.launchState = 1;
        AppUtils.redirectToSplash(search);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void networkCheckReportsOfflineWithTheGivenOrDefaultMessage() {
        Context c = RuntimeEnvironment.getApplication();
        // Robolectric's default connectivity reports an active network, so the check passes and no
        // toast is shown.
        assertTrue(AppUtils.checkNetwork(c, true, "offline!"));
        assertNull(ShadowToast.getLatestToast());

        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppUtils.checkNetwork(c, true, "offline!"));
        assertEquals("offline!", ShadowToast.getTextOfLatestToast());
        // A message of only a space falls back to the checknetwork string resource.
        assertFalse(AppUtils.checkNetwork(c, true, " "));
        assertEquals(c.getString(R.string.checknetwork), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isNetworkAvailable(c));
    }
}

package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.android.material.navigation.NavigationView;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.archit.ui.activities.HomeLoginActivity;
import com.seltavik.ld.dict.civil.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartSetsUpAndLogsInAsSkipThenSecondStartGoesHome() throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        assertEquals(HomeLoginActivity.class, login.getClass());
        assertTrue(new File(login.getFilesDir(), "ld_dictionary.db").exists());
        assertTrue(new File(login.getFilesDir(), "User.db").exists());

        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        Activity home = AppStart.follow(AppStart.waitForNext(login));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cat_box).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.quiz_box).getVisibility());
        NavigationView drawer = home.findViewById(R.id.nv);
        assertTrue(drawer.getMenu().findItem(R.id.search).isVisible());

        Activity again = AppStart.follow(AppStart.launcherIntent());
        assertEquals(HomeActivity.class, again.getClass());
    }
}

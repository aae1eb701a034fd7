/*
 * Exercises SyncCrossAppFirebaseService against a cross-app Firestore opened for a guest on the
 * home screen. Each test writes app lists and app details into that store, runs the service's work
 * directly, and polls until GlobalApplication.isCrossAppSynced turns true or a flyer dialog shows.
 * It then checks the apps stored in DictionaryDatabase and the drawer's more-apps items. The
 * static sync flags and the last-check time are reset by the test itself before each sync, so no
 * earlier run can leave a sync skipped or already marked done.
 */
package com.seltavik.ld.dict.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.ld.dict.AppStart;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.AppInfo;
import com.seltavik.ld.dict.model.AppSummary;

import host.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The weekly cross-app sync from the home screen: the apps stored, the drawer and the flyer. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    @Test
    public void syncWithNoAppsListedOrAnAppWithoutDetailStillFinishes() throws Exception {
        guestHomeWithCrossAppStore();

        // An empty map writes an app_list document that has none of the list fields.
        assertTrue(syncFinishes(new HashMap<>()));
        // App 9 is listed, but its detail document is missing.
        assertTrue(syncFinishes(Collections.singletonMap("app_list_flyer", Arrays.asList(9L))));
    }

    /** A guest reaches home; the key SyncApiKeysTask stores for a signed-in user opens the cross-app Firestore. */
    private static Activity guestHomeWithCrossAppStore() throws Exception {
        // Both flags are cleared so a new sync can start and its completion can be seen.
        GlobalApplication.isCrossAppSynced = false;
        GlobalApplication.isCrossAppSyncRunning = false;
        FirebaseAuth.getInstance().signOut();
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        Activity home = AppStart.follow(AppStart.waitForNext(login));
        // The key must be stored before initCrossAppFirestore runs, since the store is opened from
        // it.
        home.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("sp_cross_app_api_key", "key").commit();
        GlobalApplication.getInstance().initCrossAppFirestore();
        return home;
    }

    /**
     * Returns whether the sync flagged itself finished within about 5 s (50 waits of 100 ms).
     */
    private static boolean syncFinishes(Map<String, Object> lists) throws Exception {
        GlobalApplication.isCrossAppSynced = false;
        // Removed so a check time left by an earlier sync in the same test cannot make the weekly
        // sync look recent.
        GlobalApplication.preferences.edit().remove("sp_cross_app_last_check_time").commit();
        // set without merge replaces the whole document, so each call starts from exactly the
        // given lists.
        GlobalApplication.getCrossAppFirestore().document("app_detail/152/mapping/app_list").set(lists);
        Robolectric.setupService(SyncCrossAppFirebaseService.class).onHandleWork(new Intent());
        for (int i = 0; i < 50 && !GlobalApplication.isCrossAppSynced; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return GlobalApplication.isCrossAppSynced;
    }

    @Test
    public void syncStoresTheAppsAndHomeShowsTheNewOneInDrawerAndFlyer() throws Exception {
        // The logo and flyer URLs below point at this server.
        StandInServer server = new StandInServer();
        Activity home = guestHomeWithCrossAppStore();
        FirebaseFirestore store = GlobalApplication.getCrossAppFirestore();
        Map<String, Object> lists = new HashMap<>();
        lists.put("app_list_factfile", Arrays.asList(7L, 8L));
        lists.put("app_list_flyer", Arrays.asList(7L, 8L));
        lists.put("flyer_interval", 0L);
        store.document("app_detail/152/mapping/app_list").set(lists);
        // Writes the English details for apps 7 and 8, the ids listed in both lists.
        for (long id = 7; id <= 8; id++) {
            Map<String, Object> app = new HashMap<>();
            app.put("app_id", id);
            app.put("app_name", "App " + id);
            app.put("app_logo_url", server.url() + "logo.png");
            app.put("factfile", "");
            app.put("featured", "");
            app.put("flyer", server.url() + "flyer.gif");
            app.put("play_store_url", "market://details?id=app" + id);
            store.document("app_detail/" + id + "/localized_detail/english").set(app);
        }
        // App 8 was opened from an earlier flyer.
        DictionaryDatabase.getInstance().insertAppSummary(new AppSummary(8, "App 8", "market://details?id=app8"));

        Robolectric.setupService(SyncCrossAppFirebaseService.class).onHandleWork(new Intent());
        Dialog flyer = null;
        // Polls up to 100 times at 100 ms (about 10 s); a dialog counts only if it contains
        // R.id.flyer, so other dialogs are ignored.
        for (int i = 0; i < 100 && flyer == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            flyer = latest != null && latest.findViewById(R.id.flyer) != null ? latest : null;
        }
        assertNotNull(flyer);

        List<AppInfo> apps = DictionaryDatabase.getInstance().getCrossApps();
        assertEquals(2, apps.size());
        for (AppInfo app : apps) {
            // For app 7, flyer and more-app must both be true; for app 8, which already has a
            // summary, they must not both be true. The app name is the failure message.
            assertEquals(app.getAppName(), app.getAppId() == 7, app.isFlyerApp() && app.isMoreApp());
        }
        Menu drawer = ((NavigationView) home.findViewById(R.id.nv)).getMenu();
        // Only app 7 is new, so the first more-apps item shows it and the second stays hidden.
        assertEquals("App 7", drawer.findItem(R.id.more_apps1).getTitle().toString());
        assertTrue(drawer.findItem(R.id.more_apps1).isVisible());
        assertFalse(drawer.findItem(R.id.more_apps2).isVisible());
        server.stop();
    }
}

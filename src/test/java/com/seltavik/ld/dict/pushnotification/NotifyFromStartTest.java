package com.seltavik.ld.dict.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.seltavik.ld.dict.AppStart;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.NavigationActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.services.WordOfTheDayJobService;
import com.google.android.material.navigation.NavigationView;

import host.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Device registration and the word of the day, from the app's first start. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFromStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private StandInServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private Activity startAndSkipLogin() throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        return AppStart.follow(AppStart.waitForNext(login));
    }

    @Test
    public void firstStartQueuesRegistrationWhichTheRegistryRecords() throws Exception {
        AppStart.follow(AppStart.launcherIntent());
        assertNotNull(jobs.getPendingJob(1001));
        // Notification permission not granted: no word of the day scheduled.
        assertNull(jobs.getPendingJob(2059));

        server = new StandInServer().hold("/deviceRegistration", "success\n".getBytes());
        SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefs.edit().putString("push_registry_url", server.url()).commit();
        Robolectric.setupService(RegistrationIntentService.class).onHandleWork(new Intent());

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("GET /deviceRegistration?appid=152&appname=Civil%20Engineering&platform=android&devicetoken=" + token));
        assertTrue(request, request.contains("&topic=152.1.0"));
        assertEquals(token, prefs.getString("REG_ID", ""));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("and.152.1.0"));

        // Any answer but "success" leaves the device unregistered.
        server.hold("/deviceRegistration", "failed".getBytes());
        Robolectric.setupService(RegistrationIntentService.class).onHandleWork(new Intent());
        assertEquals("", prefs.getString("REG_ID", "x"));
    }

    @Test
    public void wordOfTheDayScheduledAtStartTapOpensTheTermAndSettingsSwitchIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HomeActivity home = (HomeActivity) startAndSkipLogin();
        assertNotNull(jobs.getPendingJob(2059));

        Robolectric.setupService(WordOfTheDayJobService.class).onStartJob(null);
        List<Notification> posted = null;
        for (int i = 0; i < 50 && (posted == null || posted.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        }
        Notification notification = posted.get(0);
        Activity detail = AppStart.follow(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(TermsDetailActivity.class, detail.getClass());
        assertEquals(notification.extras.getString(Notification.EXTRA_TITLE),
                ((TextView) detail.findViewById(R.id.term_name)).getText().toString());

        NavigationView drawer = home.findViewById(R.id.nv);
        ((NavigationActivity) home).onNavigationItemSelected(drawer.getMenu().findItem(R.id.settings));
        Activity settings = AppStart.start(AppStart.waitForNext(home));
        settings.findViewById(R.id.notification_toggle).performClick();
        assertNull(jobs.getPendingJob(2059));
        settings.findViewById(R.id.notification_toggle).performClick();
        assertNotNull(jobs.getPendingJob(2059));
    }
}

/*
 * Drives the app from its launcher intent with the AppStart helpers under Robolectric. Each test
 * checks the JobScheduler's pending jobs, the registration request a StandInServer records, the
 * preferences that registration writes, the Firebase topic subscriptions and the screen a
 * notification tap opens. signedOut runs before each test: it signs out and empties
 * JobIntentService's static map of work enqueuers, so each test's enqueued work uses its own
 * JobScheduler. stop shuts down a server only if the test created one. startAndSkipLogin goes from
 * the launcher to the login screen, chooses skip login in its options dialog and returns the
 * activity that follows.
 */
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
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.seltavik.ld.dict.AppStart;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.NavigationActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsDetailActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.services.WordOfTheDayJobService;
import com.google.android.material.navigation.NavigationView;

import host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Device registration and the word of the day, from the app's first start. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFromStartTest {
    /**
     * JUnit builds a new instance per test, so these fields always hold the current test's
     * application and its JobScheduler.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    /**
     * Only the registration test assigns it; it stays null elsewhere, hence the null check in
     * stop.
     */
    private StandInServer server;

    @Before
    public void signedOut() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // JobIntentService keeps the first test's JobScheduler per service; this test's start must use its own.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private Activity startAndSkipLogin() throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        // The latest dialog is the options dialog that the click on the line above just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        // waitForNext gives the intent the login screen starts after skipping, and follow opens
        // it; one test casts the result to HomeActivity.
        return AppStart.follow(AppStart.waitForNext(login));
    }

    @Test
    public void firstStartQueuesRegistrationWhichTheRegistryRecords() throws Exception {
        AppStart.follow(AppStart.launcherIntent());
        // Right after the first start, job 1001 is expected to be pending for registration.
        assertNotNull(jobs.getPendingJob(1001));
        // Notification permission not granted: no word of the day scheduled.
        assertNull(jobs.getPendingJob(2059));

        // Registration should count the answer "success\n", with its trailing newline, as success.
        server = new StandInServer().hold("/deviceRegistration", "success\n".getBytes());
        SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // The registry URL must be set before onHandleWork, which sends its request to it.
        prefs.edit().putString("push_registry_url", server.url()).commit();
        Robolectric.setupService(RegistrationIntentService.class).onHandleWork(new Intent());

        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        // Checks the request line: path, the query parameters in this order, the app name with its
        // space as %20, and the token FirebaseInstanceId returns.
        assertTrue(request, request.startsWith("GET /deviceRegistration?appid=152&appname=Civil%20Engineering&platform=android&devicetoken=" + token));
        // The same topic is sent as a query parameter and, with an "and." prefix, subscribed in
        // Firebase Messaging.
        assertTrue(request, request.contains("&topic=152.1.0"));
        assertEquals(token, prefs.getString("REG_ID", ""));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("and.152.1.0"));

        // Any answer but "success" leaves the device unregistered.
        server.hold("/deviceRegistration", "failed".getBytes());
        Robolectric.setupService(RegistrationIntentService.class).onHandleWork(new Intent());
        // The default "x" tells a REG_ID cleared to "" apart from a key that was never written.
        assertEquals("", prefs.getString("REG_ID", "x"));
    }

    @Test
    public void aPushTapClosesTheSplashOnTheWayToItsTerm() throws Exception {
        startAndSkipLogin();
        // A second launch, after login was skipped, carries the extras that a push tap sets.
        Activity splash = AppStart.start(AppStart.launcherIntent().putExtra("fromGcm", true).putExtra("entityId", "2"));
        assertEquals(TermsDetailActivity.class, AppStart.follow(AppStart.waitForNext(splash)).getClass());
        assertTrue(splash.isFinishing()); // back from home must not land on it and restart home
    }

    @Test
    public void wordOfTheDayScheduledAtStartItsTapAndAPushTapOpenTheTermAndSettingsSwitchIt() throws Exception {
        // Granted before the app starts, unlike in the first test, so the word-of-the-day job 2059
        // gets scheduled.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HomeActivity home = (HomeActivity) startAndSkipLogin();
        assertNotNull(jobs.getPendingJob(2059));

        Robolectric.setupService(WordOfTheDayJobService.class).onStartJob(null);
        List<Notification> posted = null;
        // The job posts asynchronously, so this polls up to 50 times at 100 ms (about 5 s), idling
        // the main looper each time; if nothing arrives, get(0) throws.
        for (int i = 0; i < 50 && (posted == null || posted.isEmpty()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        }
        Notification notification = posted.get(0);
        Activity detail = AppStart.follow(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(TermsDetailActivity.class, detail.getClass());
        // The tapped term's screen must show the same name as the notification's title.
        assertEquals(notification.extras.getString(Notification.EXTRA_TITLE),
                ((TextView) detail.findViewById(R.id.term_name)).getText().toString());

        // A new-term push opens that term the same way.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes get(0) below the push's notification, not the word of the day's.
        manager.cancelAll();
        Bundle message = new Bundle();
        message.putString("newentity", "2");
        message.putString("gcm.notification.body", "New term");
        Robolectric.setupService(GcmIntentService.class).onMessageReceived(new RemoteMessage(message));
        detail = AppStart.follow(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals(EntityDatabase.getInstance().getEntityWithAttributes(2).getName(),
                ((TextView) detail.findViewById(R.id.term_name)).getText().toString());

        NavigationView drawer = home.findViewById(R.id.nv);
        ((NavigationActivity) home).onNavigationItemSelected(drawer.getMenu().findItem(R.id.settings));
        Activity settings = AppStart.start(AppStart.waitForNext(home));
        // The first click must remove job 2059, and the second must schedule it again.
        settings.findViewById(R.id.notification_toggle).performClick();
        assertNull(jobs.getPendingJob(2059));
        settings.findViewById(R.id.notification_toggle).performClick();
        assertNotNull(jobs.getPendingJob(2059));
    }
}

/*
 * Runs each push-message service and the word-of-the-day job directly on a fresh copy of the
 * sample dictionary database. It then checks the database rows, the Firebase topic subscriptions
 * and the posted notifications. installDictionary runs before every test and must finish first: it
 * unzips the database onto GlobalApplication.dbPath, reopens EntityDatabase and makes paused
 * AsyncTasks run inline. Each test reads its notifications through Robolectric's
 * NotificationManager shadow, idling the main looper first. It finds where a tap leads from the
 * Intent saved in the notification's content PendingIntent.
 */
package com.seltavik.ld.dict.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.services.WordOfTheDayJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Push messages and the word-of-the-day notification, on the sample ld_dictionary.db. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private Application app;

    @Before
    public void installDictionary() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Written with commit, so the value is stored synchronously before initDbPaths runs on the
        // next line.
        GlobalApplication.preferences.edit().putString("internalDbPath", app.getFilesDir().getPath()).commit();
        GlobalApplication.initDbPaths(app);
        ZipInputStream zip = new ZipInputStream(app.getAssets().open("ld_dictionary.zip"));
        // Walks every zip entry but copies only the one named ld_dictionary.db; if the archive has
        // no such entry, nothing is written to dbPath.
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            if (e.getName().equals("ld_dictionary.db")) {
                copy(zip, GlobalApplication.dbPath);
            }
        }
        zip.close();
        // Runs only after the copy has closed its output, so whatever it opens sees the complete
        // file.
        EntityDatabase.reopenInstance();
        // Makes AsyncTask work run on the calling thread, so anything the services start this way
        // has finished before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Copies the current zip entry in 8192-byte chunks; the read loop stops at -1, the end of the
     * entry. Only the output is closed, so the zip stream can still move to its next entry.
     */
    private static void copy(InputStream in, String path) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
    }

    private List<Notification> notifications() {
        // Idling the main looper first lets notifications posted from queued main-thread work
        // appear in the list.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opened(Notification notification) {
        // Reads the Intent that the notification's contentIntent PendingIntent was built with,
        // which is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataQueryAppliesUpdateAndDeleteAndMovesTopic() {
        // The body holds two records split by "^^", each a list of key#$#value pairs joined by
        // "#@#": one sets entity 2's entity_name to "Cantilever beam", the other deletes entity 4.
        Intent intent = new Intent()
                .putExtra("intent_fcm_message_str", "Terms updated")
                .putExtra("intent_fcm_update_data_body_str",
                        "entity_id#$#2#@#table_name#$#entity_master#@#column_name#$#entity_name#@#value#$#Cantilever beam#@#action#$#update"
                                + "^^entity_id#$#4#@#table_name#$#entity_master#@#action#$#delete")
                .putExtra("intent_fcm_next_ready_topic", "2.0");
        // Calling onHandleWork on the built service skips the JobIntentService queue, so the
        // update runs synchronously here.
        Robolectric.setupService(FcmUpdateDbIntentService.class).onHandleWork(intent);

        Cursor c = EntityDatabase.getInstance().getDatabase().rawQuery(
                "select entity_id, entity_name from entity_master where entity_id in (2, 4)", null);
        // One row left out of ids 2 and 4 means the delete removed 4 and the update kept 2.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Cantilever beam", c.getString(1));
        c.close();
        // The expected topic is "and.152." followed by the "2.0" passed as
        // intent_fcm_next_ready_topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("and.152.2.0"));
        assertTrue(opened(notifications().get(0)).getBooleanExtra("fromGcm", false));
    }

    @Test
    public void emptyValueClearsTheColumn() {
        // The value field is empty ("value#$#" directly before "#@#"), and the test expects the
        // image column to become the empty string.
        Robolectric.setupService(FcmUpdateDbIntentService.class).onHandleWork(new Intent().putExtra("intent_fcm_update_data_body_str",
                "entity_id#$#1#@#table_name#$#entity_master#@#column_name#$#image#@#value#$##@#action#$#update"));

        assertEquals("", EntityDatabase.getInstance().getImage(1));
    }

    @Test
    public void newEntityMessageOpensSplashOnThatEntity() {
        Bundle message = new Bundle();
        message.putString("newentity", "2");
        // Keys under gcm.notification. are what RemoteMessage reads as the notification part; the
        // next test omits it to cover a data-only message.
        message.putString("gcm.notification.body", "New term: Cantilever");
        Robolectric.setupService(GcmIntentService.class).onMessageReceived(new RemoteMessage(message));

        Intent intent = opened(notifications().get(0));
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromGcm", false));
        assertEquals("2", intent.getStringExtra("entityId"));
    }

    @Test
    public void dataOnlyNewEntityMessageAlsoOpensThatEntity() {
        Bundle message = new Bundle();
        message.putString("newentity", "3");
        Robolectric.setupService(GcmIntentService.class).onMessageReceived(new RemoteMessage(message));

        assertEquals("3", opened(notifications().get(0)).getStringExtra("entityId"));
    }

    @Test
    public void laterMessageDoesNotReuseTheEarlierOnesQueryOrPackage() {
        GcmIntentService service = Robolectric.setupService(GcmIntentService.class);
        Bundle update = new Bundle();
        update.putString("gcmdata", "{\"message\":\"Terms updated\",\"package\":\"com.example.other\",\"dataquery\":\"entity_id#$#4#@#table_name#$#entity_master#@#action#$#delete\"}");
        service.onMessageReceived(new RemoteMessage(update));
        Bundle news = new Bundle();
        news.putString("gcmdata", "{\"message\":\"New terms this week\"}");
        service.onMessageReceived(new RemoteMessage(news));

        Intent intent = opened(notifications().get(0));
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void wordOfTheDayNotifiesOnDailyChannel() {
        Robolectric.setupService(WordOfTheDayJobService.class).onStartJob(null);

        Notification notification = notifications().get(0);
        assertEquals("dict_daily_notifications", notification.getChannelId());
        Intent intent = opened(notification);
        assertTrue(intent.getBooleanExtra("fromWOD", false));
        // getIntExtra falls back to 0, so a positive id shows the extra was actually set.
        assertTrue(intent.getIntExtra("wordsid", 0) > 0);
    }

    @Test
    public void wordOfTheDayOffPostsNothing() {
        // The flag is turned off before the job runs, and the job must then post nothing at all.
        app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putBoolean("showWordOfTheDay", false).commit();
        Robolectric.setupService(WordOfTheDayJobService.class).onStartJob(null);

        assertTrue(notifications().isEmpty());
    }
}

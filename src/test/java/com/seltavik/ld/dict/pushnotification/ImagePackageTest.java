/*
 * Drives the image package flow under Robolectric. DownloadPackageService asks DownloadManager for
 * the zip named by image_package_url, the test performs that download itself, and the completion
 * broadcast leads to extraction into a dbimages folder. Progress is tracked by the isExtracted,
 * isExtracting and isPackageDownloaded flags in the myPref preferences. Further tests check that
 * SyncImageStatusWithFirebaseService writes the downloaded flag to Firestore under the signed-in
 * user, and that a truncated zip is kept and not marked extracted. The work runs off the test
 * thread, so each test polls with short sleeps and a bounded number of tries.
 */
package com.seltavik.ld.dict.pushnotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import androidx.core.app.JobIntentService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.services.SyncImageStatusWithFirebaseService;
import host.StandInServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ImagePackageTest {

    @Test
    public void packageFromTheServerIsUnzippedIntoDbimagesAndNothingOutsideIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A small fixed byte array is enough to compare the extracted file byte for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pile.png"));
            out.write(png);
            // This entry's name climbs to the parent folder, and the test expects nothing to be
            // written there.
            out.putNextEntry(new ZipEntry("../outside.png"));
            out.write(png);
        }
        // A local HTTP server holds the zip at /images.zip and logs each request it receives;
        // image_package_url points at it.
        StandInServer server = new StandInServer().hold("/images.zip", zip.toByteArray());
        SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        prefs.edit().putString("image_package_url", server.url() + "images.zip")
                .putString("internalDbPath", app.getFilesDir().getPath()).commit();

        // The service runs its download task, which asks DownloadManager for the package.
        Robolectric.buildService(DownloadPackageService.class).create().get().onHandleWork(new Intent());
        // The download task runs in the background; up to 100 checks 50 ms apart, about 5 seconds,
        // wait for it to store the DownloadManager id in downloadId.
        for (int i = 0; i < 100 && prefs.getLong("downloadId", 0) == 0; i++) {
            Thread.sleep(50);
        }
        // As the host's DownloadManager: fetch the address, store the file, report success.
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(prefs.getLong("downloadId", 0)));
        File target = new File(request.getDestination().getPath());
        // The request's destination folder may not exist yet, so it is created before the file is
        // written.
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream();
                FileOutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The main looper is idled on each pass so work posted to it runs, while the sleep leaves
        // time for background extraction.
        for (int i = 0; i < 100 && !prefs.getBoolean("isExtracted", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.stop();
        // Files are looked up under externalDbPath when it is set, otherwise under internalDbPath.
        String dir = prefs.getString("externalDbPath", "").isEmpty()
                ? prefs.getString("internalDbPath", "") : prefs.getString("externalDbPath", "");
        assertTrue(prefs.getBoolean("isPackageDownloaded", false));
        assertArrayEquals(png, Files.readAllBytes(new File(dir, "dbimages/pile.png").toPath()));
        // Nothing may appear one level above dbimages from the climbing entry, and the downloaded
        // zip must be gone after extraction.
        assertFalse(new File(dir, "outside.png").exists());
        assertFalse(target.exists());
        // The first request the server logged is the GET for the package path.
        assertEquals("GET /images.zip ", server.requests.get(0));
    }

    @Test
    public void imageStatusIsRecordedUnderTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // isPackageDownloaded is set beforehand because that value is what the status document is
        // checked for.
        app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putBoolean("isPackageDownloaded", true).commit();
        // Anonymous sign-in supplies the uid under which the status document is looked up.
        String uid = FirebaseAuth.getInstance().signInAnonymously().getResult().getUser().getUid();
        // onHandleWork is protected in JobIntentService, so it is called through reflection on a
        // set-up service.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(SyncImageStatusWithFirebaseService.class), new Intent());

        // The status is read from user_contribution/dict/user_collection/{uid}/app_status/images.
        DocumentReference status = GlobalApplication.getUserFirestore().collection("user_contribution").document("dict")
                .collection("user_collection").document(uid).collection("app_status").document("images");
        // The write is polled for up to 40 tries of 50 ms.
        for (int i = 0; i < 40 && !status.get().getResult().exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals(true, status.get().getResult().get("is_package_downloaded"));
        // Signing out keeps the account from carrying into other tests.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void packageCutShortIsNotMarkedExtracted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeded random bytes are repeatable and barely compress, so cutting the archive in half
        // cuts into the entry's data.
        byte[] image = new byte[20000];
        new Random(1).nextBytes(image);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pile.png"));
            out.write(image);
        }
        File target = new File(app.getFilesDir(), "dbimages.zip");
        // Only the first half of the archive is written, so the entry cannot be read completely.
        Files.write(target.toPath(), Arrays.copyOf(zip.toByteArray(), zip.size() / 2));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is enqueued directly and marked successful, so the broadcast finds a
        // finished download without the service being involved.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/images.zip")).setDestinationUri(Uri.fromFile(target)));
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // downloadId points the completion handling at this request, and internalDbPath gives the
        // extraction folder.
        prefs.edit().putLong("downloadId", id).putString("internalDbPath", app.getFilesDir().getPath()).commit();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        for (int i = 0; i < 40 && !prefs.getBoolean("isExtracted", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // isExtracted must stay false, isExtracting must be stored as false since a missing key
        // would read as true here, and the partial zip must remain on disk.
        assertFalse(prefs.getBoolean("isExtracted", false));
        assertFalse(prefs.getBoolean("isExtracting", true));
        assertTrue(target.exists());
    }
}

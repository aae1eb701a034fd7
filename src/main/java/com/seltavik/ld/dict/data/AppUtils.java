/*
 * Static helpers shared across the app: toasts, a connectivity check, the daily notification, the
 * image-package download tracked through DownloadManager, a rate-the-app dialog with its reminder
 * date, analytics logging, and Firestore sync of favourites, contributions and image status under
 * user_contribution/dict/user_collection/<uid>. Most settings live in the "myPref"
 * SharedPreferences: startImageDownload stores downloadId there for isDownloadPending, and
 * scheduleRateReminder stores the date that showAppRateDialog checks. Firestore work is
 * asynchronous; results come back through VisibilityListener, LifecycleListener or the callbacks,
 * and local database updates run on single-thread executors. The analytics methods are instance
 * methods and need getInstance to have run first, because getInstance sets the analytics field.
 */
package com.seltavik.ld.dict.data;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.listener.LifecycleListener;
import com.seltavik.ld.dict.listener.BounceListener;
import com.seltavik.ld.dict.listener.VisibilityListener;
import com.seltavik.ld.dict.model.AppSummary;
import com.seltavik.ld.dict.model.Contribution;
import com.seltavik.ld.dict.model.FavouriteEntry;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.util.ContributionUploader;

import callbacks.CompletionCallback;
import callbacks.ContributionSaveCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppUtils {
    private static AppUtils instance;
    /**
     * Set only by the first getInstance call. Until then the log methods hit a null here, print
     * the exception and drop the event.
     */
    private static FirebaseAnalytics analytics;
    /**
     * Captured once when the class loads, before installCrashLogger replaces the default. Calling
     * installCrashLogger again therefore still chains to this handler rather than to the logger
     * itself.
     */
    private static final Thread.UncaughtExceptionHandler platformCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Creates the shared instance lazily; only the first caller's context is used to obtain
     * FirebaseAnalytics.
     */
    public static AppUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AppUtils();
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return instance;
    }

    //duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG
    public static void showToast(Context c, String message, int duration) {
        // A null or empty message shows nothing; otherwise the toast is centred vertically.
        if (message != null && !message.equalsIgnoreCase("")) {
            Toast toast = Toast.makeText(c, message, duration);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        }
    }

    public static void redirectToSplash(Activity activity) {
        // Does nothing unless SplashActivity.launchState is 0. The flags start the splash in a new
        // task and close any activities above an existing splash instance.
        if (SplashActivity.launchState == 0) {
            Intent intent = new Intent().setClass(activity, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Replaces the default handler: an uncaught exception prints its stack trace and then goes on
     * to the platform's own crash handling, taken when this class was loaded.
     */
    public static void installCrashLogger() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                throwable.printStackTrace();
                if (platformCrashHandler != null)
                    platformCrashHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Returns true only when an active network reports itself connected; any exception gives
     * false. When offline and showMessage is true, a toast shows message, or the checknetwork
     * string when message is null or blank.
     */
    public static Boolean checkNetwork(Context c, Boolean showMessage, String message) {
        Boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null
            if (activeNetwork != null && activeNetwork.isConnected()) {
                isConnected = true;
            } else if (showMessage) {
                Toast toast = Toast.makeText(c, (message != null && !message.trim().equals("") ? message
                        : c.getResources().getString(R.string.checknetwork)), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isConnected;
    }

    public static void showNotification(Context context, String description, int id) {
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same channel id is used on every call, so every notification goes to one channel.
        // Posting with an id that is already showing replaces that notification.
        String NOTIFICATION_CHANNEL_ID = "dict_daily_notifications";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Creating notification channel for android O devices.
            String channelName = context.getResources().getString(R.string.app_name) + " Daily Notifications";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Term of the day to make you dive into the sea of knowledge!");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            nm.createNotificationChannel(notificationChannel);
        }
        // The big-text style lets a long description expand instead of being cut to one line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(contentIntent)
                .setContentTitle("Civil Engineering").setContentText(description).
                        setStyle(new NotificationCompat.BigTextStyle().bigText(description));

        try {
            // On Android O and later the launcher icon may be adaptive, so getAppIconBitmap draws
            // it into a bitmap, which can be null. Any exception here only drops the large icon,
            // and the notification is still posted.
            builder.setLargeIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? getAppIconBitmap(context.getPackageManager(), context.getPackageName())
                    : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        nm.notify(id, builder.build());
    }

    public static int getNotificationIcon() {
        //notification icon for Lollipop and above, launcher icon below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.logo_notification;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    public static void startImageDownload(Context c) {
        // Starts nothing while an earlier download is still queued, running or paused, or while
        // the archive is being extracted; the toast tells the user a download is in progress.
        if (AppUtils.isDownloadPending(c) || isExtracting(c)) {
            Toast.makeText(c, R.string.msg_downloading_progress, Toast.LENGTH_LONG).show();
        } else {
            try {
                final SharedPreferences prefs = c.getSharedPreferences("myPref", Context.MODE_PRIVATE);
                DownloadManager mManager = (DownloadManager) c
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                // The package URL comes from the prefs key image_package_url, with a built-in
                // default when none is stored.
                String strPath = prefs.getString("image_package_url", "http://downloads.example/images/wild_Animal.zip");
                Uri downloadUri = Uri.parse(strPath);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setDescription("Images");
                // Set the title of this download, to be displayed in notifications (if enabled).
                request.setTitle("Civil Engineering");
                // Saves the archive as dbimages.zip at the root of the app's external files
                // directory, because the type argument is null.
                request.setDestinationInExternalFilesDir(c, null, "dbimages.zip");
                long downloadId = mManager.enqueue(request);
                SharedPreferences.Editor editor = prefs.edit();
                // The id is kept so isDownloadPending can look up the same download later; a new
                // download overwrites it.
                editor.putLong("downloadId", downloadId);
                // commit writes synchronously, so the id is stored before this method returns.
                editor.commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queries DownloadManager for the saved downloadId, which reads as 0 when none was saved.
     * Returns true only for paused, pending or running status; a missing row, a finished or failed
     * download, or any exception gives false.
     */
    public static boolean isDownloadPending(Context context) {
        boolean returnVal = false;
        SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);

        try {
            DownloadManager mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(prefs.getLong("downloadId", 0));

            Cursor cursor = mManager.query(q);

            // Check whether the download is still in progress
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if ((DownloadManager.STATUS_PAUSED == cursor.getInt(columnIndex)) || (DownloadManager.STATUS_PENDING == cursor.getInt(columnIndex)) || (DownloadManager.STATUS_RUNNING == cursor.getInt(columnIndex))) {
                    returnVal = true;
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return returnVal;
    }

    /**
     * Reads the isExtracting flag, which nothing in this class writes; it is false when never set.
     */
    public static boolean isExtracting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        if (prefs.getBoolean("isExtracting", false)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Uploads at most one stored contribution per call, the first row, and only when online.
     * Nothing happens offline or when the list is empty or null.
     */
    public static void uploadPendingContributions(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        ArrayList<Contribution> contributionList = DictionaryDatabase.getInstance().getContributions();
        // A fixed fallback is passed when no e-mail is stored.
        String emailId = prefs.getString("useremailid", "abcd");
        if (AppUtils.checkNetwork(context, false, null)) {
            if (contributionList != null && contributionList.size() > 0) {
                System.out.println("Contribution started from DB, count:" + contributionList.size() + " name:" + contributionList.get(0).getName());
                ContributionUploader uploader = new ContributionUploader(context, contributionList.get(0), emailId, true);
                uploader.execute();
            }
        }
    }

    /**
     * Pushes local favourites that are not yet synced to the user's favourite_collection, then
     * pulls the remote collection back into the database through fetchRemoteFavourites.
     * listener.onShow fires first, and onHide or onDismiss ends the sequence; onDismiss comes
     * straight away when nobody is signed in. appUserId is stored inside each entry, while the
     * document path uses the Firebase uid.
     */
    public static void syncFavourites(ArrayList<Term> nonSyncedWords, final VisibilityListener
            listener, String appUserId) {
        listener.onShow();
        final String userId = getUserId();
        if (userId != null) {
            final FirebaseFirestore firestore = GlobalApplication.getUserFirestore();
            // All writes go into one batch, so the collection changes in a single commit.
            final WriteBatch batch = firestore.batch();
            if (nonSyncedWords != null && nonSyncedWords.size() > 0) {
                for (int i = 0; i < nonSyncedWords.size(); i++) {
                    // The document id is entity_master_ plus the term id, for example
                    // entity_master_42. addFavourite writes the same id and removeFavourite
                    // deletes it, so a repeated write overwrites instead of duplicating.
                    final String wordId = "entity_master_" + nonSyncedWords.get(i).getId();
                    final FavouriteEntry entry = new FavouriteEntry();
                    entry.setEntityId(nonSyncedWords.get(i).getId());
                    entry.setName(nonSyncedWords.get(i).getName());
                    entry.setDescription(nonSyncedWords.get(i).getDescription());
                    entry.setEntityType("entity_master");
                    entry.setUserId(appUserId);
                    entry.setAppId("152");

                    Map<String, Object> map = entry.toMap();
                    batch.set(firestore.collection("user_contribution").document("dict").collection("user_collection").document(userId).collection("favourite_collection").document(wordId), map);
                    // The commit is attached on the last iteration, after every set has been
                    // queued. The remote fetch then runs whether or not the commit succeeded.
                    if (i == nonSyncedWords.size() - 1) {
                        batch.commit()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            // Write was successful!
                                            System.out.println("Data saved non sync ids");
                                        } else {
                                            // Write failed
                                            System.out.println("Data not saved :" + task.getException());
                                        }
                                        fetchRemoteFavourites(userId, firestore, listener);
                                    }
                                });
                    }
                }
            } else {
                // With nothing to push, the remote collection is read straight away.
                fetchRemoteFavourites(userId, firestore, listener);
            }
        } else {
           listener.onDismiss();
        }
    }

    /**
     * Reads the remote favourite_collection and makes the local database match it on a background
     * thread. Every remote id is marked synced or inserted, then each locally synced id absent
     * remotely is deleted. For example, remote {3, 7} and local synced {3, 5} insert or mark 7,
     * keep 3 and delete 5. Afterwards it sets GlobalApplication.isFirstLaunch and posts
     * listener.onHide to the main thread; a failed read calls onDismiss.
     */
    private static void fetchRemoteFavourites(final String userId, final FirebaseFirestore firestore, final VisibilityListener listener) {
        firestore.collection("user_contribution").document("dict").collection("user_collection").document(userId).collection("favourite_collection").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(final Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            try {
                                // The catch below covers only creating and submitting this job. An
                                // exception inside run, such as a document without entity_id, is
                                // raised on the worker thread, outside that catch.
                                Executor executor = Executors.newSingleThreadExecutor();
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // entity_id is parsed from its text form, so a stored
                                        // number 12 and the text "12" both give 12.
                                        for (QueryDocumentSnapshot doc : task.getResult()) {
                                            //add new entries and mark as synced
                                            int entityId = Integer.parseInt(
                                                    doc.get("entity_id").toString());
                                            // An existing local favourite is only marked synced
                                            // and a missing one is inserted, so local favourites
                                            // absent remotely are left to the second pass.
                                            if (DictionaryDatabase.getInstance().isFavourite(entityId)) {
                                                DictionaryDatabase.getInstance().markFavouriteSynced(entityId);
                                            } else {
                                                DictionaryDatabase.getInstance().insertFavourite(0, entityId);
                                            }
                                        }
                                        //delete words missing from the remote collection from db
                                        ArrayList<Integer> syncedFavIdsFromDB = DictionaryDatabase.getInstance().getSyncedFavouriteIds();
                                        for (int i = 0; i < syncedFavIdsFromDB.size(); i++) {
                                            // isDeleted ends false only when a remote document has
                                            // the same id: each mismatch sets it true, while a
                                            // match resets it and stops the scan.
                                            boolean isDeleted = false;
                                            for (QueryDocumentSnapshot doc : task.getResult()) {
                                                int entityId = Integer.parseInt(
                                                        doc.get("entity_id").toString());
                                                if (syncedFavIdsFromDB.get(i) == entityId) {
                                                    isDeleted = false;
                                                    break;
                                                }
                                                isDeleted = true;
                                            }
                                            // An empty remote result never enters the inner loop,
                                            // which leaves isDeleted false, so this forces
                                            // deletion of every synced id in that case.
                                            if (task.getResult().size() == 0)
                                                isDeleted = true;
                                            if (isDeleted) {
                                                //delete from DICT db
                                                if (DictionaryDatabase.getInstance().isFavourite(syncedFavIdsFromDB.get(i)))
                                                    DictionaryDatabase.getInstance().deleteFavourite(syncedFavIdsFromDB.get(i));
                                                System.out.println("saved data removed: " + syncedFavIdsFromDB.get(i));
                                            } else {
                                                System.out.println("data Found in db: " + syncedFavIdsFromDB.get(i));
                                            }
                                        }
                                        GlobalApplication.isFirstLaunch = true;
                                        // The 200 ms delayed post runs onHide on the main thread
                                        // after the database work above has finished.
                                        new Handler(Looper.getMainLooper()).postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        System.out.println("Favourites Refresh called");
                                                        listener.onHide();
                                                    }
                                                }, 200);
                                    }
                                });

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                listener.onDismiss();
                            }
                        } else {
                            System.out.println("Error getting documents: " + task.getException());
                            //firebase failure
                            listener.onDismiss();
                        }
                    }
                });

    }


    /**
     * Writes one favourite document for the signed-in user without waiting for the result. The
     * outcome is only printed, and nothing happens when nobody is signed in.
     */
    public static void addFavourite(Term currentTerm, String appUserId) {
        String userId = getUserId();
        if (userId != null) {
            try {
                final FirebaseFirestore firestore = GlobalApplication.getUserFirestore();
                final String wordId = "entity_master_" + currentTerm.getId();
                final FavouriteEntry entry = new FavouriteEntry();
                entry.setEntityId(currentTerm.getId());
                entry.setName(currentTerm.getName());
                entry.setDescription(currentTerm.getDescription());
                entry.setEntityType("entity_master");
                entry.setUserId(appUserId);
                entry.setAppId("152");
                Map<String, Object> map = entry.toMap();
                firestore.collection("user_contribution").document("dict").collection("user_collection").document(userId).collection("favourite_collection").document(wordId).set(map).
                        addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Write was successful!
                                    System.out.println("Data saved word..");
                                } else {
                                    // Write failed
                                    System.out.println("Data not saved :" + task.getException());
                                }

                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes the document addFavourite wrote for this term id; as there, the result is only
     * printed.
     */
    public static void removeFavourite(int termId) {
        String userId = getUserId();
        if (userId != null) {
            try {
                final FirebaseFirestore firestore = GlobalApplication.getUserFirestore();
                String wordId = "entity_master_" + termId;
                firestore.collection("user_contribution").document("dict").collection("user_collection").document(userId).collection("favourite_collection").document(wordId).delete()
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Write was successful!
                                    System.out.println("Data saved word removed");
                                } else {
                                    // Write failed
                                    System.out.println("Data not saved :" + task.getException());
                                }

                            }
                        });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the Firebase uid of the current user, or null when signed out or when FirebaseAuth
     * throws. The favourite, contribution and image-status writes return early when it is null.
     */
    public static String getUserId() {
        String uid = null;
        try {
            if (FirebaseAuth.getInstance() != null) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    uid = user.getUid();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uid;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, drawing its background, or
     * white when it has none, and then the view. A null view gives null. The view must be laid
     * out, since a zero width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view != null) {
            //Create a bitmap with the same size as the view
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Create a canvas with the specified bitmap to draw into
            Canvas canvas = new Canvas(returnedBitmap);
            //Render this view (and all of its children) to the given Canvas
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //If has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //Does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            //Return the bitmap
            return returnedBitmap;
        } else {
            return null;
        }
    }

    public void onTrackingStart(String name) {
    }

    public void onTrackingStop(String name) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /**
     * Spaces in the name become underscores, so "Open Menu" is logged as Open_Menu. Any failure,
     * including an analytics field that is not yet set, is printed and the event dropped.
     */
    public void logEvent(String eventName) {
        try {
            Bundle params = new Bundle();
            analytics.logEvent(eventName.replaceAll(" ", "_"), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the standard select_content event; itemName fills both item_id and item_name.
     */
    public void logContentSelect(String contentType, String itemName) {
        try {
            Bundle params = new Bundle();
            params.putString("content_type", contentType);
            params.putString("item_id", itemName);
            params.putString("item_name", itemName);
            analytics.logEvent("select_content", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the rating dialog only when the stored stop date is on or before today's midnight;
     * with no stored date the default 0 lets it show. Each button stores a new stop date through
     * scheduleRateReminder: 30 days after Rate, 7 after Later and 1 after the feedback button. The
     * dialog cannot be cancelled, so only one of the three buttons closes it.
     */
    public static void showAppRateDialog(final Activity context) {
        final SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Shared by the Later and feedback handlers, and each commits its own edits; the Rate
        // button leaves launch_count and date_firstlaunch as they are.
        final SharedPreferences.Editor editor = prefs.edit();

        if (prefs.getLong("stop apprater for days", 0) <= getTodayMillis()) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_app_rate);
            TextView rateTitle = (TextView) dialog.findViewById(R.id.rateTitle);
            TextView rateBody = (TextView) dialog.findViewById(R.id.rateMsg);

            rateTitle.setText(context.getString(R.string.rate_us));
            rateBody.setText(context.getString(R.string.appirater_msg_1));

            Button btnRate = (Button) dialog.findViewById(R.id.btnRate);
            btnRate.setText(context.getString(R.string.rate) + " Civil Engineering");
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scheduleRateReminder(30, prefs);
                    // Opens the store listing for this package through ACTION_VIEW.
                    String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                    dialog.dismiss();
                }
            });
            Button btnLater = (Button) dialog.findViewById(R.id.btnLater);
            btnLater.setText(context.getString(R.string.remind_me_later_app_rater_text));
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scheduleRateReminder(7, prefs);
                    editor.putLong("launch_count", 0);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    editor.commit();
                    dialog.dismiss();
                }
            });
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setText(context.getString(R.string.feedback_matters));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scheduleRateReminder(1, prefs);
                    editor.putLong("launch_count", 0);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());

                    // The message/rfc822 type limits the chooser to apps that handle e-mail; the
                    // recipient and subject are fixed.
                    Intent emailIntent = new Intent("android.intent.action.SEND");
                    emailIntent.putExtra("android.intent.extra.EMAIL",
                            new String[]{"feedback@mail.example"});
                    emailIntent.putExtra("android.intent.extra.SUBJECT",
                            "Civil Engineering");
                    emailIntent.setType("message/rfc822");
                    v.getContext().startActivity(
                            Intent.createChooser(emailIntent, "Send Email"));
                    // Saves the launch_count and date_firstlaunch edits made above;
                    // scheduleRateReminder has already applied the stop date on its own editor.
                    editor.commit();
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Computes local midnight of the day reminderpostponeDuration days from now, stores it under
     * "stop apprater for days" and returns it. Formatting to dd/MM/yyyy and parsing back drops the
     * time of day: called at 15:30 with 7, it returns midnight seven days later, so the dialog
     * reappears from that day on. A parse failure returns 0 and stores nothing.
     */
    public static long scheduleRateReminder(int reminderpostponeDuration, SharedPreferences prefs) {
        long time = 0;
        SharedPreferences.Editor editor = prefs.edit();
        Calendar today = Calendar.getInstance();
        Calendar reminderDate = Calendar.getInstance();
        reminderDate.add(Calendar.DATE, reminderpostponeDuration);
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String todayDate = (sdf.format(today.getTime()));
        String strDate = (sdf.format(reminderDate.getTime()));

        try {
            Date newDate = sdf.parse(strDate);
            long t = sdf.parse(todayDate).getTime();
            time = newDate.getTime();

            editor.putLong("stop apprater for days", time);
            editor.apply();
            System.out.print("" + t + time);

        } catch (Exception ex) {
            System.out.println(ex);
        }

        return time;
    }

    /**
     * Returns the first non-null of display name, e-mail and phone number; it is null when signed
     * out or when none of them is set.
     */
    public static String getUserDisplayName() {
        if (FirebaseAuth.getInstance() != null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                if (user.getDisplayName() != null) {
                    return user.getDisplayName();
                } else if (user.getEmail() != null) {
                    return user.getEmail();
                } else if (user.getPhoneNumber() != null) {
                    return user.getPhoneNumber();
                }
            }
        }
        return null;
    }

    /**
     * Returns the profile photo URL as text, or null when there is no user or no photo.
     */
    public static String getUserImageUrl() {
        String photoUrl = null;
        if (FirebaseAuth.getInstance() != null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                if (user.getPhotoUrl() != null)
                    photoUrl = user.getPhotoUrl().toString();
            }
        }
        System.out.println("User Image:" + photoUrl);
        return photoUrl;
    }

    /**
     * Opens the URL in a Custom Tab coloured with the header colours; when offline it only shows
     * the network toast.
     */
    public static void openCustomTab(Context c, String url) {
        if (AppUtils.checkNetwork(c, true, null)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(c, R.color.headerColor))
                    .setSecondaryToolbarColor(ContextCompat.getColor(c, R.color.darkHeaderColor))
                    .setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(c, Uri.parse(url));
        }
    }

    /**
     * Starts the related-apps sync. It calls listener.onStart, clears stored app info on a
     * background thread, and requests the /app_detail/<appId>/mapping/app_list document, which
     * AppDetailFetchListener turns into per-app fetches ending in onStop or onReset. summaries is
     * passed through, so apps the caller already has get no factfile or flyer flags.
     */
    public static void fetchAppDetails(final Context context, int appId, String
            language, final List<AppSummary> summaries, LifecycleListener listener) {
        listener.onStart();
        final FirebaseFirestore firestore = GlobalApplication.getAppFirestore();

        //Remove existing apps info
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DictionaryDatabase.getInstance().clearAppInfo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        firestore.document("/app_detail/" + appId + "/mapping/app_list").get()
                .addOnCompleteListener(new AppDetailFetchListener(appId
                        , language, firestore, summaries, listener));
    }

    /**
     * Returns local midnight of today in milliseconds by formatting the date without its time and
     * parsing it back; 0 if parsing fails.
     */
    public static long getTodayMillis() {
        long currentDate = 0;
        Calendar today = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyy");
        String todayDate = sdf.format(today.getTime());

        try {

            currentDate = sdf.parse(todayDate).getTime();
        } catch (Exception ex) {
            System.out.print(ex);
        }
        return currentDate;
    }

    /**
     * Both ends are included: min 1 and max 6 give nextInt(6), which is 0 to 5, plus 1, so 1 to 6.
     * A max below min makes the bound non-positive, and nextInt throws.
     */
    public static int randomInRange(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Turns an app's icon into a bitmap. A BitmapDrawable gives its own bitmap; an
     * AdaptiveIconDrawable has its background and then its foreground drawn onto a bitmap of their
     * intrinsic size; any other drawable type gives null. An unknown package also gives null. The
     * adaptive branch needs API 26, which showNotification checks before calling.
     */
    public static Bitmap getAppIconBitmap(PackageManager packageManager, String packageName) {
        try {
            Drawable icon = packageManager.getApplicationIcon(packageName);
            Bitmap bitmap = null;
            if (icon instanceof BitmapDrawable)
                bitmap = ((BitmapDrawable) icon).getBitmap();
            else if (icon instanceof AdaptiveIconDrawable) {
                Drawable backgroundDr = ((AdaptiveIconDrawable) icon).getBackground();
                Drawable foregroundDr = ((AdaptiveIconDrawable) icon).getForeground();

                Drawable[] layers = new Drawable[2];
                layers[0] = backgroundDr;
                layers[1] = foregroundDr;

                LayerDrawable layerDrawable = new LayerDrawable(layers);

                int width = layerDrawable.getIntrinsicWidth();
                int height = layerDrawable.getIntrinsicHeight();

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
            }
            return bitmap;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Shrinks the view to 80% and back on both axes over 450 ms at constant speed, reporting start
     * and end to listener.
     */
    public static void bounceAnimate(View view, final BounceListener listener) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.8f, 1.0f));
        scaleDown.setDuration(450).setInterpolator(new LinearInterpolator());
        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // onBounceStart fires as the bounce starts and onBounceEnd when it ends, which also
                // happens on cancel.
                listener.onBounceStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listener.onBounceEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scaleDown.start();
    }

    /**
     * Null entries are skipped, so an array holding optional views can be passed as it is.
     */
    public static void setViewsEnabled(View[] views, boolean isEnabled) {
        for (View view : views) {
            if (view != null) {
                if (isEnabled) view.setEnabled(true);
                else view.setEnabled(false);
            }
        }
    }

    /**
     * Runs the same check as checkNetwork but never shows a toast.
     */
    public static boolean isNetworkAvailable(Context c) {
        return checkNetwork(c, false, null);
    }

    /**
     * Scales by display density and rounds: 10 dp at density 2.75 is 27.5, which rounds to 28 px.
     */
    public static int dpToPx(Context c, int dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /**
     * Null is invalid; otherwise the platform's EMAIL_ADDRESS pattern must match the whole text.
     */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Firebase Auth refuses passwords shorter than 6 characters.
    public static boolean isValidPassword(CharSequence password) {
        return password != null && password.length() >= 6;
    }

    /**
     * Logs a select_content event with fromPage as the item, then starts the guide activity by
     * class name. That activity must be declared in the manifest, or startActivity throws.
     */
    public static void openQuickGuide(Context c, String fromPage) {
        getInstance(c).logContentSelect("Quick Guide Page", fromPage);
        c.startActivity(new Intent().setClassName(c, "com.seltavik.ld.dict.activity.QuickGuideActivity"));
    }

    /**
     * Returns the same singleton; launchPurchase is an instance method on it.
     */
    public static AppUtils getPurchaseManager(Context c) {
        return getInstance(c);
    }

    /**
     * The purchase itself is made on the premium screen.
     */
    public void launchPurchase(Context c) {
        c.startActivity(new Intent().setClassName(c, "com.seltavik.ld.dict.archit.ui.activities.PremiumActivity"));
    }

    /**
     * Works like logEvent(String) but also sends value under the key "value".
     */
    public void logEvent(String eventName, String value) {
        try {
            Bundle params = new Bundle();
            params.putString("value", value);
            analytics.logEvent(eventName.replaceAll(" ", "_"), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Signs out and forgets the signed-in account's details kept in the prefs; the next sign-in
     * syncs the favourites again.
     */
    public void clearUserData(Context context) {
        FirebaseAuth.getInstance().signOut();
        GlobalApplication.isEdubankSynced = false;
        context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .remove("firebase_user_id").remove("firebase_user_name").remove("useremailid")
                .remove("is_user_deleted_checked").apply();
    }

    /**
     * Clears first and writes user_pref_food afterwards, so that preference survives the sign-out.
     */
    public void clearUserData(Context context, int userPrefFood) {
        clearUserData(context);
        context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putInt("user_pref_food", userPrefFood).apply();
    }

    /**
     * Builds the path user_contribution/dict/user_collection/<userId>, the same one the favourite
     * methods spell out in full.
     */
    private static DocumentReference userDocument(String userId) {
        return GlobalApplication.getUserFirestore().collection("user_contribution").document("dict")
                .collection("user_collection").document(userId);
    }

    /**
     * Copies the favourites of oldUserId (the anonymous account) to the primary account, or to
     * newUserId when there is no primary one.
     */
    public static void migrateUserData(String oldUserId, String newUserId, String primaryUserId,
                                       boolean isFromVersionControl, final CompletionCallback callback) {
        final String targetId = primaryUserId != null ? primaryUserId : newUserId;
        // Only reports completion when either id is missing or both are equal, so an account is
        // never copied onto itself.
        if (oldUserId == null || targetId == null || oldUserId.equals(targetId)) {
            callback.onComplete();
            return;
        }
        final FirebaseFirestore firestore = GlobalApplication.getUserFirestore();
        userDocument(oldUserId).collection("favourite_collection").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // A failed read reports its exception and writes nothing.
                        if (!task.isSuccessful()) {
                            callback.onError(task.getException());
                            return;
                        }
                        // Each copied document keeps its id and data, with user_id replaced by the
                        // target, so copying twice overwrites instead of duplicating. The source
                        // documents stay in place. An empty source commits an empty batch and
                        // completes normally.
                        WriteBatch batch = firestore.batch();
                        for (QueryDocumentSnapshot doc : task.getResult()) {
                            Map<String, Object> map = doc.getData();
                            map.put("user_id", targetId);
                            batch.set(userDocument(targetId).collection("favourite_collection").document(doc.getId()), map);
                        }
                        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> commit) {
                                if (commit.isSuccessful()) callback.onComplete();
                                else callback.onError(commit.getException());
                            }
                        });
                    }
                });
    }

    /**
     * Stores the contribution under the signed-in user; once stored, its local row is deleted.
     */
    public static void saveContribution(Context context, String key, final Contribution contribution,
                                        final ContributionSaveCallback callback) {
        // Without a signed-in user it fails at once. callback may be null, in which case the
        // result goes unreported.
        String userId = getUserId();
        if (userId == null) {
            if (callback != null) callback.onFailure();
            return;
        }
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("title", contribution.getTitle());
        map.put("name", contribution.getName());
        map.put("image_path", contribution.getImagePath());
        map.put("audio_path", contribution.getAudioPath());
        map.put("post_details", contribution.getPostDetails());
        map.put("c_date", contribution.getDate());
        map.put("product_line", contribution.getProductLine());
        map.put("app_id", "152");
        // The document id is the caller's key. On success the local row with the same date is
        // deleted, so a failed write leaves the row in place for a later attempt.
        userDocument(userId).collection("contribution_collection").document(key).set(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            DictionaryDatabase.getInstance().deleteContribution(contribution.getDate());
                            if (callback != null) callback.onSuccess();
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Saves each item with key contribution_ plus its date and no callback. Every item must be a
     * Contribution, or the cast throws and later items are not sent.
     */
    public static void savePendingContributions(Context context, List pendingList) {
        if (pendingList == null) return;
        for (Object item : pendingList) {
            Contribution contribution = (Contribution) item;
            saveContribution(context, "contribution_" + contribution.getDate(), contribution, null);
        }
    }

    /**
     * Records under the user whether the image package is downloaded and extracted.
     */
    public static void syncImageStatus(Context context) {
        // Needs a context and a signed-in user; without either, nothing is written.
        String userId = getUserId();
        if (context == null || userId == null) return;
        SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("is_package_downloaded", prefs.getBoolean("isPackageDownloaded", false));
        map.put("is_extracted", prefs.getBoolean("isExtracted", false));
        // Overwrites the images status document with the two flags, each false when unset; the
        // write is not awaited.
        userDocument(userId).collection("app_status").document("images").set(map);
    }
}

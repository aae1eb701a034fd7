/*
 * Applies database changes carried in a work intent's text body, and may then show a notification
 * and switch the Firebase topic subscription. onHandleWork copies the intent extras into instance
 * fields. processUpdates parses the body into update, delete and image-change items and applies
 * them through EntityDatabase, DictionaryDatabase and the file system. processUpdates sets
 * hasUpdates, and that flag decides whether onHandleWork notifies and moves topics.
 * showNotification reads the message and imageName fields, so the extras must be copied before
 * either method runs.
 */
package com.seltavik.ld.dict.pushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.UpdateItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FcmUpdateDbIntentService extends JobIntentService {

    private String message;
    /**
     * Serves both as the posted notification's id and as the prefix of every topic name.
     */
    private int notificationId;
    private String dataBody;
    private String imageName;
    /**
     * Initialised false only once per instance, and nothing in onHandleWork resets it.
     */
    private boolean hasUpdates = false;
    /**
     * These three lists stay null when the body is empty, which is why the later checks test for
     * null first.
     */
    private ArrayList<UpdateItem> updateItems;
    private ArrayList<UpdateItem> deleteItems;
    private ArrayList<UpdateItem> imageChangeItems;
    /**
     * Base folder whose "dbimages" subfolder holds the images that image-change items may delete.
     */
    private String dbDir = "";
    private String nextTopic;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;


    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null) {
            prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            try {
                // Parsing a fixed literal, so the catch is never reached.
                notificationId = Integer.parseInt("152");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            message = intent.getStringExtra("intent_fcm_message_str");
            dataBody = intent.getStringExtra("intent_fcm_update_data_body_str");
            imageName = intent.getStringExtra("imageName");
            nextTopic = intent.getStringExtra("intent_fcm_next_ready_topic");
            processUpdates(this);
            // With an empty or missing body, no list is filled, so nothing is shown and the
            // subscription stays unchanged.
            if (hasUpdates) {
                if (message != null && !message.trim().equalsIgnoreCase(""))
                    showNotification();
                try {
                    // Leaves the old topic and its "and." twin, then joins the new pair, so the
                    // device tracks one topic generation at a time.
                    if (nextTopic != null && !nextTopic.equalsIgnoreCase("")) {
                        // Worked example: with notificationId 152, no stored topic and nextTopic
                        // "2", this drops "152.1.0" and "and.152.1.0" and joins "152.2" and
                        // "and.152.2".
                        String oldTopic = notificationId + "." + prefs.getString("subscribed_topic", "1.0");
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic);
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic("and." + oldTopic);
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(notificationId + "." + nextTopic);
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("and." + notificationId + "." + nextTopic);
                        prefsEditor.putString("subscribed_topic", nextTopic)
                                .apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The body holds rows split by "^^". Each row holds fields split by "#@#", and each field is a
     * key and value split by "#$#". For example,
     * "entity_id#$#12#@#table_name#$#words#@#action#$#delete" yields one delete item for entity 12
     * in table "words".
     */
    private void processUpdates(Context context) {

        if (prefs.getString("externalDbPath", "").equalsIgnoreCase(""))
            dbDir = prefs.getString("internalDbPath", "");
        else
            dbDir = prefs.getString("externalDbPath", "");

        if (dataBody != null && !dataBody.equalsIgnoreCase("")) {
            updateItems = new ArrayList<>();
            deleteItems = new ArrayList<>();
            imageChangeItems = new ArrayList<>();
            System.out.println("string data: " + dataBody);
            // The split arguments are regular expressions, so the caret and dollar are escaped.
            String allRows[] = dataBody.split("\\^\\^");
            for (int i = 0; i < allRows.length; i++) {
                String eachRow[] = allRows[i].split("#@#");

                UpdateItem updateItem = new UpdateItem();
                // Keys match without regard to case, and unknown keys are ignored. A row with no
                // recognised action is dropped.
                boolean isUpdate = false;
                boolean isDelete = false;
                boolean isImageChange = false;
                for (int j = 0; j < eachRow.length; j++) {
                    String key = eachRow[j].split("#\\$#")[0];
                    // The limit -1 keeps an empty value, as in "value#$#". A field lacking "#$#"
                    // throws out of bounds here, and nothing catches it in this method.
                    String value = eachRow[j].split("#\\$#", -1)[1];

                    if ("entity_id".equalsIgnoreCase(key))
                        updateItem.setEntityId(value);
                    else if ("table_name".equalsIgnoreCase(key))
                        updateItem.setTableName(value);
                    else if ("column_name".equalsIgnoreCase(key))
                        updateItem.setColumnName(value);
                    else if ("value".equalsIgnoreCase(key))
                        updateItem.setValue(value);
                    else if ("action".equalsIgnoreCase(key)) {
                        if ("update".equalsIgnoreCase(value))
                            isUpdate = true;
                        else if ("delete".equalsIgnoreCase(value))
                            isDelete = true;
                        else if ("imagechange".equalsIgnoreCase(value)) {
                            isImageChange = true;
                        }
                    }
                }
                // If a row sets several actions, update wins over delete, and delete wins over
                // image change.
                if (isUpdate)
                    updateItems.add(updateItem);
                else if (isDelete)
                    deleteItems.add(updateItem);
                else if (isImageChange)
                    imageChangeItems.add(updateItem);
            }
        }

        // Items missing any of the four fields are skipped, and all four values are trimmed. The
        // inner catch keeps one failing row from stopping the rest. The outer catch only sees
        // failures outside it and then clears hasUpdates, but a later non-empty list sets it true
        // again.
        if (updateItems != null && updateItems.size() > 0) {
            hasUpdates = true;
            try {
                for (int i = 0; i < updateItems.size(); i++) {
                    String tableName = updateItems.get(i).getTableName();
                    String entityId = updateItems.get(i).getEntityId();
                    String colName = updateItems.get(i).getColumnName();
                    String colValue = updateItems.get(i).getValue();

                    if (tableName != null && entityId != null && colName != null && colValue != null) {
                        try {
                            EntityDatabase.getInstance().updateField(tableName.trim(), entityId.trim(), colName.trim(), colValue.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasUpdates = false;
            }
        }
        if (deleteItems != null && deleteItems.size() > 0) {
            hasUpdates = true;
            try {
                for (int i = 0; i < deleteItems.size(); i++) {
                    String tableName = deleteItems.get(i).getTableName();
                    String entityId = deleteItems.get(i).getEntityId();

                    if (tableName != null && entityId != null) {
                        try {
                            EntityDatabase.getInstance().deleteRow(tableName.trim(), entityId.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Also removes the word's category links, using the entity id parsed as an
                    // int. A non-numeric id throws NumberFormatException, which is caught here,
                    // and the row deletion above still stands.
                    if (tableName != null && entityId != null) {
                        try {
                            DictionaryDatabase.getInstance().deleteCatWordsByWord(Integer.parseInt(entityId.trim()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasUpdates = false;
            }
        }
        if (imageChangeItems != null && imageChangeItems.size() > 0) {
            hasUpdates = true;
            try {
                for (int i = 0; i < imageChangeItems.size(); i++) {
                    String tableName = imageChangeItems.get(i).getTableName();
                    String entityId = imageChangeItems.get(i).getEntityId();
                    String colValue = imageChangeItems.get(i).getValue();

                    String imagePathToDelete = null;

                    // A value, when present, names the image file directly. Otherwise the path is
                    // looked up from the entity's own row.
                    if (colValue != null) {
                        imagePathToDelete = colValue;
                    } else {
                        if (tableName != null && entityId != null) {
                            try {
                                imagePathToDelete = EntityDatabase.getInstance().getImagePath(tableName.trim(), entityId.trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (imagePathToDelete != null) {
                        // For example, dbDir "/x" and value "a.png" give "/x/dbimages/a.png".
                        File imageFile = new File(dbDir + "/dbimages/" + imagePathToDelete);
                        try {
                            // Deletes only existing files that stay inside the images folder, so a
                            // name such as "../dict.db" is left alone.
                            if (isInsideDir(dbDir + "/dbimages/", imageFile) && imageFile.exists())
                                imageFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasUpdates = false;
            }
        }
    }

    /**
     * Same containment check as in the download receiver: compare canonical paths, with a
     * separator after the base.
     */
    private boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    /**
     * Posts under notificationId, so each new message replaces the previous one instead of
     * stacking.
     */
    private void showNotification() {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setSummaryText(message);
        try {
            // The literal text "null" is treated the same as a missing image.
            if (imageName != null && !imageName.equalsIgnoreCase("") && !imageName.equalsIgnoreCase("null")) {
                // Fetches the picture synchronously on this worker thread. On an IOException the
                // picture is left unset and the notification is still posted.
                Bitmap remote_pic = BitmapFactory.decodeStream((InputStream) new URL(imageName).getContent());
                style.bigPicture(remote_pic);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(getApplicationContext(), SplashActivity.class);
        i.putExtra("fromGcm", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        String channelId = "dict_app_notifications";
        // Channels exist only from Android 8.0 onward. Creating an existing channel again does not
        // reset it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name) + " App Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("General app Notifications");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        builder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        Notification notify;
        if (imageName == null || imageName.equalsIgnoreCase("") || imageName.equalsIgnoreCase("null")) {
            notify = builder.setSmallIcon(com.seltavik.ld.dict.data.AppUtils.getNotificationIcon()).setTicker("Civil Engineering")
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle("Civil Engineering")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setColor(getApplicationContext().getResources().getColor(R.color.headerColor))
                    .setContentIntent(pendingIntent).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(message).build();
        } else {
            // the big picture style replaces the big text style set before it
            notify = builder.setSmallIcon(com.seltavik.ld.dict.data.AppUtils.getNotificationIcon()).setTicker("Civil Engineering")
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle("Civil Engineering")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setColor(getApplicationContext().getResources().getColor(R.color.headerColor))
                    .setContentIntent(pendingIntent).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(message).setStyle(style).build();
        }
        // Plain assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notify);
    }
}

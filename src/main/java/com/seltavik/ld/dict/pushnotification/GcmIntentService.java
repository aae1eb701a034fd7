/*
 * Receives Firebase Cloud Messaging messages and turns each one into one of three outcomes. The
 * first is a plain notification that opens SplashActivity with an entity ID. The second hands a
 * database query to FcmUpdateDbIntentService. The third is a rich notification that may carry a
 * downloaded picture and may open another installed app or its store page. onMessageReceived
 * parses the payload into the instance fields, and showMessageNotification reads those fields
 * instead of taking arguments, so the fields must be filled before it runs. Both notification
 * methods post to the same channel ID and pass the notificationId field to notify.
 */
package com.seltavik.ld.dict.pushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends FirebaseMessagingService
{
    /**
     * onMessageReceived resets message, imageUrl, packageName, entityId, dataQuery and topicReady
     * before each gcmdata parse, so a key missing from one message does not carry over a value
     * from an earlier one.
     */
    private String packageName ="";
    private String entityId;
    private String table ="";
    private String dataQuery ="";
    private String message;
    private String imageUrl;
    private String topicReady = "";
    private NotificationManager notificationManager;
    /**
     * Stays 0 until a gcmdata message sets it to 152; the newentity path uses whatever value it
     * holds, so a later notification with the same ID replaces the earlier one.
     */
    private int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // A newentity key takes priority: its value is the entity ID, and the text comes from the
        // notification payload body, or is null when the message has no notification part.
        if(remoteMessage.getData().containsKey("newentity")){
            String entity_id = remoteMessage.getData().get("newentity");
            showNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null, entity_id);

        }
        else{
            // Otherwise the payload is expected as a JSON string under gcmdata; a parse failure
            // leaves jsonMessage null and the message is dropped.
            String data = remoteMessage.getData().get("gcmdata");
            JSONObject jsonMessage = null;
            try {
                jsonMessage = new JSONObject(data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            if (jsonMessage != null)
            {

                String appid = "152";
                message = "";
                imageUrl = "";
                packageName = "";
                entityId = null;
                dataQuery = "";
                topicReady = "";
                // parseInt turns the text 152 into the int 152, which becomes the notification ID
                // used by showMessageNotification.
                notificationId = Integer.parseInt(appid);
                if (jsonMessage != null)
                {
                    // Each key is read in its own try block because getString throws when a key is
                    // absent, so one missing key leaves only that field at its reset value while
                    // the others are still read.
                    try
                    {
                        message = jsonMessage.getString("message");
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        imageUrl = jsonMessage.getString("image");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        packageName = jsonMessage.getString("package");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        entityId = jsonMessage.getString("entity");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if (jsonMessage.getString("table") != null && !jsonMessage.getString("table").trim().equalsIgnoreCase(""))
                            table = jsonMessage.getString("table");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        dataQuery = jsonMessage.getString("dataquery");

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {
                        topicReady = jsonMessage.getString("topic_ready");

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

                // a database update query in the payload is handed over to FcmUpdateDbIntentService
                if (dataQuery != null && !dataQuery.trim().equalsIgnoreCase("")) {
                    try {
                        // The extras carry the message, query, next topic and image under fixed
                        // keys, and 1002 is the job ID for that work; when this branch is taken,
                        // no notification is shown here even if message is set.
                        Intent intent = new Intent();
                        intent.putExtra("intent_fcm_message_str", message);
                        intent.putExtra("intent_fcm_update_data_body_str", dataQuery);
                        intent.putExtra("intent_fcm_next_ready_topic", topicReady);
                        intent.putExtra("imageName", imageUrl);
                        JobIntentService.enqueueWork(getApplicationContext(), FcmUpdateDbIntentService.class, 1002, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (message != null && !message.trim().equalsIgnoreCase("")) {
                    try {
                        // Reached only when there is no data query and the message text is
                        // non-blank; a payload with neither does nothing.
                        showMessageNotification();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }

    }

    /**
     * Builds and posts the simple notification for the newentity path; a tap opens SplashActivity
     * with fromGcm set to true and the given entity ID.
     */
    private void showNotification(String message, String entityId){

        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.putExtra("fromGcm", true);

        resultIntent.putExtra("entityId", entityId);

        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing SplashActivity in its
        // task instead of stacking a new copy on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // set sound


        // The manager is fetched here and stored in the shared field; showMessageNotification
        // fetches it again, so neither method depends on the other having run first.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService (NOTIFICATION_SERVICE);

        // create the channel object with the unique ID
        String CHANNEL_ID = "dict_app_notifications";


        // create the channel only on API 26+ devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_NAME = getResources().getString(R.string.app_name) + " App Notifications";
            String CHANNEL_DESC = "General app Notifications";

            int CH_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating a channel whose ID already exists leaves its importance, light and
            // vibration settings unchanged, so only the first creation decides those settings.
            NotificationChannel myChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CH_IMPORTANCE);
            myChannel.setDescription(CHANNEL_DESC);
            myChannel.enableLights(true);
            myChannel.setLightColor(Color.BLUE);

            myChannel.enableVibration(true);

            notificationManager.createNotificationChannel(myChannel);
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        // setWhen(0L) sets the timestamp to the epoch rather than the posting time; BigTextStyle
        // lets a long body expand beyond the single line of content text.
        mBuilder.setSmallIcon(AppUtils.getNotificationIcon()).
        setTicker ("Civil Engineering").
                setWhen(0L).
                setAutoCancel(true).
                setContentTitle("Civil Engineering").
                        setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));

            mBuilder.setColor(getApplicationContext().getResources()
                    .getColor(R.color.headerColor));


        mBuilder.setContentIntent(pendingIntent).setSound(alarmSound).
                setContentText(message);

        Notification n = mBuilder.build();

        // Assigning instead of OR-ing replaces whatever flags build() produced with auto-cancel
        // alone.
        n.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationId, n);
    }



    /**
     * Builds the rich notification from the fields filled by onMessageReceived: message as the
     * text and summary, imageUrl as an optional big picture, and packageName and entityId to
     * choose what a tap opens.
     */
    private void showMessageNotification(){

        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.setSummaryText(message);

        try {
            // An empty value or the literal text null counts as no image; the bitmap is fetched
            // with URL.getContent and decoded on this thread, and an IOException leaves the style
            // without a picture.
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("") && !(imageUrl.equalsIgnoreCase("null"))) {
                URL url = new URL(imageUrl);
                Bitmap image = BitmapFactory.decodeStream((InputStream) url.getContent());
                bigPicStyle.bigPicture(image);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

        notificationManager = (NotificationManager) getApplicationContext().getSystemService (NOTIFICATION_SERVICE);

        // Tap target: with a package name, that app's launch intent plus entityId if the app is
        // installed, otherwise a VIEW intent for its store listing; with no package name, or if
        // the lookup throws, SplashActivity with entityId. fromGcm is added in every case.
        Intent resultIntent = new Intent();
        if (packageName != null && !packageName.equalsIgnoreCase("")) {
            PackageManager manager = getApplicationContext().getPackageManager();
            try {
                if (manager.getLaunchIntentForPackage(packageName) != null) {
                    resultIntent = manager.getLaunchIntentForPackage(packageName);

                    resultIntent.putExtra("entityId", entityId);

                }
                else {
                    resultIntent = new Intent("android.intent.action.VIEW");
                    resultIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                }
            } catch (Exception e) {
                resultIntent.setClass(getApplicationContext(), SplashActivity.class);

                resultIntent.putExtra("entityId", entityId);


            }
        } else {
            resultIntent.setClass(getApplicationContext(), SplashActivity.class);

            resultIntent.putExtra("entityId", entityId);

        }
        resultIntent.putExtra("fromGcm", true);

        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras
        // with these, so a tap carries the latest entityId.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // create the channel object with the unique ID
        String CHANNEL_ID = "dict_app_notifications";


        // create the channel only on API 26+ devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_NAME = getResources().getString(R.string.app_name) + " App Notifications";
            String CHANNEL_DESC = "General app Notifications";

            int CH_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel myChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CH_IMPORTANCE);
            myChannel.setDescription(CHANNEL_DESC);
            myChannel.enableLights(true);
            myChannel.setLightColor(Color.BLUE);

            myChannel.enableVibration(true);

            notificationManager.createNotificationChannel(myChannel);
        }

        Notification notification = null;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        // Both branches build the same notification; in this one the second setStyle call replaces
        // the BigTextStyle with bigPicStyle, whose summary text is the message.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("") && !(imageUrl.equalsIgnoreCase("null"))) {

            notification = mBuilder.setSmallIcon(AppUtils.getNotificationIcon()).
                    setTicker("Civil Engineering").
                    setWhen(0L).
                    setAutoCancel(true).
                    setContentTitle("Civil Engineering").
                    setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)).
                    setColor(getApplicationContext().getResources().getColor(R.color.headerColor)).
                    setContentIntent(pendingIntent).
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                    setContentText(message).
                    setStyle(bigPicStyle).
                    build();
        }
        else {

            notification = mBuilder.setSmallIcon(AppUtils.getNotificationIcon()).
                    setTicker("Civil Engineering").
                    setWhen(0L).
                    setAutoCancel(true).
                    setContentTitle("Civil Engineering").
                    setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)).
                    setColor(getApplicationContext().getResources().getColor(R.color.headerColor)).
                    setContentIntent(pendingIntent).
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                    setContentText(message).
                    build();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // notificationId is 152 on this path, so each new message notification replaces the
        // previous one.
        notificationManager.notify(notificationId, notification);

    }



}

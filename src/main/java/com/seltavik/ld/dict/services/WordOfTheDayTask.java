/*
 * Picks a random term in the background and posts it as the word-of-the-day notification.
 * doInBackground stores the term in a field, and onPostExecute, which runs on the main thread,
 * posts the notification only when both the context and the term are non-null. A tap opens
 * SplashActivity with the term's ID. The notification uses its own daily channel and the fixed ID
 * 1.
 */
package com.seltavik.ld.dict.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Term;

public class WordOfTheDayTask extends AsyncTask<Object, Object, Object> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private Term wordOfTheDay;

    public WordOfTheDayTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        if (context != null){
            // The definition_alternate string resource is passed straight to getRandomEntity; a
            // null result means no notification is shown.
            wordOfTheDay = EntityDatabase.getInstance().getRandomEntity(context.getResources().getString(R.string.definition_alternate));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (context != null && wordOfTheDay != null){
            showNotification(wordOfTheDay);
        }
    }

    private void showNotification(Term term){

        Intent notificationIntent = new Intent().setClass(context, SplashActivity.class);
        // NEW_TASK lets the activity start from a non-activity context, such as the application
        // context that WordOfTheDayJobService passes in; CLEAR_TOP closes activities above an
        // existing SplashActivity in that task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        notificationIntent.putExtra("title", context.getString(R.string.word_of_the_day_text));
        notificationIntent.putExtra("wordsid", term.getId());
        notificationIntent.putExtra("fromWOD", true);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // opens the latest term rather than an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);



        NotificationManager notificationManager =(NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
        // create the channel object with the unique ID
        String CHANNEL_ID = "dict_daily_notifications";

        // create the channel only on API 26+ devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is created on every run on API 26 and later; a channel that already
            // exists keeps its importance, light and vibration settings.
            String CHANNEL_NAME = context.getResources().getString(R.string.app_name) + " Daily Notifications";
            String CHANNEL_DESC = "Term of the day to make you dive into the sea of knowledge!";

            int CH_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel myChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CH_IMPORTANCE);
            myChannel.setDescription(CHANNEL_DESC);
            myChannel.enableLights(true);
            myChannel.setLightColor(Color.BLUE);
            myChannel.enableVibration(true);

            notificationManager.createNotificationChannel(myChannel);
        }

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        notiBuilder.
                setContentIntent(contentIntent).
                setSmallIcon(AppUtils.getNotificationIcon()).
                setTicker(context.getResources().getString(R.string.word_of_the_day_text)).
                setAutoCancel(true).
                setColor(context.getResources().getColor(R.color.headerColor)).
                        setContentTitle(term.getWord()).
                setContentText(term.getDefinition()).
                setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(term.getDefinition()));

        try {
            Bitmap largeIcon;
            // The large icon comes from AppUtils.getAppIconBitmap on API 26 and later and from the
            // ic_launcher mipmap below that; if loading throws, the notification is posted without
            // a large icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                largeIcon = AppUtils.getAppIconBitmap(context.getPackageManager(), context.getPackageName());
            else
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            notiBuilder.setLargeIcon(largeIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notificationManager != null) {
            // ID 1 differs from the 0 or 152 that GcmIntentService uses, so each new word replaces
            // the previous one but not a push notification.
            notificationManager.notify(1, notiBuilder.build());
        }

    }
}

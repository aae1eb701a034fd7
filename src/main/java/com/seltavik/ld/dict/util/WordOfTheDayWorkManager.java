/*
 * A WorkManager worker that, when the word-of-the-day setting is on, runs a WordOfTheDayTask and
 * then schedules the next run through WordOfTheDayScheduler. It always returns success, so neither
 * a disabled setting nor a thrown exception makes WorkManager retry.
 */
package com.seltavik.ld.dict.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import storage.Prefs;

public class WordOfTheDayWorkManager extends Worker {

    private SharedPreferences preferences;
    private Context context;

    public WordOfTheDayWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        preferences = context.getSharedPreferences(
                "myPref", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // When the setting is off, nothing is scheduled here, so no further run comes from this
        // worker.
        boolean isNotificationOn = Prefs.isWodEnabled(context);
        if(isNotificationOn) {
            System.out.println("call work manager.");
            try {
                new com.seltavik.ld.dict.services.WordOfTheDayTask(getApplicationContext()).execute();
                // This sits after the task in the same try, so if creating or executing the task
                // throws, the next run is not scheduled.
                new WordOfTheDayScheduler(getApplicationContext()).schedule();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return ListenableWorker.Result.success();
    }
}

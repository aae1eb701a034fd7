/*
 * Queued background work that loads the cross apps recorded in DictionaryDatabase and passes them
 * to AppUtils.fetchAppDetails with a LifecycleListener, but only when the last check time is unset
 * or at least a week old. start stores the listener, context and app name in static fields that
 * the inner AsyncTask reads, and each call to start overwrites them.
 */
package com.seltavik.ld.dict.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.listener.LifecycleListener;
import com.seltavik.ld.dict.model.AppSummary;

import java.util.ArrayList;

public class SyncCrossAppFirebaseService extends JobIntentService {
    private static LifecycleListener listener;
    private static Context context;
    private static String appName;

    public static void start(Context context, Intent intent, String appName, LifecycleListener listener){
        enqueueWork(context, SyncCrossAppFirebaseService.class, 1008, intent);
        SyncCrossAppFirebaseService.listener = listener;
        SyncCrossAppFirebaseService.appName = appName;
        SyncCrossAppFirebaseService.context = context;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        System.out.println("syncing crossapp");
        // onHandleWork returns right after starting the task on the shared thread pool, so the job
        // ends before the sync does.
        new CrossAppSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @SuppressLint("StaticFieldLeak")
    private class CrossAppSyncTask extends AsyncTask<Void, Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                boolean showCrossApps = false;
                // -1 means no check time has been stored, which counts as due.
                long lastCheckTime = GlobalApplication.preferences.getLong("sp_cross_app_last_check_time", -1);
                if (lastCheckTime == -1){
                    showCrossApps = true;
                }
                else {

                    // checking if a week has passed since last check

                    long timeDiff = System.currentTimeMillis() - lastCheckTime;
                    // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int; a check made 3 days
                    // ago gives 259,200,000, so the task goes to listener.onStop.
                    if (timeDiff >= 7*24*60*60*1000){
                        showCrossApps = true;
                    }
                }

                if (!showCrossApps) {
                    listener.onStop();
                }
                else {
                    ArrayList<AppSummary> crossApps = DictionaryDatabase.getInstance().getCrossAppsUsed();
                    AppUtils.fetchAppDetails(context, Integer.parseInt("152"), appName, crossApps, listener);
                }
            } catch (Exception e) {

                // An exception is only printed, and the listener gets no call from this task.
                e.printStackTrace();
            }
            return null;
        }

    }
}

/*
 * Runs a job that calls AppUtils.syncImageStatus on the AsyncTask thread pool. onHandleWork starts
 * the task and returns without waiting for it to finish.
 */
package com.seltavik.ld.dict.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.data.AppUtils;

/**
 * Records the image package status of the signed-in user, using the service's own context.
 */
public class SyncImageStatusWithFirebaseService extends JobIntentService {



    private static Context context;


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new SyncImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A non-static inner class, so doInBackground can call getApplicationContext on the enclosing
     * service. Any exception from the sync is printed and not reported further.
     */
    private class SyncImageTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                AppUtils.syncImageStatus(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

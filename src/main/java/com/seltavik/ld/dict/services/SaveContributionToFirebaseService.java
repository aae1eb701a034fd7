/*
 * Queues a job that saves one Contribution under a key and reports back through a
 * ContributionSaveCallback. enqueueSaveContribution stores the context, contribution, key and
 * callback in static fields shared with the task, and each enqueue replaces them. onHandleWork
 * starts a task on the AsyncTask thread pool and returns without waiting for it. The task posts
 * the save to the main looper with a 300 ms delay, so AppUtils.saveContribution runs on the main
 * thread after doInBackground has already returned.
 */
package com.seltavik.ld.dict.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.model.Contribution;
import callbacks.ContributionSaveCallback;

public class SaveContributionToFirebaseService extends JobIntentService {

    private static Context context;
    private static Contribution contribution;
    private static String contributionKey;
    private static ContributionSaveCallback callback;

    public static void enqueueSaveContribution(Context mContext, String key, Intent intent,
                                               ContributionSaveCallback saveCallback,
                                               Contribution newContribution) {
        context = mContext;
        contribution = newContribution;
        JobIntentService.enqueueWork(mContext,
                SaveContributionToFirebaseService.class, 1006,intent);
        callback = saveCallback;
        contributionKey = key;
        System.out.println("Contribute FireStore : enqueueWork");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        System.out.println("Contribute Firestore : onHandleWork");
        // Nothing blocks on the task, so onHandleWork finishes as soon as the task is started.
        new SaveContributionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private static class SaveContributionTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            System.out.println("Contribute FireStore : doInBackground");
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    System.out.println("Contribute FireStore : doInBackground : handler");
                    // The static fields are read here, when the delayed code runs, so they hold
                    // whatever the latest enqueue stored.
                    AppUtils.saveContribution(context, contributionKey, contribution,
                            callback);
                }, 300);
            } catch (Exception e) {
                System.out.println("Contribute FireStore : doInBackground : catch");
                e.printStackTrace();
                // onFailure only covers exceptions from creating the handler or posting. Errors
                // inside the delayed save are left to saveContribution and the callback it was
                // given.
                callback.onFailure();
            }
            return null;
        }
    }
}

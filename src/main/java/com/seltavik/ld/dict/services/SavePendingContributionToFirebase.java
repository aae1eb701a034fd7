/*
 * Queues a job that hands a list of pending contributions to AppUtils.savePendingContributions,
 * with no result reported back to the caller. enqueueSavePending keeps the context and the list in
 * static fields read by the task. onHandleWork starts the task on the AsyncTask thread pool and
 * returns without waiting. The task posts the save to the main looper with a 100 ms delay, so the
 * save runs on the main thread after doInBackground returns.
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

import java.util.List;

/**
 * Uses job id 1007, its own beside SaveContributionToFirebaseService's 1006; the pending list is
 * kept in a static field and replaced on each enqueue.
 */
public class SavePendingContributionToFirebase extends JobIntentService {


    private static Context context;
    /**
     * Raw List, so no element type is checked here and the list is passed on as received.
     */
    private static List pendingList;

    public static void enqueueSavePending(Context mContext, List pendingList,
                                          Intent intent) {
        System.out.println("Split check : enqueueWork");
        context = mContext;
        JobIntentService.enqueueWork(mContext,
                SavePendingContributionToFirebase.class, 1007,intent);
        // The class name is needed because the parameter of the same name shadows the static
        // field.
        SavePendingContributionToFirebase.pendingList = pendingList;
        System.out.println("Contribute FireStore : enqueueWork");
        System.out.println("Split check : enqueueWork");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        System.out.println("Split check : onHandleWork");
        new SavePendingContributionToFirebase.SavePendingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private static class SavePendingTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            System.out.println("Contribute FireStore : doInBackground");
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    System.out.println("Contribute FireStore : doInBackground : handler");

                    System.out.println("EduBank check : SyncEduBankWithFireBaseService");
                    // pendingList is read only when this posted code runs, so an enqueue within
                    // the delay makes this save the newer list.
                    AppUtils.savePendingContributions(context, pendingList);
                }, 100);
            } catch (Exception e) {
                // Exceptions from creating the handler or posting are printed only, and no caller
                // hears of them.
                System.out.println("Contribute FireStore : doInBackground : catch");
                e.printStackTrace();

            }
            return null;
        }
    }
}

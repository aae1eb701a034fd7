/*
 * Queues a background job that moves a user's data from an old id to a new id and reports the
 * outcome through a callback. The callback and every input are held in static fields.
 * enqueueMigration hands the job to JobIntentService, then stores the ids, the migrate flag, the
 * callback and the current user id from AppUtils. onHandleWork reads these fields on a worker
 * thread. The task either calls AppUtils.migrateUserData or, when the flag is false, reports
 * completion at once.
 */
package com.seltavik.ld.dict.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.data.AppUtils;
import callbacks.CompletionCallback;

public class MigrateAnonymousUserDataToPrimary extends JobIntentService {

    private static String oldUserId;

    private static String newUserId;
    private static boolean shouldMigrate;
    private static CompletionCallback callback;
    private int startedCount;
    private int  completedCount;

    private static String primaryUserId;




    /**
     * The primary user id is read from AppUtils when this method is called, not when the job runs.
     * isFromVersionControl becomes the flag that decides whether any migration happens.
     */
    public static void enqueueMigration(Context context, Intent intent, String oldId,
                                        String newId, boolean isFromVersionControl,
                                        CompletionCallback migrationCallback) {

        JobIntentService.enqueueWork(context,
                MigrateAnonymousUserDataToPrimary.class, 10089,intent);

        callback = migrationCallback;

        oldUserId = oldId;
        newUserId = newId;
        shouldMigrate = isFromVersionControl;
        primaryUserId = AppUtils.getUserId();



    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
       // Waits for the task on the thread pool, so the job is not finished while it still runs.
       try {
           new MigrateDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    private  class MigrateDataTask extends  AsyncTask<Void, Void, Void>{

        /**
         * Each call adds one to startedCount. Success is reported when completedCount reaches
         * startedCount, so with the single call made here the first onComplete reports success.
         * onError forwards every error without touching either counter.
         */
        private void migrateData(String oldUserId, String newUserId, String primaryUserId, boolean isFromVersionControl){
            startedCount++;
            AppUtils.migrateUserData(oldUserId, newUserId, primaryUserId, isFromVersionControl, new CompletionCallback() {
                @Override
                public void onComplete() {
                    completedCount++;
                    if(completedCount == startedCount){
                        callback.onComplete();
                    }
                }

                @Override
                public void onError(Exception e) {
                    System.out.println("Migration failed: "+e);
                    callback.onError(e);
                }
            });
        }


        @Override

        protected Void doInBackground(Void... voids) {
            if(shouldMigrate) {
                try {
                    System.out.println("User ID new :- " + newUserId + " , old :- " + oldUserId);
                    // The stored flag only decides whether this runs. migrateUserData itself
                    // always receives false from here.
                    migrateData(oldUserId, newUserId, primaryUserId, false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // Reports success directly from the background thread without calling AppUtils.
                callback.onComplete();
            }

            return null;
        }
    }
}

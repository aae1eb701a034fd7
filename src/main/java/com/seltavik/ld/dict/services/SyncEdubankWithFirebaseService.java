/*
 * Queued background work that finds the IDs of words not yet synced, loads their terms from
 * EntityDatabase in the same order, and hands them with a VisibilityListener to
 * AppUtils.syncFavourites on the main thread. start stores the listener and the app_name string in
 * static fields read by the inner task, and each call overwrites them.
 */
package com.seltavik.ld.dict.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.VisibilityListener;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

public class SyncEdubankWithFirebaseService extends JobIntentService {

    private static VisibilityListener listener;

    private static String appName;

    public static void start(Context context, Intent intent, VisibilityListener listener){
        enqueueWork(context, SyncEdubankWithFirebaseService.class, 1009, intent);
        SyncEdubankWithFirebaseService.listener = listener;
        SyncEdubankWithFirebaseService.appName = context.getResources().getString(R.string.app_name);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        System.out.println("syncing edubank");
        // The task runs on the shared thread pool, so onHandleWork returns before the sync
        // finishes.
        new EdubankSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private class EdubankSyncTask extends AsyncTask<Void, Void,Void> {

        /**
         * Stays null when there are no unsynced IDs or the lookup throws, and syncFavourites is
         * then called with null.
         */
        ArrayList<Term> items;
        @Override
        protected Void doInBackground(Void... voids) {

            try {
                ArrayList<Integer> entityIds = DictionaryDatabase.getInstance().getUnsyncedWordIds();

                if (entityIds != null && entityIds.size() > 0) {
                    items = EntityDatabase.getInstance().getEntitiesInOrder(entityIds);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                // The sync call is posted to the main looper to run after 300 ms; only a failure
                // while posting reaches onDismiss, not a failure inside syncFavourites.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.syncFavourites(items, listener, appName);
                    }
                }, 300);

            } catch (Exception e){
                e.printStackTrace();
                listener.onDismiss();
            }

            System.out.println("synced edubank");
            return null;
        }
    }
}

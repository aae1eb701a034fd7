/*
 * Receives one localized app-detail document per id and hands the parsing to a SyncTaskRunnable on
 * a fresh single-thread executor, so database work stays off the callback thread. It carries only
 * what the runnable needs: the shared AppDetailFetchListener, whose counter and final listener it
 * uses, plus the three intervals, the three id lists and totalDocs.
 */
package com.seltavik.ld.dict.data;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class SyncTaskListener implements OnCompleteListener<DocumentSnapshot> {
    final AppDetailFetchListener fetchListener;
    final int flyerInterval;
    final int featuredInterval;
    final int factfileInterval;
    final ArrayList<Object> featuredList;
    final ArrayList<Object> factfileList;
    final ArrayList<Object> flyerList;
    final int totalDocs;

    SyncTaskListener(AppDetailFetchListener fetchListener, int flyerInterval, int featuredInterval, int factfileInterval,ArrayList<Object> featuredList,
                     ArrayList<Object> factfileList, ArrayList<Object> flyerList, int totalDocs) {
        this.fetchListener = fetchListener;
        this.flyerInterval = flyerInterval;
        this.featuredInterval = featuredInterval;
        this.factfileInterval = factfileInterval;
        this.featuredList = featuredList;
        this.factfileList = factfileList;
        this.flyerList = flyerList;
        this.totalDocs = totalDocs;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        //Executors to operate on a background thread.
        try {
            // A new executor per document lets several documents be parsed at once; the count kept
            // on the fetch listener is what decides completion.
            Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(new SyncTaskRunnable(this, task));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Turns one localized app-detail document into an AppInfo, marks which lists include the app, and
 * inserts it into the database. Afterwards it counts the document as done on the shared
 * AppDetailFetchListener, and the document that brings the count to totalDocs calls onStop.
 */
package com.seltavik.ld.dict.data;

import com.seltavik.ld.dict.model.AppInfo;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

class SyncTaskRunnable implements Runnable {
    final SyncTaskListener syncListener;
    final Task<DocumentSnapshot> task;

    SyncTaskRunnable(SyncTaskListener syncListener, Task<DocumentSnapshot> task) {
        this.syncListener = syncListener;
        this.task = task;
    }

    @Override
    public void run() {
        // A failed fetch, or any missing field, throws here; that app is skipped but still
        // counted, so the listener's onStop fires after the last document.
        try {
        DocumentSnapshot result = task.getResult();

        AppInfo appInfo = new AppInfo();
        // Every field read here must exist, because a missing one makes toString throw and skips
        // the insert; app_id is kept as text for the list comparisons below.
        String appId = result.get("app_id").toString();
        appInfo.setAppId(Integer.parseInt(appId));
        appInfo.setAppName(result.get("app_name").toString());
        appInfo.setLogoUrl(result.get("app_logo_url").toString());
        appInfo.setFactfile(result.get("factfile").toString());
        appInfo.setFeatured(result.get("featured").toString());
        appInfo.setFlyer(result.get("flyer").toString());
        appInfo.setPlayStoreUrl(result.get("play_store_url").toString());
        appInfo.setFlyerInterval(syncListener.flyerInterval);
        appInfo.setFeaturedInterval(syncListener.featuredInterval);
        appInfo.setFactfileInterval(syncListener.factfileInterval);
        boolean isAppAlreadyVisited = false;
        if (syncListener.featuredList != null) {
            for (int j = 0; j < syncListener.featuredList.size(); j++) {
                // Ids are compared as text ignoring case, so a stored number 12 matches app_id
                // "12".
                if (String.valueOf(syncListener.featuredList.get(j)).equalsIgnoreCase(appId)) {
                    appInfo.setInFeaturedList(true);
                    break;
                }

            }
        }

        if (syncListener.fetchListener.summaries != null) {//Check whether the app is already in the summaries.
            try {
                for (int i = 0; i < syncListener.fetchListener.summaries.size(); i++) {
                    if (syncListener.fetchListener.summaries.get(i).getAppId() == appInfo.getAppId()) {
                        isAppAlreadyVisited = true;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                isAppAlreadyVisited = false;
            }
        }

        // For an app already in the caller's summaries, the factfile and flyer flags stay false,
        // but the app is still inserted with its featured flag.
        if (!isAppAlreadyVisited) {

            if (syncListener.factfileList != null) {
                for (int k = 0; k < syncListener.factfileList.size(); k++) {
                    if (String.valueOf(syncListener.factfileList.get(k)).equalsIgnoreCase(appId)) {
                        appInfo.setInFactfileList(true);
                        break;
                    }
                }
            }
            if (syncListener.flyerList != null) {
                for (int l = 0; l < syncListener.flyerList.size(); l++) {
                    if (String.valueOf(syncListener.flyerList.get(l)).equalsIgnoreCase(appId)) {
                        appInfo.setInFlyerList(true);
                        break;
                    }
                }
            }

        }
        try {
            DictionaryDatabase.getInstance().insertAppInfo(appInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The lock on the shared fetch listener makes each increment and comparison atomic across
        // worker threads, so the count reaches totalDocs only once and onStop fires a single time.
        synchronized (syncListener.fetchListener) {
        if (++syncListener.fetchListener.completedCount == syncListener.totalDocs)
            syncListener.fetchListener.listener.onStop();
        }
    }
}

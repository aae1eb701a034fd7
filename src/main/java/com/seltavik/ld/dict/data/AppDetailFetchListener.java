/*
 * Handles the app's mapping document: it reads three lists of related app ids and three display
 * intervals, merges the ids into one list, and starts one localized detail fetch per id. Each
 * fetch is answered by a SyncTaskListener that points back to this instance. All those fetches
 * share the instance: SyncTaskRunnable reads summaries and listener, and it increments
 * completedCount under a lock on this object, so the last document to finish calls onStop. An
 * empty merge calls onStop at once, and any exception while reading the mapping calls onReset
 * instead.
 */
package com.seltavik.ld.dict.data;

import com.seltavik.ld.dict.listener.LifecycleListener;
import com.seltavik.ld.dict.model.AppInfo;
import com.seltavik.ld.dict.model.AppSummary;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

final class AppDetailFetchListener implements OnCompleteListener<DocumentSnapshot> {
    final int appId;
    final String language;
    final FirebaseFirestore firestore;
    /**
     * Apps the caller already has; SyncTaskRunnable leaves the factfile and flyer flags unset for
     * an id found here.
     */
    final List<AppSummary> summaries;
    /**
     * Count of finished detail documents. It is reset to 0 before the fetches start and compared
     * with the total inside SyncTaskRunnable.
     */
    int completedCount;
    final LifecycleListener listener;

    AppDetailFetchListener(int appId, String language, FirebaseFirestore firestore, List<AppSummary> summaries, LifecycleListener listener) {
        this.appId = appId;
        this.language = language;
        this.firestore = firestore;
        this.summaries = summaries;
        this.listener = listener;
        completedCount = 0;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        try {
            DocumentSnapshot result = task.getResult();
            AppInfo appInfo = new AppInfo();
            appInfo.setAppId(appId);
            // A stored array is cast to ArrayList; an absent field gives null, which the merge
            // below skips.
            ArrayList<Object> factfileList = (ArrayList<Object>) result.get("app_list_factfile");
            ArrayList<Object> flyerList = (ArrayList<Object>) result.get("app_list_flyer");
            ArrayList<Object> featuredList = (ArrayList<Object>) result.get("app_list_featured");
            // A missing interval becomes 0. A stored number goes through its text form, so 5 gives
            // "5" and then 5, while text that is not an integer throws and ends in onReset.
            int featuredInterval = result.get("featured_interval") == null ? 0 : Integer.parseInt(String.valueOf(result.get("featured_interval")));
            appInfo.setFeaturedInterval(featuredInterval);
            int factfileInterval = result.get("factfile_interval") == null ? 0 : Integer.parseInt(String.valueOf(result.get("factfile_interval")));
            appInfo.setFactfileInterval(factfileInterval);
            int flyerInterval = result.get("flyer_interval") == null ? 0 : Integer.parseInt(String.valueOf(result.get("flyer_interval")));
            appInfo.setFlyerInterval(flyerInterval);
            // merge the app ids of all lists without duplicates
            List<Object> appsToSyncList = new ArrayList<>();
            if (factfileList != null)
                appsToSyncList.addAll(factfileList);
            if (featuredList != null) {
                // Removing before adding keeps one copy of each id across the lists: factfile [1,
                // 2] then featured [2, 3] gives [1] and then [1, 2, 3]. Repeats inside a single
                // list are kept.
                appsToSyncList.removeAll(featuredList);
                appsToSyncList.addAll(featuredList);
            }
            if (flyerList != null) {
                appsToSyncList.removeAll(flyerList);
                appsToSyncList.addAll(flyerList);
            }

            // With no ids there is nothing to fetch, so the sync is complete at once.
            if (appsToSyncList.size() > 0) {
                completedCount = 0;
                // Fixed before the loop, so every SyncTaskListener compares against the same
                // total.
                final int totalDocs = appsToSyncList.size();
                String appDetailPath;
                // A null or empty language falls back to the english document; other languages are
                // lower-cased below, so id 7 with "French" reads
                // /app_detail/7/localized_detail/french.
                if (language == null || language.equalsIgnoreCase(""))
                    appDetailPath = "english";
                else
                    appDetailPath = language;

                for (int i = 0; i < appsToSyncList.size(); i++) {
                    final String path = "/app_detail/" + appsToSyncList.get(i) + "/localized_detail/" + appDetailPath.toLowerCase();
                    System.out.println("Sync path:" + path);
                    (firestore.document(path).get()).addOnCompleteListener(
                            new SyncTaskListener(this, flyerInterval, featuredInterval, factfileInterval,
                                    featuredList, factfileList, flyerList, totalDocs));

                }
            } else
                listener.onStop();
        } catch (Exception ex) {
            // Any failure here, including a failed fetch whose getResult throws, reports onReset
            // and starts no detail fetches.
            ex.printStackTrace();
            listener.onReset();
        }
    }
}

// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateManager (Play Core is
// not served). The installed version is the newest: no update is ever available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class AppUpdateManager {
    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo());
    }

    /**
     * The listener is dropped and never called; Play Core reports install states to it.
     */
    public void registerListener(InstallStateUpdatedListener listener) {
    }

    /** There is never an update to start, so no flow starts. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        return false;
    }
}

/*
 * Acts on the deleted-user check that follows an existing-account login, once its migration ends
 * either way. A deleted user gets the stored flag and a forced logout dialog on the link dialog's
 * context. Otherwise the flag is cleared, the login finishes with sync requested, the login
 * callback is told, and an analytics event is logged.
 */
package com.seltavik.ld.dict.activity;

import support.Analytics;
import support.UserDeletedCallback;

class UserDeletedCheck implements UserDeletedCallback {
    final MigrateDataRunnable runnable;

    UserDeletedCheck(MigrateDataRunnable migrateDataRunnable) {
        this.runnable = migrateDataRunnable;
    }

    @Override
    public void onStatus(boolean isUserDeleted) {
        final ActionBarImplementation activity = runnable.callback.passwordCallback.activity;
        if (isUserDeleted) {
            System.out.println("User Delete account get status isUserDeleted is true at time of migrate in main user, show delete user dialog");
            activity.prefsEditor.putBoolean("is_user_deleted_checked", true)
                    .apply();
            runnable.callback.passwordCallback.activity.showForcedLogoutDialog(runnable.callback.passwordCallback.context);
        } else {
            activity.prefsEditor.putBoolean("is_user_deleted_checked", false)
                    .apply();
            System.out.println(
                    "User Delete account get status isUserDeleted is false at time of migrate " +
                            "in main user, call to postFirebaseLoginWork");
            // syncPending is set before onFirebaseLoginSuccess, which reads it to decide whether
            // to start the data sync.
            activity.syncPending = true;
            activity.onFirebaseLoginSuccess();
            if (activity.loginCallback != null) {
                activity.loginCallback.onSuccess();
            }
            Analytics.getInstance(activity)
                    .logEvent("login_behaviour", "Login type", "guest migrate");
        }
    }
}

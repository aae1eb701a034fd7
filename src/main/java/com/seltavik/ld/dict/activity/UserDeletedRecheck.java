/*
 * Same handling as UserDeletedCheck, reached from a new-email link after a successful migration. A
 * deleted user gets the stored flag and the forced logout dialog. Any other user finishes the
 * login with sync requested, the login callback and an analytics event.
 */
package com.seltavik.ld.dict.activity;

import support.Analytics;
import support.UserDeletedCallback;

class UserDeletedRecheck implements UserDeletedCallback {
    final MigrateSuccessRunnable runnable;

    UserDeletedRecheck(MigrateSuccessRunnable migrateSuccessRunnable) {
        this.runnable = migrateSuccessRunnable;
    }

    @Override
    public void onStatus(boolean isUserDeleted) {
        AccountUpdateCallback accountCallback= runnable.result.listener.accountCallback;
        ActionBarImplementation activity = accountCallback.activity;
        if (isUserDeleted) {
            System.out.println("User Delete account get status isUserDeleted is true at time of migrate in main user, show delete user dialog");
            activity.prefsEditor.putBoolean("is_user_deleted_checked", true)
                    .apply();
            // The dialog opens on the same context the link dialog used.
            accountCallback.activity.showForcedLogoutDialog(accountCallback.context);
        } else {
            activity.prefsEditor.putBoolean("is_user_deleted_checked", false)
                    .apply();
            System.out.println(
                    "User Delete account get status isUserDeleted is false at time of migrate " +
                            "in main user, call to postFirebaseLoginWork");
            // Setting syncPending first makes onFirebaseLoginSuccess start the data sync.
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

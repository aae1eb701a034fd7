/*
 * On the UI thread, checks whether the user was deleted and passes the answer to UserDeletedCheck.
 */
package com.seltavik.ld.dict.activity;

import support.FirebaseHelper;

class MigrateDataRunnable implements Runnable {
    final MigrateDataCallback callback;

    MigrateDataRunnable(MigrateDataCallback migrateDataCallback) {
        this.callback = migrateDataCallback;
    }

    public void run() {
        FirebaseHelper.checkUserDeleted(new UserDeletedCheck(this));
    }
}

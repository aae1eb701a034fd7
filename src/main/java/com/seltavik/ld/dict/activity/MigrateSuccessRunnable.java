/*
 * On the UI thread, checks whether the user was deleted and passes the answer to
 * UserDeletedRecheck.
 */
package com.seltavik.ld.dict.activity;

import support.FirebaseHelper;

class MigrateSuccessRunnable implements Runnable {
    final MigrateResultCallback result;

    MigrateSuccessRunnable( MigrateResultCallback resultCallback) {
        this.result = resultCallback;
    }

    public void run() {
        FirebaseHelper.checkUserDeleted(new UserDeletedRecheck(this));
    }
}

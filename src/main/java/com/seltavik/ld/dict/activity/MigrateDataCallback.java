package com.seltavik.ld.dict.activity;

import callbacks.CompletionCallback;

/**
 * Brings the end of the migration back to the UI thread. A failure is logged and the login is
 * still finished, as after a success.
 */
class MigrateDataCallback implements CompletionCallback {
    final PasswordLoginCallback passwordCallback;

    MigrateDataCallback(PasswordLoginCallback passwordLoginCallback) {
        this.passwordCallback = passwordLoginCallback;
    }

    @Override
    public void onComplete() {
        passwordCallback.activity.runOnUiThread(new MigrateDataRunnable(this));
    }

    @Override
    public void onError(Exception exception) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        passwordCallback.activity.runOnUiThread(new MigrateDataRunnable(this));
    }
}

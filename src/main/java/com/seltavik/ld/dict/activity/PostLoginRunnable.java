/*
 * After a failed migration, still finishes the login on the UI thread with sync requested.
 */
package com.seltavik.ld.dict.activity;

class PostLoginRunnable implements Runnable {
    final MigrateResultCallback result;

    PostLoginRunnable(MigrateResultCallback resultCallback) {
        this.result = resultCallback;
    }

    public void run() {
        result.listener.accountCallback.activity.syncPending = true;
        result.listener.accountCallback.activity.onFirebaseLoginSuccess();
    }
}

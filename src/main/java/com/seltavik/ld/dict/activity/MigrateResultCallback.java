/*
 * Moves the migration result for a newly linked account onto the UI thread. Success rechecks
 * whether the user was deleted, and failure goes straight to the post-login steps.
 */
package com.seltavik.ld.dict.activity;

import callbacks.CompletionCallback;

class MigrateResultCallback implements CompletionCallback {
    final DisplayNameUpdateListener listener;

    MigrateResultCallback(DisplayNameUpdateListener displayNameUpdateListener) {
        this.listener = displayNameUpdateListener;
    }

    @Override
    public void onComplete() {
        listener.accountCallback.activity.runOnUiThread(new MigrateSuccessRunnable(this));
    }

    @Override
    public void onError(Exception exception) {
        System.out.println("MigrateAnonymousUserDataToPrimary failed");
        listener.accountCallback.activity.runOnUiThread(new PostLoginRunnable(this));
    }
}

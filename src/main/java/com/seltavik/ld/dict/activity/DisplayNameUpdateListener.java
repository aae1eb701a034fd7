/*
 * Runs when the display-name update finishes and, whether or not it succeeded, enqueues the data
 * migration for the current user id with a null old id, passing the activity's isExistingAccount
 * flag. MigrateResultCallback receives the migration's outcome.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;

import com.seltavik.ld.dict.services.MigrateAnonymousUserDataToPrimary;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.seltavik.ld.dict.data.AppUtils;

class DisplayNameUpdateListener implements OnCompleteListener {
    final AccountUpdateCallback accountCallback;

    DisplayNameUpdateListener(AccountUpdateCallback accountUpdateCallback) {
        this.accountCallback = accountUpdateCallback;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            System.out.println("Display name updated");
        }
        Intent intent = new Intent(accountCallback.activity, MigrateAnonymousUserDataToPrimary.class);
        MigrateAnonymousUserDataToPrimary.enqueueMigration(accountCallback.activity, intent, null, AppUtils.getUserId(),
                accountCallback.activity.isExistingAccount,
                new MigrateResultCallback(this));
    }
}

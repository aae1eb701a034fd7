/*
 * Handles the result of signing in to an existing email account from the link dialog. On success
 * it enqueues migration of data from the guest's old id to the signed-in id, with
 * MigrateDataCallback receiving the result, and closes the dialog. On failure it brings back the
 * dialog controls and shows a password error that depends on the exception type.
 */
package com.seltavik.ld.dict.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.seltavik.ld.dict.services.MigrateAnonymousUserDataToPrimary;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import callbacks.CompletionCallback;

import com.seltavik.ld.dict.data.AppUtils;

class PasswordLoginCallback implements CompletionCallback {
    final ActionBarImplementation activity;
    final String oldUserId;
    final Context context;
    final Dialog dialog;
    final Button submitButton;
    final Button secondaryButton;
    final ProgressBar progressBar;
    final TextInputEditText passwordField;

    PasswordLoginCallback(
            ActionBarImplementation actionBarImplementation, String firebaseUserId,
            Context context, Dialog dialog, Button button, Button button2,
            ProgressBar progressBar, TextInputEditText passwordEditText) {
        this.activity = actionBarImplementation;
        this.oldUserId = firebaseUserId;
        this.context = context;
        this.dialog = dialog;
        this.submitButton = button;
        this.secondaryButton = button2;
        this.progressBar = progressBar;
        this.passwordField = passwordEditText;
    }

    @Override
    public void onComplete() {
        // oldUserId was read before the sign-in; the new id is read now, after the account switch.
        Intent intent = new Intent(activity, MigrateAnonymousUserDataToPrimary.class);
        MigrateAnonymousUserDataToPrimary.enqueueMigration(activity, intent, oldUserId,
                AppUtils.getUserId(), activity.isExistingAccount,
                new MigrateDataCallback(this));
        // The dialog closes without waiting for the migration.
        dialog.dismiss();
    }

    @Override
    public void onError(Exception exception) {
        // The spinner gives way to the buttons so that the user can try again.
        submitButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        try {
            // Rethrowing lets typed catch clauses pick the message: a weak-password error asks for
            // a stronger password, while invalid credentials or any other error show the
            // incorrect-password text.
            throw exception;
        } catch (FirebaseAuthWeakPasswordException weakPassException) {

            weakPassException.printStackTrace();

            System.out.println("login exception :- " + weakPassException);

            passwordField.setError("Password not strong enough, use at least 6 character.");
        } catch (FirebaseAuthInvalidCredentialsException e2) {
            System.out.println("login exception :- " + e2);

            e2.printStackTrace();
            passwordField.setError("Password is incorrect");
        } catch (Exception e) {
            System.out.println("login exception :- " + e);
            e.printStackTrace();
            passwordField.setError("Password is incorrect");
        }
    }
}

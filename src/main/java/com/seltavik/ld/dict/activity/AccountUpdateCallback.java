/*
 * Handles the result of linking an email and password to the guest user from the link dialog. On
 * success it sets the display name from the name field and closes the dialog, and
 * DisplayNameUpdateListener then starts the data migration. On failure it brings back the buttons,
 * hides the spinner and marks the password field.
 */
package com.seltavik.ld.dict.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

import callbacks.CompletionCallback;

class AccountUpdateCallback implements CompletionCallback {
    final ActionBarImplementation activity;
    final EditText nameField;
    final Context context;
    final Dialog dialog;
    final Button submitButton;
    final Button secondaryButton;
    final ProgressBar progressBar;
    final TextInputEditText passwordField;

    AccountUpdateCallback(
            ActionBarImplementation actionBarImplementation, EditText editText,
            Context context, Dialog dialog, Button button, Button button2,
            ProgressBar progressBar, TextInputEditText passwordEditText) {
        this.activity = actionBarImplementation;
        this.nameField = editText;
        this.context = context;
        this.dialog = dialog;
        this.submitButton = button;
        this.secondaryButton = button2;
        this.progressBar = progressBar;
        this.passwordField = passwordEditText;
    }

    @Override
    public void onComplete() {
        // The name field is shown only for an email with no account, and only that case reaches
        // this callback.
        UserProfileChangeRequest profileUpdate = new UserProfileChangeRequest.Builder().setDisplayName(nameField.getText().toString()).build();
        FirebaseAuth.getInstance().getCurrentUser()
                .updateProfile(profileUpdate)
                .addOnCompleteListener(activity, new DisplayNameUpdateListener(this));
        // The dialog closes at once, without waiting for the profile update.
        dialog.dismiss();
    }

    @Override
    public void onError(Exception exception) {
        submitButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        try {
            // Rethrowing into a single catch sends every error, of any type, to the same
            // incorrect-password message.
            throw exception;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("login exception :- " + e);
            passwordField.setError("Password is incorrect");
        }
    }
}

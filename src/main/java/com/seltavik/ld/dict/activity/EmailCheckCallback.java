/*
 * Receives the result of the email lookup in the link dialog and moves the dialog to its second
 * step. It records the result on the activity, so the next submit in handleEmailSubmit checks the
 * password and then signs in or links. It also shows the password field and brings back both
 * buttons in place of the spinner.
 */
package com.seltavik.ld.dict.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import callbacks.BooleanCallback;

class EmailCheckCallback implements BooleanCallback {
    final ActionBarImplementation activity;
    final EditText nameField;
    final TextInputLayout nameLayout;
    final ProgressBar progressBar;
    final Button submitButton;
    final Button secondaryButton;
    final TextInputEditText passwordField;
    final TextInputLayout passwordLayout;

    EmailCheckCallback(
            ActionBarImplementation actionBarImplementation, EditText editText,
            TextInputLayout textInputLayout, ProgressBar progressBar, Button button,
            Button button2, TextInputEditText passwordEditText, TextInputLayout textInputLayout2) {
        this.activity = actionBarImplementation;
        this.nameField = editText;
        this.nameLayout = textInputLayout;
        this.progressBar = progressBar;
        this.submitButton = button;
        this.secondaryButton = button2;
        this.passwordField = passwordEditText;
        this.passwordLayout = textInputLayout2;
    }

    @Override
    public void onResult(boolean exists) {
        // Both fields must be set before the user can submit again, because handleEmailSubmit
        // reads them on the next tap.
        activity.emailChecked = true;
        activity.isExistingAccount = exists;
        // Only an email with no sign-in methods asks for a name.
        if (!exists) {
            nameField.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        // The submit button now reads OK for the second step.
        submitButton.setText("OK");
    }
}

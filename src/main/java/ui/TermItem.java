package ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.seltavik.ld.dict.activity.ActionBarImplementation;

/**
 * Submit button listener of the link-account dialog; hands the dialog's views to the activity's
 * email-submit step.
 */
public class TermItem implements View.OnClickListener {
    private final ActionBarImplementation activity;
    private final Context context;
    private final EditText emailField;
    private final ProgressBar progressBar;
    private final Button submitButton;
    private final EditText nameField;
    private final TextInputLayout nameLayout;
    private final Button cancelButton;
    private final TextInputEditText passwordField;
    private final TextInputLayout passwordLayout;
    private final Dialog dialog;

    public TermItem(ActionBarImplementation activity, Context context, EditText emailField,
            ProgressBar progressBar, Button submitButton, EditText nameField,
            TextInputLayout nameLayout, Button cancelButton, TextInputEditText passwordField,
            TextInputLayout passwordLayout, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.emailField = emailField;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.cancelButton = cancelButton;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActionBarImplementation.handleLoginSubmit(activity, context, emailField, progressBar,
                submitButton, nameField, nameLayout, cancelButton, passwordField, passwordLayout,
                dialog, v);
    }
}

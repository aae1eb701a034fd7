// Stand-in for FirebaseUI Auth's sign-in screen (com.firebase.ui.auth.KickoffActivity): a plain
// email/password form. Sign in signs an existing account in, or creates the account when the
// email has none, through the FirebaseAuth stand-in, and finishes with RESULT_OK; a failure is
// shown on the form; Back finishes with RESULT_CANCELED. A new email is first asked for the
// account's name, which becomes its display name.
// Views: email android.R.id.text1, password android.R.id.text2, name android.R.id.input (shown
// for a new email), sign-in button android.R.id.button1.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

public class KickoffActivity extends Activity {
    static final String EXTRA_PROVIDERS = "extra_providers";
    static final String EXTRA_TOS_URL = "extra_tos_url";
    static final String EXTRA_PRIVACY_URL = "extra_privacy_url";
    static final String EXTRA_LOGO = "extra_logo";
    static final String EXTRA_THEME = "extra_theme";
    static final String EXTRA_SMART_LOCK = "extra_smart_lock";

    private EditText emailField;
    private EditText passwordField;
    private EditText nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, -1);
        if (logo != -1) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            form.addView(logoView);
        }
        emailField = new EditText(this);
        emailField.setId(android.R.id.text1);
        emailField.setHint("Email");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(emailField);
        passwordField = new EditText(this);
        passwordField.setId(android.R.id.text2);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(passwordField);
        nameField = new EditText(this);
        nameField.setId(android.R.id.input);
        nameField.setHint("First & last name");
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nameField.setVisibility(View.GONE);
        form.addView(nameField);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        form.addView(signIn);
        setContentView(form);
    }

    private void signIn() {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String name = nameField.getText().toString().trim();
        auth.fetchSignInMethodsForEmail(email).addOnCompleteListener(this, methods -> {
            boolean isNew = methods.getResult().getSignInMethods().isEmpty();
            if (isNew && name.isEmpty()) {
                nameField.setVisibility(View.VISIBLE);
                nameField.setError("Enter your name");
                return;
            }
            Task<AuthResult> task = isNew
                    ? auth.createUserWithEmailAndPassword(email, password)
                    : auth.signInWithEmailAndPassword(email, password);
            task.addOnCompleteListener(this, result -> {
                if (result.isSuccessful()) {
                    if (isNew) {
                        result.getResult().getUser().updateProfile(
                                new UserProfileChangeRequest.Builder().setDisplayName(name).build());
                    }
                    // Finishes with no result data, whereas FirebaseUI returns its sign-in
                    // response in the result intent.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    passwordField.setError(result.getException().getMessage());
                }
            });
        });
    }
}

// Stand-in for Firebase Auth's com.google.firebase.auth.EmailAuthProvider (no registry serves Firebase).
package com.google.firebase.auth;

public final class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";
    public static final String EMAIL_PASSWORD_SIGN_IN_METHOD = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        // No check for empty email or password here, unlike Firebase.
        return new AuthCredential(email, password);
    }
}

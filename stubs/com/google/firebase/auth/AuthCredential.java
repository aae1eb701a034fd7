// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (no registry serves Firebase).
// Only the email/password credential exists here.
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getProvider() {
        // Always "password", as only email credentials exist here.
        return EmailAuthProvider.PROVIDER_ID;
    }
}

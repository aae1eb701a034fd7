// Stand-in for Firebase Auth's com.google.firebase.auth.AuthResult (no registry serves Firebase).
package com.google.firebase.auth;

public interface AuthResult {
    /**
     * Firebase's AuthResult also gives the credential and additional user info.
     */
    FirebaseUser getUser();
}

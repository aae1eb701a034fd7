// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuthInvalidUserException (no registry serves Firebase).
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}

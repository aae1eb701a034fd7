// Stand-in for Firebase's com.google.firebase.FirebaseException (no registry serves Firebase).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        // No check on the message, unlike Firebase, which rejects an empty one.
        super(message);
    }
}

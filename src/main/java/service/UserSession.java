/*
 * Wraps the Firebase user who is signed in when getCurrent runs; an anonymous account counts as a
 * guest.
 */
package service;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * The signed-in Firebase account; a guest is an anonymous account.
 */
public class UserSession {
    private final FirebaseUser user;

    private UserSession(FirebaseUser user) {
        this.user = user;
    }

    /**
     * Returns null when nobody is signed in, so callers must check before calling isGuest.
     */
    public static UserSession getCurrent() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : new UserSession(user);
    }

    public boolean isGuest() {
        return user.isAnonymous();
    }
}

// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (no registry serves Firebase).
// Accounts live in memory, one account list per FirebaseApp: email/password and anonymous
// sign-in, account creation, sign-in method lookup and sign-out. Every call returns a finished
// play-services Task, whose listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> instances = new WeakHashMap<>();

    /**
     * Accounts exist only in this list and only for the life of this process, while real accounts
     * are kept on the Firebase server.
     */
    final List<FirebaseUser> users = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (instances) {
            FirebaseAuth auth = instances.get(app);
            if (auth == null) {
                auth = new FirebaseAuth();
                instances.put(app, auth);
            }
            return auth;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(this, null, null);
            users.add(currentUser);
        }
        return result(currentUser);
    }

    /**
     * Gives a task that is already finished, not one that waits on the network; a null or empty
     * email ends in ERROR_USER_NOT_FOUND here, where the real method throws
     * IllegalArgumentException before returning.
     */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        currentUser = user;
        return result(user);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Exception problem = checkNewEmailAccount(email, password);
        if (problem != null) {
            return Tasks.forException(problem);
        }
        currentUser = new FirebaseUser(this, email, password);
        users.add(currentUser);
        return result(currentUser);
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> methods = findByEmail(email) != null
                ? Collections.singletonList(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD)
                : Collections.<String>emptyList();
        return Tasks.forResult(() -> methods);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void removeUser(FirebaseUser user) {
        users.remove(user);
        if (currentUser == user) {
            currentUser = null;
        }
    }

    /** Null when email/password may make a new account, else the failure Firebase reports. */
    synchronized Exception checkNewEmailAccount(String email, String password) {
        // The email format is judged here by a local pattern, whereas the real client leaves that
        // check to the server.
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted.");
        }
        if (findByEmail(email) != null) {
            return new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account.");
        }
        if (password == null || password.length() < 6) {
            return new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]",
                    "Password should be at least 6 characters");
        }
        return null;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : users) {
            if (user.getEmail() != null && user.getEmail().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    static Task<AuthResult> result(FirebaseUser user) {
        return Tasks.forResult(() -> user);
    }
}

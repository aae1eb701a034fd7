// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser (no registry serves Firebase).
// An account held by the FirebaseAuth stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    private String email;
    String password;
    private String displayName;

    FirebaseUser(FirebaseAuth auth, String email, String password) {
        this.auth = auth;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null in this stub, which stores no phone number; real Firebase returns the number of
     * a linked phone account.
     */
    public String getPhoneNumber() {
        return null;
    }

    /**
     * Always null here, since no photo can be set; real Firebase returns the profile's photo URL,
     * if one is set.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        synchronized (auth) {
            if (email != null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                        "User has already been linked to the given provider."));
            }
            Exception problem = auth.checkNewEmailAccount(credential.email, credential.password);
            if (problem != null) {
                return Tasks.forException(problem);
            }
            email = credential.email;
            password = credential.password;
            return FirebaseAuth.result(this);
        }
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (auth) {
            if (request.displayNameSet) {
                displayName = request.displayName;
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        auth.removeUser(this);
        return Tasks.forResult(null);
    }
}

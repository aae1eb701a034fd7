// Stand-in for Firebase Auth's com.google.firebase.auth.SignInMethodQueryResult (no registry serves Firebase).
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}

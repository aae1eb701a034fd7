// Stand-in for Firebase Auth's com.google.firebase.auth.UserProfileChangeRequest (no registry serves Firebase).
package com.google.firebase.auth;

public final class UserProfileChangeRequest {
    final String displayName;
    final boolean displayNameSet;

    private UserProfileChangeRequest(String displayName, boolean displayNameSet) {
        this.displayName = displayName;
        this.displayNameSet = displayNameSet;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Only the display name can be set; the real builder also has setPhotoUri.
     */
    public static final class Builder {
        private String displayName;
        private boolean displayNameSet;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            this.displayNameSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName, displayNameSet);
        }
    }
}

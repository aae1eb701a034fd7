// Stand-in for FirebaseUI Auth's com.firebase.ui.auth.AuthUI (no registry serves FirebaseUI).
// The sign-in intent opens KickoffActivity, the host's plain email/password sign-in screen,
// which signs the account in through the FirebaseAuth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig(EmailAuthProvider.PROVIDER_ID);
            }
        }
    }

    public final class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private String tosUrl;
        private String privacyPolicyUrl;
        private int logo = -1;
        private int theme = -1;
        private boolean smartLockEnabled = true;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            for (IdpConfig config : idpConfigs) {
                providers.add(config.providerId);
            }
            return this;
        }

        public SignInIntentBuilder setTosUrl(String tosUrl) {
            this.tosUrl = tosUrl;
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            this.smartLockEnabled = enabled;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * KickoffActivity reads only the logo extra, so the providers, terms and privacy links,
         * theme and Smart Lock flag change nothing, unlike in FirebaseUI.
         */
        public Intent build() {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            return new Intent(context, KickoffActivity.class)
                    .putStringArrayListExtra(KickoffActivity.EXTRA_PROVIDERS, providers)
                    .putExtra(KickoffActivity.EXTRA_TOS_URL, tosUrl)
                    .putExtra(KickoffActivity.EXTRA_PRIVACY_URL, privacyPolicyUrl)
                    .putExtra(KickoffActivity.EXTRA_LOGO, logo)
                    .putExtra(KickoffActivity.EXTRA_THEME, theme)
                    .putExtra(KickoffActivity.EXTRA_SMART_LOCK, smartLockEnabled);
        }
    }
}

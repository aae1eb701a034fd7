/*
 * Login listener for the drawer's login option: it logs an analytics event on success and ignores
 * start, progress and failure.
 */
package com.seltavik.ld.dict.activity;

import listeners.LoginListener;

import support.Analytics;

class FirebaseLoginCallback implements LoginListener {
    final ActionBarImplementation activity;

    FirebaseLoginCallback(ActionBarImplementation actionBarImplementation) {
        this.activity = actionBarImplementation;
    }

    @Override
    public void start() {
    }

    @Override
    public void onProgress(int max, int progress) {
    }

    @Override
    public void onSuccess() {
        Analytics.getInstance(activity)
                .logEvent("login_behaviour", "firebase_login", "from navigation");
    }

    @Override
    public void onFailure() {
    }
}

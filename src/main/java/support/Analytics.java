/*
 * Singleton wrapper over FirebaseAnalytics. getInstance builds it once from the application
 * context, and every logging method ends in one of three calls: the category event, the bare named
 * event, or the "screen_view" event.
 */
package support;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records user actions and screen views through Firebase Analytics. An event is named by its
 * category and carries the action and label as parameters.
 */
public class Analytics {
    private static Analytics instance;
    private final FirebaseAnalytics firebaseAnalytics;

    private Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to the activity
            // that first asked for it.
            instance = new Analytics(context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        firebaseAnalytics.logEvent(category, params);
    }

    /**
     * Passes the arguments to logEvent unchanged, as sendEvent does, so all three record the same
     * event.
     */
    public void trackEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public void sendEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public void logEvent(String name) {
        firebaseAnalytics.logEvent(name, new Bundle());
    }

    /**
     * Logged as a plain "screen_view" event with the name in "screen_name".
     */
    public void logScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        firebaseAnalytics.logEvent("screen_view", params);
    }

    public void trackScreen(String screenName) {
        logScreen(screenName);
    }

    public void setUserProperty(String name, String value) {
        firebaseAnalytics.setUserProperty(name, value);
    }
}

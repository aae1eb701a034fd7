// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics (no registry serves Firebase).
// Logged events are kept in memory, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Kept in memory only, with copied parameters; Firebase offers no getLoggedEvents.
            events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
        }
    }

    /** The events logged so far (name, parameters), oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}

// Stand-in for Firebase's com.google.firebase.FirebaseApp (no registry serves Firebase).
// Apps are kept by name in this process; the default app has empty options.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> apps = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    /**
     * Builds the default app from empty options, so every getter gives null, while the real method
     * reads the options from the app's resources and returns null when they are missing.
     */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (apps) {
            FirebaseApp app = apps.get(DEFAULT_APP_NAME);
            return app != null ? app
                    : initializeApp(context, new FirebaseOptions.Builder().build(), DEFAULT_APP_NAME);
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (apps) {
            if (apps.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(context.getApplicationContext(), name, options);
            apps.put(name, app);
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        return getInstance(DEFAULT_APP_NAME);
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (apps) {
            FirebaseApp app = apps.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    /** For tests only: forgets every app, as a fresh process would. */
    public static void clearInstancesForTest() {
        synchronized (apps) {
            apps.clear();
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}

/*
 * Holds application-wide setup and shared static state. onCreate stores the instance, gives
 * non-main processes on API 28 and later their own WebView data directory, opens the "myPref"
 * preferences, derives the database paths, initializes Firebase and three Firestore handles with
 * persistence enabled, and then applies the saved theme. Other code reads the paths, flags and
 * Firestore handles through public static fields and getters, so these hold values only after
 * onCreate or an earlier initDbPaths call. The getters come in pairs that return the same field:
 * getPrimaryFirestore and getFirestore, getDefaultFirestore and getUserFirestore, and
 * getCrossAppFirestore and getAppFirestore. It also supplies the WorkManager configuration and
 * hands out the BillingManager singleton.
 */
package com.seltavik.ld.dict.archit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.seltavik.ld.dict.archit.model.BillingManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import androidx.multidex.MultiDexApplication;

public class GlobalApplication extends MultiDexApplication implements Configuration.Provider {
    /**
     * Set to the running application in onCreate; from then on getInstance returns this object.
     */
    private static GlobalApplication instance;

    /**
     * Shared "myPref" preferences; initDbPaths loads them itself if they have not been set yet.
     */
    public static SharedPreferences preferences;
    private SharedPreferences.Editor prefEditor;
    public Activity currentActivity = null;

    public static String dbPath;
    public static String userDbPath;
    public static String dictDbPath;

    public static boolean isFlagS = false;
    public static boolean isFlagF = false;
    public static boolean isFlagE = false;
    public static boolean isFlagD = false;
    /**
     * The primary handle and the default handle both come from FirebaseFirestore.getInstance().
     * The cross-app handle comes from a separately named FirebaseApp and exists only when a
     * cross-app API key is stored.
     */
    private static FirebaseFirestore primaryFirestore;
    private static FirebaseFirestore crossAppFirestore, defaultFirestore;
    private boolean darkModeEnabled = false;

    public static boolean isSyncRequired, isCrossAppSyncRequired, needsApiKeySync, needsCrossAppSync;
    public static boolean isEdubankSynced, themeChanged, isFirstLaunch;
    public static boolean isCrossAppSynced, isCrossAppSyncRunning;


    public GlobalApplication() {
    }

    public static GlobalApplication getInstance() {
        if (instance == null) {
            instance = new GlobalApplication();
        }
        return instance;
    }

    /**
     * Any exception is printed and leaves the handle as it was, so getPrimaryFirestore and
     * getFirestore may then return null.
     */
    private void initPrimaryFirestore() {
        try {
            if (primaryFirestore == null) {
                primaryFirestore = FirebaseFirestore.getInstance();
                FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                        .setPersistenceEnabled(true)
                        .build();
                primaryFirestore.setFirestoreSettings(settings);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initTheme() {
        SharedPreferences sp = getSharedPreferences("myPref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sp.edit();
        // The dark-mode flag is loaded before the branch below, because isDarkMode returns this
        // field.
        darkModeEnabled = sp.getBoolean("is_dark_mode_enabled", false);
        boolean is_theme_system_default = sp.getBoolean("is_theme_system_default", true);

        // When the user follows the system theme (the default is true), only the SYSTEMDEFAULT
        // marker is written and the night mode is left unchanged.
        if (!is_theme_system_default) {
            // After onCreate has stored the instance, getInstance returns this object, so this
            // reads the value loaded above.
            if (getInstance().isDarkMode()) {
                prefsEditor.putString("SYSTEMDEFAULT", "DARKMODE");
                prefsEditor.apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                prefsEditor.putString("SYSTEMDEFAULT", "LIGHTMODE");
                prefsEditor.apply();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else {
            prefsEditor.putString("SYSTEMDEFAULT", "SYSTEMDEFAULT");
            prefsEditor.apply();
        }

    }

    public static FirebaseFirestore getDefaultFirestore() {
        return GlobalApplication.defaultFirestore;
    }
    public static FirebaseFirestore getCrossAppFirestore() {
        return GlobalApplication.crossAppFirestore;
    }

    public static FirebaseFirestore getPrimaryFirestore() {
        return GlobalApplication.primaryFirestore;
    }

    public static FirebaseFirestore getFirestore() {
        return GlobalApplication.primaryFirestore;
    }

    public static FirebaseFirestore getUserFirestore() {
        return GlobalApplication.defaultFirestore;
    }

    public static FirebaseFirestore getAppFirestore() {
        return GlobalApplication.crossAppFirestore;
    }

    public static void initPaths(Context context) {
        initDbPaths(context);
    }

    public static void initDbPaths(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("myPref", MODE_PRIVATE);
        }
        // Both files sit in the stored internalDbPath directory; for example, "/data/x" gives
        // "/data/x/ld_dictionary.db" and "/data/x/User.db".
        String db_path = preferences.getString("internalDbPath", "") + "/ld_dictionary.db";
        String userDb_path = preferences.getString("internalDbPath", "") + "/User.db";
        GlobalApplication.dbPath = db_path;
        GlobalApplication.userDbPath = userDb_path;
        // dbPath and dictDbPath are given the same value.
        GlobalApplication.dictDbPath = db_path;

    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager gets this configuration through Configuration.Provider; the only setting is
        // a minimum log level of INFO.
        return new Configuration.Builder().setMinimumLoggingLevel(android.util.Log.INFO).build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public BillingManager getBillingManager() {
        // Every call returns the same BillingManager; the application passed in matters only on
        // the first call, which creates it.
        return BillingManager.getInstance(GlobalApplication.this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void initCrossAppFirestore() {
        try {
            // Nothing happens when the handle already exists or no "sp_cross_app_api_key" is
            // stored. A key stored later can therefore be picked up by calling this method again.
            if (crossAppFirestore == null) {
                String api_key = getSharedPreferences("myPref", MODE_PRIVATE)
                        .getString("sp_cross_app_api_key", null);
                System.out.println("CrossApp :- " + (api_key != null ? "api key set" : "no api key"));
                if (api_key != null) {
                    FirebaseOptions options = new FirebaseOptions.Builder()
                            .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                            .setApiKey(api_key)
                            .setDatabaseUrl("https://your-project-id.firebaseio.com")
                            .setProjectId("your-project-id")
                            .build();
                    // The name "crossAppProject" keeps this project apart from the default
                    // FirebaseApp; getInstance with that name works only after this initializeApp
                    // call.
                    FirebaseApp.initializeApp(GlobalApplication.this, options, "crossAppProject");
                    crossAppFirestore = FirebaseFirestore.getInstance(
                            FirebaseApp.getInstance("crossAppProject"));
                    FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                            .setPersistenceEnabled(true)
                            .build();
                    crossAppFirestore.setFirestoreSettings(settings);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initDefaultFirestore() {
        if (defaultFirestore == null) {
            defaultFirestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .setPersistenceEnabled(true)
                    .build();
            defaultFirestore.setFirestoreSettings(settings);
        }
    }

    public boolean isDarkMode() {
        return darkModeEnabled;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.currentActivity = mCurrentActivity;
    }

    /**
     * Records the resumed screen as the current activity, as other screens do through
     * setCurrentActivity.
     */
    public void registerCurrentActivity(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        setCurrentActivity((Activity) context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Application.getProcessName exists only from API 28, the same level that added
        // WebView.setDataDirectorySuffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName =
                    Application.getProcessName();
            if (!"com.seltavik.ld.dict.civil".equals(processName)) {
                // Secondary processes get their own WebView data directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        try {
            preferences = getSharedPreferences("myPref", MODE_PRIVATE);
            prefEditor = preferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after preferences has been set, so initDbPaths reuses it instead of loading it
        // again.
        initDbPaths(getApplicationContext());
        try {
            // Firebase has to be initialized before the Firestore handles below are requested; a
            // failure here is only printed.
            FirebaseApp.initializeApp(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        initPrimaryFirestore();
        initCrossAppFirestore();
        initDefaultFirestore();
        // The theme is applied last and reads its own preference values, not the shared
        // preferences field.
        initTheme();
        try {
            GlobalApplication.getComponent();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The in-memory flag changes at once, while apply writes the new value in the background;
     * initTheme reads the same key on the next start.
     */
    public void setDarkMode(boolean darkMode) {
        darkModeEnabled = darkMode;
        SharedPreferences.Editor ed = getSharedPreferences("myPref", MODE_PRIVATE).edit();
        ed.putBoolean("is_dark_mode_enabled", darkMode);
        ed.apply();
    }

    // No component is provided.
    public static AppComponent getComponent() {
        return null;
    }
}

/*
 * Static reads and writes on one private preferences file, "myPref", which is fetched again on
 * every call; nothing is cached, so each method needs a Context. Writes go through apply, which
 * updates the in-memory values at once and saves to disk in the background. Integer reads return 0
 * unless a method names another default.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and counters kept in the app's "myPref" preferences.
 */
public class Prefs {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    /**
     * Each setter opens its own editor, so two setters called in a row make two separate writes.
     */
    private static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key was never written.
     */
    public static boolean isPremiumUser(Context context) {
        return get(context).getBoolean("ispremium", false);
    }

    /**
     * Reads the same "ispremium" flag as isPremiumUser, so the two methods always give the same
     * answer.
     */
    public static boolean isAdFree(Context context) {
        return get(context).getBoolean("ispremium", false);
    }

    // Term pages opened since the last interstitial.
    public static int getInterstitialCount(Context context) {
        return getInt(context, "for_terms_interstitial_counter");
    }

    public static void setInterstitialCount(Context context, int count) {
        putInt(context, "for_terms_interstitial_counter", count);
    }

    public static int getVisitCount(Context context) {
        return getInt(context, "visit_count");
    }

    public static void setVisitCount(Context context, int count) {
        putInt(context, "visit_count", count);
    }

    public static int getBackCount(Context context) {
        return getInt(context, "back_count");
    }

    public static void setBackCount(Context context, int count) {
        putInt(context, "back_count", count);
    }

    // Openings of a screen that shows something every few visits.
    public static int getLaunchCount(Context context) {
        return getInt(context, "screen_launch_count");
    }

    public static void setLaunchCount(Context context, int count) {
        putInt(context, "screen_launch_count", count);
    }

    // App starts, counted by the home screen.
    public static int getSessionCount(Context context) {
        // Read with getLong, which throws ClassCastException if the key holds another type, and
        // then narrowed to int.
        return (int) get(context).getLong("launch_count", 0);
    }

    // Questions per quiz chosen in the settings; -1 when none was chosen.
    public static int getSavedQuestionCount(Context context) {
        return get(context).getInt("ques", -1);
    }

    public static boolean isTermListChanged(Context context) {
        return get(context).getBoolean("showfavRefreshList", false);
    }

    /**
     * Both values are put into one editor, so they are saved in a single write.
     */
    public static void saveScreenSize(Context context, int heightDp, int widthDp) {
        get(context).edit().putInt("screenHeight", heightDp).putInt("screenWidth", widthDp).apply();
    }

    public static int getScreenHeight(Context context) {
        // Returns 0 until saveScreenSize has run.
        return getInt(context, "screenHeight");
    }

    public static int getScreenWidth(Context context) {
        return getInt(context, "screenWidth");
    }

    public static boolean isRegistered(Context context) {
        // A missing id reads as the empty string, so the app counts as registered whenever any
        // non-empty "REG_ID" is stored.
        return !get(context).getString("REG_ID", "").isEmpty();
    }

    public static boolean isWodEnabled(Context context) {
        // Word of the day counts as enabled until false is stored.
        return get(context).getBoolean("showWordOfTheDay", true);
    }

    // True until the word-of-the-day job is scheduled.
    public static boolean isFirstLaunch(Context context) {
        return get(context).getBoolean("wod_call_for_first_time", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        putBoolean(context, "wod_call_for_first_time", firstLaunch);
    }

    // Set when a screen asked the app to exit, so the splash closes instead of reopening home.
    public static boolean isCloseRequested(Context context) {
        return get(context).getBoolean("close_requested", false);
    }

    public static void setCloseRequested(Context context, boolean requested) {
        putBoolean(context, "close_requested", requested);
    }

    public static void setKeysSynced(Context context, boolean synced) {
        putBoolean(context, "is_api_keys_synced", synced);
    }

    public static void setQuickGuideShown(Context context, boolean shown) {
        putBoolean(context, "is_quick_guide_shown", shown);
    }

    // The email contributions are sent with; "abcd" stands for no account.
    public static void setUserKey(Context context, String key) {
        get(context).edit().putString("useremailid", key).apply();
    }
}

/*
 * Stores the chosen names as one pipe-joined string in GlobalApplication.preferences. That field
 * must be set before either method runs.
 */
package helpers;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seltavik.ld.dict.archit.GlobalApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The category names last chosen on the category picker, kept in the app prefs.
 */
public class CategoryStore {
    private static final String KEY = "selected_categories";
    private static CategoryStore instance;

    public static synchronized CategoryStore getInstance() {
        if (instance == null) {
            instance = new CategoryStore();
        }
        return instance;
    }

    public ArrayList<String> getSelectedCategories() {
        // An empty string is checked first because splitting it would give one empty name, not an
        // empty list.
        String stored = GlobalApplication.preferences.getString(KEY, "");
        ArrayList<String> names = new ArrayList<>();
        if (!stored.isEmpty()) {
            // The pipe is escaped because split takes a regex. A name containing a pipe reads back
            // as two names.
            names.addAll(Arrays.asList(stored.split("\\|")));
        }
        return names;
    }

    public void saveCategories(ArrayList<String> names) {
        SharedPreferences.Editor editor = GlobalApplication.preferences.edit();
        // An empty list saves an empty string, which reads back as an empty list. apply writes to
        // disk in the background.
        editor.putString(KEY, TextUtils.join("|", names)).apply();
    }
}

/*
 * Builds a three-button radio group in code and checks the current choice. A change stores it,
 * updates dark mode, raises the theme flag, closes the sheet and has the host activity apply the
 * mode.
 */
package ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.archit.GlobalApplication;

/**
 * Drawer theme chooser: light, dark or the system's setting. The choice is stored as
 * GlobalApplication.initTheme reads it, applied at once, and themeChanged tells open screens to
 * rebuild.
 */
public class ThemeBottomSheetDialog extends BottomSheetDialogFragment {
    private static final int LIGHT = 1, DARK = 2, SYSTEM = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences prefs = ActionBarImplementation.getPrefs(requireContext());
        RadioGroup group = new RadioGroup(requireContext());
        // 16 dp turned into pixels; at density 2.0 that is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        group.setPadding(padding, padding, padding, padding);
        String[] names = {"Light", "Dark", "System default"};
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            // Ids 1, 2 and 3 follow the order of names, so they equal LIGHT, DARK and SYSTEM.
            button.setId(i + 1);
            button.setText(names[i]);
            group.addView(button);
        }
        // With no stored choice the system setting is assumed; the listener is attached after this
        // check, so the initial selection does not call applyTheme.
        group.check(prefs.getBoolean("is_theme_system_default", true) ? SYSTEM
                : GlobalApplication.getInstance().isDarkMode() ? DARK : LIGHT);
        group.setOnCheckedChangeListener((g, checkedId) -> applyTheme(prefs, checkedId));
        return group;
    }

    private void applyTheme(SharedPreferences prefs, int choice) {
        boolean systemDefault = choice == SYSTEM;
        prefs.edit().putBoolean("is_theme_system_default", systemDefault)
                .putString("SYSTEMDEFAULT", systemDefault ? "SYSTEMDEFAULT"
                        : choice == DARK ? "DARKMODE" : "LIGHTMODE")
                .apply();
        if (!systemDefault) {
            // Only an explicit light or dark choice changes the app's dark mode; with the system
            // setting it is left as it was.
            GlobalApplication.getInstance().setDarkMode(choice == DARK);
        }
        GlobalApplication.themeChanged = true;
        // The activity is fetched before dismiss, since requireActivity throws once the fragment
        // is detached; the host must be an ActionBarImplementation or the cast fails.
        ActionBarImplementation activity = (ActionBarImplementation) requireActivity();
        dismiss();
        activity.applyThemeMode(prefs);
    }
}

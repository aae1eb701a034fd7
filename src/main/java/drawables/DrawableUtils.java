/*
 * A thin wrapper over ContextCompat.getDrawable, which resolves the drawable against the context's
 * theme on every API level.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Drawables resolved against the context's theme.
 */
public class DrawableUtils {
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}

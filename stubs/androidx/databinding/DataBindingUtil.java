// Stand-in for the data-binding runtime's androidx.databinding.DataBindingUtil
// (databinding-runtime is not served). As in the real runtime, setContentView sets the layout and
// asks the app's generated mapper, androidx.databinding.DataBinderMapperImpl, for its binding.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    private static synchronized DataBinderMapper mapper() {
        if (mapper == null) {
            try {
                mapper = (DataBinderMapper) Class.forName("androidx.databinding.DataBinderMapperImpl")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The app has no androidx.databinding.DataBinderMapperImpl", e);
            }
        }
        return mapper;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Unlike the real runtime, a layout with several root views binds only the last.
        View root = content.getChildAt(content.getChildCount() - 1);
        return (T) mapper().getDataBinder(null, root, layoutId);
    }
}

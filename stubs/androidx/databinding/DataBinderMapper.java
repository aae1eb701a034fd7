// Stand-in for the data-binding runtime's androidx.databinding.DataBinderMapper
// (databinding-runtime is not served). The app's androidx.databinding.DataBinderMapperImpl
// extends it and makes the binding of a layout.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}

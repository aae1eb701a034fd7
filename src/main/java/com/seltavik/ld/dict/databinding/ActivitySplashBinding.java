package com.seltavik.ld.dict.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_splash (no views or variables are used from it). */
public class ActivitySplashBinding extends ViewDataBinding {

    /**
     * Passing 0 observable fields means the binding holds the root view and nothing else.
     */
    public ActivitySplashBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }
}

/*
 * Exposes the drawer's NavigationView, looked up by id from whatever root is passed in, so a
 * parent binding can hold it as a nested binding.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.navigation.NavigationView;
import com.seltavik.ld.dict.civil.R;

/** Binding of the included layout navigation_layout: the drawer's NavigationView. */
public class NavigationLayoutBinding extends ViewDataBinding {

    public final NavigationView navigationView;

    public NavigationLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Searches the whole given root rather than a separate included subtree, so the view is
        // found only if nav_view lies somewhere under that root.
        navigationView = root.findViewById(R.id.nav_view);
    }
}

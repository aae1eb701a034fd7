/*
 * Finds the save and select-all buttons in the activity_select_categories root and exposes them as
 * fields. No listeners are set here, so the screen must wire their clicks itself.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.ld.dict.civil.R;

/** Binding of layout activity_select_categories. */
public class ActivitySelectCategoriesBinding extends ViewDataBinding {

    public final View saveButton;
    public final View selectAllButton;

    public ActivitySelectCategoriesBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        saveButton = root.findViewById(R.id.save_button);
        selectAllButton = root.findViewById(R.id.select_all_button);
    }
}

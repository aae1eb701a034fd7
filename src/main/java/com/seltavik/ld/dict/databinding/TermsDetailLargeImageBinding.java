/*
 * Binds the large-image variant of the terms detail screen, which carries both a plain list and an
 * expandable list, a content container, background and capture views, and a toolbar. Each setter
 * passes its view model or state object to the same inherited DetailBinding helper as the other
 * detail bindings, with nothing added. Behaviour here therefore differs from those bindings only
 * through the views resolved in the constructor.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;
import viewmodel.TermsDetailViewModel;

/** Binding of layout activity_terms_detail_large_image. */
public class TermsDetailLargeImageBinding extends DetailBinding {

    public final ListView listView;
    public final ExpandableListView expandableList;
    public final View contentContainer;
    public final View backgroundView;
    public final View captureView;
    public final View toolbar;

    public TermsDetailLargeImageBinding(DataBindingComponent component, View root) {
        super(component, root);
        listView = root.findViewById(R.id.list_view);
        expandableList = root.findViewById(R.id.expandable_list);
        contentContainer = root.findViewById(R.id.content_container);
        backgroundView = root.findViewById(R.id.background_view);
        captureView = root.findViewById(R.id.capture_view);
        toolbar = root.findViewById(R.id.toolbar);
    }

    /**
     * Takes a TermsDetailViewModel from the viewmodel package, a different type from the other
     * detail bindings' models; neither list gets an adapter from it here.
     */
    public void setViewModel(TermsDetailViewModel viewModel) {
        bindViewModel(viewModel);
    }

    public void setBackgroundState(BackgroundState state) {
        applyBackground(state);
    }

    public void setIconEnableState(IconEnableState state) {
        applyEnable(state);
    }

    public void setIconVisibilityState(IconVisibilityState state) {
        applyVisibility(state);
    }

    public void setTerm(Term term) {
        applyTerm(term);
    }
}

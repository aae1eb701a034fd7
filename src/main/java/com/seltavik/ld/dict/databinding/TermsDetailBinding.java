/*
 * Binds the terms detail screen: its expandable list, header, content and background views, ad and
 * share containers, and toolbar. Its setters route the view model, background, icon enable, icon
 * visibility and term straight to the helpers inherited from DetailBinding. Unlike the single-term
 * binding, nothing here sets an adapter on termsList, so filling that list depends on code that
 * holds this binding.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;
import viewmodels.TermsViewModel;

/** Binding of layout activity_terms_detail. */
public class TermsDetailBinding extends DetailBinding {

    public final ExpandableListView termsList;
    public final View headerLayout;
    public final View contentLayout;
    public final View backgroundImage;
    public final View adContainer;
    public final View shareContainer;
    public final View toolbar;

    public TermsDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        termsList = root.findViewById(R.id.terms_list);
        headerLayout = root.findViewById(R.id.header_layout);
        contentLayout = root.findViewById(R.id.content_layout);
        backgroundImage = root.findViewById(R.id.background_image);
        adContainer = root.findViewById(R.id.ad_container);
        shareContainer = root.findViewById(R.id.share_container);
        toolbar = root.findViewById(R.id.toolbar);
    }

    /**
     * Only passes the view model to the inherited binding; no list adapter is taken from it here.
     */
    public void setViewModel(TermsViewModel viewModel) {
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

    /**
     * Applies the term through the inherited helper without touching termsList's adapter.
     */
    public void setTerm(Term term) {
        applyTerm(term);
    }
}

/*
 * Binds the single-term detail screen, whose expandable section list shows the term's attributes.
 * It forwards the view model, the playback background state, the icon enable and visibility states
 * and the term to helpers inherited from DetailBinding, without work of its own. Setting a view
 * model or a term also reattaches the view model's list adapter to the section list, so the list
 * follows the latest data.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.ld.dict.archit.viewmodel.TermDetailViewModel;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/** Binding of layout activity_termsdetail; the section list shows the term's attributes. */
public class TermDetailBinding extends DetailBinding {

    public final ExpandableListView sectionList;
    public final View playButton;
    public final View termImageLayout;
    public final View contentLayout;
    public final View toolbar;

    public TermDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        sectionList = root.findViewById(R.id.section_list);
        playButton = root.findViewById(R.id.play_button);
        termImageLayout = root.findViewById(R.id.term_image_layout);
        contentLayout = root.findViewById(R.id.content_layout);
        toolbar = root.findViewById(R.id.toolbar);
    }

    /**
     * Hands the model to the inherited binding first, then takes the adapter from it; the call on
     * viewModel means a non-null argument is expected.
     */
    public void setViewModel(TermDetailViewModel viewModel) {
        bindViewModel(viewModel);
        sectionList.setAdapter(viewModel.getListAdapter());
    }

    public void setPlaybackState(BackgroundState state) {
        applyBackground(state);
    }

    public void setIconEnable(IconEnableState state) {
        applyEnable(state);
    }

    public void setIconVisibility(IconVisibilityState state) {
        applyVisibility(state);
    }

    public void setTerm(Term term) {
        applyTerm(term);
        // Before any view model is set there is no adapter to fetch, so the term is applied but
        // the section list keeps whatever adapter it had.
        if (viewModel != null) {
            sectionList.setAdapter(viewModel.getListAdapter());
        }
    }
}

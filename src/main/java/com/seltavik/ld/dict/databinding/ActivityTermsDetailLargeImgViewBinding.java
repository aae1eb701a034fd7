/*
 * Binds the large-image term detail layout on top of DetailBinding. setViewModel wires the shared
 * buttons and gives the expandable list the view model's adapter. The three state setters apply
 * the background, enable and visibility beans to the shared buttons. setTermsItem fills the name,
 * description and image, then sets the adapter again.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.seltavik.ld.dict.archit.viewmodel.TermsDetailViewModel;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/** Binding of layout activity_termsdetail_large_img_view; the expandable list shows the attributes. */
public class ActivityTermsDetailLargeImgViewBinding extends DetailBinding {

    public final ListView termsList;
    public final ExpandableListView expandableList;
    public final View adLayout;
    public final View screenshotView;
    public final View toolbar;

    public ActivityTermsDetailLargeImgViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        termsList = root.findViewById(R.id.terms_list);
        expandableList = root.findViewById(R.id.expandable_list);
        adLayout = root.findViewById(R.id.ad_layout);
        screenshotView = root.findViewById(R.id.screenshot_view);
        toolbar = root.findViewById(R.id.toolbar);
    }

    public void setViewModel(TermsDetailViewModel viewModel) {
        // Runs first so that the inherited viewModel field is set, which setTermsItem relies on.
        bindViewModel(viewModel);
        expandableList.setAdapter(viewModel.getListAdapter());
    }

    public void setCardState(BackgroundState state) {
        applyBackground(state);
    }

    public void setIconEnable(IconEnableState state) {
        applyEnable(state);
    }

    public void setIconVisibility(IconVisibilityState state) {
        applyVisibility(state);
    }

    /**
     * After each term, the list adapter is read again from the view model, so the list shows
     * whatever adapter it now holds. Before setViewModel, only the shared views are filled.
     */
    public void setTermsItem(Term term) {
        applyTerm(term);
        if (viewModel != null) {
            expandableList.setAdapter(viewModel.getListAdapter());
        }
    }
}

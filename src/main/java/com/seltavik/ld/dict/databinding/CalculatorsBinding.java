/*
 * Finds the calculator list screen's views when built. setViewModel gives the recycler view a
 * vertical linear layout and the CalculatorsViewModel's adapter. The loading view and the two
 * spacers are only exposed as fields; this binding never changes them, so their visibility is left
 * to the screen.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.civil.R;

import viewmodel.CalculatorsViewModel;

/** Binding of layout activity_calculators_list. */
public class CalculatorsBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final View loadingView;
    public final View topSpacer;
    public final View bottomSpacer;
    private CalculatorsViewModel viewModel;

    public CalculatorsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loading_view);
        topSpacer = root.findViewById(R.id.top_spacer);
        bottomSpacer = root.findViewById(R.id.bottom_spacer);
    }

    /** Shows the view model's calculator list. */
    public void setViewModel(CalculatorsViewModel viewModel) {
        this.viewModel = viewModel;
        // The layout manager is set here and not in the constructor, so the list has no layout
        // manager until a view model is bound.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(viewModel.getAdapter());
    }
}

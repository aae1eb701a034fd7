/*
 * Finds the recycler view in the activity_more_game root. When given a MoreGamesViewModel, it
 * gives the list a vertical linear layout and the view model's adapter.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.civil.R;

import viewmodel.MoreGamesViewModel;

/** Binding of layout activity_more_game. */
public class ActivityMoreGameBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    private MoreGamesViewModel viewModel;

    public ActivityMoreGameBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    /** Shows the view model's game list. */
    public void setViewModel(MoreGamesViewModel viewModel) {
        this.viewModel = viewModel;
        // A new layout manager is made on every call, so binding again replaces the list's layout
        // and adapter rather than adding to them.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(viewModel.getAdapter());
    }
}

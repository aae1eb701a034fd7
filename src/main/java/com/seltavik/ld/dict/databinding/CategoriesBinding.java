/*
 * Finds the category screen's views, including the drawer and its navigation layout. On
 * setViewModel, it gives the list a vertical linear layout and the CategoriesViewModel's adapter.
 * The drawer, background and toolbar are only exposed for the screen to use.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.civil.R;

import viewmodel.CategoriesViewModel;

/** Binding of layout activity_categories (the drawer's navigation_layout included). */
public class CategoriesBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final View backgroundImage;
    public final DrawerLayout drawerLayout;
    public final NavigationLayoutBinding navLayout;
    public final View toolbar;
    private CategoriesViewModel viewModel;

    public CategoriesBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
        backgroundImage = root.findViewById(R.id.background_image);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        // The navigation binding searches the same root, so the drawer's included layout must
        // belong to this hierarchy for its views to be found.
        navLayout = new NavigationLayoutBinding(component, root);
        toolbar = root.findViewById(R.id.toolbar);
    }

    /** Shows the view model's category list. */
    public void setViewModel(CategoriesViewModel viewModel) {
        this.viewModel = viewModel;
        // The layout manager arrives with the view model, so before setViewModel the recycler view
        // has neither a layout manager nor an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(viewModel.getAdapter());
    }
}

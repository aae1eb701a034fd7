/*
 * Binds the term list screen: a vertical RecyclerView with its own adapter, a search field, a
 * no-result view, the drawer with its nested navigation binding, and a toolbar. Each text change
 * in the search field writes the trimmed text into the filter state and asks the screen to reapply
 * the filter. This happens only after both setFilterState and setCallbacks have been called;
 * typing before then changes nothing. setViewModel hands the view model the same adapter the list
 * shows, so the view model's updates reach the list.
 */
package com.seltavik.ld.dict.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.archit.model.SearchFilterState;
import com.seltavik.ld.dict.archit.ui.activities.DemoTermsActivity;
import com.seltavik.ld.dict.archit.viewmodel.TermsViewModel;
import com.seltavik.ld.dict.civil.R;

import adapter.TermsAdapter;

/**
 * Binding of layout activity_list_of_terms: typed search text goes into the filter state and the
 * screen is asked to apply it.
 */
public class TermsListBinding extends ViewDataBinding {

    public final RecyclerView termsList;
    public final EditText searchField;
    public final View noResultView;
    public final DrawerLayout drawerLayout;
    public final NavigationLayoutBinding navigationLayout;
    public final View toolbar;
    /**
     * Created with the binding and attached to termsList in the constructor, so one adapter
     * instance serves the list for the binding's whole life.
     */
    private final TermsAdapter adapter = new TermsAdapter();
    private SearchFilterState filterState;
    private DemoTermsActivity callbacks;

    public TermsListBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        termsList = root.findViewById(R.id.terms_list);
        searchField = root.findViewById(R.id.search_field);
        noResultView = root.findViewById(R.id.no_result_view);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        // Built over this screen's root, so the navigation view is found anywhere in the screen's
        // hierarchy rather than in a separately inflated view.
        navigationLayout = new NavigationLayoutBinding(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        // A RecyclerView shows no rows until it has a layout manager; this one stacks them
        // vertically.
        termsList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        termsList.setAdapter(adapter);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Either reference may still be null while the screen is being set up, and the
                // guard drops those early edits instead of throwing. Once both are set, typing "
                // law " stores "law" in the filter state and then calls applyFilter(true).
                if (filterState != null && callbacks != null) {
                    filterState.setFilter(s.toString().trim());
                    callbacks.applyFilter(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setFilterState(SearchFilterState filterState) {
        this.filterState = filterState;
    }

    public void setViewModel(TermsViewModel viewModel) {
        viewModel.setAdapter(adapter);
    }

    /**
     * Also installs the screen's focus listener on the search field; calling this again replaces
     * both the callbacks and that listener.
     */
    public void setCallbacks(DemoTermsActivity callbacks) {
        this.callbacks = callbacks;
        searchField.setOnFocusChangeListener(callbacks.searchFocusListener);
    }
}

/*
 * Connects the term list screen's views to the list view model. The constructor finds the views,
 * gives the list a linear layout and installs a search text watcher. setAdapter and setViewModel
 * may be called in either order, because whichever runs second hands the adapter to the view
 * model. setActivity, called with the hosting TermsActivity, adds the focus listener and the
 * contribute click.
 */
package com.seltavik.ld.dict.databinding;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.archit.ui.activities.TermsActivity;
import com.seltavik.ld.dict.civil.R;

import adapter.TermsAdapter;
import viewmodel.TermsViewModel;

/**
 * Binding of layout activity_terms: the list shows the adapter, typing in the search field
 * filters the view model's terms, the field's focus goes to the screen's listener, and the
 * contribute button offers the typed word as a contribution.
 */
public class ActivityTermsBinding extends ViewDataBinding {

    public final RecyclerView termsRecyclerView;
    public final EditText searchEditText;
    public final DrawerLayout drawerLayout;
    /**
     * Built on the same root, so its views are looked up within this layout's hierarchy.
     */
    public final NavigationLayoutBinding navigationLayout;
    public final View contributeLayout;
    public final View contributeButton;
    public final View backgroundImage;
    public final View toolbar;
    private TermsAdapter adapter;
    private TermsViewModel viewModel;

    public ActivityTermsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        termsRecyclerView = root.findViewById(R.id.term_list);
        searchEditText = root.findViewById(R.id.search_edit_text);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        navigationLayout = new NavigationLayoutBinding(component, root);
        contributeLayout = root.findViewById(R.id.contribute_layout);
        contributeButton = root.findViewById(R.id.contribute_button);
        backgroundImage = root.findViewById(R.id.background_image);
        toolbar = root.findViewById(R.id.toolbar);
        termsRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // Installed before any view model exists. Text that changes while none is set is not
        // forwarded, and setViewModel does not push the field's current text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (viewModel != null) {
                    // Passes the whole current text on every change, not just the characters
                    // inserted.
                    viewModel.onSearchTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The list shows the adapter at once. The view model receives it now only if it was set first;
     * otherwise setViewModel passes it on.
     */
    public void setAdapter(TermsAdapter adapter) {
        this.adapter = adapter;
        termsRecyclerView.setAdapter(adapter);
        if (viewModel != null) {
            viewModel.setAdapter(adapter);
        }
    }

    public void setViewModel(TermsViewModel viewModel) {
        this.viewModel = viewModel;
        if (adapter != null) {
            viewModel.setAdapter(adapter);
        }
    }

    /**
     * Uses the activity's focusChangeListener field. The search text is read at click time, so the
     * contribute screen's wordName extra holds whatever is in the field at that moment.
     */
    public void setActivity(TermsActivity activity) {
        searchEditText.setOnFocusChangeListener(activity.focusChangeListener);
        contributeButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, ContributeActivity.class)
                .putExtra("wordName", searchEditText.getText().toString())));
    }
}

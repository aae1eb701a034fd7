/*
 * Shows the searchable list of terms. It first runs a launch check that may send the app back to
 * its splash flow. It then builds a TermsViewModel through ViewModelFactory, binds it and a
 * SearchFilterState to the layout, and feeds LiveData term lists back into the view model. The
 * view model calls back through TermsCallbacks to refresh the list, switch the empty view, apply
 * the filter or load an interstitial. Back presses close the drawer first, then clear the search,
 * and only then leave the screen, while onStart and onStop report the page to AppUtils.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.seltavik.ld.dict.activity.BaseActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.model.SearchFilterState;
import com.seltavik.ld.dict.archit.viewmodel.TermsViewModel;
import com.seltavik.ld.dict.archit.viewmodel.callback.TermsCallbacks;
import factory.ViewModelFactory;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.databinding.TermsListBinding;
import com.seltavik.ld.dict.listener.AdEventListener;
import com.seltavik.ld.dict.util.FastScroller;

import java.util.List;

public class DemoTermsActivity extends BaseActivity implements TermsCallbacks, AdEventListener {

    private TermsListBinding binding;
    private TermsViewModel termsViewModel;
    private SearchFilterState searchFilterState;

    /**
     * Kept from handleIntent so setupViews can pass the same launch intent, including any view
     * link, to the view model.
     */
    private Intent launchIntent;

    /**
     * Swaps the search hint icon: gaining focus removes the left drawable, and losing focus
     * restores it only when the field holds nothing but whitespace, so typed text is never covered
     * by the icon.
     */
    public View.OnFocusChangeListener searchFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                binding.searchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if (binding.searchField.getText().toString().trim().length() == 0) {
                    binding.searchField.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.search_hint,
                            0, 0, 0);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        if (isFinishing()) return;
        setupViews();
    }

    private void handleIntent() {
        launchIntent = getIntent();
        String action = launchIntent.getAction();
        String url = launchIntent.getDataString();

        // A view intent carrying data marks the splash flow as done, so a screen opened from a
        // link skips the redirect below; a plain launch leaves launchState as it was.
        if (Intent.ACTION_VIEW.equals(action) && url != null) {
            SplashActivity.launchState = 1;
        }
        AppUtils.installCrashLogger();
        // launchState 0 means the splash flow has not run, so the app restarts and this screen
        // finishes. onCreate then stops before setupViews.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
    }

    private void setupViews() {

        // The view model exists before the layout is bound, because init reads the launch intent
        // and the binding then receives it; setViewModel and setCallbacks give binding expressions
        // access to both.
        ViewModelFactory termsViewModelFactory = new ViewModelFactory(this.getApplication(), this);
        termsViewModel = ViewModelProviders.of(this, termsViewModelFactory).get(TermsViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_list_of_terms);
        searchFilterState = new SearchFilterState();
        binding.setFilterState(searchFilterState);
        termsViewModel.init(launchIntent);

        binding.termsList.setHasFixedSize(false);
        binding.setViewModel(termsViewModel);
        binding.setCallbacks(this);

        FastScroller fastScroller = findViewById(R.id.fastscroller);
        // The view model wires the fast scroller to the list, so this must come after the binding
        // has created termsList.
        termsViewModel.setupFastScroller(fastScroller, binding.termsList);
        observeTerms(termsViewModel);

        loadBannerAd(this, R.id.adViewLayout, R.id.adView);

        binding.navigationLayout.navigationView.setNavigationItemSelectedListener(this);

    }


    /**
     * Registers with this activity as lifecycle owner, so updates arrive only while the screen is
     * active and stop when it is destroyed.
     */
    private void observeTerms(final TermsViewModel termsViewModel) {
        termsViewModel.getTerms().observe(this, terms -> DemoTermsActivity.submitTerms(termsViewModel, terms));
    }

    /**
     * Null emissions are dropped, so the view model keeps its previous list instead of being
     * cleared.
     */
    private static void submitTerms(TermsViewModel termsViewModel, List terms) {
        if (terms != null) {
            termsViewModel.setTerms(terms);
        }
    }

    @Override
    protected void onStart() {
        try {
            AppUtils.getInstance(this).onResume(this);
            AppUtils.getInstance(this).logContentSelect("Terms Page", "onStart");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the screen leaves the foreground; getSystemService can return
        // null, which is guarded.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.searchField.getWindowToken(), 0);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbarWithDrawer(termsViewModel.getTitle(), (Toolbar) binding.toolbar, binding.drawerLayout, true,
                binding.navigationLayout.navigationView);
        // recreatePending is inherited state; when set, it is cleared and the screen restarts
        // itself by finishing and starting again with its own intent.
        if (recreatePending) {
            recreatePending = false;
            finish();
            startActivity(getIntent());
        }
    }


    @Override
    public void onBackPressed() {
        // Back handling has three levels: an open drawer is closed, then a search with text or
        // focus is cleared, and only otherwise does the screen close.
        if (binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (binding.searchField != null && binding.searchField.getText().toString().trim().length() > 0 || binding.searchField.hasFocus()) {
            binding.searchField.setText("");
            // Turning focus off drops focus from the field; turning touch-mode focus back on right
            // after lets the user tap into it again.
            binding.searchField.setFocusable(false);
            binding.searchField.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search_hint,
                    0, 0, 0);
            binding.noResultView.setVisibility(View.GONE);

            binding.searchField.setFocusableInTouchMode(true);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onStop() {
        try {
            AppUtils.getInstance(this).onTrackingStop("Terms Page");
            AppUtils.getInstance(this).onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void refreshTerms() {
        // Re-registers the terms observer and jumps to the top, so a changed list is not shown
        // from the old scroll position.
        observeTerms(termsViewModel);
        binding.termsList.scrollToPosition(0);

    }

    @Override
    public void loadInterstitial() {
        loadAd(this);
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            binding.noResultView.setVisibility(View.VISIBLE);
            binding.termsList.setVisibility(View.GONE);
        } else {
            binding.noResultView.setVisibility(View.GONE);
            binding.termsList.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void applyFilter(boolean fetchFilterOnly) {
        // When fetchFilterOnly is false nothing happens; when true, the current SearchFilterState
        // filter value goes to the view model.
        if (fetchFilterOnly) {
            termsViewModel.filterTerms(searchFilterState.getFilter());
        }
    }

}

package com.seltavik.ld.dict.archit.viewmodel.callback;

/**
 * Callback of the demo terms list's view model.
 */
public interface TermsCallbacks {
    void refreshTerms();

    void loadInterstitial();

    /**
     * Called by TermsViewModel after each filter, with whether the result is empty.
     */
    void setEmptyState(boolean isEmpty);

    void applyFilter(boolean fetchFilterOnly);
}

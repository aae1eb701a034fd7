package com.seltavik.ld.dict.archit.viewmodel;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.seltavik.ld.dict.archit.viewmodel.callback.TermsCallbacks;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;
import java.util.List;

/**
 * Term list of the demo term list screen: the same work as the term list view model, reported
 * through that screen's callbacks.
 */
public class TermsViewModel extends viewmodel.TermsViewModel {

    public TermsViewModel(Application application, Object screen) {
        super(application, screen);
    }

    /**
     * The screen doubles as the Context here, so it must be a Context as well as implement
     * TermsCallbacks.
     */
    public void init(Intent intent) {
        init(intent, (android.content.Context) screen);
    }

    public MutableLiveData<ArrayList<Term>> getTerms() {
        return getTermItems();
    }

    public void setTerms(List<Term> terms) {
        updateTermList(terms);
    }

    public void filterTerms(String filter) {
        onSearchTextChanged(filter);
    }

    @Override
    protected void onWatchVideo() {
    }

    /**
     * Only the empty flag reaches the screen; whether a search is active is not passed on.
     */
    @Override
    protected void onFiltered(boolean searching, boolean empty) {
        ((TermsCallbacks) screen).setEmptyState(empty);
    }
}

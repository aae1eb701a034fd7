/*
 * Adapts the base term detail view model to the demo large-image screen. init, getToolbarTitle and
 * stopSpeech forward to the base class's loadTerm, getTitle and pause. Each overridden hook casts
 * the screen object to TermsDetailListener and calls the matching method. The screen passed to the
 * constructor must implement TermsDetailListener, or the first hook that runs throws
 * ClassCastException.
 */
package com.seltavik.ld.dict.archit.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltavik.ld.dict.archit.viewmodel.listener.TermsDetailListener;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Term detail of the demo large-image screen: the same work as the detail view model, reported
 * through that screen's listener; the binding shows the sections from getListAdapter().
 */
public class TermsDetailViewModel extends viewmodels.TermsViewModel {

    public TermsDetailViewModel(Application application, Object screen) {
        super(application, screen);
    }

    public void init(Intent intent, Context context, BackgroundState cardState,
                     IconVisibilityState iconVisibilityState, IconEnableState iconEnableState) {
        loadTerm(intent, context, cardState, iconVisibilityState, iconEnableState);
    }

    public String getToolbarTitle() {
        return getTitle();
    }

    public void stopSpeech() {
        pause();
    }

    @Override
    protected void showTerm(Term term) {
        ((TermsDetailListener) screen).bindTermsItem(term);
    }

    /**
     * Reports only how many sections arrived, and a null name list counts as zero; for example,
     * three names give onGroupsLoaded(3). The values list is not passed on.
     */
    @Override
    protected void showSections(ArrayList<String> names, ArrayList<String> values) {
        ((TermsDetailListener) screen).onGroupsLoaded(names == null ? 0 : names.size());
    }

    @Override
    protected void expand(int group) {
        ((TermsDetailListener) screen).expandGroup(group);
    }

    @Override
    protected void setVisible(IconVisibilityState.IconVisibilityFlag flag, boolean visible) {
        ((TermsDetailListener) screen).updateIconVisibility(flag, visible);
    }

    @Override
    protected void setEnabled(IconEnableState.IconEnableFlag flag, boolean enabled) {
        ((TermsDetailListener) screen).updateIconEnable(flag, enabled);
    }

    @Override
    protected void setBackground(BackgroundState.BgFlag flag, boolean value) {
        ((TermsDetailListener) screen).updateCardState(flag, value);
    }

    /**
     * Empty override: a favourite change reaches no listener method on this screen.
     */
    @Override
    protected void favouriteChanged(View view, boolean added) {
    }
}

/*
 * Adapts the base term detail view model to the demo detail screen. init and pauseSpeech forward
 * to the base class's loadTerm and pause. Each overridden hook casts the screen object to
 * TermDetailCallbacks and hands its value to the matching callback. The screen passed to the
 * constructor must therefore implement TermDetailCallbacks, or the first hook that runs throws
 * ClassCastException.
 */
package com.seltavik.ld.dict.archit.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltavik.ld.dict.archit.viewmodel.callback.TermDetailCallbacks;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Term detail of the demo detail screen: the same work as the detail view model, reported through
 * that screen's callbacks; the binding shows the sections from getListAdapter().
 */
public class TermDetailViewModel extends viewmodels.TermsViewModel {

    public TermDetailViewModel(Application application, Object screen) {
        super(application, screen);
    }

    /**
     * Passes all five arguments unchanged to the base class's loadTerm; the background bean
     * arrives here under the name playbackState.
     */
    public void init(Intent intent, Context context, BackgroundState playbackState,
                     IconVisibilityState iconVisibilityState, IconEnableState iconEnableState) {
        loadTerm(intent, context, playbackState, iconVisibilityState, iconEnableState);
    }

    public void pauseSpeech() {
        pause();
    }

    @Override
    protected void showTerm(Term term) {
        ((TermDetailCallbacks) screen).onTermUpdated(term);
    }

    /**
     * Empty override: the section names and values reach no callback on this screen.
     */
    @Override
    protected void showSections(ArrayList<String> names, ArrayList<String> values) {
    }

    @Override
    protected void expand(int group) {
        ((TermDetailCallbacks) screen).selectGroup(group);
    }

    @Override
    protected void setVisible(IconVisibilityState.IconVisibilityFlag flag, boolean visible) {
        ((TermDetailCallbacks) screen).onIconVisibilityChanged(flag, visible);
    }

    @Override
    protected void setEnabled(IconEnableState.IconEnableFlag flag, boolean enabled) {
        ((TermDetailCallbacks) screen).onIconEnableChanged(flag, enabled);
    }

    @Override
    protected void setBackground(BackgroundState.BgFlag flag, boolean value) {
        ((TermDetailCallbacks) screen).onPlaybackStateChanged(flag, value);
    }

    /**
     * The view argument is dropped, and only the added flag reaches the screen, as the argument of
     * onProgressChanged.
     */
    @Override
    protected void favouriteChanged(View view, boolean added) {
        ((TermDetailCallbacks) screen).onProgressChanged(added);
    }
}

/*
 * Runs the term detail logic of viewmodels.TermsViewModel for a second screen. init passes
 * straight to loadTerm, and each screen hook is overridden to call the matching method of
 * TermsDetailLargeImageCallback instead of the base class's callback. Favourite changes stay
 * silent, so no message follows a toggle here.
 */
package viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

import listeners.TermsDetailLargeImageCallback;
import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Term detail of the large-image screen: the same work as the detail view model, reported through
 * that screen's callbacks.
 */
public class TermsDetailViewModel extends viewmodels.TermsViewModel {

    /**
     * screen must implement TermsDetailLargeImageCallback; every overridden hook casts it and
     * would throw ClassCastException otherwise.
     */
    public TermsDetailViewModel(Application application, Object screen) {
        super(application, screen);
    }

    public void init(Intent intent, Context context, BackgroundState backgroundState,
                     IconVisibilityState iconVisibilityState, IconEnableState iconEnableState) {
        loadTerm(intent, context, backgroundState, iconVisibilityState, iconEnableState);
    }

    @Override
    protected void showTerm(Term term) {
        ((TermsDetailLargeImageCallback) screen).setTermsData(term);
    }

    @Override
    protected void showSections(ArrayList<String> names, ArrayList<String> values) {
        ((TermsDetailLargeImageCallback) screen).populateList(names, values);
    }

    @Override
    protected void expand(int group) {
        ((TermsDetailLargeImageCallback) screen).expandGroup(group);
    }

    @Override
    protected void setVisible(IconVisibilityState.IconVisibilityFlag flag, boolean visible) {
        ((TermsDetailLargeImageCallback) screen).updateIconVisibility(flag, visible);
    }

    @Override
    protected void setEnabled(IconEnableState.IconEnableFlag flag, boolean enabled) {
        ((TermsDetailLargeImageCallback) screen).updateIconEnable(flag, enabled);
    }

    @Override
    protected void setBackground(BackgroundState.BgFlag flag, boolean value) {
        ((TermsDetailLargeImageCallback) screen).updateBackgroundState(flag, value);
    }

    /**
     * Does nothing: onFavoriteClicked has already updated the database and the favourite icon's
     * background before calling this, but no message is shown.
     */
    @Override
    protected void favouriteChanged(View view, boolean added) {
    }
}

/*
 * Declares the methods that TermsDetailViewModel calls on its screen, on top of the interstitial
 * close and show listeners. Its hooks use bindTermsItem, onGroupsLoaded, expandGroup and the card,
 * visibility and enable updates. restartApp, showInterstitial, setFooterVisible and scrollToTop
 * are not called from that view model.
 */
package com.seltavik.ld.dict.archit.viewmodel.listener;

import com.seltavik.ld.dict.listeners.InterstitialCloseListener;
import com.seltavik.ld.dict.listeners.InterstitialShowListener;
import com.seltavik.ld.dict.model.Term;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Callback of the demo large-image term detail's view model.
 */
public interface TermsDetailListener extends InterstitialCloseListener, InterstitialShowListener {
    void restartApp(boolean restart);

    void expandGroup(int position);

    void updateCardState(BackgroundState.BgFlag option, boolean flag);

    void updateIconVisibility(IconVisibilityState.IconVisibilityFlag option, boolean flag);

    void updateIconEnable(IconEnableState.IconEnableFlag option, boolean flag);

    void bindTermsItem(Term termsItem);

    void showInterstitial();

    void setFooterVisible(boolean visible);

    /**
     * Receives the section count, which is zero when the view model got a null name list.
     */
    void onGroupsLoaded(int groupSize);

    void scrollToTop();
}

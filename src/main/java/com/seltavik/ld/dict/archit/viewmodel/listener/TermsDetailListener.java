package com.seltavik.ld.dict.archit.viewmodel.listener;

import com.seltavik.ld.dict.archit.state.IconEnableState;
import com.seltavik.ld.dict.archit.state.IconVisibilityState;
import com.seltavik.ld.dict.archit.state.TermsCardState;
import com.seltavik.ld.dict.listeners.InterstitialCloseListener;
import com.seltavik.ld.dict.listeners.InterstitialShowListener;
import com.seltavik.ld.dict.model.Term;

/**
 * Callback of the demo large-image term detail's view model.
 */
public interface TermsDetailListener extends InterstitialCloseListener, InterstitialShowListener {
    void restartApp(boolean restart);

    void expandGroup(int position);

    void updateCardState(TermsCardState.Option option, boolean flag);

    void updateIconVisibility(IconVisibilityState.Option option, boolean flag);

    void updateIconEnable(IconEnableState.Option option, boolean flag);

    void bindTermsItem(Term termsItem);

    void showInterstitial();

    void setFooterVisible(boolean visible);

    void onGroupsLoaded(int groupSize);

    void scrollToTop();
}

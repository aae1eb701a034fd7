/*
 * Declares the methods that TermDetailViewModel calls on its screen object, on top of those from
 * InterstitialListener. The view model's hooks call selectGroup, the three icon and playback state
 * methods, onTermUpdated and onProgressChanged; onRestartRequested and reloadAd are not called
 * from that view model.
 */
package com.seltavik.ld.dict.archit.viewmodel.callback;

import com.seltavik.ld.dict.listener.InterstitialListener;
import com.seltavik.ld.dict.model.Term;

import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Callback of the demo term detail's view model.
 */
public interface TermDetailCallbacks extends InterstitialListener {
    void onRestartRequested(boolean restart);

    void selectGroup(int position);

    void onIconVisibilityChanged(IconVisibilityState.IconVisibilityFlag target, boolean show);

    void onIconEnableChanged(IconEnableState.IconEnableFlag target, boolean enable);

    /**
     * The changed argument carries the value that the view model's setBackground hook received for
     * that flag.
     */
    void onPlaybackStateChanged(BackgroundState.BgFlag target, boolean changed);

    void onTermUpdated(Term term);

    void reloadAd();

    void onProgressChanged(boolean refreshFavorite);
}

package com.seltavik.ld.dict.archit.viewmodel.callback;

import com.seltavik.ld.dict.archit.model.IconEnableState;
import com.seltavik.ld.dict.archit.model.IconVisibilityState;
import com.seltavik.ld.dict.archit.model.PlaybackState;
import com.seltavik.ld.dict.listener.InterstitialListener;
import com.seltavik.ld.dict.model.Term;

/**
 * Callback of the demo term detail's view model.
 */
public interface TermDetailCallbacks extends InterstitialListener {
    void onRestartRequested(boolean restart);

    void selectGroup(int position);

    void onIconVisibilityChanged(IconVisibilityState.Target target, boolean show);

    void onIconEnableChanged(IconEnableState.Target target, boolean enable);

    void onPlaybackStateChanged(PlaybackState.Target target, boolean changed);

    void onTermUpdated(Term term);

    void reloadAd();

    void onProgressChanged(boolean refreshFavorite);
}

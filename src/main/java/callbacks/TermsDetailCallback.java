/*
 * Adds the updates the term detail screen draws to the rewarded-ad events and the
 * interstitial-finished event. These cover icon visibility, enabling and backgrounds keyed by
 * state flags, the loaded term, related-term groups with their expand and collapse positions, and
 * the EduBank add or remove snackbars.
 */
package callbacks;

import android.view.View;

import java.util.ArrayList;

import adlisteners.RewardedAdListener;
import com.seltavik.ld.dict.model.Term;
import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Callback of the term detail screen's view model.
 */
public interface TermsDetailCallback extends RewardedAdListener, AdCallback {
    void onIconVisibilityChanged(IconVisibilityState.IconVisibilityFlag flag, boolean visible);

    void onIconEnableChanged(IconEnableState.IconEnableFlag flag, boolean enable);

    void onBackgroundChanged(BackgroundState.BgFlag flag, boolean enable);

    void onTermLoaded(Term item);

    void onCollapseGroup(int position);

    void onRelatedTermsLoaded(ArrayList relatedWords, ArrayList groupPositions);

    void onExpandGroup(int position);

    void showEdubankAddSnackbar(View view);

    void showEdubankRemoveSnackbar(View view);
}

/*
 * Operations a view model calls back on the large-image term detail screen: scrolling, sliding and
 * reloading the term list, filling and expanding its groups, showing a term, and switching toolbar
 * icons one flag at a time through the three state types.
 */
package listeners;

import java.util.ArrayList;

import callbacks.AdCallback;
import callbacks.ExitCallback;
import com.seltavik.ld.dict.model.Term;
import states.BackgroundState;
import states.IconEnableState;
import states.IconVisibilityState;

/**
 * Callback of the large-image term detail screen's view model.
 */
public interface TermsDetailLargeImageCallback extends ExitCallback, AdCallback {
    void scrollToTop();

    void slideList(boolean show);

    void reloadContent();

    void updateGroup(int position);

    void populateList(ArrayList groups, ArrayList children);

    void expandGroup(int position);

    void updateIconVisibility(IconVisibilityState.IconVisibilityFlag flag, boolean value);

    void updateIconEnable(IconEnableState.IconEnableFlag flag, boolean value);

    void setTermsData(Term term);

    void updateBackgroundState(BackgroundState.BgFlag flag, boolean value);
}

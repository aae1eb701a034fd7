/*
 * Adds fades to group expand and collapse. Expanding flags the adapter, and the adapter fades in
 * each child row of that group as it binds the row. Collapsing fades out the child rows on screen,
 * then collapses the group after the fade ends. The list and BaseAnimatedAdapter share the
 * animatedGroup and fadeIn fields, so the list's adapter must be a BaseAnimatedAdapter.
 */
package com.seltavik.ld.dict.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with a short fade of their child rows.
 */
public class ExpandableListViewAnimated extends ExpandableListView {

    /**
     * Fade length in milliseconds, used for both directions and for the collapse delay.
     */
    private static final int DURATION = 200;

    public ExpandableListViewAnimated(Context context) {
        super(context);
    }

    public ExpandableListViewAnimated(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListViewAnimated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // This cast throws if the adapter set on the list is not a BaseAnimatedAdapter. With no
        // adapter set, the group simply expands without a fade.
        BaseAnimatedAdapter adapter = (BaseAnimatedAdapter) getExpandableListAdapter();
        if (adapter != null) {
            adapter.animatedGroup = groupPos;
            adapter.fadeIn = true;
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        // On-screen rows are indexed from 0 by getChildAt, so first + i turns a row index into a
        // flat list position.
        int first = getFirstVisiblePosition();
        long groupPacked = getPackedPositionForGroup(groupPos);
        // Fade the visible child rows of the group out, then collapse it.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        boolean animated = false;
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            // A row is faded only if it is a child row and its group matches groupPos. For
            // example, with group 2 open, its header and the rows of other groups are skipped.
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == getPackedPositionGroup(groupPacked)) {
                getChildAt(i).startAnimation(fade);
                animated = true;
            }
        }
        // With no child row of the group on screen there is nothing to watch, so the group
        // collapses at once.
        if (!animated) {
            return collapseGroup(groupPos);
        }
        // Returns true before the collapse has actually happened. A second call within the 200 ms
        // posts a second collapse.
        postDelayed(() -> collapseGroup(groupPos), DURATION);
        return true;
    }

    /**
     * Adapter base: child rows of a group being expanded fade in once.
     */
    public static abstract class BaseAnimatedAdapter extends BaseExpandableListAdapter {
        /**
         * -1 matches no group, so no fade happens until an expand sets a real group.
         */
        private int animatedGroup = -1;
        private boolean fadeIn = false;

        public abstract View getAnimatedChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getAnimatedChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            View view = getAnimatedChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The same fade object is never shared across rows here: each bound child gets its own
            // animation.
            if (fadeIn && groupPosition == animatedGroup) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(DURATION);
                view.startAnimation(fade);
                // The fade is switched off once the group's last child has been bound, so later
                // rebinds, such as scrolling, don't fade again.
                if (isLastChild) {
                    fadeIn = false;
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getAnimatedChildrenCount(groupPosition);
        }
    }
}

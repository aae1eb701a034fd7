/*
 * Static helpers for binding and opening and closing the groups of an ExpandableListView.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.ExpandableListView;

import com.seltavik.ld.dict.adapter.ExpandableTextAdapter;

import java.util.ArrayList;

/**
 * The expandable lists of the term detail screens: one text child per group.
 */
public class ExpandableListUtils {

    public static void bindData(ExpandableListView list, Context context, ArrayList groups, ArrayList children) {
        // The context must be an Activity, or the cast throws.
        list.setAdapter(new ExpandableTextAdapter((Activity) context, groups, children));
    }

    public static void collapseGroup(ExpandableListView list, int position) {
        list.collapseGroup(position);
    }

    public static void expandGroups(ExpandableListView list, int groupCount) {
        // Opens groups 0 to groupCount − 1.
        for (int i = 0; i < groupCount; i++) {
            list.expandGroup(i);
        }
    }
}

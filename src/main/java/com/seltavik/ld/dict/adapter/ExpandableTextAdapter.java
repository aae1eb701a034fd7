/*
 * Feeds an ExpandableListView in which each group title expands to a single text row. Both
 * constructors copy the group titles into a fresh list and keep the children list as given,
 * indexed by group position. The second constructor can also hide the label icon on every row.
 * getGroupView and getChildView inflate or reuse their layouts, hide the icon when asked and set
 * the text, bold for headers and black for the child row.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

/*
 * Data adapter for an expandable list with one text child per group.
 * 
 * The custom views for the group and child are in R.layout.term_detail_group_view
 * and R.layout.term_detail_child_view.
 */

@SuppressLint("InflateParams")
public class ExpandableTextAdapter extends BaseExpandableListAdapter {

    /**
     * Copied element by element from the caller's list, so later changes to that list do not
     * change the groups shown.
     */
    private ArrayList<String> groupTitles;
    private Activity activity;
    public LayoutInflater inflater;
    /**
     * Holds one text per group rather than per child; getChild indexes it by groupPosition.
     */
    private ArrayList<String> children;
    /**
     * Reassigned to the icon of whichever row view was built last, so it holds no per-row state.
     */
    private ImageView labelIcon = null;
    /**
     * Only ever hides the icon; when false, the icon keeps whatever visibility the layout gives
     * it.
     */
    private boolean hideIcon = false;

    public ExpandableTextAdapter(Activity act, ArrayList<String> groups,
                                 ArrayList<String> children) {
        groupTitles = new ArrayList<String>();
        for (String group : groups) {
            groupTitles.add(group);
        }
        this.activity = act;
        this.children = children;
        inflater = act.getLayoutInflater();
    }

    /*
     * Constructor that can hide the label icons
     */

    public ExpandableTextAdapter(Activity act, ArrayList<String> groups,
                                 ArrayList<String> children, boolean hideIcon) {
        this.hideIcon = hideIcon;
        groupTitles = new ArrayList<String>();
        for (String group : groups) {
            groupTitles.add(group);
        }
        this.activity = act;
        this.children = children;
        inflater = act.getLayoutInflater();
    }

    /*
     * Overriding method asking for child object using groupPosition and
     * childPosition
     */
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored. Because getChildrenCount returns 1, the only child of group g
        // is children.get(g), so children needs at least as many entries as there are groups.
        return children.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("");
        StringBuilder tempFinalString = new StringBuilder();
        ArrayList<String> longText = new ArrayList<String>();
        String children = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.term_detail_child_view,
                    null);
        }

        labelIcon = (ImageView) convertView.findViewById(R.id.label_icon);

        if (hideIcon) {
            labelIcon.setVisibility(View.GONE);
        }

        TextView text = (TextView) convertView.findViewById(R.id.text_label);

        text.setText(children);
        // Selecting the TextView is what lets a marquee ellipsize, where the layout uses one,
        // start scrolling.
        text.setSelected(true);
        // Resource id 0 clears the background, so a reused child row shows none.
        convertView.setBackgroundResource(0);
        text.setTextColor(Color.BLACK);

        return convertView;
    }

    /*
     * Overriding method asking for group object using groupPosition
     */
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    public int getChildrenCount(int groupPosition) {
        // Fixed at one, matching getChild's lookup of one text per group.
        return 1;
    }

    public int getGroupCount() {
        return this.groupTitles.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.term_detail_group_view,
                    null);
        }

        labelIcon = (ImageView) convertView.findViewById(R.id.label_icon);

        if (hideIcon) {
            labelIcon.setVisibility(View.GONE);
        }

        TextView text = (TextView) convertView.findViewById(R.id.text_label);

        text.setText(groupTitles.get(groupPosition));
        // Keeps the view's current font family and adds the bold style to it.
        text.setTypeface(text.getTypeface(), Typeface.BOLD);

        return convertView;
    }

    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}

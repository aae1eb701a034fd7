/*
 * Fills an animated expandable list with TermGroup headers whose rows are the names of each
 * group's Category items. Headers come from getGroupView. Rows and their count come from
 * getAnimatedChildView and getAnimatedChildrenCount, which this class overrides from
 * ExpandableListViewAnimated.BaseAnimatedAdapter. getChild and the row builder both reach a
 * Category through groups.get(group).getItems().get(child).
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.TermGroup;
import com.seltavik.ld.dict.util.ExpandableListViewAnimated;

import java.util.ArrayList;

/**
 * Adapter for an expandable list of TermGroup headers, each group's rows being its Category
 * items.
 */
@SuppressLint("InflateParams")
public class GroupedListAdapter extends ExpandableListViewAnimated.BaseAnimatedAdapter {
	/**
	 * Kept as given, not copied; counts and views are read from it afresh on each call.
	 */
	private final ArrayList<TermGroup> groups;
	public LayoutInflater inflater;

	public GroupedListAdapter(Activity act, ArrayList<TermGroup> groups) {
		this.groups = groups;
		inflater = act.getLayoutInflater();
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Returns the Category object itself, whereas the row view shows only its name.
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getAnimatedChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String children = groups.get(groupPosition).getItems()
				.get(childPosition).getName();
		TextView text;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
		}
		text = (TextView) convertView.findViewById(R.id.text_label);
		text.setText(children);
		// Passing null resets the font family to the default before applying bold. getGroupView
		// instead keeps the view's current typeface.
		text.setTypeface(null, Typeface.BOLD);
		text.setSelected(true);
		text.setTextColor(Color.BLACK);
		return convertView;
	}

	@Override
	public int getAnimatedChildrenCount(int groupPosition) {
		// Equals the size of the group's item list, so a group with no items expands to no rows.
		return groups.get(groupPosition).getItems().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandablelist_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_label);
		ImageView icon = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		// Made visible on every call, so a reused header always shows the indicator.
		icon.setVisibility(View.VISIBLE);
		text.setText(groups.get(groupPosition).getTitle());
		text.setTextColor(Color.WHITE);
		text.setTypeface(text.getTypeface(), Typeface.BOLD);
		// up marks an open group and down a closed one, recomputed from isExpanded on every call.
		if (isExpanded) {
			icon.setImageResource(R.drawable.up);
		} else {
			icon.setImageResource(R.drawable.down);
		}
		// Headers get the headerLighter colour resource as background, under white bold text.
		convertView.setBackgroundColor(convertView.getResources().getColor(
				R.color.headerLighter));
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

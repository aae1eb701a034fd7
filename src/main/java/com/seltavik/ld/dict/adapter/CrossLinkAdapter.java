/*
 * Shows titled sections in an expandable list, where each section has exactly one child row
 * holding a comma-separated list of names. Names written as "label|termId" become tappable links;
 * tapping one opens FeatureDetailActivity for that single term, and the section title decides the
 * data set. Group titles are copied into the adapter's own list, while the child texts list is
 * kept as passed and indexed by group position.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.FeatureDetailActivity;
import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CrossLinkAdapter extends BaseExpandableListAdapter {

	private final ArrayList<String> childTexts;
	public LayoutInflater inflater;
	private final ArrayList<String> groupTitles;
	private boolean hasSelection = false;
	private Activity activity;

	public CrossLinkAdapter(Activity activity, ArrayList<String> groupList,
			ArrayList<String> childTexts) {
		super();
		this.activity = activity;
		groupTitles = new ArrayList<String>();
		for (String group : groupList) {
			groupTitles.add(group);
		}
		this.childTexts = childTexts;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childTexts.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SpannableStringBuilder ss = new SpannableStringBuilder("");
		StringBuilder textString = new StringBuilder();
		final ArrayList<String> termids = new ArrayList<String>();
		ClickableSpan clickableSpan;

		String childLabel = childTexts.get(groupPosition);
		// "@#@" acts as an extra separator: "Alpha|12@#@Beta" becomes "Alpha|12,Beta" and is then
		// split on commas.
		childLabel = childLabel.replace("@#@", ",");
		final View vi = convertView == null ? inflater.inflate(
				R.layout.term_detail_child_view, null) : convertView;
		TextView txtTitle = (TextView) vi.findViewById(R.id.text_label);

		// Entries of the form "label|termId" become links to the term's detail page
		if (childLabel.contains("|")) {
			String[] entries;
			if (childLabel.contains(",")) {
				entries = childLabel.split(",");
			} else {
				entries = new String[] { childLabel };
			}
			// Both buffers get each visible label plus a trailing comma, and termids gets the id,
			// or "0" for a plain name, keeping the three in step. Traced: "Alpha|12,Beta" yields
			// the text "Alpha,Beta," and the ids ["12", "0"].
			for (int j = 0; j < entries.length; j++) {
				if (entries[j].contains("|")) {
					String label = entries[j].substring(0,
							entries[j].indexOf("|"));
					String id = entries[j].substring(
							entries[j].indexOf("|") + 1,
							entries[j].length());
					ss.append(label + ",");
					textString.append(label + ",");
					termids.add(id);
				} else {
					ss.append(entries[j] + ",");
					textString.append(entries[j] + ",");
					termids.add("0");
				}
			}

			ClickableSpan[] characterSpan;
			int start = 0;
			characterSpan = new ClickableSpan[termids.size()];
			clickableSpan = null;
			// Each span covers the characters before the next comma in textString, which matches
			// ss because both were built the same way. For "Alpha,Beta," the first span runs from
			// 0 to 5 and the next range from 6 to 10.
			int end = textString.indexOf(",");
			for (int k = 0; k < termids.size(); k++) {
				// Every id, including "0", is parsed here, so any id after a "|" must be an
				// integer or parsing throws.
				final int termId = Integer.parseInt(termids.get(k));
				if (!termids.get(k).equals("0")) {
					clickableSpan = new ClickableSpan() {
						public void onClick(View tv) {
							ArrayList<Integer> termIDList = new ArrayList<Integer>();
							termIDList.add(termId);
							String dataSetName = groupTitles.get(groupPosition);
							// The "Inventor" section is looked up under the "People" data set,
							// while the screen title keeps the original section name.
							if (dataSetName.equalsIgnoreCase("Inventor")) {
								dataSetName = "People";
							}
							Intent i = new Intent()
									.setClass(activity,
											FeatureDetailActivity.class);
							i.putIntegerArrayListExtra(
									"usp_detail_term_ids", termIDList);
							i.putExtra("usp_detail_term_pos", 0);
							i.putExtra("usp_detail_title",
									groupTitles.get(groupPosition)
											+ " Details");
							i.putExtra("usp_data_set_name", dataSetName);
							i.putExtra("fromPage", "feature_cross_link_adapter");
							activity.startActivity(i);
						}
					};
					characterSpan[k] = clickableSpan;
				} else {
					characterSpan[k] = null;
				}

				if (characterSpan[k] != null) {
					ss.setSpan(characterSpan[k], start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				start = end + 1;
				end = textString.indexOf(",", start);
			}
			// Drops the final trailing comma, giving "Alpha,Beta".
			ss.replace(ss.length() - 1, ss.length(), "");
			txtTitle.setText(ss);
			// Without this movement method the clickable spans would not receive taps.
			txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			txtTitle.setText(childLabel);

		}
		txtTitle.setSelected(true);
		// Resource 0 removes the row's background.
		vi.setBackgroundResource(0);
		txtTitle.setTextColor(Color.BLACK);

		return vi;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Section headers are drawn bold in the headerColor resource, reusing convertView when one
		// is given.
		String groupText = (String) getGroup(groupPosition);
		if (convertView == null)
			convertView = this.inflater.inflate(R.layout.term_detail_group_view,
					null);
		TextView tv = (TextView) convertView.findViewById(R.id.text_label);
		tv.setText(groupText);
		tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
		tv.setTextColor(convertView.getContext().getResources()
				.getColor(R.color.headerColor));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

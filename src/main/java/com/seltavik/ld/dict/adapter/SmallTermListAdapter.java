/*
 * Shows title and detail pairs in a ListView-style adapter, one row per entry in the detail list,
 * with the title taken from the same index. Rows are recycled through convertView, and a null
 * detail blanks both text views.
 */
package com.seltavik.ld.dict.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

public class SmallTermListAdapter extends BaseAdapter {

	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> details;
	private Activity activity;
	public LayoutInflater inflater;

	public SmallTermListAdapter(Activity activity,
			ArrayList<String> titles, ArrayList<String> details) {
		this.titles = titles;
		this.activity = activity;
		this.details = details;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// The row count comes from details alone, so titles must hold at least as many entries or
		// the title lookup in getView fails.
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	/**
	 * Returns the item's detail (String) at the position .
	 * 
	 * @param position
	 * @return detail (String)
	 */
	public String getDetail(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.small_term_list_item, parent, false);

		TextView listTitle = (TextView) convertView
				.findViewById(R.id.list_title);
		TextView listDetail = (TextView) convertView
				.findViewById(R.id.list_detail);
		
		// Both views are set in every branch so that a recycled row never keeps text from its
		// previous position.
		if (details.get(position) != null) {
			listTitle.setText(titles.get(position) + ":-");
			listDetail.setText(details.get(position));
		} else {
			listTitle.setText("");
			listDetail.setText("");
		}

		return convertView;
	}
}

/*
 * Shows quiz options as strings and puts a tick beside the one matching the current selection,
 * ignoring case.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class QuizSelectionAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private String selectedItem;

	private LayoutInflater inflater;

	public QuizSelectionAdapter(Activity context, ArrayList<String> items,
			String selectedItem) {
		this.items = items;
		this.selectedItem = selectedItem;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, so tick state never leaks from a recycled view.
		final View v = inflater.inflate(R.layout.quiz_list_item, parent, false);
		TextView txtTitle = (TextView) v.findViewById(R.id.label);
		ImageView img = (ImageView) v.findViewById(R.id.chkboximg);
		// INVISIBLE keeps the image's space, so ticked and unticked titles line up.
		img.setVisibility(View.INVISIBLE);
		String title = items.get(position);
		// Every title equal to selectedItem ignoring case is ticked, so duplicates all show a
		// tick; a null selectedItem matches nothing and no tick appears.
		if (title.equalsIgnoreCase(selectedItem)) {
			img.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.select_tick);
		}
		txtTitle.setText(title);
		txtTitle.setTextColor(Color.BLACK);
		v.setBackgroundResource(R.drawable.selection_white);
		txtTitle.setSelected(true);
		return v;
	}

}

/*
 * Shows a plain list of strings in the quiz row layout with its check image removed, on a white
 * selectable background.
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
public class QuizListAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private LayoutInflater inflater;

	public QuizListAdapter(Activity context, ArrayList<String> items) {
		this.items = items;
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
		// A new row is inflated on every call and convertView is never reused.
		final View v = inflater.inflate(R.layout.quiz_list_item, parent, false);
		TextView txtTitle = (TextView) v.findViewById(R.id.label);
		ImageView img = (ImageView) v.findViewById(R.id.chkboximg);
		// GONE rather than INVISIBLE, so the hidden check image takes no space and the title can
		// use the full row width.
		img.setVisibility(View.GONE);

		String title = items.get(position);
		txtTitle.setText(title);
		txtTitle.setTextColor(Color.BLACK);
		v.setBackgroundResource(R.drawable.selection_white);
		txtTitle.setSelected(true);
		return v;
	}

}

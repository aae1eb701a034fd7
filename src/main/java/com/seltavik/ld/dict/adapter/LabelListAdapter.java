/*
 * Shows a list of plain strings as centred rows with no arrow, in a ListView-style adapter. Each
 * row is built fresh from the shared list_item layout and then restyled here, so that the same
 * layout can also serve lists that keep the arrow.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

public class LabelListAdapter extends BaseAdapter {

	private ArrayList<String> labels;
	private LayoutInflater inflater;
	RelativeLayout parentLayout;
	Context context;
	
	public LabelListAdapter(Context context,
			ArrayList<String> list) {
		this.labels = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults before the changes below.
		final View rowView = inflater.inflate(R.layout.list_item, null);
			
			TextView textLabel = (TextView) rowView.findViewById(R.id.text_label);
			ImageView arrowIcon = (ImageView) rowView.findViewById(R.id.arrow_mean);
			arrowIcon.setVisibility(View.GONE);
			textLabel.setText(labels.get(position));			
			parentLayout = (RelativeLayout) rowView.findViewById(R.id.main_parent_layout);
			// Four density-independent pixels are converted to pixels and truncated: at density
			// 2.0 this gives 8, and at 1.5 it gives 6.
			int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
			parentLayout.setPadding(padding, padding, padding, padding);
			rowView.setBackgroundResource(R.drawable.selection_explistview);
			textLabel.setGravity(Gravity.CENTER);
		
		return rowView;
	}

}

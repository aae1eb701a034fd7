/*
 * Lists Category items with their trimmed names and a ticked or unticked box that mirrors each
 * item's isSelected flag. Callers change the flags on the list they passed in and call refresh to
 * redraw.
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
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;

@SuppressLint({"InflateParams","ViewHolder"})
public class CheckListAdapter extends BaseAdapter{

	private ArrayList<Category> items;
	public LayoutInflater inflater;
	
	public CheckListAdapter(Activity context, ArrayList<Category> items,boolean toDownload) {
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// The adapter keeps the caller's list reference, so this only has to tell the view that flags
	// or contents changed.
	public void refresh(){
		notifyDataSetChanged();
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
		final Category item = items.get(position);
		final String title = item.getName().trim();
		// A new row is inflated on every call and convertView is ignored, so each row shows the
		// current flag with no state carried over from a reused view.
		View v = inflater.inflate(R.layout.quiz_list_item, null);
		TextView txtTitle = (TextView) v.findViewById(R.id.label);
		ImageView img = (ImageView) v.findViewById(R.id.chkboximg);
		if (item.isSelected()) {
			img.setBackgroundResource(R.drawable.select_tick);
		} else {
			img.setBackgroundResource(R.drawable.select_untick);
		}
		txtTitle.setText(title);
		v.setBackgroundResource(R.drawable.selectionlist_lightgrey);
		txtTitle.setSelected(true);
		txtTitle.setTextColor(Color.BLACK);

		return v;
	}

	
}

/*
 * Shows one TermItem as a single timeline row with up to three parts: parent, place and event.
 * getCount is fixed at 1, and getView inflates timeline_list afresh on each call. For each part it
 * either sets the text or, when that value is null, hides the text, its label and its image.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.TermItem;

public class TimelineAdapter extends BaseAdapter {

	Context context;
	TermItem item;

	public TimelineAdapter(Context context, TermItem item) {
		this.context = context;
		this.item = item;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {

		// Returns the parent text for any position, since there is only one row.
		return item.getParent();
	}

	public int getCount() {
		return 1;
	}

	public View getView(int position, View conView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// conView is not reused; every call inflates a new row.
		View convertView = inflater.inflate(R.layout.timeline_list, null);
		TextView textparent = (TextView) convertView
				.findViewById(R.id.textparent);
		TextView place = (TextView) convertView.findViewById(R.id.place);
		TextView textevent = (TextView) convertView
				.findViewById(R.id.textevent);
		TextView parentLabel = (TextView) convertView.findViewById(R.id.parent);
		TextView text_place = (TextView) convertView
				.findViewById(R.id.text_place);
		TextView textpa1 = (TextView) convertView.findViewById(R.id.textpa1);
		ImageView image1 = (ImageView) convertView.findViewById(R.id.image1);
		ImageView image2 = (ImageView) convertView.findViewById(R.id.image2);
		ImageView image3 = (ImageView) convertView.findViewById(R.id.image3);

		// A null parent hides textparent, the parent label and image1 together, while an empty
		// string still shows all three.
		if (item.getParent() != null) {
			textparent.setText(item.getParent());
		} else {
			textparent.setVisibility(View.GONE);
			parentLabel.setVisibility(View.GONE);
			image1.setVisibility(View.GONE);
		}

		// Place follows the same rule, hiding text_place and image2 along with it.
		if (item.getPlace() != null) {
			place.setText(item.getPlace());
		} else {
			place.setVisibility(View.GONE);
			text_place.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
		}

		// Event follows the same rule, hiding textpa1 and image3 along with it.
		if (item.getEvent() != null) {
			textevent.setText(item.getEvent());
		} else {
			textevent.setVisibility(View.GONE);
			textpa1.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
		}

		return convertView;
	}

}

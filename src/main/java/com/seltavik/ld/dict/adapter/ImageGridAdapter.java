/*
 * Fills a grid with one cell per TermItem, showing its name and an image. getView finds the cell's
 * image view and stores it in a field, and loadImage then reads that field, so the two must run in
 * this order for each cell. Items with no image name get a bundled default picture.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.NavigationActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.TermItem;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	ArrayList<TermItem> items;
	Context context;
	private LayoutInflater inflater;
	ImageView imageView;
	private String imageName = null;

	public ImageGridAdapter(Context context, ArrayList<TermItem> items) {
		this.context = context;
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
		// Returns the category name, while the cell shows getName, so callers reading getItem get
		// a different string than the one displayed.
		return items.get(position).getCategoryName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reuses a recycled cell when one is offered; its title and image are set again below.
		final View v = convertView == null ? inflater.inflate(
				R.layout.griedviewlayout_list_item, null) : convertView;

		imageView = (ImageView) v.findViewById(R.id.experiment_Image);
		TextView txtTitle = (TextView) v.findViewById(R.id.text);
		try {
			loadImage(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		txtTitle.setText(items.get(position).getName());
		return v;
	}

	private void loadImage(int position) {
		imageName = items.get(position).getImage();
		try {

			if (imageName != null) {
				// Images are only loaded when hosted by NavigationActivity
				NavigationActivity navigationActivity = (NavigationActivity) context;
				NavigationActivity.loadImage(context, "http://storage.googleapis.com/sample-images/",
						imageName, imageView);
			} else {
				imageView.setImageResource(R.drawable.default_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Builds the expandable detail view of a term, where each titled section opens to one text row.
 * For a section titled Inventions, the child row also shows up to three images decoded from assets
 * under dbimages, named by entries 1 to 3 of details. Tapping one of these images starts
 * FullScreenViewActivity with that asset path. The image fields hold the last decoded bitmaps so
 * each can be recycled before its replacement is decoded. All other sections hide the three image
 * views.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.FullScreenViewActivity;
import com.seltavik.ld.dict.civil.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TermDetailAdapter extends BaseExpandableListAdapter {
	/**
	 * Filled in the constructor by copying the caller's group titles.
	 */
	private ArrayList<String> groupTitles = new ArrayList<String>();
	private Activity activity;
	public LayoutInflater inflater;
	/**
	 * Holds one text per group, read by group position in getChild.
	 */
	private ArrayList<String> children;
	/**
	 * Index 0 is never read as an image; indices 1 to 3 are asset file names relative to dbimages.
	 */
	private ArrayList<String> details;
	/**
	 * image1 to image3 are the bitmaps shown in the three image views; loadedBitmap only carries
	 * loadBitmap's latest result.
	 */
	private Bitmap loadedBitmap, image1, image2, image3;
	private SharedPreferences prefs;

	public TermDetailAdapter(Activity act, ArrayList<String> groups,
			ArrayList<String> children, ArrayList<String> details) {

		this.activity = act;
		this.details = details;
		for (String group : groups) {
			groupTitles.add(group);
		}
		this.children = children;
		inflater = act.getLayoutInflater();
		prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because every group has a single child,
		// children.get(groupPosition).
		return children.get(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String children = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.term_detail_child_view,
					null);
		}

		TextView text = (TextView) convertView.findViewById(R.id.text_label);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.invention1);
		ImageView img2 = (ImageView) convertView.findViewById(R.id.invention2);
		ImageView img3 = (ImageView) convertView.findViewById(R.id.invention3);

		// Adding image to the detail view if any otherwise gone the
		// image view

		if (groupTitles.get(groupPosition).equalsIgnoreCase("Inventions")) {
			// Runs i from 1 to details.size() - 1, so a details list of size 2 sets only the first
			// image, and indices past 3 fall to the default branch. For example, details [x,
			// a.png, "", c.png] shows dbimages/a.png and dbimages/c.png and leaves the second view
			// as it was.
			for (int i = 1; i < details.size(); i++) {

				switch (i) {

				case 1:
					// The previous bitmap is recycled before the next decode so its pixel memory
					// is released first.
					if (image1 != null) {
						image1.recycle();
						image1 = null;
					}
					image1 = loadBitmap("dbimages/" + details.get(i));
					img1.setVisibility(ImageView.VISIBLE);
					img1.destroyDrawingCache();
					img1.setImageBitmap(image1);
					setImageClickListener(img1, "dbimages/" + details.get(i));
					break;

				case 2:
					// A null or empty name skips the second view entirely, leaving its visibility
					// and image unchanged.
					if (details.get(i) != null
							&& !details.get(i).equalsIgnoreCase("")) {
						if (image2 != null) {
							image2.recycle();
							image2 = null;
						}
						image2 = loadBitmap("dbimages/" + details.get(i));
						img2.setVisibility(ImageView.VISIBLE);
						img2.setImageBitmap(image2);
						setImageClickListener(img2, "dbimages/" + details.get(i));
					}

					break;

				case 3:
					if (details.get(i) != null
							&& !details.get(i).equalsIgnoreCase("")) {
						if (image3 != null) {
							image3.recycle();
							image3 = null;
						}
						image3 = loadBitmap("dbimages/" + details.get(i));
						img3.setVisibility(ImageView.VISIBLE);
						img3.setImageBitmap(image3);
						setImageClickListener(img3, "dbimages/" + details.get(i));
					}

					break;

				default:
					break;
				}
			}
		} else {
			// Hidden here because a reused row may come from the Inventions section with its
			// images still showing.
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
		}

		text.setText(children);
		text.setSelected(true);
		convertView.setBackgroundResource(0);
		text.setTextColor(Color.BLACK);
		return convertView;
	}

	/**
	 * Each image view captures its own path, so a tap opens that asset in full screen under the
	 * extra key imageurl.
	 */
	private void setImageClickListener(ImageView image, final String imageUrl) {
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("imageurl", imageUrl);
				Intent i = new Intent(activity, FullScreenViewActivity.class);
				i.putExtras(b);
				activity.startActivity(i);
			}
		});

	}

	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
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
		TextView text = (TextView) convertView.findViewById(R.id.text_label);
		text.setText(groupTitles.get(groupPosition));
		// Section headers use the headerColor resource, bold on the view's current typeface.
		text.setTextColor(convertView.getResources().getColor(
				R.color.headerColor));
		text.setTypeface(text.getTypeface(), Typeface.BOLD);
		return convertView;
	}

	/**
	 * Decodes a bitmap from the app's assets.
	 */
	private Bitmap loadBitmap(String imageFilePath) {
		AssetManager assetManager = activity.getAssets();
		try {
			InputStream ins = assetManager.open(imageFilePath);

			// On an IOException the field is cleared, so null is returned and not the previously
			// decoded bitmap.
			if (loadedBitmap != null) {
				loadedBitmap = null;
			}
			// decodeStream returns null when the data cannot be decoded, so a caller can get null
			// without any exception being thrown.
			loadedBitmap = BitmapFactory.decodeStream(ins);
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
			loadedBitmap = null;
		}
		return loadedBitmap;
	}

	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Lays out TermItem categories as a grid of square-ish cells in a RecyclerView, each with a title
 * and an image. onCreateViewHolder inflates the cell and lets CategoryViewHolder look up its views
 * once. onBindViewHolder casts back to that holder, and bindCategory fills it, wires clicks to the
 * supplied listener with the cell's position, and sets the cell height to one column width. Images
 * come from a shared loader in NavigationActivity, with a bundled default when the item has no
 * image name.
 */
package com.seltavik.ld.dict.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.NavigationActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.listener.ItemClickListener;
import com.seltavik.ld.dict.model.TermItem;

import java.util.ArrayList;

public class CategoryGridAdapter extends RecyclerView.Adapter {
	ArrayList<TermItem> items;
	Context context;
	private LayoutInflater inflater;
	private ItemClickListener clickListener;
	private String imageDir = new String();
	private SharedPreferences prefs;
	private String imageName = null;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
		CategoryViewHolder holder = (CategoryViewHolder) vh;
		bindCategory(holder, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createCategoryViewHolder(viewGroup, i);
	}

	public CategoryGridAdapter(Activity context, ArrayList<TermItem> items, ItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = listener;
		// The image folder prefers a non-empty "externalDbPath" preference over "internalDbPath"
		// and ends in "/dbimages/".
		prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		if (prefs.getString("externalDbPath", "").equalsIgnoreCase("")) {
			imageDir = prefs.getString("internalDbPath", "");
		} else {
			imageDir = prefs.getString("externalDbPath", "");
		}
		imageDir = imageDir + "/dbimages/";
	}

	/**
	 * Splits the screen width evenly: 1080 pixels over 3 columns gives 360. noOfColumn must be
	 * non-zero, or the integer division throws.
	 */
	public static int getColumnWidth(Activity context, int noOfColumn) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels / noOfColumn;
	}

	public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.griedviewlayout_list_item, parent, false);
		return new CategoryViewHolder(v);
	}

	@Override
	public int getItemCount() {

		return items.size();
	}

	public void bindCategory(CategoryViewHolder holder, final int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the position captured when the cell was bound, not a re-queried adapter
				// position.
				clickListener.onItemClick(v, position);
			}
		});
		holder.title.setText(items.get(position).getCategoryName());
		holder.title.setSelected(true);
		imageName = items.get(position).getCategoryImage();
		loadImage(position, holder.image, imageName);
		// The column width is used as the cell height below, so each cell is as tall as one column
		// is wide.
		int width = getColumnWidth((Activity) context, context.getResources()
				.getInteger(R.integer.Category_list_grid_items_row));
		TableRow.LayoutParams tp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, width);
		holder.itemView.setLayoutParams(tp);
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		ImageView image;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.text);
			image = (ImageView) itemView.findViewById(R.id.experiment_Image);
		}
	}

	private void loadImage(int position, ImageView imageView, String imageName) {
		try {

			// A null name shows the default drawable; any exception from the loader is only
			// printed.
			if (imageName != null) {
				NavigationActivity.loadImage(context, "http://storage.googleapis.com/sample-images/", imageName, imageView);
			} else {
				imageView.setImageResource(R.drawable.default_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

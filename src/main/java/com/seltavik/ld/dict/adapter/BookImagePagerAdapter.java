/*
 * Shows a fixed number of bundled page images, one full-screen zoomable image per pager page. The
 * pager calls instantiateItem for each page it builds. That method inflates the page layout and
 * stores the new image view and the page position in fields, and loadImage then reads both to
 * decode the matching asset. destroyItem removes the page view again, and isViewFromObject matches
 * the layout that instantiateItem returned.
 */
package com.seltavik.ld.dict.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.viewpager_helper.CustomViewPager;
import com.seltavik.ld.dict.util.TouchImageView;

import java.io.IOException;
import java.io.InputStream;

public class BookImagePagerAdapter extends PagerAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private String imageDir = "";
	/**
	 * Overwritten by the constructor argument; getCount reports it, so positions run from 0 to
	 * pageCount - 1.
	 */
	private int pageCount = 47;
	private int currentPage = 0;
	CustomViewPager viewPager;
	private TouchImageView imageView = null;
	private SharedPreferences prefs;
	private String assetPrefix;

	/**
	 * The image folder prefers a non-empty "externalDbPath" from the "myPref" preferences and
	 * otherwise falls back to "internalDbPath", then has "/bookimages/" appended.
	 */
	public BookImagePagerAdapter(Context context, CustomViewPager viewPager,
			String assetPrefix, int pageCount) {
		this.activity = (Activity) context;
		this.viewPager = viewPager;
		prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		if (prefs.getString("externalDbPath", "").equalsIgnoreCase("")) {
			imageDir = prefs.getString("internalDbPath", "");
		} else {
			imageDir = prefs.getString("externalDbPath", "");
		}
		this.assetPrefix = assetPrefix;
		imageDir = imageDir + "/bookimages/";
		this.pageCount=pageCount;

	}

	@Override
	public int getCount() {
		return this.pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The root of fullscreen_layout must be a RelativeLayout, or this cast throws.
		return (view == ((RelativeLayout) object));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.fullscreen_layout,
				container, false);

		imageView = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		progressBar = (ProgressBar) viewLayout
				.findViewById(R.id.pbHeaderProgress);
		// Kept disabled until a bitmap is set; loadImage enables it again only if opening,
		// decoding and setting the image all get past the point where an exception would skip it.
		imageView.setEnabled(false);
		// Must be set before loadImage, which reads currentPage and imageView from fields rather
		// than taking them as arguments.
		this.currentPage = position;
		loadImage();
		((ViewPager) container).addView(viewLayout);
		imageView.viewPager = viewPager;
		return viewLayout;
	}

	/**
	 * Asset names are 1-based: with prefix "p", position 0 opens "book/p1.png".
	 */
	private void loadImage() {
		try {

			AssetManager assetManager = activity.getAssets();
			InputStream is = null;
			String path = "";
			String imageName = "";
			try {
				imageName = assetPrefix + (this.currentPage + 1);
				path = "book/" + imageName + ".png";
				is = assetManager.open(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (is != null)
				is.close();
			imageView.setImageBitmap(bitmap);
			imageView.setEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}

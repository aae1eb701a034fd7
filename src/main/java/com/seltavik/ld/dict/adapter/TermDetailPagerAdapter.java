/*
 * Pages through TermItems, where each page is a list filled by a TimelineAdapter for that item,
 * with upper and lower control bars. Instantiating position 0 stores the pager container.
 * onPageChanged then uses it to hide the bars on the current page and show them on neighbouring
 * pages, so position 0 must be created before onPageChanged is called.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.TermItem;

import java.util.ArrayList;

public class TermDetailPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<TermItem> items;
	private LayoutInflater inflater;
	private ViewGroup pageContainer;
	/**
	 * Read once from the DictionaryDatabase singleton when the adapter is created.
	 */
	int timelineCategoryId = DictionaryDatabase.getInstance().getTimelineCategoryId();

	public TermDetailPagerAdapter(Context context, ArrayList<TermItem> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == ((ViewGroup) object));
	}

	/**
	 * With 5 pages, index 0 hides page 0 and shows 1; index 4 hides 4 and shows 3; index 2 hides 2
	 * and shows 1 and 3.
	 */
	public void onPageChanged(int currentPageIndex) {
		hideControls(currentPageIndex);
		if (currentPageIndex == 0) {
			showControls(currentPageIndex + 1);
		} else if (currentPageIndex == getCount() - 1)
			showControls(currentPageIndex - 1);
		else {
			showControls(currentPageIndex - 1);
			showControls(currentPageIndex + 1);
		}
		
		notifyDataSetChanged();
	}

	public void hideControls(int position) {
		// Finds the page by child index, so the container's children must be in page order for
		// position to pick the right page.
		View currentPage = pageContainer.getChildAt(position);
		LinearLayout upperView = (LinearLayout) currentPage
				.findViewById(R.id.upperView);
		LinearLayout lowerView = (LinearLayout) currentPage
				.findViewById(R.id.lowerView);
		lowerView.setVisibility(View.GONE);
		upperView.setVisibility(View.GONE);
	}

	public void showControls(int position) {
		View currentPage = pageContainer.getChildAt(position);
		LinearLayout upperView = (LinearLayout) currentPage
				.findViewById(R.id.upperView);
		LinearLayout lowerView = (LinearLayout) currentPage
				.findViewById(R.id.lowerView);

		lowerView.setVisibility(View.VISIBLE);
		upperView.setVisibility(View.VISIBLE);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (position == 0)
			pageContainer = container;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View basePage = inflater.inflate(
				R.layout.crview, container,
				false);
		ListView list = (ListView) basePage.findViewById(R.id.termDetaillist);
		list.setAdapter(new TimelineAdapter(
				context, items.get(position)));
		LinearLayout upperView = (LinearLayout) basePage
				.findViewById(R.id.upperView);
		LinearLayout lowerView = (LinearLayout) basePage
				.findViewById(R.id.lowerView);
		ImageView fav = (ImageView) basePage.findViewById(R.id.imagefav);

		// Page 0 starts without bars because it is the first one shown, matching what
		// onPageChanged does for index 0.
		if (position == 0) {
			lowerView.setVisibility(View.GONE);
			upperView.setVisibility(View.GONE);
		}
		container.addView(basePage);
		return basePage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Any failure while removing the page is swallowed.
		try {
			((ViewPager) container).removeView((ViewGroup) object);
		} catch (Exception e) {

		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

}

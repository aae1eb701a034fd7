/*
 * Builds one ViewPager page per entry in titles, each page being a vertical RecyclerView of event
 * cards. instantiateItem inflates the page and loads the events for that title and the adapter's
 * category from the EntityDatabase singleton. It wraps them in an EventCardAdapter and attaches
 * the page to the pager. The page view itself is returned as the key, which isViewFromObject and
 * destroyItem depend on. titles also supplies the page count and the page titles.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.EventItem;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class EventPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> titles = null;
	private RecyclerView recyclerView;
	/**
	 * Passed to getEvents with each page's title, so every page of one adapter uses the same
	 * category.
	 */
	private int category = 0;

	public EventPagerAdapter(Context context, ArrayList<String> titles, int category) {
		super();
		this.context = context;
		this.titles = titles;
		this.category = category;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View convertView = inflater.inflate(R.layout.event_recycler_view,
				null);

		context = container.getContext();

		recyclerView = (RecyclerView) convertView
				.findViewById(R.id.event_cardList);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager lm = new LinearLayoutManager(
				convertView.getContext());
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(lm);

		ArrayList<EventItem> eventList = EntityDatabase.getInstance()
				.getEvents(titles.get(position).toString(), category);

		EventCardAdapter eventCardAdapter = new EventCardAdapter(eventList);
		recyclerView.setAdapter(eventCardAdapter);

		((ViewPager) container).addView(convertView, 0);

		return convertView;
	}

	@Override
	public int getCount() {
		return titles.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// PagerAdapter's ViewGroup variant forwards to the View variant below, which removes the
		// page view from the pager.
		super.destroyItem(container, position, object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key.
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter adds nothing to the pager's saved state.
		return null;
	}

}

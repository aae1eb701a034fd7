/*
 * Shows a list of EventItem values as cards in a RecyclerView, each card holding the event's title
 * and detail text. The RecyclerView callbacks only delegate. onCreateViewHolder goes to
 * createEventHolder, which inflates the card layout and caches its views in an
 * EventCardViewHolder. onBindViewHolder goes to bindEvent, which fills those views for one
 * position and alternates the card colour.
 */
package com.seltavik.ld.dict.adapter;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.EventItem;

import java.util.List;

public class EventCardAdapter extends
		RecyclerView.Adapter<EventCardAdapter.EventCardViewHolder> {

	/**
	 * Kept as the caller's list, not a copy; getItemCount and every bind read it by position.
	 */
	private List<EventItem> events;

	public EventCardAdapter(List<EventItem> events) {
		this.events = events;
	}

	@Override
	public int getItemCount() {
		return events.size();
	}

	public void bindEvent(EventCardViewHolder eventViewHolder, int i) {
		EventItem ci = events.get(i);
		eventViewHolder.title.setText(ci.getTitle());
		eventViewHolder.detail.setText(ci.getDetail());

		// Odd positions take the second colour and even ones the first, so positions 0 and 2 use
		// event_listcolor1 and position 1 uses event_listcolor2. Both branches set a colour so a
		// recycled card never keeps the colour of its previous position.
		if (i % 2 == 1) {
			eventViewHolder.card
					.setBackgroundResource(R.color.event_listcolor2);
		} else {
			eventViewHolder.card
					.setBackgroundResource(R.color.event_listcolor1);
		}
	}

	public EventCardViewHolder createEventHolder(ViewGroup viewGroup,
			int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.historical_cardlayout, viewGroup, false);

		return new EventCardViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(EventCardViewHolder eventViewHolder,
			int i) {
		bindEvent(eventViewHolder, i);
	}

	@Override
	public EventCardViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int i) {
		return createEventHolder(viewGroup, i);
	}

	public class EventCardViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private CardView card;
		private TextView detail;

		EventCardViewHolder(View itemView) {
			super(itemView);

			title = (TextView) itemView.findViewById(R.id.event_title);
			card = (CardView) itemView.findViewById(R.id.card_view);
			detail = (TextView) itemView.findViewById(R.id.event_detailtext);
		}

	}

}

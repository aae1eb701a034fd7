/*
 * Binds search-result terms into RecyclerView rows, colouring the part of each name that matches
 * the search string and marking terms the user may not open yet. The lock state is worked out once
 * in the constructor from the premium flag, or from a rewarded-video time limit, in shared
 * preferences. Each bind combines that state with the term's free flag.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchTermsAdapter extends Adapter<ViewHolder> {

	private Context context;
	private String highlightPattern;
	private String spacedPattern;
	private SharedPreferences prefs;
	private ArrayList<Term> terms;
	private Boolean isUnlocked = false;
	private ItemClickListener listener;

	public SearchTermsAdapter(Context context, ArrayList<Term> terms, String searchString, ItemClickListener listener) {
		this.context = context;
		this.terms = terms;
		highlightPattern = "(" + Pattern.quote(searchString) + ")";
		// The quoted pattern already takes a lone "." literally, so this old rewrite never applies.
		if(highlightPattern.equals("(.)"))
			highlightPattern = "(\\.)";
		spacedPattern = "( " + Pattern.quote(searchString) + ")";
		this.listener = listener;
		prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		// Unlocked when the premium flag is set or the current time is still before the stored
		// expiry. With no expiry stored, the default 0 keeps the time check false.
		isUnlocked = prefs.getBoolean("ispremium", false) 
			|| (System.currentTimeMillis()<prefs.getLong("terms_unlocked_using_rewarded_video_till", 0));
	}

	@Override
	public SearchTermsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SearchTermsViewHolder(
				LayoutInflater.from(context).inflate(R.layout.list_item, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		SearchTermsViewHolder holder = (SearchTermsViewHolder) viewHolder;
		
		holder.itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the clicked row and the position captured at bind time.
				listener.onItemClick(v, position);
			}
		});
		
		holder.labelText.setTextColor(context.getResources().getColor(R.color.unlockSearchTerms));
		
		// A match at the start of the name takes priority; otherwise every match preceded by a
		// space is coloured. Example: searching "law" in "Civil law" misses the start, then gives
		// "Civil<font color='red'> law</font>".
		String text = terms.get(position).getName().replaceAll("^(?i)" + highlightPattern,
				"<font color='red'>$1</font>");
		if (!text.contains("<font"))
			text = text.replaceAll("(?i)" + spacedPattern,
					"<font color='red'>$1</font>");
		holder.labelText.setText(Html.fromHtml(text));
		
		// While locked, only a term whose free flag is exactly 1 stays open. Locked terms are
		// shown bold italic in the locked colour; every other case is bold in the unlocked colour.
		if(!isUnlocked && terms.get(position).getIsFree() != 1) {
			holder.labelText.setTypeface(holder.labelText.getTypeface(), Typeface.BOLD_ITALIC);
			holder.labelText.setTextColor(context.getResources().getColor(R.color.lockSearchTerms));
		} else {
			holder.labelText.setTypeface(holder.labelText.getTypeface(), Typeface.BOLD);
			holder.labelText.setTextColor(context.getResources().getColor(R.color.unlockSearchTerms));
		}
		
		holder.labelText.setSelected(true);
		holder.arrowIcon.setBackgroundResource(R.drawable.arrow);
		holder.itemView.setBackgroundResource(R.drawable.selection_white);
	}

	@Override
	public int getItemCount() {
		return this.terms.size();
	}

	@Override
	public long getItemId(int position) {				
		// Ids are plain positions, not term ids, so they change whenever the list order changes.
		return position;
	}

	public class SearchTermsViewHolder extends ViewHolder {

		private TextView labelText;
		private ImageView arrowIcon;

		// We also create a constructor that accepts the entire item row
		// and does the view lookups to find each subview
		public SearchTermsViewHolder(View itemView) {
			// Stores the item row subviews in instance variables

			super(itemView);

			labelText = (TextView) itemView.findViewById(R.id.text_label);
			arrowIcon = (ImageView) itemView.findViewById(R.id.arrow_mean);
		}
	}

}

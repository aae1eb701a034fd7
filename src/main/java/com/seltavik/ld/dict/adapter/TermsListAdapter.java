/*
 * Binds dictionary terms into RecyclerView rows, optionally colouring the search match red, and
 * styles each row as locked or open. The lock state is computed once in the constructor from
 * shared preferences and applied to each term together with its free flag. Clicks go to the
 * ItemClickListener with the row's position.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class TermsListAdapter extends Adapter<ViewHolder> {

	private ArrayList<Term> terms;
	private SharedPreferences prefs;
	private Boolean isUnlocked = false;
	private boolean highlight = false;
	private String pattern;
	private String spacedPattern;
	private Context context = null;
	private ItemClickListener listener;

	public TermsListAdapter(Activity activity,
			ArrayList<Term> terms, boolean highlight, String searchString, ItemClickListener listener) {
		this.terms = terms;
		prefs = activity.getSharedPreferences("myPref",
				Context.MODE_PRIVATE);
		// The unlock lasts up to and including the stored expiry time; the default 0 means there
		// is no rewarded unlock.
		if (prefs.getBoolean("ispremium", false) 
				|| (System.currentTimeMillis()<=prefs.getLong("terms_unlocked_using_rewarded_video_till", 0)))
			isUnlocked = true;
		else
			isUnlocked = false;
		this.context = activity;
		this.highlight = highlight;
		pattern = "(" + Pattern.quote(searchString) + ")";
		spacedPattern = "( " + Pattern.quote(searchString) + ")";
		this.listener = listener;
	}

	@Override
	public long getItemId(int position) {
		// Uses the term's own id as the item id.
		return terms.get(position).getId();
	}

	@Override
	public int getItemCount() {
		return terms.size();
	}

	@Override
	public TermsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with no parent drops the layout params declared on the row's root, so the
		// RecyclerView supplies default ones.
		return new TermsViewHolder(
				LayoutInflater.from(context).inflate(R.layout.terms_list_item, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		TermsViewHolder holder = (TermsViewHolder) viewHolder;
		
		holder.itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, position);
			}
		});
		
		if (highlight) {
			// Black is set here, but the lock styling below sets the colour again in both of its
			// branches.
			holder.textValue.setTextColor(Color.BLACK);
			String term = terms.get(position).getName();
			// The quoted pattern already takes a lone "." literally, so this old rewrite never
			// applies.
			if (pattern.equals("(.)"))
				pattern = "(\\.)";
			// Start-of-name matches are coloured first; if there are none, each match after a
			// space is coloured together with its space. Example: "ci" on "Civil code" gives
			// "<font color='red'>Ci</font>vil code", while "co" gives "Civil<font color='red'>
			// co</font>de".
			String finalText = term.replaceAll("^(?i)" + pattern,
					"<font color='red'>$1</font>");
			if (!finalText.contains("<font"))
				finalText = finalText.replaceAll("(?i)" + spacedPattern,
						"<font color='red'>$1</font>");
			holder.textValue.setText(Html.fromHtml(finalText));
		} else {
			holder.textValue.setText(terms.get(position).getName());
		}

		holder.itemView.setBackgroundResource(R.drawable.selection_white);
		// Runs after the text is set, so the typeface and colour apply to both highlighted and
		// plain text. Locked terms are bold italic in the locked colour; open terms are bold
		// black.
		if (!isUnlocked && terms.get(position).getIsFree() != 1) {
			holder.textValue.setTypeface(holder.textValue.getTypeface(),
					Typeface.BOLD_ITALIC);
			holder.textValue.setTextColor(context.getResources().getColor(
					R.color.lockSearchTerms));
		} else {
			holder.textValue.setTypeface(holder.textValue.getTypeface(),
					Typeface.BOLD);
			holder.textValue.setTextColor(context.getResources().getColor(
					R.color.black));
		}

		holder.textValue.setSelected(true);
	}

	public class TermsViewHolder extends ViewHolder {

		TextView textValue;
		RelativeLayout parentLayout;

		// We also create a constructor that accepts the entire item row
		// and does the view lookups to find each subview
		public TermsViewHolder(View itemView) {
			// Stores the item row subviews in instance variables

			super(itemView);

			textValue = (TextView) itemView.findViewById(R.id.text_value);
			parentLayout = (RelativeLayout) itemView.findViewById(R.id.main_parent_layout);
		}
	}
}

/*
 * Binds a list of quote terms into RecyclerView rows, each showing the quote and its author, and
 * lets the user toggle each quote as a favourite in the dictionary database. The constructor
 * builds an alphabet index from the first character of each quote, and the SectionIndexer methods
 * use it to map between sections and positions. Binding either colours the search string red
 * through HTML or, when there is no search, bolds the author line. Favourite state is read from
 * and written to the database on each bind and each click, keyed by dictId and the term id.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Term;
import com.seltavik.ld.dict.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class QuotesAdapter extends Adapter<ViewHolder> implements SectionIndexer {

	private LayoutInflater inflater = null;
	private ArrayList<Term> quotes;
	private SharedPreferences prefs;
	private int dictId;
	private String pattern;
	private String spacedPattern;
	private Boolean isPremium = false;
	private boolean highlightMatches = false;
	private Context context = null;
	private HashMap<String, Integer> sectionPositions;
	private String[] sectionTitles;
	private ItemClickListener listener;
	
	public QuotesAdapter(Activity activity,
			ArrayList<Term> quotes, boolean highlightMatches, String searchString, int dictId, ItemClickListener listener) {
		this.quotes = quotes;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
		isPremium = prefs.getBoolean("ispremium",
				false);
		this.context = activity;
		this.dictId = dictId;
		this.highlightMatches = highlightMatches;
		// The search string is quoted, so any regex metacharacters in it match as literal text.
		pattern = "(" + Pattern.quote(searchString) + ")";
		spacedPattern = "( " + Pattern.quote(searchString) + ")";
		// Maps each section to the index of the first quote that starts with it, so names must be
		// non-empty or substring fails. Digits and ASCII letters are upper-cased; other first
		// characters are kept as they are. Example: "apple", "Banana", "7up" give A→0, B→1, 7→2.
		sectionPositions = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < quotes.size(); i++) {
			String section = quotes.get(i).getName()
					.substring(0, 1);
			if (section.matches("[0-9]") || section.matches(".*[a-zA-Z]+.*"))
				section = section.toUpperCase(Locale.US);
			if (!sectionPositions.containsKey(section))
				sectionPositions.put(section, i);
		}
		Set<String> keys = sectionPositions.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(keys);
		Log.d("sectionList", sectionList.toString());
		// Sorting can put the titles in a different order from the list: the example above yields
		// ["7", "A", "B"], so section 0 leads to position 2.
		Collections.sort(sectionList);
		sectionTitles = new String[sectionList.size()];
		sectionList.toArray(sectionTitles);
		this.listener = listener;
	}

	@Override
	public long getItemId(int position) {
		return quotes.get(position).getId();
	}

	@Override
	public int getItemCount() {
		return quotes.size();
	}
	
	@Override
	public QuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new QuotesViewHolder(
				LayoutInflater.from(context)
						.inflate(R.layout.quotes_item, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		QuotesViewHolder holder = (QuotesViewHolder) viewHolder;
		
		holder.itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the clicked row view and the position captured when this row was bound.
				listener.onItemClick(v, position);
			}
		});
		
		if (highlightMatches) {
			holder.quoteText.setTextColor(Color.BLACK);
			String title = quotes.get(position).getName() + "\nAuthor - " + quotes.get(position).getAuthor();
			// The quoted pattern already takes a lone "." literally, so this old rewrite never
			// applies.
			if (pattern.equals("(.)"))
				pattern = "(\\.)";
			// First tries the search string at the very start of the text, ignoring case. Only if
			// that finds nothing are matches preceded by a space coloured, with the space inside
			// the coloured span. Example: searching "ro" in "Rome…" gives "<font
			// color='red'>Ro</font>me…".
			String finalText = title.replaceAll("^(?i)" + pattern,
					"<font color='red'>$1</font>");
			if (!finalText.contains("<font"))
				finalText = finalText.replaceAll("(?i)" + spacedPattern,
						"<font color='red'>$1</font>");
			holder.quoteText.setText(Html.fromHtml(finalText));
		} else {
			String title = quotes.get(position).getName()+"\nAuthor - "+quotes.get(position).getAuthor();
			Spannable wordtoSpan = new SpannableString(title);
			// Bolds from the first "Author" in the text to the end. That is the appended author
			// line unless the quote itself contains the word earlier.
			wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), title.indexOf("Author"), title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.quoteText.setText(wordtoSpan);
		}
		
		// A TextView must be selected before any marquee scrolling can run.
		holder.quoteText.setSelected(true);
		
		holder.itemView.setBackgroundResource(R.drawable.selection_white);
		
		// The icon shows whether the term is stored for this dictId, checked against the database
		// on every bind.
		if(DictionaryDatabase.getInstance().existsCatWord(dictId, quotes.get(position).getId()))
			holder.favIcon.setImageResource(R.drawable.favtimeline1);
		else
			holder.favIcon.setImageResource(R.drawable.favtimeline);
		holder.favIcon.setEnabled(true);
		holder.favIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-reads the database at click time instead of relying on the icon, then deletes
				// or inserts the entry and swaps the icon to match.
				if(DictionaryDatabase.getInstance().existsCatWord(dictId, quotes.get(position).getId())) {
					DictionaryDatabase.getInstance().deleteCatWord(dictId, quotes.get(position).getId());
					holder.favIcon.setImageResource(R.drawable.favtimeline);
				}
				else {
					DictionaryDatabase.getInstance().insertCatWord(dictId, quotes.get(position).getId());
					holder.favIcon.setImageResource(R.drawable.favtimeline1);
				}
			}
		});
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns the first list position stored for the sorted title at sectionIndex.
		return sectionPositions.get(sectionTitles[sectionIndex]);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Unlike the constructor, this trims the name and compares ignoring case. A first
		// character with no matching title falls back to section 0.
		String itemlabel = quotes.get(position).getName().trim().substring(0,1);
		for(int i=0; i<sectionTitles.length; i++) {
			if(sectionTitles[i].equalsIgnoreCase(itemlabel))
				return i;
		}
		return 0;
	}
	
	public class QuotesViewHolder extends ViewHolder {

		private TextView quoteText;
		private ImageView favIcon;
		private RelativeLayout parentLayout;

		// We also create a constructor that accepts the entire item row
		// and does the view lookups to find each subview
		public QuotesViewHolder(View itemView) {
			
			super(itemView);

			// Stores the item row subviews in instance variables

			quoteText = (TextView) itemView.findViewById(R.id.text_value);
			favIcon = (ImageView) itemView.findViewById(R.id.quotes_fav);
			parentLayout = (RelativeLayout) itemView.findViewById(R.id.main_parent_layout);
		}
	}

}

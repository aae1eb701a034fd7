/*
 * Lists Category names in a RecyclerView, optionally with a one-character badge built from each
 * name, and forwards row taps to an ItemClickListener. onCreateViewHolder inflates list_item
 * through createWordHolder. onBindViewHolder calls bindWord, which trims the name and sets the
 * badge, the white selection background and the bold title. It also attaches the click listener
 * for that position.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.listener.ItemClickListener;
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;

/*
 * The custom view for the list is in R.layout.list_item
 */

@SuppressLint({ "InflateParams", "DefaultLocale", "ViewHolder" })
public class WordListAdapter extends
        RecyclerView.Adapter<WordListAdapter.WordViewHolder> {

    private ArrayList<Category> words;
    private Activity activity;
    // Set once at construction; when false, every row's badge stays hidden.
    private Boolean showLetterIcon = false;
    private ItemClickListener clickListener;

    public WordListAdapter(Activity act, ArrayList<Category> words,
                            Boolean letterIcon, ItemClickListener clickListener) {

        this.words = words;
        this.showLetterIcon = letterIcon;
        this.activity = act;
        this.clickListener = clickListener;
    }

    public WordViewHolder createWordHolder(ViewGroup parent,
                                                 int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);

        // converting layout to view
        View convertView = inflater.inflate(R.layout.list_item, null);

        return new WordViewHolder(convertView);
    }

    public void bindWord(final WordViewHolder holder,
                             final int position) {

        // Replaced on every bind, so a recycled row reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListener.onItemClick(view,position);
            }
        });
        // Trimmed once, then used for both the title and the badge.
        String str = words.get(position).getName().trim();

        // Hidden first so that a reused row shows no badge unless the branch below turns it on.
        holder.letterIcon.setVisibility(View.GONE);
        if (showLetterIcon) {
            try {
                // Spaces and the characters , ) ( . - / are removed and & becomes "and" before the
                // first character is taken. For example, "(Tort) law" becomes "Tortlaw" with badge
                // T, and "& Co" becomes "andCo" with badge a.
                String letters = str.replace(" ", "").replace(",", "").replace(")", "")
                        .replace("(", "").replace(".", "").replace("-", "")
                        .replace("/", "").replace("&", "and");
                holder.letterIcon.setText(letters.substring(0, 1));
                holder.letterIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {

                // Reached when nothing is left after stripping, as for a name of "-", where
                // substring(0, 1) throws. The badge is then shown with its text unchanged.
                holder.letterIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setBackgroundResource(R.drawable.selection_white);
        holder.title.setText(str);
        holder.title.setTypeface(null, Typeface.BOLD);
        // Selection lets a marquee ellipsize on the title start scrolling, where the layout sets
        // one.
        holder.title.setSelected(true);

    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(WordViewHolder viewHolder, int i) {

        bindWord(viewHolder, i);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                   int i) {

        return createWordHolder(viewGroup, i);
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView letterIcon;

        public WordViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.text_label);
            letterIcon = (TextView) v.findViewById(R.id.label_icon);
        }
    }

}

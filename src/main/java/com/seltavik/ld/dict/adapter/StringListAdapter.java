/*
 * Shows a fixed String array as centred rows in a RecyclerView and forwards each row tap to an
 * ItemClickListener. onCreateViewHolder inflates list_item through createStringHolder.
 * onBindViewHolder calls bindString, which sets the text, hides the row's arrow image, applies an
 * alternating background and attaches the click listener for that position.
 */
package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.listener.ItemClickListener;

/*
 * The custom view for the list is in R.layout.list_item
 */

@SuppressLint({ "InflateParams", "ViewHolder" })
public class StringListAdapter extends
        RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    // Held as given; getItemCount is its length and bindString reads it by position.
    private String[] items;
    private Context context;
    private ItemClickListener clickListener;

    public StringListAdapter(Context context, String[] strArray,
                                   ItemClickListener clickListener) {

        this.items = strArray;
        this.context = context;
        this.clickListener = clickListener;
    }

    public StringViewHolder createStringHolder(ViewGroup parent,
                                                     int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // converting layout to view
        View convertView = inflater.inflate(R.layout.list_item, null);

        return new StringViewHolder(convertView);
    }

    public void bindString(final StringViewHolder holder,
                               final int position) {

        // A new listener is set on every bind, replacing the one a recycled row had, so a tap
        // reports the position the row was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(view, position);

            }
        });

        // The list_item layout includes an arrow image, and this adapter hides it on every bind.
        holder.arrow.setVisibility(View.GONE);
        holder.title.setText(items[position]);
        // Even positions get selection_grey and odd ones selection_white, so rows 0 and 2 are grey
        // and row 1 is white. Setting both branches overwrites the background a recycled row kept.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.selection_grey);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.selection_white);
        }
        holder.title.setGravity(Gravity.CENTER);

    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; stable ids are not switched on in this class.
        return position;
    }

    @Override
    public void onBindViewHolder(StringViewHolder viewHolder, int i) {

        bindString(viewHolder, i);
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                     int i) {

        return createStringHolder(viewGroup, i);
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView arrow;

        public StringViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.text_label);
            arrow = (ImageView) v.findViewById(R.id.arrow_mean);
        }
    }

}

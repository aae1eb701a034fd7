/*
 * Lists favourite Term names in a RecyclerView and reports row taps and long presses to the
 * FavoriteClickListener given at construction. onCreateViewHolder and onBindViewHolder only
 * delegate. createFavoriteHolder inflates favorite_item and wraps it in a holder, and bindFavorite
 * sets the name and both listeners for one position.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    private final Context context;
    private final ArrayList<Term> favorites;
    /**
     * Both row listeners call it without a null check, so it has to be supplied.
     */
    private FavoriteClickListener listener;

    public FavoriteAdapter(Context context, ArrayList<Term> favoriteList, FavoriteClickListener mOnClickListener) {
        this.context = context;
        this.favorites = favoriteList;
        this.listener = mOnClickListener;
    }

    public FavoriteViewHolder createFavoriteHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // converting layout to view
        View convertView = inflater.inflate(R.layout.favorite_item, null);

        // view pack all the views inside a view holder instance
        return new FavoriteViewHolder(convertView);
    }


    /**
     * Both listeners capture this bind-time position and pass it with the tapped view. Setting
     * them on every bind replaces the listeners a recycled row carried.
     */
    public void bindFavorite(final FavoriteViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemClick(view, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                listener.onItemLongClick(view, position);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });

        // The row shows only the Term's name; the caller can reach the rest of the Term through
        // the reported position.
        holder.name.setText(favorites.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder viewHolder, int i) {

        bindFavorite(viewHolder, i);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createFavoriteHolder(viewGroup, i);
    }


    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
        }

    }
    /**
     * onItemClick receives a tapped row and onItemLongClick a long-pressed one, each with that
     * row's position in the favourites list.
     */
    public interface  FavoriteClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}

/*
 * Shows the term list as a RecyclerView of single-text rows built from terms_list_item. setItems
 * replaces the whole list and the unlocked flag together, then redraws every row. Each bind styles
 * the row's name by whether it is locked and reports taps through the registered listener.
 */
package adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;
import java.util.List;

/**
 * Term rows of the term list; locked terms (not free, user not premium) are shown in the locked
 * colour. A tap reports the term's row.
 */
public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.Holder> {

    public interface OnTermClickListener {
        void onTermClick(int position);
    }

    /**
     * The adapter's own list: setItems copies the given terms into it, and getItems hands out this
     * same live list.
     */
    private final ArrayList<Term> items = new ArrayList<>();
    private boolean unlocked;
    private OnTermClickListener listener;

    public void setItems(List<Term> terms, boolean unlocked) {
        items.clear();
        items.addAll(terms);
        this.unlocked = unlocked;
        notifyDataSetChanged();
    }

    public ArrayList<Term> getItems() {
        return items;
    }

    public void setOnTermClickListener(OnTermClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.terms_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Term term = items.get(position);
        holder.name.setText(term.getName());
        // A term is locked only when the list was not unlocked and its free flag is not 1; for
        // example, unlocked false with isFree 0 gives a locked row.
        boolean locked = !unlocked && term.getIsFree() != 1;
        // The name's current typeface is the base, and only the style switches between bold italic
        // and bold.
        holder.name.setTypeface(holder.name.getTypeface(), locked ? Typeface.BOLD_ITALIC : Typeface.BOLD);
        holder.name.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                locked ? R.color.lockSearchTerms : R.color.black));
        // The position is read at tap time, so a row rebound or moved since binding reports where
        // it is now; during removal it can be RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTermClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_value);
        }
    }
}

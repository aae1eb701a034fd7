/*
 * Shows a list of plain text rows and passes each tap back as a row position. setNames replaces
 * the whole list and rebinds every row. The listener given to the constructor receives the taps,
 * and the view model that created the adapter maps the position back to its own data.
 */
package viewmodel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of names (categories, calculators, games) for the list screens; a tap reports the row.
 */
public class NameListAdapter extends RecyclerView.Adapter<NameListAdapter.Holder> {

    public interface OnNameClickListener {
        void onNameClick(int position);
    }

    private final List<String> names = new ArrayList<>();
    private final OnNameClickListener listener;

    public NameListAdapter(OnNameClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given names, so later changes to the caller's list do not show until this is
     * called again.
     */
    public void setNames(List<String> names) {
        this.names.clear();
        this.names.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(names.get(position));
        // The position is read at tap time, not bind time. It is -1 (RecyclerView.NO_POSITION)
        // when the row is no longer bound, and the listeners skip that with their position < 0
        // checks.
        holder.itemView.setOnClickListener(v -> listener.onNameClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_label);
        }
    }
}

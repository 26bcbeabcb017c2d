/*
 * Feeds a RecyclerView from a list of MenuItem2 entries. Each row is one centered TextView built
 * in code, which carries both the entry's label and its icon. The list can be swapped at any time
 * through updateItems. The click listener is read when the tap happens, so it can be set after the
 * rows are bound.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuItem2;

import java.util.List;

/** The float menu home page's entries: each its icon over its label; a tap reports the entry's position. */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private List<MenuItem2> items;
    private OnItemClickListener listener;

    public HomePageAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference outright and redraws every row; passing null leaves the page
     * empty.
     */
    public void updateItems(List<MenuItem2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TextView is the whole row, so a tap anywhere on the entry reaches the click handler
        // set in onBindViewHolder.
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.label.setText(item.getLabel());
        // Only the top slot gets a drawable, which puts the icon above the text; a value of 0 in
        // any slot means no drawable there.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        holder.label.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, because rows are
            // reused and can move. If the row is being removed it can be RecyclerView.NO_POSITION.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row binds against it.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}

/*
 * Backs a single-choice list of hung-up time options, one row per bean with a text, a tip and a
 * selection icon. setBeans installs the data and records the index of the selected bean, and
 * clicks move the selection from that index to the clicked row. The click handler updates both the
 * bean flags and the visible icons directly, and it rebinds the old row only when that row is off
 * screen. replaceItem swaps one bean in place and redraws just that row.
 */
package com.lornelia.gamestream.core.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.io.selecthunguptime.SelectHungUpTimeBean;

import java.util.List;

public class SelectHungUpTimeAdapter extends RecyclerView.Adapter<SelectHungUpTimeAdapter.SelectViewHolder> {

    private List<SelectHungUpTimeBean> beans;

    /**
     * Stays 0 if setBeans finds no selected bean, so the first row's flag is cleared on the first
     * click even when it was not marked.
     */
    private int selectedIndex = 0;

    private LayoutInflater inflater;

    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SelectHungUpTimeAdapter(Context context, RecyclerView rv, OnItemClickListener l) {
        inflater = LayoutInflater.from(context);
        recyclerView = rv;
        itemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Before setBeans is called the list is null and the adapter reports no rows.
        return beans == null ? 0 : beans.size();
    }

    public synchronized void replaceItem(int position, SelectHungUpTimeBean item) {
        // Remove then add at the same index keeps the list size and order, so notifying that one
        // position is enough.
        beans.remove(position);
        beans.add(position, item);
        notifyItemChanged(position);
    }

    static class SelectViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView tipView;
        private ImageView iconView;

        SelectViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_select_content);
            tipView = itemView.findViewById(R.id.tv_select_tip);
            iconView = itemView.findViewById(R.id.iv_select);
        }
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(inflater.inflate(R.layout.dl_item_select_hung_up_time, parent, false));
    }

    public void setBeans(List<SelectHungUpTimeBean> beans) {
        this.beans = beans;
        // If several beans are marked selected, the last one wins; if none are, selectedIndex
        // keeps its earlier value.
        int count = this.beans.size();
        for (int i = 0; i < count; i++) {
            if (this.beans.get(i).isSelected()) {
                this.selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final SelectViewHolder holder, int position) {
        holder.iconView.setSelected(this.beans.get(position).isSelected());

        holder.contentView.setText(this.beans.get(position).getContent());
        holder.tipView.setText(this.beans.get(position).getTip());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder of the old selection exists only while that row is laid out; if it is
                // off screen, notifyItemChanged makes it rebind later from the cleared bean flag.
                SelectViewHolder preHolder = (SelectViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex);

                if (preHolder != null) {
                    preHolder.iconView.setSelected(false);
                } else {
                    notifyItemChanged(selectedIndex);
                }

                // Clears the old model flag before moving the index, so exactly one bean stays
                // selected; clicking the already-selected row clears and then sets the same bean.
                beans.get(selectedIndex).setSelected(false);

                // Reads the holder's current adapter position, not the bind-time position, since
                // rows may have shifted since binding.
                selectedIndex = holder.getAdapterPosition();
                beans.get(selectedIndex).setSelected(true);
                holder.iconView.setSelected(true);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }
}

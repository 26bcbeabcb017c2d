package com.fennevia.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items, each row inflated from one layout and bound by the subclass's
 * bindView through a ViewHolder that caches the row's views.
 */
public abstract class ArrayItemAdapter<T> extends BaseAdapter {

    /** Told which view of which row was clicked. */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public ArrayItemAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void bindView(ViewHolder holder, T model, int position);

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public List<T> getItems() {
        return items;
    }

    /** Shows the given items instead of the current ones. */
    public void replaceItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        bindView(holder, items.get(position), position);
        return convertView;
    }

    /** The views of one row, found once and kept. */
    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();
        private int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public TextView getTextView(int id) {
            return findView(id);
        }

        public ImageView getImageView(int id) {
            return findView(id);
        }

        public Button getButton(int id) {
            return findView(id);
        }

        /** A click on the view with this id tells the listener the row's current position. */
        public void setItemClickListener(int id, final ItemClickListener listener) {
            findView(id).setOnClickListener(listener == null ? null : v -> listener.onItemClick(v, position));
        }
    }
}

/*
 * Base for ListView-style adapters that inflate one layout per row and leave binding to a
 * subclass's convert. getView inflates a row or reuses a recycled one, keeps its ViewHolder in the
 * view tag, and passes the holder, item and position to convert. The data is an internal
 * ArrayList; add, removeItem, addAll, setData and clear each call notifyDataSetChanged. ViewHolder
 * caches view lookups by id, and child clicks reach an OnItemChildClickListener through a
 * ChildClickTag holding the row position from the moment of registration.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<T> data;
    private int layoutId;
    /**
     * Parent from the latest getView call, exposed by getParent. It is null until the first row is
     * built.
     */
    private ViewGroup parent;
    private Context context;

    public ViewHolderAdapter(Context context, int layoutId) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.layoutId = layoutId;
        this.context = context;
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public int getDimensionPixelSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Rounds to the nearest pixel for positive values: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dpToPx(int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A Drawable's bounds start empty, so they are set to the intrinsic size before returning. A
     * 24x24 icon gets (0, 0, 24, 24).
     */
    public Drawable getDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Same as getItem; an out-of-range position throws IndexOutOfBoundsException.
     */
    public T getItemAt(int position) {
        return data.get(position);
    }

    public String getString(int resId) {
        return context.getResources().getString(resId);
    }

    public int getDimensionSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are added or removed.
        return position;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself. The parent is passed
            // only so the layout's params are applied.
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Reuse relies on every convertView having been built here with a holder in its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the data size yields a null item, so convert must accept null.
        T item = position < data.size() ? data.get(position) : null;
        // The position is updated before convert, so setOnChildClickListener called inside convert
        // captures this row's position.
        holder.position = position;
        this.parent = parent;
        convert(holder, item, position);

        return convertView;
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live list; changing it directly skips notifyDataSetChanged.
     */
    public ArrayList<T> getData() {
        return data;
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        data.clear();
        // list must not be null: addAll would throw after data was already cleared.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public ViewGroup getParent() {
        return parent;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public Drawable toDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds set to the intrinsic size, as in getDrawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static class ViewHolder implements View.OnClickListener {
        private View itemView;
        /**
         * Views found by id, so findViewById runs once per id per row. An id missing from the
         * layout stores null and is looked up again on each call.
         */
        private SparseArray<View> views = new SparseArray<>();
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public Button getButton(int id) {
            return (Button) getView(id);
        }

        public CompoundButton getCompoundButton(int id) {
            return (CompoundButton) getView(id);
        }

        public ImageView getImageView(int id) {
            return (ImageView) getView(id);
        }

        public TextView getTextView(int id) {
            return (TextView) getView(id);
        }

        /**
         * The cast is unchecked, so asking for the wrong type fails with ClassCastException where
         * the result is assigned.
         */
        public <T extends View> T getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }

        @Override
        public void onClick(View v) {
            // The tag is read at click time, giving the position saved when the listener was set.
            ChildClickTag tag = (ChildClickTag) v.getTag(R.id.dl_tag_first);
            if (tag != null && tag.listener != null) {
                tag.listener.onItemChildClick(v, tag.position);
            }
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * The holder is the click listener for every registered child, and the tag under
         * R.id.dl_tag_first carries which row and listener to call.
         */
        public void setOnChildClickListener(int viewId, OnItemChildClickListener listener) {
            getView(viewId).setTag(R.id.dl_tag_first, new ChildClickTag(position, listener));
            getView(viewId).setOnClickListener(this);
        }
    }

    private static class ChildClickTag {
        int position;
        OnItemChildClickListener listener;

        public ChildClickTag(int position, OnItemChildClickListener listener) {
            this.position = position;
            this.listener = listener;
        }
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }
}

/*
 * Gives list views a generic BaseAdapter that owns an in-memory list of items and leaves drawing
 * each row to a subclass's bindView. getView inflates the row layout only when no recycled view is
 * passed in, stores a ViewHolder as that view's tag, sets the holder's position and then calls
 * bindView. The holder caches child views by id and can route child clicks back with the row
 * position. Every list mutator ends with notifyDataSetChanged so the attached view redraws, and
 * the remaining helpers wrap resource lookups on the stored Context.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class KeyboardListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<T> items;
    private final int layoutRes;
    private final Context context;
    /**
     * The last parent passed to getView; null until the first row is built.
     */
    private ViewGroup parent;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores position and listener together as one view tag, so a single shared click handler can
     * tell which row was tapped.
     */
    private static class ClickTag {

        OnItemClickListener listener;

        public ClickTag(int position, OnItemClickListener listener) {
            this.position = position;
            this.listener = listener;
        }

        int position;
    }

    public static class ViewHolder implements View.OnClickListener {

        private View itemView;

        /**
         * Child views by id, searched once per inflated row; an id that is not found stores null,
         * so it is searched again on the next request.
         */
        private SparseArray<View> views = new SparseArray<>();
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The cast is unchecked: asking for the wrong view type fails with ClassCastException at
         * the caller's assignment, not here.
         */
        @SuppressWarnings("unchecked")
        public <U extends View> U findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (U) view;
        }

        public ImageView getImageView(int id) {
            return findView(id);
        }

        public TextView getTextView(int id) {
            return findView(id);
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Call this from bindView: getView sets position just before bindView, so the tag picks up
         * the row's current position even when the view was recycled from another row. The holder
         * itself acts as the click handler.
         */
        public void setOnItemClickListener(int id, OnItemClickListener listener) {

            findView(id).setTag(R.id.dl_tag_first, new ClickTag(position, listener));
            findView(id).setOnClickListener(this);
        }

        public Button getButton(int id) {
            return findView(id);
        }

        public CompoundButton getCompoundButton(int id) {
            return findView(id);
        }

        @Override
        public void onClick(View view) {
            // Views whose tag under this key was never set return null and are ignored.
            ClickTag tag = (ClickTag) view.getTag(R.id.dl_tag_first);
            if (tag != null) {
                if (tag.listener != null) {
                    tag.listener.onItemClick(view, tag.position);
                }
            }
        }
    }

    public KeyboardListAdapter(Context context, int layoutRes) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.layoutRes = layoutRes;
        this.context = context;
    }

    public abstract void bindView(ViewHolder hodler, T item, int position);


    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> values) {
        items.addAll(values);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public int getDimensionPixels(int dimensionRes) {
        return context.getResources().getDimensionPixelSize(dimensionRes);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, which casts
     * to 28.
     */
    public int dpToPx(int dpSize) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = dpSize * (displayMetrics.density);
        return (int) (px + 0.5f);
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
        // Ids are positions, so they shift when an item before them is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            hodler = new ViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        T item = null;
        // A position past the end yields a null item instead of an exception, so bindView must
        // accept null.
        if (position < items.size()) {
            item = items.get(position);
        }
        hodler.position = position;
        this.parent = parent;
        bindView(hodler, item, position);
        return convertView;
    }

    /**
     * Sets the bounds to the intrinsic size because TextView.setCompoundDrawables draws a drawable
     * only at the bounds it already has.
     */
    public Drawable getDrawable(@DrawableRes int drawableIds) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableIds);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public Drawable toDrawable(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(),
                bitmapDrawable.getIntrinsicHeight());
        return bitmapDrawable;
    }

    public Context getContext() {
        return context;
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Returns the live list; changes made through it do not call notifyDataSetChanged.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public String getString(int resId) {
        return context.getResources().getString(resId);
    }

    public int getDimensionPixelSize(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Removes by index; an index outside 0 to size-1 throws.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so the list ends up equal to data; an empty list empties the adapter.
     */
    public void replaceItems(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


}

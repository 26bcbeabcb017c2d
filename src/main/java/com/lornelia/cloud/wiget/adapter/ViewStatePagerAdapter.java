/*
 * Narrows PagerAdapter so that subclasses deal only in Views: the final overrides route
 * instantiation to createView and teardown to destroyView. Each page's View is its own key object,
 * and the container removal after destroyView always happens here.
 */
package com.lornelia.cloud.wiget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Just implement the createView and destroyView functions
 */
public abstract class ViewStatePagerAdapter extends PagerAdapter {

    @NonNull
    @Override
    public final View instantiateItem(@NonNull ViewGroup container, int position) {
        return createView(container, position);
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // Subclass cleanup runs while the view is still attached; removal from the container
        // follows.
        destroyView(container, position, view);
        container.removeView(view);
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        return getViewPosition((View) object);
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    protected int getViewPosition(@NonNull View view) {
        // Keeps existing pages in place on notifyDataSetChanged unless a subclass overrides this.
        return POSITION_UNCHANGED;
    }

    @NonNull
    protected abstract View createView(@NonNull ViewGroup container, int position);

    protected abstract void destroyView(@NonNull ViewGroup container, int position, @NonNull View view);
}

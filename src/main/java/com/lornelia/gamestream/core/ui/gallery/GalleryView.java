package com.lornelia.gamestream.core.ui.gallery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.lornelia.base.BaseCallback;

/**
 * Contract the presenter uses to reach the activity's toolbar and pager.
 */
public interface GalleryView extends BaseCallback {
    Toolbar getToolbar();
    ViewPager getViewPager();

    void setPagerAdapter(PagerAdapter adapter, int position);
}

/*
 * Gives the gallery presenter access to the activity's toolbar and pager, and lets it install the
 * pager's adapter at a start page.
 */
package com.lornelia.gamestream.core.ui.gallery;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;

import com.lornelia.base.BaseCallback;

public interface GalleryView extends BaseCallback {
    Toolbar getToolbar();
    ViewPager getViewPager();

    void setPagerAdapter(PagerAdapter adapter, int position);
}

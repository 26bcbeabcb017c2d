/*
 * Binds GalleryFragment's toolbar, pager and toolbar animation duration from a given view, and
 * clears the view references again on unbind. findRequiredViewAsType fails at bind time if either
 * view id is missing or has another type.
 */
package com.lornelia.cloud.app.gallery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class GalleryFragment_ViewBinding implements Unbinder {

    private GalleryFragment target;

    @UiThread
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toobar_gallery, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mToolbarHideDuration = source.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryFragment target = this.target;
        // A second unbind throws. The duration field is an int and is left as it is.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); 
        this.target = null;
        target.mToolbar = null;
        target.mViewPager = null;

    }
}

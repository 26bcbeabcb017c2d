/*
 * Connects CloudComputerTabFragment to its view tree by finding five views in the given source
 * view and storing them in the fragment's fields. These are the top bar layout, the tab layout,
 * the pager, the search icon and the settings icon. unbind then drops the binding's reference to
 * the fragment.
 */
package com.lornelia.cloud.app.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.material.tabs.TabLayout;
import com.lornelia.cloud.wiget.VoiceViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class CloudComputerTabFragment_ViewBinding implements Unbinder {
    private CloudComputerTabFragment target;

    /**
     * Each lookup throws if its id is missing or the view has another type, naming the field in
     * the error. The first view that fails stops the rest from being bound.
     */
    @UiThread
    public CloudComputerTabFragment_ViewBinding(CloudComputerTabFragment target, View source) {
        this.target = target;

        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VoiceViewPager.class);
        target.ivGameLibSearch = Utils.findRequiredViewAsType(source, R.id.game_lib_iv_search, "field 'ivGameLibSearch'", ImageView.class);
        target.ivGameLibSet = Utils.findRequiredViewAsType(source, R.id.game_lib_iv_set, "field 'ivGameLibSet'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudComputerTabFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}

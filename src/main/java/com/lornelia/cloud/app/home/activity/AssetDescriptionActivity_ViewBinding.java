/*
 * Connects AssetDescriptionActivity to its layout by finding the asset description TextView and
 * storing it in the activity's asset_desc_tv field. unbind then drops the binding's reference to
 * the activity.
 */
package com.lornelia.cloud.app.home.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class AssetDescriptionActivity_ViewBinding implements Unbinder {
    private AssetDescriptionActivity target;

    @UiThread
    public AssetDescriptionActivity_ViewBinding(AssetDescriptionActivity target) {
        // With no view given, the lookup searches the window's decor view, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetDescriptionActivity_ViewBinding(AssetDescriptionActivity target, View source) {
        this.target = target;

        // This call throws if the id is missing or the view is not a TextView, and the quoted
        // field name goes into that error.
        target.asset_desc_tv = Utils.findRequiredViewAsType(source, R.id.asset_desc_tv, "field 'asset_desc_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssetDescriptionActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}

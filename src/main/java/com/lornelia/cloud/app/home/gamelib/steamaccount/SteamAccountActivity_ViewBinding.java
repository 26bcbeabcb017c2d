/*
 * Assigns the activity's two text views from its layout; the one-argument constructor searches
 * from the window's decor view.
 */
package com.lornelia.cloud.app.home.gamelib.steamaccount;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class SteamAccountActivity_ViewBinding implements Unbinder {
    private SteamAccountActivity target;

    @UiThread
    public SteamAccountActivity_ViewBinding(SteamAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SteamAccountActivity_ViewBinding(SteamAccountActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView, naming the field in the
        // message.
        target.steam_account_tv_name = Utils.findRequiredViewAsType(source, R.id.steam_account_tv_name, "field 'steam_account_tv_name'", TextView.class);
        target.steam_account_tv_btn = Utils.findRequiredViewAsType(source, R.id.steam_account_tv_btn, "field 'steam_account_tv_btn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SteamAccountActivity target = this.target;
        // A second unbind throws; unbind drops only this object's reference and leaves the two
        // fields set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}

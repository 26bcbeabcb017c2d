/*
 * Finds the dialog's grid, back icon, right action text and title by id in a view tree and assigns
 * them to its fields. It fails on a missing or wrongly typed view, and unbind nulls all four
 * fields.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class AllGameDialog_ViewBinding implements Unbinder {
    private AllGameDialog target;

    @UiThread
    public AllGameDialog_ViewBinding(AllGameDialog allGameDialog) {
        // Uses the window's decor view, so the content view must already be set; AllGameDialog
        // itself binds with ButterKnife.bind on its inflated layout instead.
        this(allGameDialog, allGameDialog.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared on the first call, so a repeated unbind throws IllegalStateException;
        // AllGameDialog.dismiss catches that.
        AllGameDialog allGameDialog = this.target;
        if (allGameDialog != null) {
            this.target = null;
            allGameDialog.rc_game_list = null;
            allGameDialog.iv_back = null;
            allGameDialog.tv_right_click = null;
            allGameDialog.tv_title = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public AllGameDialog_ViewBinding(AllGameDialog allGameDialog, View view) {
        this.target = allGameDialog;
        allGameDialog.rc_game_list = Utils.findRequiredViewAsType(view, R.id.rc_game_list, "field 'rc_game_list'", RecyclerView.class);
        allGameDialog.iv_back = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        allGameDialog.tv_right_click = Utils.findRequiredViewAsType(view, R.id.tv_right_click, "field 'tv_right_click'", TextView.class);
        allGameDialog.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    }
}

/*
 * Binds the views of BaseRoomListFragment's layout to its fields and releases them again. The
 * constructor looks up each view by ID in the source view, checks its type and assigns it to the
 * matching field. unbind nulls the same fields, so the fragment stops holding the view hierarchy.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRoomListFragment_ViewBinding implements Unbinder {
    private BaseRoomListFragment target;

    @UiThread
    public BaseRoomListFragment_ViewBinding(BaseRoomListFragment target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws when the ID is missing from the layout or the view
        // is not of the given class; the string names the field in that error.
        target.rc_voice_room = Utils.findRequiredViewAsType(source, R.id.rc_voice_room, "field 'rc_voice_room'", RecyclerView.class);
        target.btn_build_room = Utils.findRequiredViewAsType(source, R.id.btn_build_room, "field 'btn_build_room'", Button.class);
        target.ll_build_room_layout = Utils.findRequiredViewAsType(source, R.id.ll_build_room_layout, "field 'll_build_room_layout'", LinearLayout.class);
        target.iv_game_icon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'iv_game_icon'", ImageView.class);
        target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
        target.et_build_room_name = Utils.findRequiredViewAsType(source, R.id.et_build_room_name, "field 'et_build_room_name'", EditText.class);
        target.iv_decor_view = Utils.findRequiredViewAsType(source, R.id.iv_decor_view, "field 'iv_decor_view'", ImageView.class);
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.ll_build_all_layout = Utils.findRequiredViewAsType(source, R.id.ll_build_all_layout, "field 'll_build_all_layout'", LinearLayout.class);
        // The empty view is kept as a plain View, so only its presence is checked.
        target.mEmptyView = Utils.findRequiredView(source, R.id.tv_empty, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRoomListFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the binding itself no longer refers to the
        // fragment.
        this.target = null;

        target.rc_voice_room = null;
        target.btn_build_room = null;
        target.ll_build_room_layout = null;
        target.iv_game_icon = null;
        target.tv_game_name = null;
        target.et_build_room_name = null;
        target.iv_decor_view = null;
        target.mSmartRefresh = null;
        target.ll_build_all_layout = null;
        target.mEmptyView = null;
    }
}

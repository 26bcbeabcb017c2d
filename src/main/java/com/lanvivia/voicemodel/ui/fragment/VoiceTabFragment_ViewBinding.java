/*
 * Connects a VoiceTabFragment to views in its inflated layout. The constructor finds the
 * create-room image, the recommendation list and the refresh layout by id, stores them in the
 * fragment's fields and routes the image's clicks to the fragment's onClick. unbind undoes all of
 * this and may run only once.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoiceTabFragment_ViewBinding implements Unbinder {
    private VoiceTabFragment target;

    private View ivCreateRoomView;

    @UiThread
    public VoiceTabFragment_ViewBinding(final VoiceTabFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and the quoted text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_create_room, "field 'ivCreateRoom' and method 'onClick'");
        target.ivCreateRoom = Utils.castView(view, R.id.iv_create_room, "field 'ivCreateRoom'", ImageView.class);
        // Kept so unbind can detach the listener, whose anonymous class holds the fragment.
        ivCreateRoomView = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceTabFragment target = this.target;
        // A second unbind call fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCreateRoom = null;
        target.rvRecommend = null;
        target.mRefreshLayout = null;

        ivCreateRoomView.setOnClickListener(null);
        ivCreateRoomView = null;
    }
}

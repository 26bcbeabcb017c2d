/*
 * Binds three views (the build button, the decor view and the build layout) to
 * VoiceRoomListFragment.onClik, on top of the base class bindings. Each uses a ButterKnife
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind removes the listeners,
 * drops the fragment reference and then unbinds the base class.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;

public class VoiceRoomListFragment_ViewBinding extends BaseRoomListFragment_ViewBinding {

    private VoiceRoomListFragment target;
    private View buildRoomView;
    private View decorView;
    private View buildRoomLayoutView;

    @UiThread
    public VoiceRoomListFragment_ViewBinding(VoiceRoomListFragment target, View view) {
        super(target, view);
        this.target = target;

        View view1;
        // findRequiredView throws when the id is absent from the view, naming onClik in the
        // message.
        view1 = Utils.findRequiredView(view, R.id.btn_build_room, "method 'onClik'");
        buildRoomView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClik(clicked);
            }
        });

        view1 = Utils.findRequiredView(view, R.id.iv_decor_view, "method 'onClik'");
        decorView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClik(clicked);
            }
        });

        view1 = Utils.findRequiredView(view, R.id.ll_build_room_layout, "method 'onClik'");
        buildRoomLayoutView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClik(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        buildRoomView.setOnClickListener(null);
        buildRoomView = null;
        decorView.setOnClickListener(null);
        decorView = null;
        buildRoomLayoutView.setOnClickListener(null);
        buildRoomLayoutView = null;

        super.unbind();
    }
}

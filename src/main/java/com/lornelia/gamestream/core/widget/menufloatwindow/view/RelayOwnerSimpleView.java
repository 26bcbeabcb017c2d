/*
 * Inflates the relay owner layout into a frame. No click listeners are attached in this view.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

public class RelayOwnerSimpleView extends FrameLayout implements View.OnClickListener {

    private final Context context;

    public RelayOwnerSimpleView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        // The layout is attached as this frame's only child.
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_owner, this, true);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

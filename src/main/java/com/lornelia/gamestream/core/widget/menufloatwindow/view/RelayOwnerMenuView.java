/*
 * Builds the relay owner menu with four items: recharge, time pack, logout and leave. Each tap is
 * forwarded to the matching ButtonMenuListener method. setLogoutVisible shows or hides the logout
 * item. setPackAddTime hides the time pack item or relabels it by type.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.widget.menufloatwindow.ButtonMenuListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;

public class RelayOwnerMenuView extends FrameLayout implements View.OnClickListener {

    private SimpleItemView packTimeItem;
    private SimpleItemView cancelItem;
    private final Context context;
    private final ButtonMenuListener listener;

    public RelayOwnerMenuView(Context context, ButtonMenuListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // The inflated layout is attached as this frame's child, so the ids below are found inside
        // it.
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_owner1, this, true);
        SimpleItemView rechargeItem = findViewById(R.id.owner_recharge);
        packTimeItem = findViewById(R.id.owner_packtime);
        cancelItem = findViewById(R.id.owner_cancel);
        SimpleItemView leaveItem = findViewById(R.id.owner_leave);

        rechargeItem.setOnClickListener(this);
        packTimeItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        leaveItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the comments name each action.
        if (v.getId() == R.id.owner_recharge) { // 充值
            listener.onRecharge();
        } else if (v.getId() == R.id.owner_packtime) { // 时长
            listener.onPackTime();
        } else if (v.getId() == R.id.owner_cancel) { // 注销
            listener.onLogout();
        } else if (v.getId() == R.id.owner_leave) { // 离开
            listener.onLeave();
        }
    }

    /**
     * 是否显示注销按钮
     * @param isVisible 是否显示
     */
    public void setLogoutVisible(boolean isVisible) {
        // cancelItem is assigned in initView during construction.
        if (cancelItem != null) {
            cancelItem.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @SuppressLint("ResourceType")
    public void setPackAddTime(int type) {
        // Type 1 hides the time item. Types 2 and 3 set the same icon and differ only in their
        // label. Any other type leaves the item as it was. Neither 2 nor 3 makes the item visible
        // again, so calling 1 and then 2 keeps it hidden.
        if (type == 1) {
            packTimeItem.setVisibility(GONE);
        } else if (type == 2) {
            DLImageLoader.getInstance().displayImage(packTimeItem.getIcon(), R.mipmap.dl_menu_relay_packtime);
            packTimeItem.setText(getResources().getString(R.string.dl_menu_discount));
        } else if (type == 3) {
            DLImageLoader.getInstance().displayImage(packTimeItem.getIcon(), R.mipmap.dl_menu_relay_packtime);
            packTimeItem.setText(getResources().getString(R.string.dl_menu_continue_play));
        }
    }


}

/*
 * Builds the live-broadcast panel of the floating menu: a start button, a stop button and an
 * agreement icon. The agreement flag is read once at construction from the preference store picked
 * by GameStreamActivity.isLocalMode. It is mirrored into the icon's selected state and written
 * back to that same store on every toggle. Starting is gated on that flag, while stopping goes
 * straight to the FloatMenuCallback. Each action is tracked through TrackUtil under the live menu
 * title with event code "124".
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

public class BroadcastView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private ImageView protocolIcon;
    /**
     * In-memory copy of the saved agreement, kept equal to the icon's selected state so the start
     * check never rereads the store.
     */
    private boolean protocolAgreed = false;
    private final FloatMenuCallback menuWindow;

    public BroadcastView(Context context, FloatMenuCallback menuWindow) {
        super(context);
        this.context = context;
        this.menuWindow = menuWindow;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_broadcast, this, true);
        View beginBroadcastButton = this.findViewById(R.id.openclose_broadcast).findViewById(R.id.start_broadcast);
        View endBroadcastButton = this.findViewById(R.id.openclose_broadcast).findViewById(R.id.close_broadcast);
        this.protocolIcon = this.findViewById(R.id.openclose_broadcast).findViewById(R.id.iv_protocal);
        // Both stores use the same key with default false, so a user who has never toggled the
        // icon starts out not agreed.
        boolean protocolEnum = GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getBooleanValue("key_live_protocal_agree", false) : SPController.getInstance().getBooleanValue("key_live_protocal_agree", false);
        this.protocolAgreed = protocolEnum;
        this.protocolIcon.setSelected(protocolEnum);
        beginBroadcastButton.setOnClickListener(this);
        endBroadcastButton.setOnClickListener(this);
        this.protocolIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_broadcast) {
            // Without agreement, a tap on start only shows a toast asking the user to tick the
            // agreement, and no event is tracked.
            if (this.protocolAgreed) {
                TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_live), this.getResources().getString(R.string.dl_menu_open_broadcast), "124");
            } else {
                ToastHelper.getInstance().show(this.getContext(), this.getResources().getString(R.string.dl_menu_tip_select_broadcast_protocal));
            }
        } else if (id == R.id.close_broadcast) {
            // Stopping is not gated on agreement, and the callback runs before the tracking call.
            this.menuWindow.closeBroadcast();
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_live), this.getResources().getString(R.string.dl_menu_close_broadcast), "124");
        } else if (id == R.id.iv_protocal) {
            // Flips the flag, then updates the icon and the active store so all three agree. For
            // example, false becomes true, the icon is selected and the key is saved as true.
            this.protocolAgreed = !this.protocolAgreed;
            this.protocolIcon.setSelected(this.protocolAgreed);
            if (GameStreamActivity.isLocalMode) {
                SPControllerLocal.getInstance().setBooleanValue("key_live_protocal_agree", this.protocolAgreed);
            } else {
                SPController.getInstance().setBooleanValue("key_live_protocal_agree", this.protocolAgreed);
            }

            String title = this.getResources().getString(R.string.dl_menu_live);
            String paramsString;
            // The tracked parameter names the new state, so agreeing and then disagreeing produces
            // two separate events.
            if (this.protocolAgreed) {
                paramsString = this.getResources().getString(R.string.dl_menu_agree_live_protocal);
            } else {
                paramsString = this.getResources().getString(R.string.dl_menu_disagree_live_protocal);
            }

            TrackUtil.trackControlPannel(title, paramsString, "124");
        }

    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
    }
}

/*
 * Offers shortcut actions for window switching, task manager, copy, paste, select all and close
 * window. Each one is forwarded to a SettingMenuListener and tracked with its own event code.
 * Window switching is stateful: the first tap starts a held switch, later taps continue it, and
 * the hold is released before any other shortcut runs. Outside callers can read or overwrite the
 * hold flag. The close entry is hidden in local mode but keeps its click listener.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class ShortcutKeyView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private SettingMenuListener settingMenuListener;

    /**
     * True from the first window-switch tap until the next release; it starts false, so the first
     * tap reports "not held".
     */
    private boolean windowSwitchHeld = false;

    public ShortcutKeyView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_shortcutkey, this, true);
        RelativeLayout windowSwitchItem = (SimpleItemView) this.findViewById(R.id.window_switch);
        RelativeLayout taskManagerItem = (SimpleItemView) this.findViewById(R.id.task_manager);
        RelativeLayout copyingItem = (SimpleItemView) this.findViewById(R.id.copying);
        RelativeLayout pasteItem = (SimpleItemView) this.findViewById(R.id.paste);
        RelativeLayout selectAllItem = (SimpleItemView) this.findViewById(R.id.select_all);
        RelativeLayout closeItem = (SimpleItemView) this.findViewById(R.id.close);
        windowSwitchItem.setOnClickListener(this);
        taskManagerItem.setOnClickListener(this);
        copyingItem.setOnClickListener(this);
        pasteItem.setOnClickListener(this);
        selectAllItem.setOnClickListener(this);
        // In local mode the close entry is gone; its listener is still attached but cannot be
        // reached while the view is hidden.
        if (GameStreamActivity.isLocalMode) {
            closeItem.setVisibility(View.GONE);
        } else {
            closeItem.setVisibility(View.VISIBLE);
        }
        closeItem.setOnClickListener(this);
    }

    /**
     * Sends the release signal (false, true) only when a switch is held and a listener exists. It
     * clears the flag first, so a second call right after sends nothing.
     */
    public void releaseHeldWindowSwitch() {
        if (this.settingMenuListener != null){
            if (this.windowSwitchHeld) {
                this.windowSwitchHeld = false;
                this.settingMenuListener.onWindowSwitch(false, true);
            }
        }
    }

    public boolean getIsWindowSwitchHolded() {
        return this.windowSwitchHeld;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.window_switch) {
            // Passes the old flag before setting it, so taps send false, then true, true and so on
            // until released. For example, two taps send onWindowSwitch(false, false) and then
            // onWindowSwitch(true, false).
            this.settingMenuListener.onWindowSwitch(this.windowSwitchHeld, false);
            this.windowSwitchHeld = true;
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_shortcut_key), "", "104");
        } else if (id == R.id.task_manager) {
            // Each action other than window switching first releases any held switch, so the
            // listener receives the release before the action itself.
            this.releaseHeldWindowSwitch();
            this.settingMenuListener.onTaskManager();
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_shortcut_key), "", "108");
        } else if (id == R.id.copying) {
            this.releaseHeldWindowSwitch();
            this.settingMenuListener.onCopy();
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_shortcut_key), "", "109");
        } else if (id == R.id.paste) {
            this.releaseHeldWindowSwitch();
            this.settingMenuListener.onPaste();
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_shortcut_key), "", "110");
        } else if (id == R.id.select_all) {
            this.releaseHeldWindowSwitch();
            this.settingMenuListener.onSelectAll();
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_shortcut_key), "", "111");
        } else if (id == R.id.close) {
            this.releaseHeldWindowSwitch();
            this.settingMenuListener.onCloseWindow();
            TrackUtil.trackControlPannel(this.getResources().getString(R.string.dl_menu_shortcut_key), "", "112");
        }

    }

    /**
     * Overwrites the flag without notifying the listener, so setting it to false skips the release
     * call that releaseHeldWindowSwitch would send.
     */
    public void setIsWindowSwitchHolded(boolean show) {
        this.windowSwitchHeld = show;
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }
}

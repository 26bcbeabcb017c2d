/*
 * Lets the user choose between two network modes, stored as key_net_mode in SPController, with 0
 * for the low mode and 1 for the default mode. Each choice also shows a tip explaining it. setFrom
 * loads the stored mode into the radio buttons and selectedId, and clicks then save a new mode and
 * pass it to settingMenuListener.onNetModeChanged. This view reads and writes SPController
 * whatever the mode.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class NetModeMenuView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;
    private RadioButton lowModeButton;
    private RadioButton defaultModeButton;
    private TextView tipText;
    private SettingMenuListener settingMenuListener;

    /**
     * Id of the checked button, or 0 before refreshMode finds a known mode; it stops a repeated
     * click on the current mode from saving and notifying again.
     */
    private int selectedId = 0;

    public NetModeMenuView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Only 0 and 1 are handled; any other stored value leaves the buttons, tip and selectedId as
     * they were.
     */
    private void refreshMode() {
        int mode = SPController.getInstance().getIntValue("key_net_mode", 0);
        if (mode == 0) {
            lowModeButton.setChecked(true);
            selectedId = R.id.mode_low;
            tipText.setText(getContext().getString(R.string.dl_menu_net_mode_low_tip));
        } else if (mode == 1) {
            defaultModeButton.setChecked(true);
            selectedId = R.id.mode_default;
            tipText.setText(getContext().getString(R.string.dl_menu_net_mode_default_tip));
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_net_mode, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        lowModeButton = findViewById(R.id.mode_low);
        defaultModeButton = findViewById(R.id.mode_default);
        tipText = findViewById(R.id.text);
        btnReturn.setOnClickListener(this);
        lowModeButton.setOnClickListener(this);
        defaultModeButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }
    
    /**
     * Saves before notifying, so the stored value is already updated when the listener runs.
     */
    private void setNetMode(int mode) {
        SPController.getInstance().setIntValue("key_net_mode", mode);
        if (settingMenuListener != null) {
            settingMenuListener.onNetModeChanged(mode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            callback.onBack();
        } else if (id == R.id.mode_low) {
            if (selectedId != id) {
                selectedId = id;
                tipText.setText(getContext().getString(R.string.dl_menu_net_mode_low_tip));
                setNetMode(0);
            }
        } else if (id == R.id.mode_default) {
            if (selectedId != id) {
                selectedId = id;
                tipText.setText(getContext().getString(R.string.dl_menu_net_mode_default_tip));
                setNetMode(1);
            }
        }
    }


    /**
     * from is ignored; the call only syncs the buttons with the stored mode and does not notify
     * the listener.
     */
    public void setFrom(String from) {
        refreshMode();
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingMenuListener = listener;
    }
}

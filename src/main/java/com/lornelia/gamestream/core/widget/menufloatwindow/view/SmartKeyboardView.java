/*
 * Shows a single on/off switch for the smart keyboard with a back button. setFrom sets the
 * tracking label and loads the switch from "key_enable_auto_wrodkeyboard" in the store chosen by
 * GameStreamActivity.isLocalMode, defaulting to on. Only taps by the user reach the
 * SettingMenuListener and analytics; loading the saved value does not.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class SmartKeyboardView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private Switch smartSwitch;
    private SettingMenuListener settingMenuListener;
    private String from;
    private final FloatMenuCallback menuWindow;

    public SmartKeyboardView(Context context, FloatMenuCallback menuWindow) {
        super(context);
        this.context = context;
        this.menuWindow = menuWindow;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_smartkeyboard, this, true);
        View returnButton = this.findViewById(R.id.btn_return);
        this.smartSwitch = this.findViewById(R.id.dl_switch);
        returnButton.setOnClickListener(this);
        this.smartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                // setChecked in setFrom also fires this callback; the isPressed check filters out
                // such programmatic changes, so they are neither forwarded nor tracked.
                if (v.isPressed()) {
                    // The listener is used without a null check, so it must be set before the user
                    // can toggle the switch.
                    SmartKeyboardView.this.settingMenuListener.onSmartKeyboardChanged(isChecked);
                    String task = SmartKeyboardView.this.from;
                    String paramsString;
                    if (isChecked) {
                        paramsString = SmartKeyboardView.this.getResources().getString(R.string.dl_menu_statistics_open);
                    } else {
                        paramsString = SmartKeyboardView.this.getResources().getString(R.string.dl_menu_statistics_close);
                    }

                    // Event "119" carries the open or close text under the label set by setFrom.
                    TrackUtil.trackControlPannel(task, paramsString, "119");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_return) {
            this.menuWindow.goBack();
        }

    }

    public void setFrom(String form) {
        this.from = form;
        // Defaults to true, so with no saved value the switch shows on. This view only reads the
        // store here and never writes to it.
        this.smartSwitch.setChecked(GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true) : SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true));
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }
}

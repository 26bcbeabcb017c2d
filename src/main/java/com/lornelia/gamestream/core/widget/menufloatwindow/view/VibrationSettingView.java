/*
 * Shows a switch for press vibration. When setFrom is called, the switch state is loaded from the
 * local or regular preference store, chosen by GameStreamActivity.isLocalMode. A user toggle is
 * forwarded to the settings listener and tracked with code "114"; the preference is not written
 * here. The return button goes back through the float menu callback.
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

public class VibrationSettingView extends LinearLayout implements View.OnClickListener {

    private final FloatMenuCallback callback;
    private final Context context;

    private Switch vibrationSwitch;
    private String source;
    private SettingMenuListener settingMenuListener;

    public VibrationSettingView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_pressvibration, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        vibrationSwitch = findViewById(R.id.dl_switch);

        btnReturn.setOnClickListener(this);
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked from setFrom does not come with a press, so only the user's taps
                // notify the listener.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Called without a null check, so setOnSettingMenuListener must run before the
                // user can toggle.
                settingMenuListener.onVibrateChange(isChecked);
                //统计 游戏流控制台-震动设置
                TrackUtil.trackControlPannel(source, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) :
                    getResources().getString(R.string.dl_menu_statistics_close), "114");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            callback.goBack();

        }
    }

    /**
     * Must be called before use. It sets the tracking source and loads the stored state, which
     * reads as off when missing.
     */
    public void setFrom(String from) {
        this.source = from;
        vibrationSwitch.setChecked(GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getBooleanValue("key_enable_vibrate", false)
            : SPController.getInstance().getBooleanValue("key_enable_vibrate", false));
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}

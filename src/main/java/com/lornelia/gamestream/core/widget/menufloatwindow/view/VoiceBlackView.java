/*
 * Shows a switch for audio recording and passes changes, together with the switch itself, to the
 * settings listener. A user press calls onAudioRecordChanged and logs a tracking event. Permission
 * results arrive as RecordPermission events over EventBus on the main thread and are forwarded the
 * same way. The view registers on the default EventBus when built, so unregister must be called
 * when it is discarded, or the bus keeps it as a subscriber. setFrom stores the tracking source
 * and loads the saved state from the store chosen by GameStreamActivity.isLocalMode.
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.RecordPermission;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class VoiceBlackView extends LinearLayout implements View.OnClickListener{
    private final Context context;
    private final FloatMenuCallback callback;
    private SettingMenuListener settingMenuListener;
    /**
     * Tracking source label, set by setFrom. It stays null before that call.
     */
    private String from;
    private Switch voiceSwitch;

    public VoiceBlackView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_voiceblack, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        voiceSwitch = findViewById(R.id.dl_switch);
        btnReturn.setOnClickListener(this);
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 判断按钮是否被按下
                if (!compoundButton.isPressed()) {
                    // Skips changes made in code, such as setChecked in setFrom, so loading state
                    // does not re-send a change.
                    return;
                }
                // Passes the switch along with the new value, so the listener receives the control
                // as well as the state.
                settingMenuListener.onAudioRecordChanged(isChecked,voiceSwitch);
                TrackUtil.trackControlPannel(from, isChecked ? getResources().getString(R.string.dl_menu_statistics_open)
                        : getResources().getString(R.string.dl_menu_statistics_close), "120");

            }
        });

        // Runs once per instance from the constructor. EventBus rejects registering the same
        // object twice, so initViews must not be called again.
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_return) {
            callback.onBack();
        }
    }

    public void setFrom(String from){
        this.from = from;
        if (GameStreamActivity.isLocalMode){
            voiceSwitch.setChecked(SPControllerLocal.getInstance().getBooleanValue("key_enable_audio_record", false));
        }else {
            voiceSwitch.setChecked(SPController.getInstance().getBooleanValue("key_enable_audio_record", false));
        }
    }

    public void setHaveRecordPermission(boolean isHave) {
        // Only unchecks the switch: a true argument never turns it on.
        if (!isHave&&voiceSwitch.isChecked()) {
            voiceSwitch.setChecked(false);
        }
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRes(RecordPermission recordPermission) {
        // Events arriving before setOnSettingMenuListener are dropped, not queued.
        if (settingMenuListener==null){
            return;
        }
        // Forwards the permission result unchanged as the new recording state, even when the
        // switch already shows that state.
        if (recordPermission.getEnabled()) {
            settingMenuListener.onAudioRecordChanged(true,voiceSwitch);
        } else {
            settingMenuListener.onAudioRecordChanged(false,voiceSwitch);
        }
    }

}

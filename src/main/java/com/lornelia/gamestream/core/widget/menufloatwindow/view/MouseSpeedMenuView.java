/*
 * Lets the user set mouse speed with a ruler seek bar running from 0 to 10. Every progress change
 * is saved as the mouse speed, in SPControllerLocal for local mode or in SPController otherwise,
 * and is reported to settingMenuListener. Releasing the bar sends analytics events. setFrom sets
 * the tracking source and loads the stored index into the bar, and the return button calls
 * callback.onBack.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

public class MouseSpeedMenuView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;
    private RulerSeekBar speedBar;
    private SettingMenuListener settingMenuListener;
    private String from;

    public MouseSpeedMenuView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_mousespeed, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        speedBar = findViewById(R.id.slowtofast).findViewById(R.id.seekbar);
        // Progress runs from 0 to 10, and the stored default of 5 sits in the middle.
        speedBar.setMax(10);
        speedBar.setRulerColor(getResources().getColor(R.color.dl_transparent));
        btnReturn.setOnClickListener(this);
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a setProgress from setFrom that changes the value is
                // also saved and reported.
                if (GameStreamActivity.isLocalMode){
                    SPControllerLocal.getInstance().setMouseSpeed(progress);
                }else {
                    SPController.getInstance().setMouseSpeed(progress);
                }
                if (settingMenuListener != null) {
                    settingMenuListener.onMouseSpeedChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_mouse_speed");
                // The label is the gear number followed by the gear text; progress 7, for example,
                // gives "7" plus dl_menu_gear, sent with code 105.
                TrackUtil.trackControlPannel(from, seekBar.getProgress() +
                        getResources().getString(R.string.dl_menu_gear), "105");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            callback.onBack();
        }
    }

    public void setFrom(String from) {
        this.from = from;
        // Reads key_mouse_speed_index with a default of 5; call this before showing the view so
        // the bar reflects the saved value.
        speedBar.setProgress(GameStreamActivity.isLocalMode? SPControllerLocal.getInstance().getIntValue("key_mouse_speed_index", 5):SPController.getInstance().getIntValue("key_mouse_speed_index", 5));
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingMenuListener = listener;
    }
}

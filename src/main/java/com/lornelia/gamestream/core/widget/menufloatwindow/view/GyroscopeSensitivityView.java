/*
 * Presents a slider for gyroscope sensitivity with a back button. The slider runs from 0 to 10,
 * and every level that is saved or reported is the slider position plus one, so position 0 means
 * level 1. While the user drags, each change in position is pushed live to the
 * SettingMenuListener. When the drag ends, the level is saved to the store chosen by
 * GameStreamActivity.isLocalMode and analytics events are sent. setFrom loads the saved level back
 * into the slider.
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

public class GyroscopeSensitivityView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private RulerSeekBar sensitivityBar;
    private SettingMenuListener settingMenuListener;
    private String from;
    private final FloatMenuCallback menuWindow;

    public GyroscopeSensitivityView(Context context, FloatMenuCallback menuWindow) {
        super(context);
        this.context = context;
        this.menuWindow = menuWindow;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_bodyfeelsensitive, this, true);
        View returnButton = this.findViewById(R.id.btn_return);
        this.sensitivityBar = this.findViewById(R.id.slowtofast).findViewById(R.id.seekbar);
        // Gives eleven positions, 0 to 10, which match saved levels 1 to 11 through the plus-one
        // offset.
        this.sensitivityBar.setMax(10);
        // The ruler marks get a transparent color, so only the bar itself shows.
        this.sensitivityBar.setRulerColor(this.getResources().getColor(R.color.dl_transparent));
        returnButton.setOnClickListener(this);
        this.sensitivityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Runs once per drag rather than per step. It stores the progress value plus one (1–11) in
            // the store chosen by isLocalMode.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (GameStreamActivity.isLocalMode) {
                    SPControllerLocal.getInstance().setGyroscopeSensitivity(seekBar.getProgress() + 1);
                } else {
                    SPController.getInstance().setGyroscopeSensitivity(seekBar.getProgress() + 1);
                }

                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_gyro_sensitivity");
                // The tracked label uses the raw position, so a saved level of 6 is reported as 5
                // followed by the gear text.
                TrackUtil.trackControlPannel(GyroscopeSensitivityView.this.from, seekBar.getProgress() + GyroscopeSensitivityView.this.getResources().getString(R.string.dl_menu_gear), "118");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The null check lets this callback run with no listener attached, for example
                // when setFrom moves the bar first.
                if (settingMenuListener !=null){
                    // SeekBar calls this for programmatic moves as well as drags, so setFrom also
                    // reports the loaded level whenever it changes the position.
                    settingMenuListener.onGyroscopeSensitivityChanged(progress + 1);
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

    public void setFrom(String from) {
        this.from = from;
        // Subtracts one to turn the saved level back into a position; for example, a saved 6 puts
        // the thumb at 5.
        this.sensitivityBar.setProgress((GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getGyroscopeSensitivity() : SPController.getInstance().getGyroscopeSensitivity()) - 1);
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }
}

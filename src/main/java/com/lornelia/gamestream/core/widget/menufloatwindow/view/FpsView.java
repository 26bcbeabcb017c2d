/*
 * Shows a four-option frame-rate picker in the floating menu and passes a new choice to the
 * settings listener. The constructor inflates the layout and wires the return button and four
 * radio buttons to one click handler. setFrom must then be called to read the current rate from
 * Tool and check the matching button. selectedModeId holds the id of the button last applied, so
 * tapping the same option again does not call setFps. The return button hands control back through
 * FloatMenuCallback.onBack.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * 帧率窗口
 */
public class FpsView extends LinearLayout implements View.OnClickListener{
    private final Context context;
    private final FloatMenuCallback callback;

    private SettingMenuListener settingMenuListener;
    private RadioButton mode1Button;
    private RadioButton mode2Button;
    private RadioButton mode3Button;
    private RadioButton mode4Button;

    /**
     * Stays zero until syncChecked matches a rate, so before that the first tap on any option
     * counts as a change.
     */
    private int selectedModeId = 0;

    public FpsView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Maps the stored rate to a button: 15, 30, 45 and 60 select mode1 to mode4. Any other value,
     * such as 20, leaves both the checked state and selectedModeId as they were.
     */
    private void syncChecked(){
        int fps = Tool.getFps();

        if(fps == 15) {
            mode1Button.setChecked(true);
            selectedModeId = R.id.mode1;
        }else if(fps == 30){
            mode2Button.setChecked(true);
            selectedModeId = R.id.mode2;
        }else if(fps == 45) {
            mode3Button.setChecked(true);
            selectedModeId = R.id.mode3;
        }else if(fps == 60) {
            mode4Button.setChecked(true);
            selectedModeId = R.id.mode4;
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_fps, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        // Each button is looked up through the modes container, so these ids resolve inside that
        // group.
        mode1Button = findViewById(R.id.modes).findViewById(R.id.mode1);
        mode2Button = findViewById(R.id.modes).findViewById(R.id.mode2);
        mode3Button = findViewById(R.id.modes).findViewById(R.id.mode3);
        mode4Button = findViewById(R.id.modes).findViewById(R.id.mode4);

        btnReturn.setOnClickListener(this);
        mode1Button.setOnClickListener(this);
        mode2Button.setOnClickListener(this);
        mode3Button.setOnClickListener(this);
        mode4Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_return) {
            callback.onBack();
        } else if (viewId == R.id.mode1) {
            // Example: after syncChecked finds 30, selectedModeId is mode2. A tap on mode2 then
            // does nothing, while a tap on mode1 stores mode1 and sends 15.
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                // settingMenuListener must be set through setOnSettingMenuListener before the
                // first changing tap, because it is called here without a null check.
                settingMenuListener.setFps(15);// 15帧率
            }
        } else if (viewId == R.id.mode2) {
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                settingMenuListener.setFps(30);// 30帧率
            }
        } else if (viewId == R.id.mode3) {
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                settingMenuListener.setFps(45);// 45帧率
            }
        } else if (viewId == R.id.mode4) {
            if (selectedModeId != viewId) {
                selectedModeId = viewId;
                settingMenuListener.setFps(60);// 60帧率
            }
        }
    }

    /**
     * The from argument is not kept. Each call only re-reads the rate so the checked button
     * matches it when the page is shown.
     */
    public void setFrom(String from){
        syncChecked();
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}

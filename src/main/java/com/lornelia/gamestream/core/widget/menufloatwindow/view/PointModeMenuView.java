/*
 * Lets the user switch between touch and mouse pointer modes and open a gesture tip. refreshMode
 * checks the radio button matching key_mouse_mode, read from SPControllerLocal in local mode or
 * SPController otherwise, with mouse mode as the default. Clicks update the tip text and report
 * the choice to settingMenuListener, which this view does not save itself. When from is set, each
 * click also sends a tracking event with code 103. setOnSettingMenuListener must be called before
 * any mode or gesture click.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class PointModeMenuView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;
    private RadioButton touchModeButton;
    private RadioButton mouseModeButton;
    private TextView tipText;
    private SettingMenuListener settingMenuListener;
    private String from;

    public PointModeMenuView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * Defaults to true, so with nothing stored the mouse button is checked.
     */
    private void refreshMode() {
        boolean isMouseMode = false;
        if (GameStreamActivity.isLocalMode){
            isMouseMode = SPControllerLocal.getInstance().getBooleanValue("key_mouse_mode", true);
        }else {
            isMouseMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        }
        if (isMouseMode) {
            mouseModeButton.setChecked(true);
        } else {
            touchModeButton.setChecked(true);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_pointmode, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        // Both mode buttons and the gesture tip are looked up inside the modes container.
        View mode = findViewById(R.id.modes);
        touchModeButton = mode.findViewById(R.id.touch_mode);
        mouseModeButton = mode.findViewById(R.id.mouse_mode);
        View gestureTip = mode.findViewById(R.id.gesture_tip);
        tipText = findViewById(R.id.text);
        btnReturn.setOnClickListener(this);
        touchModeButton.setOnClickListener(this);
        mouseModeButton.setOnClickListener(this);
        gestureTip.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            callback.onBack();
        } else if (id == R.id.touch_mode) {
            tipText.setText(getContext().getString(R.string.dl_menu_point_mode_tip1));
            // The mode is passed on without saving it here and without a null check on
            // settingMenuListener.
            settingMenuListener.onMouseModeChanged(false);
            // A null or empty from skips tracking, so clicks before setFrom are not tracked.
            if (!TextUtils.isEmpty(from)) {
                TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_touch_mode), "103");
            }
        } else if (id == R.id.mouse_mode) {
            tipText.setText(getContext().getString(R.string.dl_menu_point_mode_tip2));
            settingMenuListener.onMouseModeChanged(true);
            if (!TextUtils.isEmpty(from)) {
                TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_mouse_mode), "103");
            }
        } else if (id == R.id.gesture_tip) {
            // After the gesture tip is handled, the buttons are reset from storage so the checked
            // button again matches the stored mode.
            settingMenuListener.onGestureTipClick();
            refreshMode();
            if (!TextUtils.isEmpty(from)) {
                TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_gesture_tip), "103");
            }
        }
    }


    /**
     * Stores the tracking source and syncs the buttons with the stored mode.
     */
    public void setFrom(String from) {
        this.from = from;
        refreshMode();
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingMenuListener = listener;
    }
}

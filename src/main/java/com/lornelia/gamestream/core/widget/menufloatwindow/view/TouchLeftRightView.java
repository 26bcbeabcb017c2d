/*
 * Shows a switch for left/right-hand touch mode and a return button that calls
 * FloatMenuCallback.onReturnClick. setFrom stores a source tag and loads the saved switch state
 * from the local or regular preference store, depending on isLocalMode, defaulting to true. Only
 * toggles made by the user are sent to the SettingMenuListener and tracked with that tag. The
 * change handler calls the listener without a null check, so setOnSettingMenuListener must run
 * before the user can toggle.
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

/**
 * 左右手切换
 */
public  class TouchLeftRightView extends LinearLayout implements View.OnClickListener {

    private final Context context;
    private final FloatMenuCallback menuListener;
    private Switch touchSwitch;
    /**
     * The source tag is passed to TrackUtil with each user toggle.
     */
    private String from;
    private SettingMenuListener settingMenuView;

    public TouchLeftRightView(Context context, FloatMenuCallback listener) {
        super(context);
        this.context = context;
        this.menuListener = listener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_touchleftright, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        touchSwitch = findViewById(R.id.dl_switch);
        btnReturn.setOnClickListener(this);

        touchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Only react to changes made by the user, not programmatic setChecked calls
                if (!compoundButton.isPressed()) {
                    return;
                }
                // settingMenuView is null until setOnSettingMenuListener is called.
                settingMenuView.onTouchLeftRightChanged(isChecked);

                // Records the open or close label under the source tag from setFrom.
                TrackUtil.trackControlPannel(from, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) :
                        getResources().getString(R.string.dl_menu_statistics_close), "113");


            }
        });

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_return) {
            menuListener.onReturnClick();
        }
    }

    public void setFrom(String from) {
        this.from = from;
        boolean turnTouch = GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getBooleanValue("key_touch_lr_is_open", true)
                : SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true);
        // This programmatic change is not pressed, so the change handler returns early, and
        // loading the saved state neither notifies the listener nor logs tracking.
        touchSwitch.setChecked(turnTouch);
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuView = settingMenuListener;
    }
}

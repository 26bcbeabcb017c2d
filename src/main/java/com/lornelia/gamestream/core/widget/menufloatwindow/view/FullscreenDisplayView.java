/*
 * Presents a stretch-video switch in the floating menu, stores the choice and reports it to the
 * settings listener and to tracking. At construction the layout is inflated and the system display
 * size is compared with a 16:9 ratio, and that result gates every later change. setFrom records
 * the tracking source and sets the switch from the stored flag. It picks the local or remote
 * preference store by GameStreamActivity.isLocalMode. Only user presses are acted on, so
 * setChecked calls from setFrom do not reach the save path.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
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
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

/**
 * 
 * @Description:全屏显示
 * 
 */
public class FullscreenDisplayView extends LinearLayout implements View.OnClickListener{
    private final Context context;
    private final FloatMenuCallback callback;
    private SettingMenuListener settingMenuListener;
    /**
     * Source label passed to TrackUtil. It stays null until setFrom runs.
     */
    private String from;
    private Switch stretchSwitch;
    /**
     * True when the screen ratio differs from 16:9, the only case in which the switch may be
     * turned on and saved.
     */
    private boolean isNotWideScreen;

    public FullscreenDisplayView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_fullscreendisplay, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        stretchSwitch = findViewById(R.id.dl_switch);

        // Uses the system resources' metrics rather than this view's window, so the full display
        // size decides the ratio.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Rect rect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Exact float comparison: 1920x1080 gives 1.7777778f, equal to 16/9f, so the flag is
        // false. 2340x1080 gives about 2.1667, so it is true. Orientation matters, because width
        // is divided by height.
        isNotWideScreen = rect.width()*1.0f / rect.height() != 16 / 9f;


        btnReturn.setOnClickListener(this);
        stretchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // 判断按钮是否被按下
                if (!compoundButton.isPressed()) {
                    // Ignores changes made in code, such as setChecked from setFrom, which fire
                    // this listener while the button is not pressed.
                    return;
                }
                if (!isNotWideScreen){
                    ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_menu_already_full_screen));
                    // Turns the switch back off, so a 16:9 screen never shows stretching on.
                    // Nothing is saved or reported in this branch.
                    compoundButton.setChecked(false);
                }else {
                    if (GameStreamActivity.isLocalMode){
                        // The same key is used in both stores, and setFrom reads it back from the
                        // store matching the current mode.
                        SPControllerLocal.getInstance().setBooleanValue("key_enabel_stretch_video",isChecked);
                    }else {
                        SPController.getInstance().setBooleanValue("key_enabel_stretch_video",isChecked);
                    }
                    // setOnSettingMenuListener must have been called before the user can toggle
                    // the switch.
                    settingMenuListener.onStretchVideoChanged(isChecked);

                    TrackUtil.trackControlPannel(from, isChecked ? getResources().getString(R.string.dl_menu_statistics_open)
                            : getResources().getString(R.string.dl_menu_statistics_close), "115");
                }
            }
        });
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
        boolean enabel ;
        if (GameStreamActivity.isLocalMode){
            enabel = SPControllerLocal.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        }else {
            enabel = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        }
        // The saved flag shows only when the screen is not 16:9, so a stored true on a 16:9
        // display appears off.
        stretchSwitch.setChecked(enabel&& isNotWideScreen);

    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}

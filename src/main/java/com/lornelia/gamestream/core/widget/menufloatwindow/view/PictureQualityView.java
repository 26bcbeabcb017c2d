/*
 * Lets the player pick a stream picture quality from levels 0 to 5 using radio buttons. The choice
 * is stored in the local or regular preference store, depending on GameStreamActivity.isLocalMode.
 * setFrom records the tracking source and calls refreshSelection, which checks the button for the
 * saved grade and records its id in lastCheckedId. Tapping a different level shows a toast and
 * tip, saves the level through setPictrueQui, reports the new bitrate to the settings listener and
 * sends a tracking event with code "106". The blu-ray and auto buttons are visible only in local
 * mode.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class PictureQualityView extends LinearLayout implements View.OnClickListener {

    private final Context context;
    private final FloatMenuCallback callback;

    private RadioButton lowQualityButton;
    private RadioButton mediumQualityButton;
    private RadioButton highQualityButton;
    private RadioButton superHighQualityButton;
    private RadioButton autoQualityButton;
    private RadioButton blurayQualityButton;
    private TextView tipText;

    private String source;
    private SettingMenuListener settingMenuListener;
    /**
     * -9999 starts out unequal to every button id. Until refreshSelection runs, any level tap
     * therefore counts as a change.
     */
    int lastCheckedId = -9999;
    /**
     * Compared in setNetMode, which notifies the listener only when a new mode differs from this
     * value.
     */
    int lastNetMode;
    public PictureQualityView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void refreshSelection () {
        int level;
        // Local mode reads the local grade and shows the auto button.
        if (GameStreamActivity.isLocalMode) {
            level = SPControllerLocal.getInstance().getBitrateGrade();
            autoQualityButton.setVisibility(VISIBLE);
        } else {
            level = SPController.getInstance().getBitrateGrade();
            // Outside local mode the auto button is hidden, so a saved grade 4 is shown as medium.
            // For example, grade 4 checks the quality_1 button.
            if (level == 4) {
                level = 1;
            }
            autoQualityButton.setVisibility(GONE);
        }
        // A grade outside 0 to 5 checks no button and leaves lastCheckedId and lastNetMode
        // unchanged.
        if (level==0){
            lowQualityButton.setChecked(true);
            lastCheckedId=lowQualityButton.getId();
            lastNetMode = 1;
        }else if (level==1){
            mediumQualityButton.setChecked(true);
            lastCheckedId=mediumQualityButton.getId();
            lastNetMode = 1;
        }else if(level==2){
            highQualityButton.setChecked(true);
            lastCheckedId=highQualityButton.getId();
            lastNetMode = 1;
        }else if(level==3){
            superHighQualityButton.setChecked(true);
            lastCheckedId=superHighQualityButton.getId();
            lastNetMode = 1;
        }else if(level==4){
            autoQualityButton.setChecked(true);
            lastCheckedId=autoQualityButton.getId();
            lastNetMode = 1;
        } else if(level == 5){
            blurayQualityButton.setChecked(true);
            lastCheckedId=blurayQualityButton.getId();
            lastNetMode = 1;

        }
    }
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_picturequality, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        lowQualityButton = findViewById(R.id.quality_0);
        mediumQualityButton = findViewById(R.id.quality_1);
        highQualityButton = findViewById(R.id.quality_2);
        superHighQualityButton = findViewById(R.id.quality_3);
        autoQualityButton = findViewById(R.id.quality_4);
        blurayQualityButton = findViewById(R.id.quality_5);
        tipText = findViewById(R.id.text);

        btnReturn.setOnClickListener(this);
        lowQualityButton.setOnClickListener(this);
        mediumQualityButton.setOnClickListener(this);
        highQualityButton.setOnClickListener(this);
        superHighQualityButton.setOnClickListener(this);
        autoQualityButton.setOnClickListener(this);
        blurayQualityButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
        // Blu-ray (level 5) is offered only in local mode; this is set once when the view is
        // built.
        if (GameStreamActivity.isLocalMode) {
            blurayQualityButton.setVisibility(VISIBLE);
        } else {
            blurayQualityButton.setVisibility(GONE);
        }

    }

    /**
     * The mode is always written to the regular store, but the listener hears about it only when
     * the mode changed.
     */
    private void setNetMode(int mode) {
        SPController.getInstance().setIntValue("key_net_mode",mode);
        if(mode!=lastNetMode) {
            if(settingMenuListener!=null)
                settingMenuListener.onNetModeChange(mode);
        }
        lastNetMode = mode;
    }
    /**
     * Writes the level to the store chosen by mode and sets the auto flag (true only for level 4).
     * It then reports that store's bitrate as read after the write.
     */
    private void setPictrueQui(int mode){
        if (GameStreamActivity.isLocalMode) {
            SPControllerLocal.getInstance().setQuality(mode);
            SPControllerLocal.getInstance().setBooleanValue("key_is_auto_quality",mode==4?true:false );
            if(settingMenuListener!=null)
                settingMenuListener.onBitrateChange(SPControllerLocal.getInstance().getBitrate());
        } else {
            SPController.getInstance().setQuality(mode);
            SPController.getInstance().setBooleanValue("key_is_auto_quality",mode==4?true:false);
            if(settingMenuListener!=null)
                settingMenuListener.onBitrateChange(SPController.getInstance().getBitrate());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            callback.goBack();

        } else if(id== R.id.quality_0&&lastCheckedId!= id) {
            // Each level branch runs only when the tapped button differs from lastCheckedId.
            // Re-tapping the checked level shows no toast and saves nothing.
            Toast.makeText(context, "已切换为低画质", Toast.LENGTH_SHORT).show();
            tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_low_tip));
            setPictrueQui(0);

            //统计 游戏流控制台-画质切换
            TrackUtil.trackControlPannel(source,getResources().getString(R.string.dl_menu_mode_low), "106");

        }else if(id== R.id.quality_1&&lastCheckedId!= id) {
            Toast.makeText(context, "已切换为中画质", Toast.LENGTH_SHORT).show();
            tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_medium_tip));
            setPictrueQui(1);

            //统计 游戏流控制台-画质切换
            TrackUtil.trackControlPannel(source,getResources().getString(R.string.dl_menu_mode_medium), "106");

        }else if(id== R.id.quality_2&&lastCheckedId!= id) {
            Toast.makeText(context, "已切换为高画质", Toast.LENGTH_SHORT).show();
            tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_high_tip));
            setPictrueQui(2);
            //统计 游戏流控制台-画质切换
            TrackUtil.trackControlPannel(source,getResources().getString(R.string.dl_menu_mode_high), "106");

        }else if(id== R.id.quality_3&&lastCheckedId!= id) {
            Toast.makeText(context, "已切换为超高画质", Toast.LENGTH_SHORT).show();
            tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_superhigh_tip));
            setPictrueQui(3);
            //统计 游戏流控制台-画质切换
            TrackUtil.trackControlPannel(source,getResources().getString(R.string.dl_menu_mode_superhigh), "106");

        }else if(id== R.id.quality_4&&lastCheckedId!= id) {
            Toast.makeText(context, "已切换为自动画质", Toast.LENGTH_SHORT).show();
            tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_auto_tip));
            setPictrueQui(4);

            //统计 游戏流控制台-画质切换
            TrackUtil.trackControlPannel(source,getResources().getString(R.string.dl_menu_mode_auto), "106");

        }else if(id== R.id.quality_5&&lastCheckedId!= id) {
            Toast.makeText(context, "已切换为蓝光画质", Toast.LENGTH_SHORT).show();
            tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_bru_ray_tip));
            setPictrueQui(5);

            //统计 游戏流控制台-画质切换
            TrackUtil.trackControlPannel(source,getResources().getString(R.string.dl_menu_mode_bruray), "106");

        }
        // Updated on every click, including the return button and the tip text. For example, after
        // tapping the tip, tapping the already-checked level is treated as a change and saved
        // again.
        lastCheckedId = id;
    }

    /**
     * Must be called before use: it sets the tracking source and syncs the checked button with the
     * stored grade.
     */
    public void setFrom(String from) {
        this.source = from;
        refreshSelection();
    }

    /**
     * Receives quality changes; every call site checks it for null.
     */
    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener){
        this.settingMenuListener = settingMenuListener;
    }
}

/*
 * Shows the picture-settings entries of the floating menu and turns each tap into a navigation
 * call on FloatMenuCallback. Which entries appear is fixed at construction from two static flags
 * on GameStreamActivity. Local mode shows the frame-rate entry and hides fullscreen display,
 * remote mode does the reverse, and isZhuboban controls the live_hf entry. The view keeps no state
 * of its own. setOnSettingMenuListener accepts a listener and does nothing with it. The touch
 * overrides only pass events to the LinearLayout defaults.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * 画质调整
 */
public class PictureQualityView2 extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;

    public PictureQualityView2(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        // Entries are looked up after inflation, so each id must exist in this layout or the
        // listener calls below fail on null.
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_frame, this, true);
        // 画质调整
        SimpleItemView picturequality_selection = findViewById(R.id.picturequality_selection);
        // 帧率
        SimpleItemView picturequality_fps = findViewById(R.id.picturequality_fps);
        SimpleItemView picturequality_live_hf = findViewById(R.id.picturequality_live_hf);

        //全屏显示
        SimpleItemView fullscreenDisplay = findViewById(R.id.fullscreen_display);

        SimpleItemView frameScale = findViewById(R.id.frame_scale);

        // The flag is read once here, so changing isLocalMode later does not update this view.
        if (GameStreamActivity.isLocalMode) {
            // 显示帧率
            picturequality_fps.setVisibility(VISIBLE);
            // 隐藏全屏显示
            fullscreenDisplay.setVisibility(View.GONE);
        } else {
            // 隐藏帧率
            picturequality_fps.setVisibility(View.GONE);
            // 显示全屏显示
            fullscreenDisplay.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the entry is hidden, but a GONE view receives no
        // taps.
        int liveHfVis = GameStreamActivity.isZhuboban ? VISIBLE : GONE;
        picturequality_live_hf.setVisibility(liveHfVis);
        picturequality_live_hf.setOnClickListener(this);

        picturequality_selection.setOnClickListener(this);
        fullscreenDisplay.setOnClickListener(this);
        frameScale.setOnClickListener(this);
        picturequality_fps.setOnClickListener(this);
        // The watch-mode entry is never hidden here and needs no variable, since only its click is
        // wired.
        findViewById(R.id.picturequality_watch_mode).setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Adds nothing to the default dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // Each id maps to exactly one callback. Ids not listed fall through with no action.
        int viewId = view.getId();
        if (viewId == R.id.picturequality_selection) {
            callback.onPictureQualitySelection();
        } else if (viewId == R.id.picturequality_fps) {
            callback.onFpsClick();
        } else if (viewId == R.id.fullscreen_display) {
            callback.onFullscreenDisplay();
        } else if (viewId == R.id.frame_scale) {
            callback.onFrameScale();
        } else if (viewId == R.id.picturequality_watch_mode) {
            callback.onWatchMode();
        } else if (viewId == R.id.picturequality_live_hf) {
            callback.onLiveHf();
        }

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        // Never intercepts beyond the default, so taps reach the child entries.
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * The body is empty: this view ignores the listener and only navigates through the callback.
     */
    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
    }
}

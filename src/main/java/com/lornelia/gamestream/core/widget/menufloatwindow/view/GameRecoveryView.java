/*
 * Asks the user to confirm a game recovery and acts on the answer. The wrong button backs out
 * through FloatMenuCallback.onBack. The right button calls SettingMenuListener.onConfirm, which
 * must be set first. Both log a tracking event under the same code when setFrom has given a source
 * label. The return button only backs out and records nothing.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * @Description: 游戏恢复
 */
public class GameRecoveryView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;
    private SettingMenuListener settingMenuListener;
    /**
     * Tracking source label. A null or empty value skips the tracking calls.
     */
    private String from;

    public GameRecoveryView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_gamerecovery, this, true);
        View btnReturn = findViewById(R.id.btn_return);
        // Both answer buttons are looked up inside the wrong_right container.
        View wrong = findViewById(R.id.wrong_right).findViewById(R.id.wrong);
        View right = findViewById(R.id.wrong_right).findViewById(R.id.right);
        btnReturn.setOnClickListener(this);
        wrong.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_return) {
            callback.onBack();
        } else if (viewId == R.id.wrong) {
            // Cancel leaves the page the same way as the return button, but also records the
            // choice when a source is set.
            callback.onBack();
            if (!TextUtils.isEmpty(from))
                TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_statistics_cancel), "102");
        } else if (viewId == R.id.right) {
            // This handler does not call onBack after confirming, so the page stays open unless
            // the listener leaves it.
            settingMenuListener.onConfirm();
            if (!TextUtils.isEmpty(from))
                TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_statistics_confirm), "102");
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}

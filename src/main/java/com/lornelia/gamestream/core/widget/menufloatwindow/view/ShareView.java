/*
 * Displays share targets and a back button and turns each tap into a SettingMenuListener.onShare
 * call with a fixed channel string. Each share is then tracked under the label passed to setFrom
 * with event code "121". The back button only asks the FloatMenuCallback to go back. The listener
 * must be set before any share button is tapped, because onClick uses it without a null check.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class ShareView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private SettingMenuListener settingMenuListener;
    private String from;
    /**
     * Unlike the matching fields in the sibling views, this one is not final, although only the
     * constructor assigns it.
     */
    private FloatMenuCallback menuWindow;

    public ShareView(Context context, FloatMenuCallback menuWindow) {
        super(context);
        this.context = context;
        this.menuWindow = menuWindow;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.dl_menu_view_share, this, true);
        View returnButton = this.findViewById(R.id.btn_return);
        View wechatButton = this.findViewById(R.id.wechat);
        View qqButton = this.findViewById(R.id.qq);
        View wechatMomentsButton = this.findViewById(R.id.wechat_moments);
        View qqSpaceButton = this.findViewById(R.id.qq_space);
        View copyLinkButton = this.findViewById(R.id.copy_link);
        returnButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qqSpaceButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The strings passed to onShare are the only channel identifiers the listener gets from
        // this view, so renaming one changes what the listener receives.
        int id = v.getId();
        if (id == R.id.btn_return) {
            this.menuWindow.goBack();
        } else if (id == R.id.wechat) {
            // The listener runs before the tracking call, so an exception thrown there means the
            // event is not tracked.
            this.settingMenuListener.onShare("WeChat");
            TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_share_wechat), "121");
        } else if (id == R.id.qq) {
            this.settingMenuListener.onShare("QQ");
            TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_share_qq), "121");
        } else if (id == R.id.wechat_moments) {
            this.settingMenuListener.onShare("WeChatCircle");
            TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_share_wechat_circle), "121");
        } else if (id == R.id.qq_space) {
            this.settingMenuListener.onShare("QQZoom");
            TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_share_qq_zoom), "121");
        } else if (id == R.id.copy_link) {
            this.settingMenuListener.onShare("copyLink");
            TrackUtil.trackControlPannel(this.from, this.getResources().getString(R.string.dl_menu_share_copy_link), "121");
        }

    }

    /**
     * from is used only as the tracking label; if setFrom is never called, the tracking calls pass
     * null as the label.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.settingMenuListener = listener;
    }
}

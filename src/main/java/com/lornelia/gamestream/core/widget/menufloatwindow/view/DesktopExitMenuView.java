/*
 * Drives the confirmation flow for ending a remote-desktop session from the floating menu, using a
 * three-step value held in state. start cancels pending requests and gets a confirmation tip: in
 * local mode it shows a fixed prompt, and otherwise it asks the server through doQuitSessionTip.
 * The right button then sends the quit request, and exitServerListener and logoutServiceListener
 * turn each server reply into a new tip, a retry prompt or a call to settingMenuListener.onLogout.
 * In local mode the quit goes through exitDesktop instead of doQuitSession, and the wrong button
 * always hands control back through callback.onCancel.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamAppLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class DesktopExitMenuView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;
    private View wrongButton;
    private View rightButton;
    private TextView tipText;
    private SettingMenuListener settingMenuListener;

    private int state;//代表 1-获取提示语阶段，2-登出阶段，3-登出阶段反馈重发阶段
    private String userName;
    /**
     * Delay passed to postDelayTime and to onLogout; postDelayLogout sends nothing when it is zero
     * or negative.
     */
    private int delayTime;
    private String host;
    private OnExitServerMsgListener exitServerListener;
    private OnLogoutServiceListener logoutServiceListener;

    public DesktopExitMenuView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
        initListeners();
    }

    /**
     * Session values copied from the app in start and sent with the tip and quit requests; in
     * local mode start does not assign them, so they keep their earlier values.
     */
    private String cid, pubParams;

    /**
     * Asks SiteApi to cancel by the tag built from each listener's toString(); start calls this
     * before requesting a new tip.
     */
    private void cancelRequests() {
        if (exitServerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(exitServerListener.toString());
        }
        if (logoutServiceListener != null) {
            SiteApi.getInstance().cancelRequestByTag(logoutServiceListener.toString());
        }

    }

    /**
     * Moves to state 3 and shows both buttons, so the right button then means going on with logout
     * despite the error.
     */
    private void showRetryTip(String msg) {
        state = 3;
        showTip(msg, true);
    }

    /**
     * Both buttons share one visibility; false is used while a quit request is pending so no
     * choice can be made.
     */
    private void showTip(String text, boolean showButtons) {
        wrongButton.setVisibility(showButtons ? VISIBLE : GONE);
        rightButton.setVisibility(showButtons ? VISIBLE : GONE);
        tipText.setText(text);
    }

    /**
     * Both listeners are created once in the constructor and reused, so their toString() tags stay
     * the same across start calls.
     */
    private void initListeners() {
        exitServerListener = new OnExitServerMsgListener() {
            @Override
            public void onExitSeverMsg(boolean isSuccess, ResponseBean<ExitServerMsgRes> bean, String msg) {
                // On success the delay is posted first. An empty server message skips confirmation
                // and logs out at once; otherwise the message is shown and state stays 1, so the
                // right button then calls doLogout.
                if (!isSuccess || bean == null || bean.getCode() != 200) {
                    showRetryTip(getContext().getResources().getString(R.string.dl_the_server_is_busy) + getResources().getString(R.string.dl_menu_is_continue_logout));
                    return;
                }
                postDelayLogout();
                if (TextUtils.isEmpty(bean.getMsg())) {
                    doLogout();
                } else {
                    showTip(bean.getMsg(), true);
                }
            }
        };
        logoutServiceListener = new OnLogoutServiceListener() {
            @Override
            public void onLogoutRes(boolean isSuccess, ResponseBean<LogoutServiceRes> msg, String date) {
                // On failure the server's own message, when present, replaces the busy text, and
                // the continue-logout text is appended either way; on success the logout is
                // reported with a null second argument.
                if (!isSuccess || msg.getCode() != 200) {
                    String defErrTip = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
                        defErrTip = msg.getMsg();
                    }
                    showRetryTip(defErrTip + getResources().getString(R.string.dl_menu_is_continue_logout));
                } else {
                    settingMenuListener.onLogout(delayTime, null);
                }
            }
        };
    }


    /**
     * Sets state 1 before any tip arrives; in local mode the tip is shown directly and no request
     * is made.
     */
    private void getLogoutTips() {
        state = 1;
        if (GameStreamActivity.isLocalMode) {
            showTip("确定要结束远程控制吗?", true);
        } else {
            SiteApi.getInstance().doQuitSessionTip(cid, pubParams,
                    exitServerListener);
        }

    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_cancel, this, true);
        View wr = findViewById(R.id.wrong_right);
        wrongButton = wr.findViewById(R.id.wrong);
        rightButton = wr.findViewById(R.id.right);
        tipText = findViewById(R.id.text);
        wrongButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Enters state 2 and hides both buttons while the quit request runs, so nothing can be clicked
     * until logoutServiceListener answers.
     */
    private void doLogout() {
        state = 2;
        if (GameStreamActivity.isLocalMode) {
            SiteApi.getInstance().exitDesktop(logoutServiceListener);
            showTip("正在结束远程控制，请稍后！！", false);
        } else {
            SiteApi.getInstance().doQuitSession(cid, pubParams, logoutServiceListener);
            showTip(getContext().getResources().getString(R.string.dl_tip_logout_could_pc), false);
        }
    }

    private void postDelayLogout() {
        if (delayTime <= 0)
            return;
        SiteApi.getInstance().postDelayTime(userName, host,
                String.valueOf(delayTime), null);
    }

    /**
     * Restarts the flow from the tip stage on each call; time becomes delayTime only outside local
     * mode.
     */
    public void start(GStreamAppLocal app, int time) {
        if (!GameStreamActivity.isLocalMode) {
            cid = app.getCid();
            pubParams = app.getPubPrams();
            userName = app.getUserName();
            delayTime = time;
            host = app.getHost();
        }
        cancelRequests();
        getLogoutTips();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wrong) {
            callback.onCancel();
        } else if (id == R.id.right) {
            // In state 3 the right button reports logout straight to settingMenuListener without
            // sending another quit request; in state 2 it does nothing.
            if (state == 1) {
                doLogout();
            } else if (state == 3) {
                settingMenuListener.onLogout(delayTime, null);
            }
        }
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingMenuListener = listener;
    }
}

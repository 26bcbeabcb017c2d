/*
 * Runs the logout confirmation from the floating menu as a small state machine in state. start
 * copies the session values from GStreamApp, cancels pending requests and asks the server for a
 * quit tip through doQuitSessionTip. exitServerListener then either shows that tip for
 * confirmation or goes straight to doQuitSession. logoutServiceListener either passes the response
 * data to settingMenuListener.onLogout or shows a retry prompt. In the retry state the right
 * button fetches the tip again and restarts the round, while the wrong button always calls
 * callback.onCancel.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class LogoutMenuView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final FloatMenuCallback callback;
    private View wrongButton;
    private View rightButton;
    private TextView tipText;
    private SettingMenuListener settingMenuListener;

    private int state;//代表 1-获取提示语阶段，2-登出阶段，3-登出阶段反馈重发阶段
    private String userName;
    /**
     * Delay posted with postDelayTime and passed to onLogout; zero or negative means nothing is
     * posted.
     */
    private int delayTime;
    private String host;
    private OnExitServerMsgListener exitServerListener;
    private OnLogoutServiceListener logoutServiceListener;

    public LogoutMenuView(Context context, FloatMenuCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
        initListeners();
    }

    /**
     * Set only by start and sent with both the tip request and the quit request.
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
     * Puts the view in state 3 with both buttons showing, so the right button can restart the
     * round.
     */
    private void showRetryTip(String msg) {
        state = 3;
        showTip(msg, true);
    }

    /**
     * Both buttons share one visibility; false is used while the quit request is pending.
     */
    private void showTip(String text, boolean showButtons) {
        wrongButton.setVisibility(showButtons ? VISIBLE : GONE);
        rightButton.setVisibility(showButtons ? VISIBLE : GONE);
        tipText.setText(text);
    }

    private void initListeners() {
        exitServerListener = new OnExitServerMsgListener() {
            @Override
            public void onExitSeverMsg(boolean isSuccess, ResponseBean<ExitServerMsgRes> bean, String msg) {
                // A failed request or a code other than 200 switches to state 3 with the "continue
                // logout" prompt appended. An empty message logs out without a tip.
                if (!isSuccess || bean == null || bean.getCode() != 200) {
                    showRetryTip(getContext().getResources().getString(R.string.dl_the_server_is_busy) + getResources().getString(R.string.dl_menu_is_continue_logout));
                    return;
                }
                // The delay is posted before the message is checked, so it is sent whether or not
                // the user then confirms.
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
                // A server message, when present, replaces the busy text, and the continue-logout
                // text is appended either way; on success the response data goes to onLogout
                // together with delayTime.
                if (!isSuccess || msg.getCode() != 200) {
                    String defErrTip = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
                        defErrTip = msg.getMsg();
                    }
                    showRetryTip(defErrTip + getResources().getString(R.string.dl_menu_is_continue_logout));
                } else {
                    settingMenuListener.onLogout(delayTime, msg.getData());
                }
            }
        };
    }


    /**
     * Resets state to 1 and requests the tip; used both by start and by a retry from state 3.
     */
    private void getLogoutTips() {
        state = 1;
        SiteApi.getInstance().doQuitSessionTip(cid, pubParams,
                exitServerListener);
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
     * Enters state 2 and hides both buttons, so no click is acted on until logoutServiceListener
     * answers.
     */
    private void doLogout() {
        state = 2;
        SiteApi.getInstance().doQuitSession(cid, pubParams, logoutServiceListener);
        showTip(getContext().getResources().getString(R.string.dl_tip_logout_could_pc), false);
    }

    private void postDelayLogout() {
        if (delayTime <= 0)
            return;
        SiteApi.getInstance().postDelayTime(userName, host,
                String.valueOf(delayTime), null);
    }

    /**
     * Each call overwrites the session values, then cancels by the listeners' tags before
     * requesting a fresh tip; the listeners are created once, so the tags match across calls.
     */
    public void start(GStreamApp app, int time) {
        cid = app.getCid();
        pubParams = app.getPubPrams();
        userName = app.getUserName();
        delayTime = time;
        host = app.getHost();
        cancelRequests();
        getLogoutTips();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wrong) {
            callback.onCancel();
        } else if (id == R.id.right) {
            // State 1 confirms the shown tip; state 3 goes back to fetching the tip instead of
            // resending the quit request; state 2 ignores the click.
            if (state == 1) {
                doLogout();
            } else if (state == 3) {
                getLogoutTips();
            }
        }

    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingMenuListener = listener;
    }
}

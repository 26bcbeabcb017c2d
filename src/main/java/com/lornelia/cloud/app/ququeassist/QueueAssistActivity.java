/*
 * Screen for turning queue assist on or off and for opening the floating-window permission
 * settings. A click on the row asks the presenter to switch the state on the server. The desired
 * state waits in mRequestedStatus until onQueueAssistResult arrives, and only a success flips the
 * icon, passes the state to QueueFloatingManager and records a tracking event. The initial on/off
 * state comes from the extra written by start, and the floating-permission tip is refreshed on
 * every resume.
 */
package com.lornelia.cloud.app.ququeassist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.queuefloating.OverlayPermissionUtil;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.serviceinfo.GameServiceHelper;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import java.util.HashMap;
import java.util.Map;

public class QueueAssistActivity extends BaseAcitivity<QueueAssistPresenter> implements QueueAssistContract.ViewContract {

    /**
     * Key shared by start, which writes it, and initViews, which reads it with false as the
     * default when the extra is absent.
     */
    private static final String EXTRA_QUEUE_ASSIST_STATUS = "KEY_QUQUE_ASSIST_STATUS";
    @BindView(R.id.ll_auxiliary_queue)
    LinearLayout mLLQueueAssist;
    @BindView(R.id.iv_auxiliary_queue)
    ImageView mIvQueueAssist;
    @BindView(R.id.jtv_queue_assist_tip)
    TextView mJtvQueueAssistTip;
    @BindView(R.id.siv_float)
    SimpleItemView mSivFloat;
    private String userName;
    /**
     * Target state chosen by the last click, held until the presenter's callback so the icon
     * changes only after the server accepts.
     */
    private boolean mRequestedStatus;

    /**
     * Passes status only as the state to display at launch; no request is sent until the user
     * clicks the row.
     */
    public static void start(Context context, boolean status) {
        Intent intent = new Intent(context, QueueAssistActivity.class);
        intent.putExtra(EXTRA_QUEUE_ASSIST_STATUS, status);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_queue_assist;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The single-argument Html.fromHtml is deprecated from API 24, so the flagged overload is
        // used there; both branches render the same warning text with red highlights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mJtvQueueAssistTip.setText(Html.fromHtml("开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入云电脑，机器<font color='#FF0000'>会被注销</font>。" +
                    "关机时间可以在<font color='#444444'>&nbsp;我的-设置-定时关机 &nbsp;</font>处修改。", Html.FROM_HTML_MODE_COMPACT));
        } else {
            mJtvQueueAssistTip.setText(Html.fromHtml("开启此功能排队获得机器时，会<font color='#FF0000'>自动同意</font>使用分配到的机器并开始计费。若超过设置的定时关机时间（<font color='#FF0000'>默认15分钟</font>）未连接进入云电脑，机器<font color='#FF0000'>会被注销</font>。" +
                    "关机时间可以在<font color='#444444'>&nbsp;我的-设置-定时关机 &nbsp;</font>处修改。"));
        }
        // Appending "" turns a null user name into the string "null" instead of passing null into
        // the request parameters.
        userName = DLUserManager.getInstance().getUserInfo().getUserName() + "";
        boolean status = getIntent().getBooleanExtra(EXTRA_QUEUE_ASSIST_STATUS, false);
        // From here on, the icon's selected state is this screen's only record of whether assist
        // is currently on.
        mIvQueueAssist.setSelected(status);
    }

    @OnClick(R.id.ll_auxiliary_queue)
    public void setQueueAssist() {
        // Asks for the opposite of what is shown, but the icon stays as it is until the result
        // arrives, so a second click before then requests the same state again.
        mRequestedStatus = !mIvQueueAssist.isSelected();
        mPresenter.requestQueueAssist(userName, mRequestedStatus);
    }

    @Override
    public void onQueueAssistResult(boolean success, String msg) {
        if (success) {
            // Applies the requested state only on success, so the icon matches the server state.
            mIvQueueAssist.setSelected(mRequestedStatus);
            // Passes the new state to the QueueFloatingManager singleton so that code outside this
            // screen sees it too.
            QueueFloatingManager.getInstance().setQueueAssist(mIvQueueAssist.isSelected());
            DLSnackbar.make(getWindow().getDecorView(), getString(R.string.setting_succ), -1).setPreDefinedStyle(1).show();
            Map<String, Object> map = new HashMap<>(1);
            // Runs after the update, so "1" means assist was just turned off and "0" that it was
            // just turned on.
            map.put("setting_queue_assist_action", !mIvQueueAssist.isSelected() ? "1" : "0");
            ObtarenAgent.track(this, "setting_queue_assist_action", map);
        } else {
            // On failure the icon keeps its previous state, and the message supplied by the
            // presenter is shown.
            DLSnackbar.make(getWindow().getDecorView(), msg, -1).setPreDefinedStyle(2).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish() so it applies to this close; onCreate
        // sets the matching enter animation before super.onCreate.
        overridePendingTransition(R.anim.anim_vertical_pop_enter, R.anim.anim_vertical_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_vertical_enter, R.anim.anim_vertical_pop_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so the tip updates when the user returns from the system permission
        // screen.
        boolean check = GameServiceHelper.checkFloatingPermission(this);
        mSivFloat.setTip(ResourceUtil.getString(check ? R.string.already_opened : R.string.true_time_check_queue_progress));
    }

    @OnClick(R.id.siv_float)
    public void setFloatPermission() {
        // Any exception from the direct settings route falls back to OverlayPermissionUtil's way
        // of opening the permission settings.
        try {
            startSettingsFloatingPermission();
        } catch (Exception e) {
            OverlayPermissionUtil.openPermissionSettings(this);
        }
    }
}

/*
 * Builds the settings screen: initViews fills row tips and toggles from preferences and user
 * state, and clicks reach either the ButterKnife @OnClick methods or onClick, which this activity
 * registers on the remaining rows. Root mode and automatic region selection go through a
 * confirmation HintDialog and then the presenter. The presenter reports back through
 * onRootAvailabilityChanged, updateSelectionState and onLogoutComplete. rootEnabled mirrors the
 * saved root preference, while rootAvailable, set only by the presenter, decides whether the root
 * rows appear. Most handlers first drop rapid repeat clicks through StateUtil.isFastClick.
 */
package com.lornelia.cloud.app.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.AboutUsActivity;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.app.archivemanagement.ArchiveManagementActivity;
import com.lornelia.cloud.app.expandmall.ExpandMallActivity;
import com.lornelia.cloud.app.imwebsocket.ImWebSocketInit;
import com.lornelia.cloud.app.privilegemanagement.PrivilegeManagementActivity;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.setting.avoidpasswordtopay.AvoidPasswordToPayActivity;
import com.lornelia.cloud.app.testserver.TestServerActivity;
import com.lornelia.cloud.app.timedshutdown.TimedShutDownAcitivty;
import com.lornelia.cloud.app.vkeyboard.keyboard.VKeyboardActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.CacheUtils;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.ActionGuard;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.util.UserState;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.tencent.smtt.sdk.WebStorage;

import java.util.HashMap;

public class SettingActivity extends BaseAcitivity<SettingPresenter> implements SettingContract.ViewContract, View.OnClickListener {

    @BindView(R.id.settingAct_regular_shutdown)
    SimpleItemView mRegularShutdown;    // 定时关机
    @BindView(R.id.settingAct_root_switch_checkBox)
    CheckBox mCbRootSwitch;     // root 开关
    @BindView(R.id.settingAct_district_service)
    SimpleItemView mDistrictService;    // 大区服务的view
    @BindView(R.id.settingAct_intelligent_selection_checkBox)
    CheckBox mCbSelectionSwitch;   // 智能选区的开关
    @BindView(R.id.settingAct_root_switch)
    LinearLayout mRootSwitchLayout;  // 开启root模式
    @BindView(R.id.root_hint_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.settingAct_howToRoot)
    TextView mHowToRoot;            // 如何获取root权限
    @BindView(R.id.settingAct_diy_vkeyboard)
    SimpleItemView mDiyVkeyboard;   // 自定义虚拟键盘
    @BindView(R.id.settingAct_expand_mall)
    SimpleItemView mExpandMall;     // 扩展商城
    @BindView(R.id.siv_account_safe)
    SimpleItemView mSivAccountSafe; // 账号安全
    @BindView(R.id.siv_avoid_password_to_pay)
    SimpleItemView mSivAvoidPasswordToPay; // 免密设置
    @BindView(R.id.siv_product_process)
    SimpleItemView mSivProductProcess;     // 产品动态
    @BindView(R.id.siv_about_us)
    SimpleItemView mSivAboutUs;       // 关于我们
    @BindView(R.id.settingAct_notification_manager)
    SimpleItemView mNotificationManager;   //消息通知设置
    @BindView(R.id.siv_clearcache)
    SimpleItemView mClearCache;
    @BindView(R.id.settingAct_game_save)
    SimpleItemView mGameSave;   // 游戏存档
    @BindView(R.id.settingAct_target_view)
    LinearLayout mTargetView;

    /**
     * Set in init from the saved preference and changed afterwards only by saveRootState, so the
     * checkbox, the preference and the presenter call agree.
     */
    private boolean rootEnabled;    // Root开关的状态
    /**
     * Created on first use by showSelectionDialog and reused afterwards; its text is reset before
     * each show.
     */
    private HintDialog selectionDialog;
    /**
     * Rebuilt on every init call, including each time the network comes back.
     */
    HintDialog clearCacheDialog;
    /**
     * Starts false, so the root rows stay hidden until the presenter reports availability through
     * onRootAvailabilityChanged.
     */
    private Boolean rootAvailable = false;

    public static void launch(Context mContext) {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        init();
        // The expand mall row is hidden unless the EXPAND_GLOBAL_IS_OPEN app preference is true; a
        // missing value counts as false.
        if (!CloudDataStore.readAppPreference("EXPAND_GLOBAL_IS_OPEN", false)) {
            mExpandMall.setVisibility(View.GONE);
        }
        // These rows go through onClick below; the rows with @OnClick methods get their listeners
        // from the binding class instead.
        mCbSelectionSwitch.setOnClickListener(this);
        mDistrictService.setOnClickListener(this);
        mRegularShutdown.setOnClickListener(this);
        mCbRootSwitch.setOnClickListener(this);
        mHowToRoot.setOnClickListener(this);
        mDiyVkeyboard.setOnClickListener(this);
        mExpandMall.setOnClickListener(this);
        mNotificationManager.setOnClickListener(this);
        mGameSave.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
    }

    /**
     * Refreshes every row from stored state; called from initViews and again from
     * onNetChangeListener when the network returns, so it must stay safe to repeat.
     */
    private void init() {
        mHowToRoot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHowToRoot.getPaint().setAntiAlias(true);
        // Runs before the presenter has answered, so with rootAvailable still false this hides the
        // root rows.
        updateRootVisibility();
        // false here means the selection state is only shown, not reported.
        updateSelectionState(false);
        rootEnabled = isDeviceRooted();
        mCbRootSwitch.setChecked(rootEnabled);
        refreshAccountSafeTip();
        mSivAboutUs.setTip(AppInfo.getVersionName());
        String size = CacheUtils.getTotalCacheSize(this);
        // An empty size string shows as 0B.
        mClearCache.setTip(TextUtils.isEmpty(size) ? "0B" : size);
        clearCacheDialog = new HintDialog(this);
        clearCacheDialog.setTitleVisible(false);
        clearCacheDialog.setContent("确定清除本地缓存？");
        clearCacheDialog.setButtonTexts("取消", "确定");
        clearCacheDialog.setOnHintBtnClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Only the right button clears; the tip is then set to 0B without measuring the
                // cache again.
                if (which == HintDialog.RIGHT_BUTTON) {
                    CacheUtils.clearAllCache(SettingActivity.this);
                    showToast("清除成功！");
                    mClearCache.setTip("0B");
                }
            }
        });
    }

    /**
     * Reads the same preference key that saveRootState writes, so this returns the last saved root
     * switch choice, or false when nothing was saved.
     */
    private boolean isDeviceRooted() {
        boolean isDeviceRooted =
                SPController.getInstance().getBooleanValue("key_whether_the_device_is_root", false);
        return isDeviceRooted;
    }

    /**
     * A CheckBox flips its own checked state before the click reaches onClick. To turn root on
     * (rootEnabled false), the box is first set back to unchecked and a dialog asks for
     * confirmation; only the right button checks it, saves true and tells the presenter. Turning
     * it off skips the dialog. In both branches saveRootState runs before updateRootState, so the
     * presenter receives the new value: false becomes true and updateRootState(true) is called.
     */
    private void toggleRootSwitch() {
        if (!rootEnabled) {
            mCbRootSwitch.setChecked(rootEnabled);
            HintDialog dialog = new HintDialog(this);
            dialog.setOnHintBtnClickListener(new HintDialog.ButtonClickListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (which == HintDialog.RIGHT_BUTTON) {
                        mCbRootSwitch.setChecked(!rootEnabled);
                        saveRootState(!rootEnabled);
                        mPresenter.updateRootState(rootEnabled);
                    }
                }
            });
            dialog.setContent(getString(R.string.hint_root_danger));
            dialog.show();
        } else {
            saveRootState(!rootEnabled);
            mPresenter.updateRootState(rootEnabled);
        }
    }

    /**
     * The click has already flipped the checkbox, so it is reset to the stored UserState value;
     * the box changes only when the presenter later calls updateSelectionState. Confirming asks
     * for the opposite of the current setting, and the prompt matches: in automatic mode it shows
     * the turn-off text, otherwise the turn-on text.
     */
    private void showSelectionDialog() {
        mCbSelectionSwitch.setChecked(UserState.isAutoSelectIdc());
        if (selectionDialog == null) {
            selectionDialog = new HintDialog(this);
            selectionDialog.setOnHintBtnClickListener(new HintDialog.ButtonClickListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (which == HintDialog.RIGHT_BUTTON) {
                        mPresenter.setAutoSelection(!UserState.isAutoSelectIdc());
                    }
                }
            });
        }
        String hint = UserState.isAutoSelectIdc() ? getString(R.string.set_unAutoSelectIdc) : getString(R.string.set_autoSelectIdc);
        selectionDialog.setContent(hint);
        selectionDialog.show();
    }

    /**
     * With no cached user info the tip keeps its old text; otherwise it shows the phone number
     * after StringUtils.maskPhone.
     */
    private void refreshAccountSafeTip() {
        if (AppCacheUtil.getUserInfo() != null) {
            mSivAccountSafe.setTip(StringUtils.maskPhone(AppCacheUtil.getUserInfo().getPhone()));
        }
    }

    /**
     * Callers read rootEnabled right after this call, so it must run before they pass the state
     * on.
     */
    private void saveRootState(boolean state) {
        rootEnabled = state;
        SPController.getInstance().setBooleanValue("key_whether_the_device_is_root", state);
    }

    @Override
    public void onRootAvailabilityChanged(boolean exist) {
        rootAvailable = exist;
        updateRootVisibility();
    }

    /**
     * Both root rows appear only below Android 8.0 (API 26) and only after the presenter reported
     * root as available; every other case hides both.
     */
    private void updateRootVisibility() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && rootAvailable) {
            mRootLayout.setVisibility(View.VISIBLE);
            mRootSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            mRootLayout.setVisibility(View.GONE);
            mRootSwitchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSelectionState(boolean report) {
        mCbSelectionSwitch.setChecked(UserState.isAutoSelectIdc());
        if (UserState.isAutoSelectIdc()) {
            mDistrictService.setTip(getString(R.string.auto));
            mDistrictService.setOpenImgVisibility(View.GONE);
            if (report) {
                reportSpeedTestSwitch("1");
            }
        } else {
            mDistrictService.setTip(getString(R.string.unAuto));
            mDistrictService.setOpenImgVisibility(View.VISIBLE);
            if (report) {
                reportSpeedTestSwitch("0");
            }
        }
    }

    private void reportSpeedTestSwitch(String action) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("setting_speedtest_switch_action", action);
    }


    @OnClick(R.id.siv_account_safe)
    public void enterAccountSafeAct() {
        if (StateUtil.isFastClick()) {
            return;
        }
        AccountSafeActivity.launch(this);
    }

    @OnClick(R.id.siv_avoid_password_to_pay)
    public void enterAvoidPasswordToPayAct() {
        if (StateUtil.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, AvoidPasswordToPayActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.siv_permission_manage)
    public void enterPermissionManageAct() {
        if (StateUtil.isFastClick()) {
            return;
        }
        PrivilegeManagementActivity.start(this);
    }

    /**
     * The two web-page handlers check ActionGuard.checkNetwork(true) instead of the fast-click
     * check; a true result returns without opening the page.
     */
    @OnClick(R.id.siv_product_process)
    public void enterProductProcessWeb() {
        if (ActionGuard.checkNetwork(true)) {
            return;
        }
        WebViewActivity.startActivity(mContext,
                getString(R.string.setting_product_process), "https://app.cloudplay.example/productHistory");
    }

    @OnClick(R.id.siv_teenager_mode)
    public void enterTeenagerModeWeb() {
        if (ActionGuard.checkNetwork(true)) {
            return;
        }
        WebViewActivity.startActivity(mContext,
                getString(R.string.minetab_teenage_mode), Urls.YOUTH_MODEL_API_URL);
    }

    @OnClick(R.id.siv_about_us)
    public void enterAboutUsAct() {
        if (StateUtil.isFastClick()) {
            return;
        }
        AboutUsActivity.launch(getContext());
    }

    /**
     * Presenter callback after logout: opens quick login, deletes stored web data from both
     * WebStorage singletons (the SDK's and the platform's android.webkit one), then finishes this
     * screen.
     */
    @Override
    public void onLogoutComplete() {
        QuickLoginActivity.start(mContext, QuickLoginActivity.TYPE_QUICK_LOGIN);
        WebStorage.getInstance().deleteAllData();
        android.webkit.WebStorage.getInstance().deleteAllData();
        finish();
    }

    /**
     * Stops the IM web socket client right after asking for logout, without waiting for the
     * result; the screen changes only when onLogoutComplete is called.
     */
    @OnClick(R.id.tv_logout)
    public void logout() {
        if (StateUtil.isFastClick()) {
            return;
        }
        mPresenter.logout();
        ImWebSocketInit.stopClient(DalongApplication.getInstance());
    }

    /**
     * Fast repeat clicks are dropped first. Then, with no network, every row except the root
     * switch shows the network error toast and stops, so root mode can still be changed offline.
     */
    @Override
    public void onClick(View view) {
        if (StateUtil.isFastClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this) && !view.equals(mCbRootSwitch)) {
            showToast(getString(R.string.net_err));
            return;
        }
        if (view.equals(mCbSelectionSwitch)) {
            showSelectionDialog();
        } else if (view.equals(mClearCache)) {
            clearCacheDialog.show();
        } else if (view.equals(mDistrictService)) {
            // In automatic mode the region row does nothing, which matches its hidden arrow.
            if (!UserState.isAutoSelectIdc()) {
                TestServerActivity.launchWithResId(getContext(), "");
            }
        } else if (view.equals(mRegularShutdown)) {
            String phone = CloudDataStore.readPreference(getContext(), "UserPhoneNum", "");
            TimedShutDownAcitivty.launch(this);
            HashMap<String, String> data = new HashMap<>(1);
            data.put("timed_shutdown_event_position", "1");
        } else if (view.equals(mCbRootSwitch)) {
            toggleRootSwitch();
        } else if (view.equals(mHowToRoot)) {
            WebViewActivity.startActivity(this, null, "http://www.cloudplay.example/forum-115-1.html");
        } else if (view.equals(mDiyVkeyboard)) {
            Intent intent = new Intent(this, VKeyboardActivity.class);
            startActivity(intent);
        } else if (view.equals(mExpandMall)) {
            Intent intent = new Intent(mContext, ExpandMallActivity.class);
            startActivity(intent);
        } else if (view.equals(mNotificationManager)) {
            Intent intent = new Intent(this, NotificationManagerActivity.class);
            startActivity(intent);
        } else if (view.equals(mGameSave)) {
            Intent intent = new Intent(this, ArchiveManagementActivity.class);
            // Tells the archive screen which page opened it.
            intent.putExtra("KEY_GAME_SAVE_POSITION", "我的页面设置");
            startActivity(intent);
        }
    }

    /**
     * Losing the network only shows a toast; getting it back reruns init to refresh all rows.
     */
    @Override
    public void onNetChangeListener(int state) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.net_err));
        } else {
            init();
        }
    }


    /**
     * Runs on every return to the screen: the presenter receives the stored phone number, and the
     * static SafetyCodeActivity.currentState is reloaded from preferences, defaulting to 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mPresenter != null) {
            mPresenter.loadUserPhone(
                    CloudDataStore.readPreference(this, "UserPhoneNum", ""));
        }
        SafetyCodeActivity.currentState = CloudDataStore.readPreference(this, "key_safety_code_state", 1);
    }

}

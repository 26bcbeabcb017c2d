/*
 * Shows the signed-in user's account details and routes taps on them to editing screens, web
 * pages, a gallery or the avatar picker. It first renders the cached user from AppCache, then
 * creates the presenter, whose constructor hands itself back through setPresenter. It then starts
 * the presenter and asks it for fresh info, which returns through showUserInfo. Nickname edits and
 * password results come back through onActivityResult. Each tap handler returns early while
 * ClickThrottle reports a throttled tap, and several record the tapped entry through
 * trackTabPosition.
 */
package com.lornelia.cloud.app.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountinfo.modifynickname.ModifyNicknameActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.MiscUtils;
import com.lornelia.cloud.mode.AccountHelper;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.AppSettingsUtils;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.LoginDialogHelper;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.lornelia.gamestream.core.ui.gallery.GalleryActivity;

import app.date.AppLog;
import app.date.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoActivity extends BaseAcitivity implements AccountInfoContract.View2 {

    //应用内跳转请求码、返回结果码
    public static final int REQUEST_CODE_NICKNAME = 10;
    public static final int RESULT_CODE_NICKNAME = 20;
    /**
     * onActivityResult acts only when both codes of a pair match, such as request 10 with result
     * 20 for the nickname; any other combination is ignored.
     */
    public static final int REQUEST_CODE_PASSWORD = 11;
    public static final int RESULT_CODE_PASSWORD = 21;

    @BindView(R.id.accountInfoAct_item_img)
    ImageView mPortraitImg;
    @BindView(R.id.accountInfoAct_nickname)
    SimpleItemView mNickName;
    @BindView(R.id.ll_loading_target)
    LinearLayout mTargetView;
    @BindView(R.id.accountInfoAct_autonym_authentication)
    SimpleItemView mAutonymAuthentication;
    @BindView(R.id.siv_phone_num)
    SimpleItemView mSivPhoneNum;

    /**
     * Stays null until showUserInfo receives a non-null user, so the avatar and nickname taps do
     * nothing before then.
     */
    private UserInfo userInfo;
    /**
     * Assigned by setPresenter, which the presenter's constructor calls; onDestroy and
     * portraitClicked guard against it still being null.
     */
    private AccountInfoContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        showUserInfo(AppCache.getUserInfo());
        mNickName.getTipText().setLines(1);
        mNickName.getTipText().setMaxEms(10);
        mNickName.getTipText().setEllipsize(TextUtils.TruncateAt.END);
        // The instance is not kept here: its constructor passes itself to setPresenter, which
        // fills the presenter field used on the next lines.
        new AccountInfoPresenterImpl(AccountInfoActivity.this);
        // start must run before fetchUserInfo, because it builds the weak view reference, API
        // client, callbacks and loading dialog the fetch depends on; without it the fetch returns
        // at once.
        presenter.start();
        // Passing true shows the loading dialog while the request is in flight.
        presenter.fetchUserInfo(true);
    }

    @OnClick(R.id.accountInfoAct_item_img)
    public void portraitImgClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        // Hands the avatar URL and the user-portrait title to GalleryActivity.
        GalleryActivity.startWithTitle(this, userInfo.getAvatar(), false, getString(R.string.user_portrait));

    }

    @OnClick(R.id.accountInfoAct_nickname)
    public void nicknameClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }

        // The current nickname travels in the "nickname" extra; without a known nickname the
        // editor is not opened.
        if (userInfo != null && userInfo.getNickname() != null) {
            Intent intent = new Intent(this, ModifyNicknameActivity.class);
            intent.putExtra("nickname", userInfo.getNickname());
            startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            trackTabPosition("2");
        }

    }

    @OnClick(R.id.accountInfoAct_autonym_authentication)
    public void autonymAuthentication(){
        if (ClickThrottle.isTapThrottled()) {
            return;
        }
        WebViewActivity.openPageChecked(this, getString(R.string.verified), AppConstants.AUTONYM_URL);
        trackTabPosition("6");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A null data intent throws inside this try and is caught, leaving the tip and the
            // cached nickname as they were.
            if (resultCode == RESULT_CODE_NICKNAME && requestCode == REQUEST_CODE_NICKNAME) {
                mNickName.setTip(data.getStringExtra("nickname"));
                // The field is updated too, so the next nickname tap passes the new value to the
                // editor.
                userInfo.setNickname(data.getStringExtra("nickname"));
            } else if(resultCode == RESULT_CODE_PASSWORD && requestCode == REQUEST_CODE_PASSWORD) {
                // Logs in again with the account name saved under "UserInputName" and the returned
                // password; the outcome is only logged.
                AccountHelper.loginWithPassword(this, SpHelper.get(this, "UserInputName", ""), data.getStringExtra("password"), new AccountHelper.LoginCallback() {
                    @Override
                    public void onLoginResult(int status, String msg) {
                        AppLog.log("", "ActivityForResult status : "+status+" , "+msg);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
    @OnClick(R.id.accountInfoAct_portrait)
    public void portraitClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }

        if (presenter != null) {
            // When no permission is reported missing the picker opens directly; otherwise a hint
            // may come first.
            if (!MiscUtils.lacksPermissions(new String[]{})) {
                presenter.pickAvatar();
            } else {
                // If the hint is shown, the picker opens only when the dialog reports result 2; if
                // showPermissionHint returns false, the picker opens straight away.
                if (!AppSettingsUtils.showPermissionHint(AccountInfoActivity.this, AppSettingsUtils.HintType.HINT_TYPE_STORAGE_ALBUM, new HintDialog.OnResultListener() {
                    @Override
                    public void onResult(int result) {
                        if (result == 2) {
                            presenter.pickAvatar();
                        }
                    }
                })) {
                    presenter.pickAvatar();
                }
            }
        }

        // Recorded even when the presenter is null and nothing was opened.
        trackTabPosition("1");
    }

    @OnClick(R.id.accountInfoAct_my_medal)
    public void myMedalClicked() {
        if (ClickThrottle.isTapThrottled()) {
            return;
        }

        String url = AppConstants.MEDAL_LIST_URL;
        WebViewActivity.openPageChecked(getContext(), getString(R.string.mine_medal_title), url);
    }

    @Override
    public void setPresenter(AccountInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError2(String message) {
        LoginDialogHelper.showLoginPrompt(getContext(), message);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

        // A null user is ignored, keeping whatever was shown and the previous userInfo.
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;

        // Blank phone or empty nickname values leave the earlier tips in place rather than
        // clearing them.
        if (StringUtils.isNotBlank(this.userInfo.getPhone())) {
            mSivPhoneNum.setTip(StringUtils.maskPhone(this.userInfo.getPhone()));
        }

        GlideUtils.loadBitmapWithCallback(this, this.userInfo.getAvatar(), mPortraitImg, null);


        if (!TextUtils.isEmpty(this.userInfo.getNickname())) {
            mNickName.setTip(this.userInfo.getNickname());
        }

        // Runs after userInfo is set, since updateAutonymTip reads it without a null check.
        updateAutonymTip();

    }

    @Override
    public void onRetry(int num) {
        // Without a network the retry only shows a toast; otherwise it refetches with the loading
        // dialog.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showToast(getString(R.string.net_err));
            return;
        }
        presenter.fetchUserInfo(true);
    }
    /**
     * Passes a one-entry map holding the tapped position to ObtarenAgent.profileSet under
     * tab_mine_personalcenter, e.g. "2" for the nickname tap.
     */
    private void trackTabPosition(String position) {
        Map map = new HashMap(1);
        map.put("mine_personalcenter_position",position);
        ObtarenAgent.profileSet(this,"tab_mine_personalcenter",map);
    }
    /**
     * An is_identify value of 1 shows certified; any other value shows not certified.
     */
    private void updateAutonymTip() {
        mAutonymAuthentication.setTip(getString(this.userInfo.getIs_identify() == 1 ? R.string.certified:R.string.not_certified));
    }


}

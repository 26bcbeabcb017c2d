/*
 * Defines how the account-security screen and its presenter talk: Presenter takes requests for
 * account info, WeChat code exchange, binding, unbinding and record lookups, and View2 receives
 * each result.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

import mvp.BaseView;

public interface AccountSafeContract {

    interface View2 extends BaseView {

        void showMessage(String message, int type, int duration);

        void onUserInfo(UserInfo userInfo);

        /**
         * On success userInfo must be non-null, because AccountSafeActivity reads its unionid.
         */
        void onWechatLogin(boolean result, WechatUserInfoRes userInfo, String errMsg);

        void onBindResult(String platform, boolean result, String msg);

        void onUnbindResult(String platform, boolean result, String msg);

        // 返回替换手机号码记录
        void onReplacementRecord(ReplacePhoneRecord bean);

        // 返回注销账户记录
        void onCancellationRecord(CancellationApplicationBean bean);
    }

    interface Presenter {

        /**
         * AccountSafeActivity passes true for isFirstIn on both of its calls.
         */
        void loadAccountInfo(String phoneNumber, String password, String token, boolean isFirstIn);

        void loginWechatByCode(String code);

        /**
         * AccountSafeActivity passes "3" for QQ and "4" for WeChat, and matches the same strings
         * in onBindResult and onUnbindResult.
         */
        void bindThirdParty(String platformCode, String phoneNumber, String password, QQOrWechatBindReq body);

        void unbindThirdParty(String platformCode, String phoneNumber, String password);

        // 获取替换手机号码记录
        void getReplacementRecord();

        // 获取注销账户记录
        void getCancellationRecord();
    }
}

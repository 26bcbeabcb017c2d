/*
 * Pairs a presenter that binds and merges QQ or WeChat accounts, fetches user info and logs in
 * with WeChat, with a view that gets each outcome back through callbacks.
 */
package com.lornelia.cloud.app.accountbinding;

import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.core.view.BaseView;
import com.lornelia.cloud.data.io.login.QQOrWechatBindReq;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

public interface AccountBindContract {

    /**
     * Every method returns void, so results come back through View2 callbacks rather than return
     * values.
     */
    interface Presenter {

        /**
         * 绑定第三方平台
         * @param type "3" 为QQ，"4" 为微信
         */
        void bindPlatform(String type,String userPhone, String password, QQOrWechatBindReq request);

        /**
         * 获取用户信息
         */
        void fetchUserInfo(String userPhone, String password, String loginToken, boolean hasLogin);

        /**
         * 合并授权的第三方平台账号
         */
        void mergeAccount(String type,String userPhone, String password);


        void loginWechat(String code);

    }
    interface View2 extends BaseView {
        void showMessage(String msg, int style, int length);

        void onUnbindResult(String type, boolean success, String msg);

        void onWechatLoginResult(boolean success, WechatUserInfoRes bean, String msg);

        void showUserInfo(UserInfo userInfo);

        /**
         * The type string mirrors the type argument of bindPlatform, so one callback can report
         * either platform.
         */
        void onBindResult(String type, boolean success, String msg);

    }

}

/*
 * Sends login and first-install logs through LoginLogRequest from one shared instance. logLogin
 * first returns early when no log is needed: visitor account logins, missing partner data, or
 * account logins with no stored phone number. Otherwise it starts the asynchronous request. Each
 * started call is kept in a static map keyed by the listener's toString, so removeCache can still
 * reach and cancel it.
 */
package com.lornelia.cloud.log.api;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.log.listener.LogListener;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.HashMap;

import retrofit2.Call;

public class LoginLogApi {

    private static final String TAG = "DLLogApi";

    /**
     * A second request whose listener has the same string key replaces the earlier entry.
     */
    private static HashMap<String, Call> requestsCache = new HashMap<>();

    private LoginLogApi() {
    }
    /**
     * The holder class defers creating the instance until getInstance first loads it.
     */
    private static final class SingletonHolder {
        private static final LoginLogApi INSTANCE = new LoginLogApi();
    }

    public static LoginLogApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void addToCache(String tag, Call mCall) {
        requestsCache.put(tag, mCall);
    }

    /**
     * Cancelling before removal makes LoginLogRequest's failure callback skip the listener,
     * because that callback checks isCanceled.
     */
    private void removeCache(String tag) {
        if (requestsCache.get(tag) != null) {
            requestsCache.get(tag).cancel();
            requestsCache.remove(tag);
        }
    }

    public void logLogin(String loginType, LogListener logListener) {
        GSLog.info(TAG + " --logLogin--> ");

        //游客登陆不需要提交日志
        if (LoginLogRequest.LOGIN_TYPE_ACCOUNT.equals(loginType)) {
            if ("visitor".equals(UserConfig.getUserType())) {
                GSLog.info(TAG + " --logLogin--> Visitor");
                return;
            }
        }

        PartnerData partnerData = PartnerUtil.getPartnerData(AppInfo.getContext());
        if (partnerData == null) {
            GSLog.info(TAG + " --logLogin--> partnerData = null");
            return;
        }

        String userPhoneAccount = SpHelper.get(AppInfo.getContext(), "UserPhoneNum", "");
        // Only account logins ("2") require a phone number; other login types are sent with
        // whatever was stored, which may be empty.
        if (LoginLogRequest.LOGIN_TYPE_ACCOUNT.equals(loginType) && TextUtils.isEmpty(userPhoneAccount)) {
            GSLog.info(TAG + " --logLogin--> isEmpty userName");
            return;
        }

        LoginLogRequest loginLogRequest = new LoginLogRequest();
        Call mCall = loginLogRequest.sendLogin(loginType, userPhoneAccount, partnerData, logListener);

        // Without a listener the call is not cached and cannot be cancelled through this class.
        if (logListener != null) {
            addToCache(logListener.toString(), mCall);
        }
    }

    public void logFirstInstall(PartnerData partnerData, LogListener logListener) {
        if (partnerData == null) {
            GSLog.info(TAG + " logFirstInstall partnerData = null.");
            return;
        }

        LoginLogRequest loginLogRequest = new LoginLogRequest();
        Call mCall = loginLogRequest.sendFirstInstall(partnerData, logListener);

        if (mCall != null && logListener != null) {
            addToCache(logListener.toString(), mCall);
        }
    }



}

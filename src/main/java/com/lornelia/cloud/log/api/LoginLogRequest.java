/*
 * Builds signed form parameters for login and first-install log requests and sends them
 * asynchronously through ApiClient's Retrofit calls. Each send method fills a map from partner
 * data, network type, device info and app info, then adds an auth value computed over the entries
 * already present. The optional LogListener hears back only on a successful response with a body,
 * or on a failure of a call that was not cancelled. The Call is returned so callers can cancel it.
 */
package com.lornelia.cloud.log.api;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.log.listener.LogListener;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.DeviceInfoUtil;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.lornelia.gamestream.core.utils.IdentityManager;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.netease.LDNetDiagnoService.LDNetUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginLogRequest {

    private static final String LOG_TAG = "DLLogApp";

    /**
     * Sent as the "mark" parameter in both requests.
     */
    public static final String MARK_VALUE = "1";
    /**
     * Login type for account logins; LoginLogApi applies its visitor and phone-number checks only
     * to this type.
     */
    public static final String LOGIN_TYPE_ACCOUNT = "2";

    /**
     * 发送登陆日志
     * @param loginType    登陆类型
     * @param userInfo     用户信息
     * @param partnerData  分销数据
     * @param logListener  回调接口
     */
    public Call sendLogin(String loginType, String userInfo, PartnerData partnerData, LogListener logListener) {
        Map<String, String> body = this.buildLoginParams(loginType, userInfo, partnerData);

        Call<SimpleResult> mCall = ApiClient.getInstance().logLoginLog(body);
        // enqueue returns at once and the callbacks run later, so the returned Call may still be
        // in flight.
        mCall.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> mCall, Response<SimpleResult> response) {
                // A non-2xx response or an empty body produces no callback to the listener at all.
                if (logListener != null && response.isSuccessful() && response.body() != null) {
                    logListener.onLogSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> mCall, Throwable t) {
                // Skipping cancelled calls means a call cancelled through LoginLogApi's cache
                // reports no failure.
                if (logListener != null && !mCall.isCanceled()) {
                    DLFailLog dlFailLog = createFailLog("", "doLogLogin", t);
                    logListener.onLogFailed(dlFailLog);
                }
            }
        });

        return mCall;
    }

    /**
     * 首次启动应用发送日志
     * @param partnerData   分销数据
     * @param logListener   回调接口
     */
    public Call sendFirstInstall(PartnerData partnerData, LogListener logListener) {
        Map<String, String> body = this.buildFirstInstallParams(partnerData);

        Call<SimpleResult> mCall = ApiClient.getInstance().logFirstInstall(body);
        mCall.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> mCall, Response<SimpleResult> response) {
                if (logListener != null && response.isSuccessful() && response.body() != null) {
                    logListener.onLogSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> mCall, Throwable t) {
                if (logListener != null && !mCall.isCanceled()) {
                    DLFailLog dlFailLog = createFailLog("", "doLogFirstInstall", t);
                    logListener.onLogFailed(dlFailLog);
                }
            }
        });

        return mCall;
    }

    /**
     * Requires non-null partnerData, which LoginLogApi checks before calling. The map ends with
     * ten data entries plus auth, matching the initial capacity of 11.
     */
    private Map<String, String> buildFirstInstallParams(PartnerData partnerData) {
        Map<String, String> body = new HashMap<>(11);

        body.put("partner", partnerData.getPartnalId());
        body.put("channelcode", partnerData.getChannelId());
        body.put("mark", MARK_VALUE);     //1
        // Example: a network type of "WIFI" gives "1"; any other value gives "2".
        body.put("nstatus", "WIFI".equals(LDNetUtil.getNetWorkType(AppInfo.getContext())) ? "1" : "2");
        body.put("device", CommonUtils.getDeviceModelName());
        body.put("version", AppInfo.getVersionCode() + "");
        body.put("unidenty", IdentityManager.getDeviceId(AppInfo.getContext()));       //设备id
        body.put("imei", DeviceInfoUtil.getImei(AppInfo.getContext()));

        body.put("oaid", OaidHelper.getInstance().getOaid());

        body.put("appkey", PartnerUtil.getAppKey());
        // Must stay last: auth signs only the entries put before it, so a field added after this
        // line would be sent unsigned.
        body.put("auth", CryptoUtil.encrypt(ParamSigner.sign(body)));

        return body;
    }

    /**
     * Both send methods pass an empty url, so failure logs carry only the function name, the
     * throwable and the tag.
     */
    private DLFailLog createFailLog(String url, String functionName, Throwable t) {
        DLFailLog dlFailLog = new DLFailLog(1);
        dlFailLog.setFunctionName(functionName);
        dlFailLog.setUrl(url);
        dlFailLog.setThrowable(t);
        dlFailLog.setTag(LOG_TAG);
        dlFailLog.setClassName(LOG_TAG);

        return dlFailLog;
    }

    /**
     * Same layout as the first-install map plus type, uname and vip_status; here the device id
     * goes under "udid" instead of "unidenty". Thirteen data entries plus auth fill the capacity
     * of 14.
     */
    private Map<String, String> buildLoginParams(String loginType, String userInfo, PartnerData partnerData) {
        Map<String, String> body = new HashMap<>(14);

        body.put("type", loginType);          //2 表示账号登陆方式
        body.put("uname", userInfo);                 //比如手机号
        body.put("mark", MARK_VALUE);        //写死1
        body.put("partner", partnerData.getPartnalId());    //分销
        body.put("channelcode", partnerData.getChannelId());        //渠道
        body.put("nstatus", "WIFI".equals(LDNetUtil.getNetWorkType(AppInfo.getContext())) ? "1" : "2");
        body.put("device", CommonUtils.getDeviceModelName());           //手机型号
        body.put("version", AppInfo.getVersionCode() + "");            //产品app版本号
        body.put("udid", IdentityManager.getDeviceId(AppInfo.getContext()));         //设备id
        body.put("imei", DeviceInfoUtil.getImei(AppInfo.getContext()));

        body.put("oaid", OaidHelper.getInstance().getOaid());

        // "1" when the user has authority, "0" otherwise.
        body.put("vip_status", !UserConfig.isHaveAuthority() ? "0" : "1");
        body.put("appkey", PartnerUtil.getAppKey());
        body.put("auth", CryptoUtil.encrypt(ParamSigner.sign(body)));

        return body;
    }
}

/*
 * Signs a user in and prepares the app for that account. loginByPassword checks its input, fills a
 * DlLoginReq through fillLoginRequest and sends it through the API service from IdcSelector. On a
 * 200 reply it stores the returned cookies and passes a LoginBean to login2, which sends a second
 * signed login request. On success, login2 saves the account in CloudDataStore and DLUserManager,
 * clears data left by a different account, applies the cookies to the web views and publishes a
 * LoginSuccessEvent. It then starts separate requests for push id, login report, user info and
 * speed mode. Results reach the caller's LoginResultCallback asynchronously, from the Retrofit and
 * Rx callbacks.
 */
package com.lornelia.cloud.mode;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.config.SettingsHolder;
import app.event.LoginSuccessEvent;
import app.exception.HttpException2;
import app.log.Logger;
import response.ApiResponse2;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.util.AccountAssistantStore;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.app.push.PushBean;
import com.lornelia.cloud.app.webview.SysWebViewHolder;
import com.lornelia.cloud.app.webview.X5WebViewHolder;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.bean.LoginBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.bean.UserSettingData;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.DeviceIdUtils;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.MineInfoManager;
import com.lornelia.cloud.util.JsonUtils;
import com.lornelia.cloud.util.LogoutHelper;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.PermissionData;
import com.lornelia.cloud.util.PhoneInfoUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.ServiceManager;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserState;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.magicmirror.Analytics;
import app.device.ChannelUtils;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and constants with no instance state. The state they share lives in
 * singletons and preference stores: CloudDataStore, UserState, ServiceManager, DLUserManager,
 * MineInfoManager and PartnerDataManager.
 */
public class LoginMode {
    /**
     * Values for login2's type argument. With PASSWORD, login2 saves the token under
     * "check_login_token_key" and runs the full flow; loginByPassword passes 0.
     */
    public final static int LOGIN_TYPE_PASSWORD = 0;
    /**
     * With TOKEN, login2 records only a local user and returns early, so the caller's callback is
     * not invoked on that path.
     */
    public final static int LOGIN_TYPE_TOKEN = 1;

    public interface AutoLoginCallback{
        void onAutoLogin(boolean isSuccess, SimpleResult result, String message);
    }
    /**
     * onResult gets either these constants or codes taken from server replies. In the shown flow,
     * failures mostly use 1, while fetchUserInfo reports final success as code 2 with an empty
     * message.
     */
    public interface LoginResultCallback{

        int LOGIN_ERROR_SERVER = 1;
        int LOGIN_ERROR_NETWORK = 2;
        int LOGIN_ERROR_PARAM = 3;
        int LOGIN_ERROR_OTHER = 4;

        void onResult(int code, String msg);
    }



    /**
     * Fills the shared request fields on the same object it receives and returns it, so callers
     * may ignore the return value; loginByPassword sets mobile and password afterwards.
     */
    public static DlLoginReq fillLoginRequest(DlLoginReq request){
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if(StringUtils.isBlank("")){
           request.setTrunk("Official");
        }else{
            request.setTrunk("");
        }
        request.setPlatform_id("2");
        request.setVersion(AppInfo.getVersionName());
        // The token is the hash of the partner app key concatenated with the partner id. Without
        // partner data, both this token and the channel code below become empty strings.
        request.setToken(null != partnerData ? CryptoUtils.hash(partnerData.getAppKey() + "" + partnerData.getPartnalId()) : "");
        request.setChannel_code(null != partnerData ? partnerData.getChannelId() : "");
        request.setImei_key(PermissionData.getInstance().getPhoneNumber());
        request.setUniquely(PermissionData.getInstance().getToken());
        request.setOa_id(OaidHelper.getInstance().getOaid());
        // Uses the channel client id only when ChannelUtils returns a non-empty value; otherwise
        // it sends an empty string rather than null.
        request.setClient_id(!StringUtils.isEmpty(ChannelUtils.getClientId(DalongApplication.getInstance())) ? ChannelUtils.getClientId(DalongApplication.getInstance()) : "");
        // Partner parameters are encoded by PartnerDataManager, so their format is set there and
        // not in this class.
        request.setParam_pub(PartnerDataManager.buildEncodedPartnerParams());
        return request;
    }


    /**
     * 完成登录并保存用户信息
     */
    public static void login2(final Context context, final LoginBean loginBean, final String userName, final String userPsw, final int type, final LoginResultCallback callback) {

        // Builds a signed parameter map. The signature is computed over the entries present so
        // far, which is why "auth" is added only after signing; adding it earlier would make the
        // signature cover itself.
        Map<String, String> params = new HashMap<>();
        params.put("uname", loginBean.getUname());
        // The password goes into the map only for password logins; token logins are signed over
        // name, device id, version and type.
        if (type == LOGIN_TYPE_PASSWORD) {
            params.put("", userPsw);
        }
        params.put("udid", PermissionData.getInstance().getToken());
        params.put("app_vision", AppInfo.getVersionCode() + "");
        params.put("identity", String.valueOf(type));
        params.put("platform", "android");
        String sign = SignUtils.buildSignString(params);
        params.put("auth", CryptoUtils.getEncrypt(sign));
        // Logs the encrypted signature of the map as it stands after "auth" was added, so this
        // value differs from the "auth" entry itself.
        Logger.logDebug(CryptoUtils.getEncrypt(SignUtils.buildSignString(params)));

        // The request sent here carries buildLoginParams(context, userName, userPsw). The outcome
        // is routed to success handling, a server-status failure, or code 1 with the server_err
        // text.
        ApiFactory.getZkApi().login(
                buildLoginParams(context, userName, userPsw)
        ).enqueue(new retrofit2.Callback<ApiResponse<LoginBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<LoginBean>> call, Response<ApiResponse<LoginBean>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<LoginBean> result = response.body();
                    if (result.isSuccess()) {
                        if (response.body().getData() != null) {
                            try {

                                // The token path sets analytics with the bean's user name, saves a
                                // minimal local user and stops. The token checks, preference
                                // writes and follow-up requests below apply only to password
                                // logins.
                                if (type == LOGIN_TYPE_TOKEN) {
                                    Analytics.setAppInfo(context, "", loginBean.getUname(), null, 0);
                                    saveLocalUser(loginBean.getToken(), userName);
                                    return;
                                } else {
                                    // Keeps the first-stage token for password logins before the
                                    // token check below.
                                    CloudDataStore.putPreference(context, "check_login_token_key", loginBean.getToken());
                                }

                            } catch (JsonSyntaxException e) {
                                // Only a JsonSyntaxException is caught here; other exceptions from
                                // the steps above leave onResponse without calling the callback.
                                DebugLog.logVerbose("", "[LoginMode-checkLogin] e = " + e.getMessage());
                            }

                            // Both the server's token and the bean's user name must be non-empty;
                            // otherwise the caller gets code 1 with the server_err text and
                            // nothing is saved.
                            if (null == result.getData().getToken() || TextUtils.isEmpty(result.getData().getToken()) || TextUtils.isEmpty(loginBean.getUname())) {
                                callback.onResult(1, getErrorString(context, R.string.server_err));
                                return;
                            }

                            // "UserPhoneNum" holds the user name written at 171 on the previous
                            // login, and "UserPhone" holds the phone saved by fetchUserInfo.
                            // Comparing them detects a switch of account.
                            String last_name = CloudDataStore.readPreference(context, "UserPhoneNum", "");
                            String last_phone_name = CloudDataStore.readPreference(context, "UserPhone", "");
                            String uname = loginBean.getUname();
                            GSLog.info("account remove oldname = " + last_name + " , " + uname);
                            // All user data is cleared only when both stored values exist and both
                            // differ. For example, stored "alice" and phone "p1", with a new login
                            // of "bob" entered as "p2", clears the data. If the stored phone is
                            // empty, nothing is cleared here.
                            if (!TextUtils.isEmpty(last_name) && !TextUtils.isEmpty(last_phone_name) && !last_name.equalsIgnoreCase(uname) && !last_phone_name.equalsIgnoreCase(userName)) {
                                LogoutHelper.clearUserData(context, false);

                            }
                            // This check runs even when no name is stored. On a first login, ""
                            // differs from the new name, so the account assistant keys are
                            // cleared; they are also cleared whenever only the name changes.
                            if (!last_name.equalsIgnoreCase(uname)) {
                                AccountAssistantStore.clearAccountKeys(context);
                            }

                            // Reads back the cookie map that loginByPassword stored through
                            // saveCookies before calling login2, parsed from JSON into a map.
                            Map<String, String> cookieMap = JsonUtils.fromJsonString(MineInfoManager.INSTANCE.getCookies(), Map.class);
                            SysWebViewHolder.setCookie(cookieMap);
                            // The X5 web view receives the cookies only below API 23; the system
                            // web view receives them on every version.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                X5WebViewHolder.setCookie(cookieMap);
                            }

                            //记住用户登录名
                            CloudDataStore.putPreference(context, "UserInputName", loginBean.getUname());
                            // This value is what the next login compares against at 151, so
                            // changing the key or value changes account-switch detection.
                            CloudDataStore.putPreference(context, "UserPhoneNum", loginBean.getUname());
                            CloudDataStore.putPreference(context, "User_Name_Key", result.getData().getUname());
                            //记住用户token
                            CloudDataStore.putPreference(context, "UserToken", result.getData().getToken());
                            //记住登录密码
                            CloudDataStore.putPreference(context, "", userPsw);

                            // Marks the session as a member login and keeps the push tag from the
                            // bean for later push handling.
                            UserState.setUserType("member");
                            UserState.setPushTag(loginBean.getPush_tag());
                            DebugLog.logWarning("jordan","loginsucc pushTag:"+loginBean.getPush_tag());
                            // The same bean token fills both the websocket token and the general
                            // token of the saved user.
                            DLUserInfo dlUserInfo = new DLUserInfo();
                            dlUserInfo.setUserName(loginBean.getUname());
                            dlUserInfo.setPassword(userPsw);
                            dlUserInfo.setWssToken(loginBean.getToken());
                            dlUserInfo.setToken(loginBean.getToken());

                            // The success event is published before DLUserManager saves the new
                            // user at 189, so subscribers that read the user manager depend on the
                            // order in which RxBus delivers.
                            RxBus.getInstance().publish(new LoginSuccessEvent());

                            DLUserManager.getInstance().saveUserInfo(dlUserInfo);

                            // Clears ServiceManager's disconnected flag after the user is saved;
                            // loginByPassword blocked reconnection before the request began.
                            ServiceManager.getInstance().setDisconnected(false);
                            GSLog.info("-----websocket----->" + " connect: " + dlUserInfo.getUserName());

                            // The four follow-up requests are started without waiting for each
                            // other. Only fetchUserInfo reports to the callback, so the caller's
                            // final success or failure comes from that request.
                            submitPushId(loginBean.getUname());

                            reportLoginBusiness(loginBean.getUname(), userPsw, context);
                            fetchUserInfo(context, loginBean.getUname(), userPsw, callback);
                            fetchSpeedMode(loginBean.getUname());

                        } else {
                            // A successful status with no data still counts as a server error,
                            // code 1.
                            callback.onResult(1, getErrorString(context, R.string.server_err));
                        }
                    }else {
                        // A failure status from the server is passed through as both the code and
                        // the message.
                        callback.onResult(result.getStatus(), result.getMsg());
                    }

                } else {
                    // Covers non-2xx HTTP replies and successful replies with an empty body.
                    callback.onResult(1, getErrorString(context, R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LoginBean>> call, Throwable t) {
                // Transport failures are turned into a readable message by DLException, but the
                // code is still 1.
                DLException dlException = DLException.getException(AppInfo.getContext(), t);
                callback.onResult(1, dlException.getExceptionMsg());
            }
        });
    }

    /**
     * Reads the account's speed mode. Value 1 turns automatic IDC selection off, any other value
     * turns it on, and failed or empty replies leave the current UserState setting unchanged.
     */
    private static void fetchSpeedMode(String uname) {
        Map<String, String> map = new HashMap<>(2);
        map.put("uname", uname);
        // The map is signed over "uname" alone, then "auth" is added, as in the other signed
        // requests.
        String sign = SignUtils.buildSignString(map);
        map.put("auth", CryptoUtils.getEncrypt(sign));
        ApiFactory.getZkApi().getAutoSelectIdcMode(map)
                .enqueue(new Callback<ApiResponse<UserSettingData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserSettingData>> call, Response<ApiResponse<UserSettingData>> response) {
                        if (response.isSuccessful()) {
                            ApiResponse<UserSettingData> body = response.body();
                            if (body != null && body.isSuccess() && body.getData() != null) {
                                if (body.getData().getSpeed_mode() == 1) {
                                    UserState.setAutoSelectIdc(false);
                                } else {
                                    UserState.setAutoSelectIdc(true);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserSettingData>> call, Throwable t) {

                    }
                });
    }

    /**
     * 加密接口参数
     */
    public static Map<String, String> buildLoginParams(Context context, String userName, String userPsw) {
        // Builds the map for login2's server request. The signature covers every entry added
        // before "auth", including the optional trunk and partner fields, so those must be set
        // before signing.
        Map<String, String> params = new HashMap<>();
        // The version code is read for this app's own package through PhoneInfoUtils, rather than
        // from AppInfo as in login2.
        int versionCode = PhoneInfoUtils.getVersionCode(context, context.getPackageName());

        params.put("uname", userName);
        params.put("upasswd", userPsw);
        params.put("mark", "1");
        params.put("versioncode", versionCode + "");
        params.put("mac", DeviceIdUtils.getWifiMac(context));
        params.put("platform", "0");
        // "trunk" is included only when App.getBlankValue() is non-empty; otherwise the key is
        // absent and is not part of the signature.
        if (!TextUtils.isEmpty(App.getBlankValue())) {
            params.put("trunk", App.getBlankValue());
        }

        PartnerData partnerData = PartnerDataManager.getPartnerData(context);
        // Without partner data, no channel code or partner token is sent. With it, the token is
        // the same app-key and partner-id hash used in fillLoginRequest.
        if (partnerData != null) {
            String token = CryptoUtils.hash(partnerData.getAppKey() + "" + partnerData.getPartnalId());
            params.put("channel_code", partnerData.getChannelId() + "");
            params.put("token", token + "");
        }

        String sign = SignUtils.buildSignString(params);
        params.put("auth", CryptoUtils.getEncrypt(sign));
        return params;
    }

    /**
     * Turns a string resource id into the text passed to LoginResultCallback, looked up through
     * ResourceUtil.
     */
    private static String getErrorString(Context context, int id) {
        return ResourceUtil.getStringRes(id);
    }

    /**
     * 获取用户数据
     */
    public static void fetchUserInfo(final Context context, final String userName, final String userPsw, final LoginResultCallback callback) {
        // Requests the profile with the user name and password and null as the third argument. The
        // outcome is success (code 2), the server message for status 10003, or a fixed error text.
        ApiFactory.getYunApi().getUserInfo(userName, userPsw, null)
                .enqueue(new Callback<ApiResponse<UserInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ApiResponse<UserInfo> result = response.body();
                            if (result.isSuccess() && result.getData() != null) {
                                // VIP level and authority come from the profile. Authority uses
                                // preSell, which elsewhere in this method counts as membership
                                // when it equals 1.
                                UserState.setVipLevel(result.getData().getVipGrade());
                                UserState.setHaveAuthority(result.getData().getPreSell());
                                // Saves the phone under "UserPhone", which login2 reads on the
                                // next login to decide whether the account changed.
                                CloudDataStore.putAppPreference("UserPhone", result.getData().getPhone());
                                AppCacheUtil.saveUserInfo(result.getData());
                                UserInfo userInfo = result.getData();

                                Analytics.setAppInfo(context, "", userInfo.getUname(), userInfo.getVipGrade(), 1);

                                // Success is reported before the partner data below is updated, so
                                // the caller proceeds whether or not those later steps finish.
                                callback.onResult(2, "");

                                // 以下属性表只被构建，不会被提交
                                Map<String, Object> properties = new HashMap<>(9);
                                properties.put("isMember", userInfo.getPreSell() == 1);
                                properties.put("ismember", userInfo.getPreSell() == 1);
                                properties.put("membershipLevel", "VIP" + (TextUtils.isEmpty(userInfo.getVipGrade()) ? "0" : userInfo.getVipGrade()));
                                // Empty numeric text becomes 0. Text that is not numeric makes
                                // Integer.parseInt throw NumberFormatException, which ends
                                // onResponse at that point.
                                properties.put("cloudBean", TextUtils.isEmpty(userInfo.getExt()) ? 0 : Integer.parseInt(userInfo.getExt()));
                                properties.put("integral", TextUtils.isEmpty(userInfo.getPoints()) ? 0 : Integer.parseInt(userInfo.getPoints()));
                                properties.put("newGrowthValue", TextUtils.isEmpty(userInfo.getGrowUpValue()) ? 0 : Integer.parseInt(userInfo.getGrowUpValue()));
                                properties.put("phoneNumber", TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
                                properties.put("uname", TextUtils.isEmpty(userInfo.getUname()) ? "" : userInfo.getUname());
                                properties.put("partner_code", PartnerDataManager.getPartnerCode());
                                properties.put("appkey", PartnerDataManager.getAppKey());
                                properties.put("nickname", TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
                                SettingsHolder settings = SettingsHolder.INSTANCE;
                                properties.put("app_alter", TextUtils.equals("", settings.getLabel()) ? "" : "");

                                // Copies profile fields into the stored partner data and saves it
                                // back; nothing happens when there is no partner data.
                                PartnerData partnerData = PartnerDataManager.getPartnerData(context);
                                if (partnerData != null) {
                                    partnerData.setApp_alter(TextUtils.equals("", settings.getLabel()) ? "" : "");
                                    partnerData.setApp_platform("Android");
                                    partnerData.setMembershiplevel("" + (TextUtils.isEmpty(userInfo.getVipGrade()) ? "" : userInfo.getVipGrade()));
                                    partnerData.setUname(TextUtils.isEmpty(userInfo.getUname()) ? "" : userInfo.getUname());
                                    partnerData.setApp_version("" + AppInfo.getVersionName());
                                    partnerData.setIsmember(userInfo.getPreSell() == 1);
                                    partnerData.setRegister_channel(partnerData.getChannelId());
                                    partnerData.setPartner_code(PartnerDataManager.getPartnerCode());
                                    partnerData.setAppkey(partnerData.getAppKey());
                                    // Uses the same parse as "cloudBean" above, so empty text
                                    // becomes 0 and text that is not numeric throws.
                                    partnerData.setCloudbean(TextUtils.isEmpty(userInfo.getExt()) ? 0 : Integer.parseInt(userInfo.getExt()));
                                    partnerData.setPhonenumber(TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
                                    // The numeric version code is stored here, while app_version
                                    // above holds the version name.
                                    partnerData.setAppVersion(String.valueOf(AppInfo.getVersionCode()));
                                    PartnerDataManager.savePartnerData(AppInfo.getContext(), partnerData);
                                }

                                Map<String, Object> superProperties = new HashMap<>(3);
                                superProperties.put("app_alter", !TextUtils.equals("", settings.getLabel()) ? "" : "");
                                superProperties.put("membershipLevel", "" + (TextUtils.isEmpty(userInfo.getVipGrade()) ? "" : userInfo.getVipGrade()));
                                superProperties.put("app_platform", "Android");

                                Map<String, Object> profileProperties = new HashMap<>();
                                profileProperties.put("partner_code", PartnerDataManager.getPartnerCode());
                                profileProperties.put("appkey", PartnerDataManager.getAppKey());
                                profileProperties.put("uname", !TextUtils.isEmpty(userInfo.getUname()) ? userInfo.getUname() : "");
                                profileProperties.put("$app_version", "5.9.9.7");
                                profileProperties.put("membershiplevel", TextUtils.isEmpty(userInfo.getVipGrade()) ? "0" : userInfo.getVipGrade());
                                profileProperties.put("app_alter", TextUtils.equals("", settings.getLabel()) ? "" : "");
                                profileProperties.put("app_platform", "ANDROID");
                                return;
                            }
                            // Only status 10003 passes the server's own message to the caller. Any
                            // other failure, or a success without data, falls through to the
                            // generic server_err result.
                            if (!result.isSuccess() && result.getStatus() == 10003) {
                                callback.onResult(1, result.getMsg());
                                return;
                            }
                        }
                        callback.onResult(1, getErrorString(context, R.string.server_err));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<UserInfo>> call, Throwable t) {
                        // Transport failures report the maintenance message with code 1, unlike
                        // login2, which builds its message from DLException.
                        callback.onResult(1, getErrorString(context, R.string.net_server_maintenance));
                    }

                });

    }

    public static void loginByPassword(final Context context, final String userName, final String userPsw, final LoginResultCallback callback) {
        // With no callback, the method returns without doing anything, because there is no way to
        // report a result.
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onResult(1, "context = null");
            return;
        }

        // An empty name or password is rejected with code 1 before any network or ServiceManager
        // call is made.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPsw)) {
            callback.onResult(1, "userName or userPsw = null");
            return;
        }

        // Blocks ServiceManager reconnection before the request starts; login2 later clears the
        // disconnected flag once the login succeeds.
        ServiceManager.getInstance().blockReconnect();
        DlLoginReq req = new DlLoginReq();
        req = fillLoginRequest(req);
        // The entered user name is sent as the mobile field of the request.
        req.setMobile(userName);
        req.setPassword(userPsw);
        RxUtils.subscribe(IdcSelector.INSTANCE.getApiService().dlPWLogin(req), new CommonSubscriber<ApiResponse2<DlLoginResult>>() {
            @Override
            public void onNext(ApiResponse2<DlLoginResult> dlLoginResultApiResponse2) {
                // Only code 200 with data continues. Any other code is passed to the caller
                // unchanged, together with the server message.
                if (dlLoginResultApiResponse2.getCode() != 200 || dlLoginResultApiResponse2.getData() == null) {
                    callback.onResult(dlLoginResultApiResponse2.getCode(), dlLoginResultApiResponse2.getMsg());
                } else {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setUname(dlLoginResultApiResponse2.getData().getUsername());
                    loginBean.setToken(dlLoginResultApiResponse2.getData().getToken());
                    // Cookies must be saved before login2 runs, because login2 reads them back
                    // from MineInfoManager to set the web view cookies.
                    saveCookies(dlLoginResultApiResponse2.getData());
                    // Passes 0, the password type, so login2 takes the full path: preferences,
                    // user save, follow-up requests.
                    login2(context, loginBean, userName, userPsw, 0, callback);
                }
            }

            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                // HTTP failures get the base subscriber handling first, then LOGIN_ERROR_SERVER
                // with the exception message.
                callback.onResult(LoginResultCallback.LOGIN_ERROR_SERVER, e.getMessage());
            }
        });
    }

    /**
     * 上报登录业务
     */
    public static void reportLoginBusiness(String userName, String userPsw, Context context) {
        // Signs the map first, then builds the request from CryptoUtils.excludeKey with
        // "officalNetworkSecret", so the entry with that key is left out of what is sent. The
        // reply is ignored on success and on failure.
        Map<String, String> params = new HashMap<>(5);
        params.put("uname", userName);
        params.put("", userPsw);
        params.put("udid", PermissionData.getInstance().getToken());
        params.put("app_vision", AppInfo.getVersionCode() + "");
        String sign = SignUtils.buildSignString(params);
        params.put("auth", CryptoUtils.getEncrypt(sign));
        Map<String, String> resultStr = CryptoUtils.excludeKey(params, "officalNetworkSecret");
        ApiFactory.getYunApi().loginBusiness(resultStr).enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {

            }
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {

            }
        });
    }

    /**
     * Reads both values from data.getCookies() and requires it to be non-null; a null cookies
     * object throws NullPointerException before anything is saved.
     */
    public static void saveCookies(DlLoginResult data) {
        Map<String, String> cookieMap = new HashMap<>(3);
        cookieMap.put("lCoH_2132_saltkey", data.getCookies().getLCoH_2132_saltkey());
        cookieMap.put("", data.getCookies().getLCoH_2132_auth());
        // MineInfoManager keeps these cookies; login2 reads them back from it as a JSON map.
        MineInfoManager.INSTANCE.saveCookies(cookieMap);
    }

    /**
     * 提交registrationId给服务端
     * @param uname 用户名
     */
    public static void submitPushId(String uname) {
        // Without a cached push registration, nothing is sent, so a login made before push
        // registration finishes does not submit an id here.
        PushBean pushBean = AppCacheUtil.getPushBean();
        if (pushBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>(5);
        map.put("type", "set_pushRegisterId");
        map.put("uname", uname);
        map.put("registrationId", pushBean.getPushId());
        map.put("device", pushBean.getDevice());
        // Signed over type, name, registration id and device, then "auth" is added last.
        String sign = SignUtils.buildSignString(map);
        map.put("auth", CryptoUtils.getEncrypt(sign));
        ApiFactory.getYunApi().setPushRegisterId(map).
                enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The reply is only logged; failures have no effect on login.
                            DebugLog.logVerbose("", "submitPushId2..." + response.body().isSuccess());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {

                    }
                });

    }

    /**
     * Used only by the token login path. It saves the name and the websocket token, but not the
     * password or the general token set on the full path, then clears the disconnected flag.
     */
    private static void saveLocalUser(String token, String userName) {
        DLUserInfo dlUserInfo = new DLUserInfo();
        dlUserInfo.setUserName(userName);
        dlUserInfo.setWssToken(token);
        DLUserManager.getInstance().saveUserInfo(dlUserInfo);
        ServiceManager.getInstance().setDisconnected(false);
    }
}

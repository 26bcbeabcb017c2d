/*
 * Logs the SDK in to the server and caches the reply in shared preferences. init stores the app
 * key and listener, then register posts the app key and the stored user id to the ConfigManager
 * base URL plus the login path, and does so only in the main process. A reply with code "0" saves
 * the token and the daily dialog limit, asks checkUpdateTime whether dependent data must be
 * fetched again, and passes that answer to the listener. Other replies, parse errors and network
 * failures report failed, and network failures also schedule delayed retries until more than three
 * failures have been counted. getToken and getImpDialogMaxCount read the cached values back.
 */
package com.obtaren.easdk.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static LoginManager sInstance = null;
    /**
     * Appended to the ConfigManager base URL to form the login endpoint.
     */
    private final String LOGIN_URL = "/push/sdk/login";
    // token的key值
    private final String EA_LOGIN_TOKEN = "ea_login_token";
    // 每天最大触发次数的token值
    private final String EA_DAY_MAX_COUNT_DIALOG = "ea_max_count";
    // 项目更新的时间
    private final String EA_PROJECT_UPDATE_TIME = "ea_update_time";
    // 最后一次查询的时间
    private final String EA_LAST_QUERY_TIME = "ea_last_query_time";

    private static final String TAG = "LoginManager";
    private LoginListener mListener;

    /**
     * 鉴定app是否合法
     */
    private String mAppKey;
    /**
     * Counts failed network attempts and drives the retry delay. The shown code only ever
     * increments it, so the retry limit spans every register call over the singleton's life.
     */
    private int tryCount = 0;

    private LoginManager() {
    }

    /**
     * 检查配置里面的更新时间的代码
     */
    private boolean checkUpdateTime(String updateTime) {
        // Returns true when the day has changed since the last recorded query, or when it is the
        // same day but the server's update time differs from the stored one. On a true result it
        // records both values, so a second call on the same day with the same update time returns
        // false.
        boolean result = false;

        Context context = ContextManager.getContext();
        // Without a context nothing can be read or stored, so no update is reported.
        if (context == null) {
            return false;
        }
        // Today as a day-level string. Comparing it with the stored query day makes the first
        // login of each day count as an update.
        String saveNowTime = new SimpleDateFormat("yyyy:MM:dd")
                .format(new Date(System.currentTimeMillis()));

        String saveUpdateTime = PreferencesUtils
                .getString(context, EA_PROJECT_UPDATE_TIME, "");
        String lastQueryTime = PreferencesUtils.getString(ContextManager.getContext(),
                EA_LAST_QUERY_TIME, "");

        // 是否需要更新的标记，如果需要更新，其他的依赖项也要从新查询
        if (!lastQueryTime.equals(saveNowTime)) {
            // 如果当前查询的时间不等于上一次查询的时间，需要更新
            result = true;
        } else {
            // Example: the stored query day equals today and the stored update time is A. A server
            // value of A returns false; a value of B returns true and stores B.
            if (!updateTime.equals(saveUpdateTime)) {
                // 如果配置里面的更新日期不等于上次更新的日期，需要更新
                result = true;
            }
        }
        if (result) {
            PreferencesUtils.putString(context, EA_PROJECT_UPDATE_TIME, updateTime);
            PreferencesUtils.putString(context, EA_LAST_QUERY_TIME, saveNowTime);
        }

        return result;
    }

    /**
     * Creates the instance on first use. The lock is taken only while the field is still null, and
     * the second check stops two threads that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 构建注册请求数据。
     *
     * @return 注册信息的JSON字符串
     */
    private String getPostData() {
        LoginRequestBean request = new LoginRequestBean();
        request.setAppKey(this.mAppKey);
        // Falls back to an empty user id when there is no context or nothing is stored under xwho,
        // the key RulesManager names USER_PROFILE_XWHO.
        String userID = "";
        Context context = ContextManager.getContext();
        if (context != null) {
            userID = PreferencesUtils
                    .getString(context, "xwho", "");
        }
        LogUtils.d(TAG, "userID = " + userID);
        request.setUserId(userID);

        String jsonStr = JSON.toJSONString(request);
        LogUtils.i(TAG, "register POST DATA = " + jsonStr);
        return jsonStr;
    }

    /**
     * 首先登录授权
     */
    public void init(String appKey, final LoginListener listener) {
        // register reads both fields, and so do later retries, so they must be set first.
        this.mAppKey = appKey;
        this.mListener = listener;
        register();
    }

    private void register() {
        final Context context = ContextManager.getContext();
        // With no context, or outside the main process, the method returns without calling the
        // listener, so the caller hears neither success nor failure.
        if (context == null) {
            return;
        }
        boolean isMainProcess = CommonUtils.isMainProcess(context);
        if (!isMainProcess) {
            // 如果不是主进程，停止再往下走的逻辑
            LogUtils.e(TAG, "process is not Main, not register list");
            return;
        }

        String loginUrl = ConfigManager.getsInstance().getHttpUrl() + LOGIN_URL;
        LogUtils.i(TAG, "URL = " + loginUrl);

        NetworkCommUtils.httpPostRequest(loginUrl, getPostData(),
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i(TAG, "Login response = " + response);
                        try {
                            LoginResponseBean requestBean = JSON.parseObject(response,
                                    LoginResponseBean.class);
                            // Code "0" is the only success reply. Any other code goes to failed,
                            // with the server's code and message logged.
                            if (requestBean.getCode().equals("0")) {
                                String token = requestBean.getToken();
                                // The token is stored first, so getToken returns it from this
                                // point on.
                                PreferencesUtils.putString(context,
                                        EA_LOGIN_TOKEN, token);
                                // 保存每天最大弹窗次数
                                int maxCount = requestBean.getRule()
                                        .getDayDialogMaxCount();
                                LogUtils.i(TAG, "maxCount:" + maxCount);
                                PreferencesUtils.putInt(context, EA_DAY_MAX_COUNT_DIALOG,
                                        maxCount);
                                // 更新时间是否相同
                                String updateTime = requestBean.getRule()
                                        .getActivityUpdateTime();
                                LogUtils.i(TAG, "updateTime:" + updateTime);
                                // The listener learns from this flag whether dependent data needs
                                // fetching again.
                                boolean updateFlag = checkUpdateTime(updateTime);
                                mListener.success(updateFlag);
                            } else {
                                String errorCode = requestBean.getCode();
                                String errorMessage = requestBean.getMessage();
                                LogUtils.e(TAG, "errorCode = " + errorCode + "; errorMessage"
                                        + " = " + errorMessage);
                                mListener.failed();
                            }
                        } catch (JSONException e) {
                            // A reply that fastjson cannot parse counts as a failed login and is
                            // not retried.
                            LogUtils.e(TAG, "register:", e);
                            mListener.failed();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString) {
                        LogUtils.e(TAG, "onFailue:" + responseString);
                        // The listener hears failed on every failed attempt, including attempts
                        // that a retry follows.
                        mListener.failed();
                        // Failures one to three each schedule a retry. The fourth makes tryCount 4
                        // and stops, so at most four requests are sent.
                        tryCount += 1;
                        // 退出尝试
                        if (tryCount > 3) {
                            return;
                        }

                        // The retry re-enters register, which checks the context and the process
                        // again. The delay is a random value derived from tryCount by the two
                        // helpers.
                        ThreadUtils.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                register();
                            }

                        }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(tryCount)));
                    }
                });
    }

    /**
     * Daily dialog limit saved by the last successful login. Returns 0 when there is no context or
     * nothing was saved.
     */
    public int getImpDialogMaxCount() {
        int result = 0;
        Context context = ContextManager.getContext();
        if (context == null) {
            return result;
        }
        result = PreferencesUtils.getInt(context, EA_DAY_MAX_COUNT_DIALOG, 0);
        return result;
    }

    /**
     * Token saved by the last successful login, or an empty string when there is no context or
     * nothing was stored. An empty result is logged but still returned.
     */
    public String getToken() {
        String token = "";
        Context context = ContextManager.getContext();
        if (context == null) {
            return token;
        }
        token = PreferencesUtils.getString(context, EA_LOGIN_TOKEN, "");
        if (token == null || token.isEmpty()) {
            LogUtils.e(TAG, "token is null");
        }
        return token;
    }

    /**
     * Callback for init. success carries the checkUpdateTime result; failed signals a rejected,
     * unreadable or failed request.
     */
    public interface LoginListener {
        void success(boolean isUpdate);

        void failed();
    }

}

package com.lanvivia.voicemodel.utils;

import android.content.Context;

import com.lornelia.dlbaselib.util.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

/** The test login screen's request and reply types: the login (user/login_app), then the check (client_login.php) that gives the token. */
public class LoginUtil {

    /** The login's form fields, as the app's own password login sends them. */
    public static Map<String, String> getLoginParams(Context context, String userName, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("uname", userName);
        params.put("upasswd", password);
        params.put("mark", "1");
        params.put("versioncode", SystemUtil.getVersionCode() + "");
        params.put("platform", "0");
        return params;
    }

    /** The check's fields: the logged-in user and its ciphered password, sent as one ciphered "data" field. */
    public static Map<String, String> getCheckLoginParam(Context context, LoginBean loginBean, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("uname", loginBean.getUname());
        params.put("upasswd", password);
        params.put("app_vision", SystemUtil.getVersionCode() + "");
        params.put("platform", "android");
        return CryptoUtils.excludeKey(params, "officalNetworkSecret");
    }

    /** Reply of the first login step. */
    public static class LoginBean {
        private String uname;
        private String token;

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }
    }

    /** The deciphered reply of the check: success flag, message and data. */
    public static class ApiResponse<T> {
        private boolean success;
        private String msg;
        private T data;

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }
    }

    /** The data of a passed check: the user and its session token. */
    public static class CheckLoginBean {
        private String uname;
        private String wss_token;

        public String getUname() {
            return uname;
        }

        public String getWss_token() {
            return wss_token;
        }
    }
}

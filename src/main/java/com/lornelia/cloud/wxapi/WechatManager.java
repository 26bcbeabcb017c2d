package com.lornelia.cloud.wxapi;

import com.lornelia.cloud.App;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Asks WeChat for an authorization code and hands the answer to the screen that asked. WeChat
 * answers through {@link WXEntryActivity}, which passes the response to {@link #onAuthResp}.
 */
public class WechatManager {

    /** Told once per request: the auth code, or why there is none. */
    public interface LoginResultListener {
        void onLoginResult(boolean isSuccess, String code, String errMsg);
    }

    private static final String SCOPE = "snsapi_userinfo";
    private static final String STATE_LOGIN = "wechat_login";
    private static final String STATE_BIND = "wechat_bind";

    private static final WechatManager INSTANCE = new WechatManager();

    private LoginResultListener loginListener;

    public static WechatManager getInstance() {
        return INSTANCE;
    }

    public void setLoginListener(LoginResultListener listener) {
        this.loginListener = listener;
    }

    /** Login with WeChat: asks for a code for the login screen. */
    public void sendQuickLoginRequest() {
        requestAuthorize(true);
    }

    /**
     * Sends the authorization request to the WeChat app; forLogin tells a login from binding the
     * account's WeChat. Without the SDK client nothing is sent.
     */
    public void requestAuthorize(boolean forLogin) {
        if (App.wxApi == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = forLogin ? STATE_LOGIN : STATE_BIND;
        App.wxApi.sendReq(req);
    }

    /** The WeChat answer to an authorization request. */
    public void onAuthResp(BaseResp resp) {
        LoginResultListener listener = loginListener;
        if (listener == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onLoginResult(true, ((SendAuth.Resp) resp).code, null);
        } else {
            listener.onLoginResult(false, null, resp.errStr);
        }
    }
}

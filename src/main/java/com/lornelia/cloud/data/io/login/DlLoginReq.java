/*
 * Carries the fields of one business-centre login request, filled through setters by the login
 * flow in use. Each flow sets only the fields it needs, and any it skips stay null. The field
 * names are the snake-case keys of the request, so renaming a field changes the key it is sent
 * under.
 */
package com.lornelia.cloud.data.io.login;

import com.lornelia.cloud.app.quicklogin.QuickLoginPresenter;

/**
 * The body of the business-centre login calls (password, SMS, one-key, QQ, WeChat). The login type
 * only picks the call and is not sent.
 */
public class DlLoginReq {

    /**
     * None of these fields has a getter, so only code that reads fields directly, such as a JSON
     * serializer, sees their values.
     */
    private String mobile;
    private String password;
    private String sms_code;
    private String access_token;
    private String open_id;
    private String unique_id;
    private String trunk;
    private String platform_id;
    private String version;
    private String token;
    private String channel_code;
    private String imei_key;
    private String uniquely;
    private String oa_id;
    private String client_id;
    private String param_pub;
    /**
     * Marked transient so field-based serialization skips it; it stays in memory for the caller
     * that picks the login call.
     */
    private transient QuickLoginPresenter.LoginType login_type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setImei_key(String imei_key) {
        this.imei_key = imei_key;
    }

    public void setUniquely(String uniquely) {
        this.uniquely = uniquely;
    }

    public void setOa_id(String oa_id) {
        this.oa_id = oa_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setParam_pub(String param_pub) {
        this.param_pub = param_pub;
    }

    /**
     * Null until setLogin_type is called, since nothing else assigns the field.
     */
    public QuickLoginPresenter.LoginType getLogin_type() {
        return login_type;
    }

    public void setLogin_type(QuickLoginPresenter.LoginType login_type) {
        this.login_type = login_type;
    }
}

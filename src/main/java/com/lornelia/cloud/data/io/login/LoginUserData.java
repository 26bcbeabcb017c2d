package com.lornelia.cloud.data.io.login;

/**
 * The data of an SMS-code login request: the mobile number and the code it received.
 */
public class LoginUserData {

    private String mobile;
    private String yzm_code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setYzm_code(String yzm_code) {
        this.yzm_code = yzm_code;
    }
}

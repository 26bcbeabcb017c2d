package com.lornelia.cloud.data.io.login;

/**
 * The data of a carrier one-key login check: the mobile number and the carrier's access code.
 */
public class AlicomLoginParams {

    private String accessCode;
    private String mobile;

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

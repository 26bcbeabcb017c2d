package com.lornelia.cloud.bean;

/**
 * The own-computer (remote desktop) API's answer to a device login: the code this device is known by.
 */
public class LoginDeviceInfo {

    private String device_code;
    private String device_name;

    public String getDevice_code() {
        return device_code;
    }

    public String getDevice_name() {
        return device_name;
    }
}

/*
 * Root of the body posted to the HTTP interfaces: each new instance sets the SDK version and
 * builds a fresh HttpOsBean, so the device fields are read when this object is constructed.
 */
package com.obtaren.easdk.bean;

/**
 * Http接口请求提交Bean
 */
public class HttpBaseBean {

    /**
     * SDK Sdk版本不是 app的 versionName
     */
    private String sdkVersion;
    /**
     * OS
     */
    private HttpOsBean os;

    public HttpBaseBean() {
        setSdkVersion("1.1.4.2");
        setOs(new HttpOsBean());
    }

    public HttpOsBean getOs() {
        return os;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setOs(HttpOsBean os) {
        this.os = os;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

}

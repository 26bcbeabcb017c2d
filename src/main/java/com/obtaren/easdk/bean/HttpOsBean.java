/*
 * Describes the device for HTTP requests. The constructor sets brand, OS version and fixed channel
 * and platform values. When ContextManager has a context, it also reads the package name and a
 * device identifier. The identifier falls back from MAC to IMEI to a hash, so mac is always set
 * when a context exists.
 */
package com.obtaren.easdk.bean;

import android.content.Context;
import android.os.Build;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.CommonUtils;

import com.raizlabs.android.dbflow.StringUtils;

/**
 * 提交Bean:OS
 */
public class HttpOsBean {

    /**
     * brand 厂商
     */
    private String brand;
    /**
     * channel渠道
     */
    private String channel;
    /**
     * mac mac地址
     */
    private String mac;
    /**
     * 包名
     */
    private String packageName;
    /**
     * platform 操作系统
     */
    private String platform;
    /**
     * version 操作系统版本号
     */
    private String version;

    public HttpOsBean() {
        setBrand(Build.BRAND);
        setChannel("default");
        setPlatform("android");
        setVersion(Build.VERSION.RELEASE);
        Context context = ContextManager.getContext();
        // Without a context, packageName and mac stay null, while the other four fields are
        // already filled.
        if (context == null) {
            return;
        }
        setPackageName(CommonUtils.getPackageName(context));
        String macAddress = CommonUtils.getMac(context);
        if (StringUtils.isNullOrEmpty(macAddress)) {
            macAddress = CommonUtils.getIMEI(context);
        }
        // Reached when the IMEI was also null or empty; the test is the same as the check above.
        // The hash includes the current time, so two instances built on one device get different
        // values.
        if (!StringUtils.isNotNullOrEmpty(macAddress)) {
            macAddress = CommonUtils.getMD5(Build.BRAND + Build.VERSION.RELEASE + CommonUtils.getPackageName(context) + System.currentTimeMillis());
        }
        setMac(macAddress);
    }


    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getMac() {
        return mac;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Builds web page URLs for the environment that App.getEnvironment() names. "test" and "pre" each
 * get their own host. "rc" and any other value, null included, share the production host. The
 * cloud computer URL also carries the current time in milliseconds as a query value, so each call
 * returns a new string.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.App;

public class AppLinks {

    public static final String QQ_GROUP_URL = "https://jq.qq.com/?_wv=1027&k=okFuRB4K";
    public static final String DOWNLOAD_URL = "https://app.vendorhost.example/apk_vendorhost/PCCloudcomputer/vendor_windows.exe";


    public static String getRechargeUrl(){
        if ("test".equals(App.getEnvironment())) {
            return "https://webtest.vendorhost.example/computerRecharge";
        } else if ("pre".equals(App.getEnvironment())) {
            return "https://webpre.vendorhost.example/computerRecharge";
        } else if ("rc".equals(App.getEnvironment())) {
            return "https://web.vendorhost.example/computerRecharge";
        }
        return "https://web.vendorhost.example/computerRecharge";
    }

    public static String getCloudComputerUrl() {
        if ("test".equals(App.getEnvironment())){
            return "https://gtest.vendorhost.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + currentTimestamp();
        } else if ("pre".equals(App.getEnvironment())){
            return "https://gpre.vendorhost.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + currentTimestamp();
        }else if ("rc".equals(App.getEnvironment())){
            return "https://g.vendorhost.example/cloudComputer?isHideFooter=true&hideTab=true&time=" + currentTimestamp();
        }
        return "https://g.vendorhost.example/cloudComputer?isHideFooter=true&hideTab=true&time="+ currentTimestamp();
    }

    public static String currentTimestamp(){
        // Concatenating with an empty string turns the long milliseconds value into its decimal
        // text.
        return System.currentTimeMillis()+"";
    }

    /** 时长停留记录 */
    public static String getTimeLimitRecordUrl(){
        // Unlike the other two builders, test and pre here use plain http, while rc and the
        // fallback use https.
        if ("test".equals(App.getEnvironment())){
            return "http://webtest.vendorhost.example/timeLimitRecord";
        } else if ("pre".equals(App.getEnvironment())){
            return "http://webpre.vendorhost.example/timeLimitRecord";
        }else if ("rc".equals(App.getEnvironment())){
            return "https://web.vendorhost.example/timeLimitRecord";
        }
        return "https://web.vendorhost.example/timeLimitRecord";
    }

}

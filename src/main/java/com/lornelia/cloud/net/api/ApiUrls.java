/*
 * Resolves backend hosts per build type, with the backend.url system property overriding every
 * host when set. getApiBaseUrl works its host out on each call. The zk, wap and live hosts are
 * mutable static fields that start on the test hosts and move to the pre or production hosts only
 * once switchEnvironment runs after App.buildType is set.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.App;

import okhttp3.MediaType;

public class ApiUrls {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final String contactTag = "Contact";

    public static String getApiBaseUrl() {
        // The property is checked before the build type, so when it is set it wins for every
        // build.
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");

        String appBaseUrl;

        // Switching on a null String throws NullPointerException, so App.buildType must be set
        // before this runs; any value not listed falls to production.
        switch (App.buildType) {
            //开发和测试都是使用的测试服
            case "dev":
            case "test":
                appBaseUrl = "https://api-test.service.example/";
                break;
            case "pre":
                appBaseUrl = "https://api-pre.service.example/";
                break;
            default:
                appBaseUrl = "https://api.service.example/";
                break;
        }
        return appBaseUrl;
    }


    public static String zkBaseUrl = "https://zk-test.service.example/";
    public static String wapBaseUrl = "https://wap-test.service.example/";
    public static String liveBaseUrl = "https://live-dev.service.example/";

    static {
        // A static block runs once, when the class loads, so a property set later is picked up
        // only by switchEnvironment or getApiBaseUrl.
        if (System.getProperty("backend.url") != null) zkBaseUrl = wapBaseUrl = liveBaseUrl = System.getProperty("backend.url");
    }

    /**
     * Only dev, test and pre are matched here, and dev shares the test hosts. Every other buildType
     * gets the production hosts.
     */
    public static void switchEnvironment() {
        // 这里做上线的切换
        if (App.buildType.equals("dev") || App.buildType.equals("test")) {
            zkBaseUrl = "https://zk-test.service.example/";
            wapBaseUrl = "https://wap-test.service.example/";
            liveBaseUrl = "https://live-dev.service.example/";
        } else if (App.buildType.equals("pre")) {
            zkBaseUrl = "https://zk-pre.service.example/";
            wapBaseUrl = "https://wap-pre.service.example/";
            liveBaseUrl = "https://live-pre.service.example/";
        } else {
            zkBaseUrl = "https://zk.service.example/";
            wapBaseUrl = "https://wap.service.example/";
            liveBaseUrl = "https://live.service.example/";
        }
        // Reapplied after the branch so that the property beats the hosts just chosen, as in the
        // static block.
        if (System.getProperty("backend.url") != null) zkBaseUrl = wapBaseUrl = liveBaseUrl = System.getProperty("backend.url");

    }
}

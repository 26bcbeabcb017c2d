/*
 * Holds the switchable base URLs for the main API, the web portal and the live stream, plus the
 * JSON media type for request bodies. applyEnvironment picks the URL set from App.ENV ("test" or
 * anything else) and sets the test-environment flag to match, so it must run before any client
 * reads these fields.
 */
package com.lanvivia.voicemodel.net.api;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.ZegoDataCenter;

import okhttp3.MediaType;

/**
 * @des 环境配置管理
 */
public class ApiEnvironment {

    public static String baseUrl = "http://staging-main.example/";
    public static String wapUrl = "http://staging-portal.example/";
    public static String liveUrl = "http://staging-stream.example/";
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    static {
        // A backend.url system property, when set, replaces all three URLs with the same value.
        if (System.getProperty("backend.url") != null) baseUrl = wapUrl = liveUrl = System.getProperty("backend.url");
    }

    public static void applyEnvironment() {
        if (App.ENV.equals("test")) {
            baseUrl = "http://staging-main.example/";
            wapUrl = "http://staging-portal.example/";
            liveUrl = "http://staging-stream.example/";
            ZegoDataCenter.IS_TEST_ENV = true;
        } else {
            baseUrl = "https://main.example/";
            wapUrl = "https://portal.example/";
            liveUrl = "https://stream.example/";
            ZegoDataCenter.IS_TEST_ENV = false;
        }
        // Checked again after the ENV switch, so the property still overrides the values just
        // assigned.
        if (System.getProperty("backend.url") != null) baseUrl = wapUrl = liveUrl = System.getProperty("backend.url");
    }
}

package com.lornelia.cloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;

/**
 * The application: process-wide settings and helpers the rest of the app reads statically.
 */
public class App extends Application {

    private static App instance;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** dev, test, pre, rc; any other value selects the release hosts. */
    public static String buildType = "release";

    /** The QQ SDK (tencent names the same instance), created in the second init stage. */
    public static Tencent tencentApi;
    public static Tencent tencent;

    /** The WeChat SDK, created in the second init stage (after privacy consent). */
    public static IWXAPI wxApi;

    /** True while a game start (queue or connection) is under way. */
    public static boolean bootFlag;

    public App() {
        instance = this;
    }

    public static String getEnvironment() {
        return buildType;
    }

    public static boolean isPrivacyAgreed() {
        return instance != null && instance.getSharedPreferences("newcloudpc_data", Context.MODE_PRIVATE)
                .getBoolean("already_agree_use_app", false);
    }

    /** The device type sent to the backend: "1" for the phone app. */
    public static String getFixedValue() {
        return "1";
    }

    public static String getChannelId() {
        return getFixedValue();
    }

    /** The trunk (version branch) sent with some requests; this build sends none. */
    public static String getTrunk() {
        return "";
    }

    public static String getEmptyString() {
        return getTrunk();
    }

    public static String getBlankValue() {
        return getTrunk();
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static String getDownloadDir() {
        File dir = new File(instance.getExternalFilesDir(null) != null ? instance.getExternalFilesDir(null) : instance.getFilesDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getErrorLogDir() {
        File dir = new File(instance.getFilesDir(), "errorlog");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

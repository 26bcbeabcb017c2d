/*
 * Builds key-value data for reporting from the context in AppContextHolder. buildDeviceInfo
 * collects device identifiers, build fields, network status, carrier and screen size into a map.
 * It lets AppInfo2.appendExtraParams add entries and then wraps the map in a JSONObject.
 * putEventParams adds user fields to a map the caller supplies, then extra fields chosen by event
 * name.
 */
package com.lornelia.magicmirror.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceReportParams {

    public static JSONObject buildDeviceInfo() {
        Context appContext = com.lornelia.magicmirror.process.AppContextHolder.getContext();
        Map<String, Object> deviceInfoMap = new HashMap<>();

        deviceInfoMap.put("imei", AppInfo2.getImei(appContext));
        deviceInfoMap.put("oaid", AppInfo2.getOaid(appContext));
        deviceInfoMap.put("android_id", AppInfo2.getAndroidId(appContext));
        deviceInfoMap.put("mac", AppInfo2.getMac(appContext));
        deviceInfoMap.put("platform", "Android");
        deviceInfoMap.put("mobileBrand", Build.BRAND);
        deviceInfoMap.put("mobileModel", Build.MODEL);
        deviceInfoMap.put("androidVersion", Build.VERSION.RELEASE);
        deviceInfoMap.put("os", "Android");
        deviceInfoMap.put("nstatus", AppInfo2.getNetworkStatus(appContext));
        deviceInfoMap.put("carrier_name", AppInfo2.getCarrierName(appContext));
        deviceInfoMap.put("screen_width", AppInfo2.getScreenWidth(appContext));
        deviceInfoMap.put("screen_height", AppInfo2.getScreenHeight(appContext));

        // Runs after the fixed keys are set, so it sees every entry above.
        AppInfo2.appendExtraParams(deviceInfoMap);

        return new JSONObject(deviceInfoMap);
    }

    public static void putEventParams(Map<String, Object> params, String eventName) {
        Context context = com.lornelia.magicmirror.process.AppContextHolder.getContext();
        // 公共参数
        putUserInfo(params, context);
        // 特殊参数（如需）
        switch (eventName) {
            case "startup":
            case "end":
                 params.put("install_first_day", AppInfo2.getInstallFirstDay(context));
                 params.put("install_first_open", AppInfo2.getInstallFirstOpen(context));
                // These screen keys carry a "$" prefix, unlike screen_width and screen_height in
                // buildDeviceInfo, so the same values are reported under different names.
                params.put("$screen_width", AppInfo2.getScreenWidth(context));
                params.put("$screen_height", AppInfo2.getScreenHeight(context));
                 break;
            case "login":
                 // This is the integer API level, not the release string reported as
                 // androidVersion.
                 params.put("system_version", Build.VERSION.SDK_INT);
                 break;
        }
    }

    // 公共参数
    private static void putUserInfo(Map<String, Object> params, Context context) {
        // 用户信息
        params.put("vip_grade", AppInfo2.getVipGrade(context));
        params.put("nstatus", AppInfo2.getNetworkStatus(context));
        // Added for every event before the event-specific keys. nstatus repeats the value that
        // buildDeviceInfo also reports.
        params.put("is_register", UserInfo2.isRegistered(context));
        params.put("$uid", AppInfo2.getUid(context));
        params.put("$account", AppInfo2.getAccount(context));
    }
}

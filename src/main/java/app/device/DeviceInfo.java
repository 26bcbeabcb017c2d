/*
 * Gathers device and user attributes for tracking events. addEventFields fills a map supplied by
 * the caller: it always adds the user fields through addUserFields, then adds extra keys chosen by
 * event type. buildDeviceInfo fills a fresh map with identifiers and OS details, hands it to
 * ChannelUtils.appendCommonParams, and wraps the result in a JSONObject. Both methods read their
 * Context from ContextHolder.
 */
package app.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import sdk.track.core.ContextHolder;

/**
 * 设备信息管理类
 * 负责设备信息的采集
 */
public class DeviceInfo {

    /**
     * 添加事件相关字段到字段映射表
     */
    public static void addEventFields(Map<String, Object> fieldMap, String eventType) {
        Context context = ContextHolder.getContext();
        addUserFields(fieldMap, context);

        // A null eventType throws NullPointerException at this switch. An unknown type leaves only
        // the user fields. "startup" and "end" share one branch.
        switch (eventType) {
            case "startup":
            case "end":
                fieldMap.put("install_first_day", ChannelUtils.getInstallFirstDay(context));
                fieldMap.put("install_first_open", ChannelUtils.getInstallFirstOpen(context));
                fieldMap.put("$screen_width", ChannelUtils.getScreenWidth(context));
                fieldMap.put("$screen_height", ChannelUtils.getScreenHeight(context));
                break;
            case "login":
                // SDK_INT is the integer API level, not the release string that buildDeviceInfo
                // stores as androidVersion.
                fieldMap.put("system_version", android.os.Build.VERSION.SDK_INT);
                break;
        }
    }

    /**
     * 添加用户相关字段到字段映射表
     */
    private static void addUserFields(Map<String, Object> fieldMap, Context context) {
        // Writes into the caller's map, so any value already stored under one of these keys is
        // replaced.
        fieldMap.put("vip_grade", ChannelUtils.getVipGrade(context));
        fieldMap.put("nstatus", ChannelUtils.getNetworkStatus(context));
        fieldMap.put("is_register", UserStore.isRegistered(context));
        fieldMap.put("$uid", ChannelUtils.getUid(context));
        fieldMap.put("$account", ChannelUtils.getAccount(context));
    }

    /**
     * 构建设备信息JSON对象
     */
    public static JSONObject buildDeviceInfo() {
        Context context = ContextHolder.getContext();
        Map<String, Object> infoMap = new HashMap<>();

        infoMap.put("imei", ChannelUtils.getImei(context));
        infoMap.put("oaid", ChannelUtils.getOaid(context));
        infoMap.put("android_id", ChannelUtils.getAndroidId(context));
        infoMap.put("mac", ChannelUtils.getMac(context));
        infoMap.put("platform", "Android");
        infoMap.put("mobileBrand", android.os.Build.BRAND);
        infoMap.put("mobileModel", android.os.Build.MODEL);
        infoMap.put("androidVersion", android.os.Build.VERSION.RELEASE);
        infoMap.put("os", "Android");
        infoMap.put("nstatus", ChannelUtils.getNetworkStatus(context));
        infoMap.put("carrier_name", ChannelUtils.getCarrierName(context));
        // These screen keys lack the $ prefix that addEventFields uses for the same values.
        infoMap.put("screen_width", ChannelUtils.getScreenWidth(context));
        infoMap.put("screen_height", ChannelUtils.getScreenHeight(context));

        // Called after every fixed key is set, so it receives the complete map before the JSON
        // wrap.
        ChannelUtils.appendCommonParams(infoMap);
        return new JSONObject(infoMap);
    }
}

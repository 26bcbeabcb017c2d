/*
 * Reports analytics events. Most methods put one value into a single-entry property map and send
 * it through ObtarenAgent.track under a fixed event name. Some methods send a MobclickAgent event
 * instead, or in addition. Every call uses the application context from AppInfo, so no state is
 * kept between calls. Boolean arguments are sent as "1" for true and "0" for false.
 */
package com.lornelia.cloud.util;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {

    /**
     * Result codes that sendMobclickEvent compares the string result against.
     */
    private static final String VALUE_ONE = "1";
    private static final String VALUE_TWO = "2";
    private static final String VALUE_THREE = "3";


    /**
     * 点击连接 - 非会员
     */
    public static void trackConnectNoVipResult(String value) {
        // Capacity 1 fits the single property that each event carries.
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_novip_result", value);
        ObtarenAgent.track(AppInfo.getContext(), "connect_novip", properties);

        String eventId = StringUtils.contentEquals(value, VALUE_TWO) ? "" : "";
        // Sends the Mobclick event after the Obtaren one, so each call reports to both services.
        MobclickAgent.onEvent(AppInfo.getContext(), eventId);
    }


    /**
     * 确定连接
     */
    public static void trackConnectAction(boolean success) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_action", success? "1" : "0");// 0表示取消，1表示确定
        ObtarenAgent.track(AppInfo.getContext(), "connect_action", properties);
    }


    /**
     * 确定排队
     */
    public static void trackConnectQueueAction(boolean success) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_queue_action", success? "1" : "0");// 0表示取消，1表示确定
        ObtarenAgent.track(AppInfo.getContext(), "connect_queue", properties);
    }


    /**
     * 连接调起相关的多个时间
     */
    public static void trackConnectEventType(String eventType) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_event_type", eventType);
        ObtarenAgent.track(AppInfo.getContext(), "connect", properties);
    }


    /**
     * 根据会员状态、类型和结果上报友盟事件
     * @param hasVip true:会员  false:非会员
     */
    public static void sendMobclickEvent(boolean hasVip, String result, int type) {
        // Branches on membership, then on type, then on result. Type 0 accepts results "1" to "3",
        // type 1 accepts only "1" and "2", and any other type or result sends nothing. For
        // example, hasVip true, type 1 and result "3" falls through every branch.
        if (hasVip) {
            if(type == 0){
                if(VALUE_ONE.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                } else if(VALUE_TWO.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                } else if(VALUE_THREE.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                }
            }else if(type == 1){
                if(VALUE_ONE.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                } else if(VALUE_TWO.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                }
            }

        } else {
            // Non-members test type 1 before type 0, but they accept the same combinations as
            // members.
            if(type == 1){
                if(VALUE_ONE.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                } else if(VALUE_TWO.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                }
            }else if(type == 0){
                if(VALUE_ONE.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                } else if(VALUE_TWO.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                } else if(VALUE_THREE.equals(result)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "");
                }
            }
        }
    }

    /**
     * 分析业务员自动登出， 点击/关闭页面
     */
    public static void trackServiceLogout(boolean click) {
        Map<String, Object> properties = new HashMap<>(1);
        // A click on the page is sent as "1" and closing it as "0".
        properties.put("action", click? "1" : "0");
        ObtarenAgent.track(AppInfo.getContext(), "service_logout_action", properties);
    }
}

/*
 * Reports user actions to the Umeng analytics SDK. reportTrackEvent and reportNoVipResult choose a
 * fixed event ID from their arguments and send it through MobclickAgent with the application
 * context. The other methods only fill a local map of event properties. No state is kept between
 * calls.
 */
package com.lornelia.cloud.util;

import com.lornelia.base.components.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc  : 友盟事件汇总
 * </pre>
 */
public class UmengEvents {

    private static final String FIRST_TYPE = "1";
    private static final String SECOND_TYPE = "2";
    private static final String THIRD_TYPE = "3";

    /**
     * isLong gives "1" and anything else gives "0".
     */
    public static void reportActionFlag(boolean isLong) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("action", (isLong ? "1" : "0"));
    }

    /**
     * Picks an event ID from a table indexed by isShow, contentType and type. For example, isShow
     * true, contentType 0 and type "2" select "FY2_QX". contentType 0 accepts types "1" to "3",
     * while contentType 1 accepts only "1" and "2". Any other contentType or type sends nothing.
     */
    public static void reportTrackEvent(boolean isShow, String type, int contentType) {
        if (isShow) {
            if (contentType == 0) {
                if (FIRST_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "FT2_QX");
                } else if (SECOND_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "FY2_QX");
                } else if (THIRD_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "FK2_QX");
                }
            } else if (contentType == 1) {
                if (FIRST_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "HT2_GB");
                } else if (SECOND_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "HY2_QX");
                }
            }
        } else {
            // The branches are in a different order than in the isShow case, but the two
            // contentType tables cover the same types.
            if (contentType == 1) {
                if (FIRST_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "HT2_QD");
                } else if (SECOND_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "HY2_QD");
                }
            } else if (contentType == 0) {
                if (FIRST_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "FT2_QD");
                } else if (SECOND_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "FY2_QD");
                } else if (THIRD_TYPE.equals(type)) {
                    MobclickAgent.onEvent(AppInfo.getContext(), "FK2_QD");
                }
            }

        }
    }

    public static void reportNoVipResult(String result) {

        Map<String, Object> peopleProperties = new HashMap<>(1);
        peopleProperties.put("connect_novip_result", result);
        // A result equal to "2" sends "FK_QD" and any other result sends "FK_QX"; the map holds
        // the raw result.
        MobclickAgent.onEvent(AppInfo.getContext(), StringUtils.isContentEqual(result, "2") ? "FK_QD" : "FK_QX");
    }

    public static void reportConnectEventType(String result){
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_event_type", result);
    }
    public static void reportPageEvent(String pageName, String gameTitle, String desc, String productcode){
        Map<String, Object> properties = new HashMap<>(3);
        properties.put("$pagename", pageName);
        // The game title goes under "connect_event_type", and desc goes under "title_type".
        properties.put("connect_event_type", gameTitle);
        properties.put("title_type", desc);
        properties.put("productcode", productcode);
    }
    public static void reportConnectAction(boolean isDianJi){
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_action", (isDianJi? "1" : "0"));
    }
    public static void reportConnectQueueAction(boolean isDianJi){
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("connect_queue_action", (isDianJi? "1" : "0"));
    }
    public static void reportCertificationAction(String action) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("certification_action", action);
    }
    /**
     * @param isSuccess true -> 21，false -> 22
     */
    public static void reportCertificationState(boolean isSuccess) {
        Map<String, Object> properties = new HashMap<>(1);
        // Success and failure share the certification_action key with reportCertificationAction,
        // which is free-form.
        properties.put("certification_action", (isSuccess ? "21" : "22"));
    }
}

/*
 * Each method passes its arguments unchanged to one AnalyticsEvents builder and adds no logic of
 * its own.
 */
package com.lornelia.cloud.util;

/**
 * The analytics events of {@link AnalyticsEvents}, under the names older callers use.
 */
public class AnalyticsTracker {

    /**
     * trackAdUtmApp and trackAdClick call the same builder with the same arguments.
     */
    public static void trackAdUtmApp(String type, String position, String title) {
        AnalyticsEvents.buildAdParams(type, position, title);
    }

    public static void trackAdClick(String type, String position, String title) {
        AnalyticsEvents.buildAdParams(type, position, title);
    }

    public static void trackAdTouch(boolean isLogin, String position) {
        AnalyticsEvents.buildAdTouchParams(isLogin, position);
    }

    /**
     * trackAdPopup and trackAdClose share a builder. Its first argument is isShow here and
     * noReminder in trackAdClose.
     */
    public static void trackAdPopup(boolean isShow, String position, boolean isLogin) {
        AnalyticsEvents.buildAdPopupParams(isShow, position, isLogin);
    }

    public static void trackAdClose(boolean noReminder, String position, boolean isLogin) {
        AnalyticsEvents.buildAdPopupParams(noReminder, position, isLogin);
    }

    public static void trackRoomHomePage(String label) {
        AnalyticsEvents.buildRoomHomepageParams(label);
    }

    public static void trackCommentWithAward(String action) {
        AnalyticsEvents.buildCommentActionParams(action);
    }

    /**
     * The position is passed through as the int the caller gives.
     */
    public static void trackProductCode(String productCode, int position) {
        AnalyticsEvents.buildProductPositionParams(productCode, position);
    }

    public static void trackFloatingPermission(boolean granted) {
        AnalyticsEvents.buildAssistiveTouchParams(granted);
    }
}

package com.lornelia.cloud.util;

/**
 * Web page addresses the app opens in its web view, and app-wide switches set at run time.
 */
public class AppConstants {

    /** Host of the web pages; the system property backend.url replaces it when set. */
    public static final String WEB_HOST = System.getProperty("backend.url", "https://wap-ess.service.example/");

    public static final String HOME_URL = WEB_HOST + "h5/recharge/index";
    public static final String HOMEPAGE_WEBVIEW = WEB_HOST + "h5/auth/verified";
    public static final String ADD_MONEY_URL = WEB_HOST + "h5/recharge/money";
    public static final String DURATION_PKG_URL = WEB_HOST + "h5/recharge/duration";
    public static final String PRE_SELL_PAY_URL = WEB_HOST + "h5/recharge/presell";
    public static final String PRE_SELL_PAY_URL_ALT = WEB_HOST + "h5/recharge/presell?from=app";
    public static final String RECHARGE_RESTRUCTION_URL = WEB_HOST + "h5/rechargeRestruction";
    public static final String RECHARGE_RESTRUCTION_URL_ALT = WEB_HOST + "h5/rechargeRestruction?from=app";
    public static final String RECHARGE_RECORD_URL = WEB_HOST + "h5/recharge/record";
    public static final String RECHARGE_PROTOCOL_URL = WEB_HOST + "h5/agreement/recharge";
    public static final String SERVICE_CLAUSE_URL = WEB_HOST + "h5/agreement/service";
    public static final String PRIVACY_POLICY_URL = WEB_HOST + "h5/agreement/privacy";
    public static final String COUPON_URL = WEB_HOST + "h5/coupon/index";
    public static final String COUPON_LIST_URL = WEB_HOST + "h5/coupon/list";
    public static final String EXCHANGE_URL = WEB_HOST + "h5/exchange/index";
    public static final String EXCHANGE_GIFT_URL = WEB_HOST + "h5/exchange/gift";
    public static final String EXCHANGE_LOGS_URL = WEB_HOST + "h5/exchange/logs";
    public static final String BEAN_RECORD_URL = WEB_HOST + "h5/bean/record";
    public static final String BEAN_LIMIT_RECORD_URL = WEB_HOST + "h5/bean/limitRecord";
    public static final String TIME_RECORD_URL = WEB_HOST + "h5/time/record";
    public static final String TIME_LIMIT_RECORD_URL = WEB_HOST + "h5/time/limitRecord";
    public static final String GRADE_CREDITS_URL = WEB_HOST + "member.php?mod=gradeCreditsIndex";
    public static final String MEDAL_LIST_URL = WEB_HOST + "h5/medal/list";
    public static final String DIST_ENTRANCE_URL = WEB_HOST + "h5/bean/entrance";
    public static final String DUIBA_LOGIN_URL = WEB_HOST + "h5/integral/login";
    public static final String SUPPORT_URL = WEB_HOST + "h5/support/index";
    public static final String ACTIVITY_SHARE_URL = WEB_HOST + "activity.php?mod=share";
    public static final String AUTHENTICATION_URL = WEB_HOST + "h5/auth/realname";
    public static final String AUTONYM_URL = WEB_HOST + "h5/auth/autonym";
    public static final String YOUTH_MODEL_API_URL = WEB_HOST + "h5/youth/index";
    public static final String YOUTH_MODEL_CHANGE_URL = WEB_HOST + "h5/youth/change";

    /** Status bar height in pixels, set by the home screen. */
    public static int PENDING_FLAG = 0;

    /** Fast start of games (game assistant) switched on by the server. */
    public static boolean FLAG_D_ENABLED = false;
    /** Comment button shown (old home); on until the server says otherwise. */
    public static boolean FLAG_E_DEFAULT_TRUE = true;
    /** Comment button shown (current home). */
    public static boolean IS_ENABLED_FLAG = false;
    public static boolean FLAG_A_ENABLED = false;
    public static boolean FLAG_B_ENABLED = false;
    /** Set once a stream was launched: the debug tools may show. */
    public static boolean SHOW_DEBUG_TOOLS_FLAG = false;
}

package com.lornelia.cloud.util;

/**
 * The web page addresses of {@link AppConstants}, plus the permission-rule and carrier pages.
 */
public class Urls extends AppConstants {

    public static final String CAMERA_RULE_URL = WEB_HOST + "h5/rule/camera";
    public static final String SOUND_RULE_URL = WEB_HOST + "h5/rule/sound";
    public static final String STORAGE_RULE_URL = WEB_HOST + "h5/rule/storage";
    public static final String NOTICE_RULE_URL = WEB_HOST + "h5/rule/notice";
    public static final String DEVICE_RULE_URL = WEB_HOST + "h5/rule/device";

    public static final String OPERATOR_STATEMENT_MOBILE = WEB_HOST + "h5/operator/mobile";
    public static final String OPERATOR_STATEMENT_UNICOM = WEB_HOST + "h5/operator/unicom";
    public static final String OPERATOR_STATEMENT_TELECOM = WEB_HOST + "h5/operator/telecom";

    /** Status bar height in pixels, set by the current home screen. */
    public static int PENDING_COUNT = 0;
}

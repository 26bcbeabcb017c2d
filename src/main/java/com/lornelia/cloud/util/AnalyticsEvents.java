/*
 * Builds analytics event parameters. Each static builder takes values from its caller or from user
 * and device helpers, turns them into string, boolean or integer values, and puts them in a local
 * map under fixed keys. The builders don't depend on each other and need no call order; they share
 * only the constants declared at the top. buildMineUserParams is the one builder with a side
 * effect: it rewrites the stored PartnerData from a MineInfoBean and saves it back through
 * PartnerDataManager. The SettingsHolder label is mapped the same way everywhere it is read: "a"
 * gives "A1" and any other label, including null, gives "B1".
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import app.config.SettingsHolder;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc  : 埋点事件参数汇总
 * </pre>
 */
public class AnalyticsEvents {
    // === 常量值 ===
    public static final int VALUE_70 = 70;
    /**
     * VALUE_9 and VALUE_8 are plain integer constants that no builder here reads; they take their
     * meaning from the callers that use them.
     */
    public static final int VALUE_9  = 9;
    public static final int VALUE_8  = 8;

    /**
     * STATE_OFF and STATE_ON are the "0"/"1" pair; buildAdTouchParams always sends STATE_ON, and
     * buildNoticeStateParams uses STATE_OFF for the unchecked case.
     */
    public static final String STATE_OFF = "0";
    public static final String STATE_ON = "1";
    public static final String STATE_OTHER = "2";

    public static final String TYPE_71 = "71";
    public static final String TYPE_72 = "72";
    public static final String TYPE_73 = "73";
    public static final String TYPE_76 = "76";
    public static final String TYPE_75 = "75";
    public static final String TYPE_77 = "77";
    public static final String TYPE_79 = "79";

    /**
     * Several of these constants share a value: TYPE_ONE_A and TYPE_ONE_H are both "1", and
     * TYPE_TWO_B and TYPE_TWO_C are both "2". A receiver comparing strings cannot tell them apart,
     * so they must not be used to separate cases.
     */
    public static final String TYPE_ONE_A = "1";
    public static final String TYPE_TWO_B   = "2";
    public static final String TYPE_TWO_C = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_12  = "12";
    public static final String TYPE_FIVE  = "5";
    public static final String TYPE_FOUR  = "4";
    public static final String TYPE_ONE_H = "1";
    public static final String TYPE_11  = "11";
    public static final String TYPE_SIX  = "6";
    public static final String TYPE_EIGHT = "8";

    /**
     * STATE_ONE_N and STATE_TWO_O are the "1"/"2" pair that buildBindingLiftParams picks from.
     * STATE_ONE_N also serves as the "checked" value in buildNoticeStateParams.
     */
    private static final String FLAG_ONE = "1";
    private static final String FLAG_TWO = "2";
    private static final String STATE_ONE_N = "1";
    private static final String STATE_TWO_O = "2";
    /**
     * POP_UP_FOUR is the fixed value that buildPopUpFourParams sends under "pop_up";
     * buildPopUpParams lets the caller pass any value instead.
     */
    public static final String POP_UP_FOUR = "4";
    public static final String POP_UP_FIVE = "5";
    public static final String POP_UP_EIGHT = "8";

    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final int LEVEL_SEVEN = 7;
    public static final int LIMIT_60 = 60;

    private static final String AD_UTM_APP_KEY                    = "ad_utm_app";
    private static final String CONNECT_QUEUE_ASSIST_KEY          = "connect_queue_assistivetouch";
    public static final String  TIMED_SHUTDOWN_RESULT             = "timed_shutdown_result";
    public static final String  TIMED_SHUTDOWN_TIPS               = "timed_shutdown_tips";
    public static final String  TAB_ROOM_DETAIL                   = "tab_RoomDetail";
    public static final String  TAB_MINE_SHAR_WITH_AWARD          = "tab_mine_shar_with_award";
    private static final String GAME_ASSISTANT_RESULT_KEY         = "game_assistant_result";
    private static final String AD_UTM_APP_POPUP_KEY              = "ad_utm_app_popup";
    private static final String AD_UTM_APP_TOUCH_KEY              = "ad_utm_app_touch";

    /**
     * 组装用户信息参数，并更新 PartnerData
     */
    public static void buildMineUserParams(MineInfoBean mineInfoBean) {
        // A null bean ends the method before anything is built, so the stored PartnerData is left
        // unchanged.
        if (mineInfoBean == null) return;

        Map<String, Object> properties = new HashMap<>(9);
        // vip_status must be exactly 1 to count as a member; any other code, such as 0 or 2, gives
        // false.
        properties.put("isMember", mineInfoBean.getVip_status() == 1);
        // The grade gets a "VIP" prefix here, so grade 3 gives "VIP3". The PartnerData field and
        // alterProperties below store the bare "3" instead.
        properties.put("membershipLevel", "VIP" + mineInfoBean.getVip_grade());
        properties.put("cloudBean", mineInfoBean.getBean());
        properties.put("integral", mineInfoBean.getIntegral());
        properties.put("newGrowthValue", mineInfoBean.getGrowth());
        properties.put("phoneNumber", mineInfoBean.getPhone());
        // An empty user name is stored as "", so the value is a string even when the bean has no
        // name.
        properties.put("uname", TextUtils.isEmpty(mineInfoBean.getUname()) ? "" : mineInfoBean.getUname());
        properties.put("partner_code", PartnerDataManager.getPartnerCode());
        properties.put("appkey", PartnerDataManager.getAppKey());
        properties.put("nickname", TextUtils.isEmpty(mineInfoBean.getNickname()) ? "" : mineInfoBean.getNickname());
        properties.put("app_alter", TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "A1" : "B1");

        // 更新 PartnerData
        PartnerData partnerData = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if (partnerData != null) {
            partnerData.setApp_alter(TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "A1" : "B1");
            partnerData.setApp_platform("Android");
            partnerData.setMembershiplevel("" + mineInfoBean.getVip_grade());
            partnerData.setUname(TextUtils.isEmpty(mineInfoBean.getUname()) ? "" : mineInfoBean.getUname());
            // The version name is joined with "", which turns a null name into the text "null".
            // setAppVersion, a few lines down, stores the numeric version code as a string
            // instead, e.g. "120".
            partnerData.setApp_version(AppInfo.getVersionName() + "");
            partnerData.setIsmember(mineInfoBean.getVip_status() == 1);
            // The register channel and appkey are copied from the stored PartnerData's own fields.
            // partner_code is refreshed from PartnerDataManager instead.
            partnerData.setRegister_channel(partnerData.getChannelId());
            partnerData.setPartner_code(PartnerDataManager.getPartnerCode());
            partnerData.setAppkey(partnerData.getAppKey());
            partnerData.setCloudbean(mineInfoBean.getBean());
            partnerData.setPhonenumber(mineInfoBean.getPhone());
            partnerData.setAppVersion(String.valueOf(AppInfo.getVersionCode()));
            // Saving is the last step, so every setter above is included in the persisted object.
            PartnerDataManager.savePartnerData(AppInfo.getContext(), partnerData);
        }

        // The three values here repeat the ones set on PartnerData: the same A1/B1 label, the bare
        // grade, and "Android".
        Map<String, Object> alterProperties = new HashMap<>(3);
        alterProperties.put("app_alter", TextUtils.equals("a", SettingsHolder.INSTANCE.getLabel()) ? "A1" : "B1");
        alterProperties.put("membershipLevel", "" + mineInfoBean.getVip_grade());
        alterProperties.put("app_platform", "Android");
    }

    public static void buildAdClickParams(String triggerNumber, String urlDomain, String alterString, String titleType) {
        Map<String, Object> properties = new HashMap<>(4);
        properties.put("trigger_number", triggerNumber);
        properties.put("url_domain", urlDomain);
        properties.put("alter_string", alterString);
        properties.put("title_type", titleType);
    }

    public static void buildTriggerParams(String triggerNumber) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("trigger_number", triggerNumber);
    }

    public static void buildRoomHomepageParams(String label) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("roomhomepage_position", label);
    }

    /**
     * The int is turned into a string, so 414 is stored as "414", the same form as the string
     * trigger builders.
     */
    public static void buildTriggerNumberParams(int triggerNumber) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("trigger_number", String.valueOf(triggerNumber));
    }
    public static void buildStartGuidanceParams() {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("start_guidance_position", "3");
    }
    public static void buildBindingLiftParams(boolean checked, int phoneInputValue) {
        Map<String, Object> properties = new HashMap<>(2);
        // checked gives "1" and unchecked gives "2". The phone input value is stored as an
        // Integer, not as text.
        properties.put("Binding_to_lift", checked ? STATE_ONE_N : STATE_TWO_O);
        properties.put("trigger_location", phoneInputValue);
    }
    public static void buildAssistiveTouchParams(boolean isStart) {
        Map<String, Object> properties = new HashMap<>();
        // Start gives "1" and any other call gives "2".
        properties.put("connect_queue_assistivetouch_action", (isStart ? "1" : "2"));
    }
    public static void buildProductPositionParams(String productcode,int positionb) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("productcode", productcode);
        // The position is turned into a string, so 2 is stored as "2".
        properties.put("tab_productcode_positionb", String.valueOf(positionb));
    }
    public static void reportArchiveDeleted(String gameName, String position) {
        Map<String, Object> properties = new HashMap<>(2);
        properties.put("gname", gameName);
        properties.put("archive_delete_position", position);
    }
    public static void buildPopUpParams(String popUp) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pop_up", popUp);
    }
    public static void buildGameAccountParams(GameAccountInfo accountInfo, String productcode) {
        // The method returns early for a null account or an empty game account, so no map is built
        // in that case.
        if(accountInfo == null || TextUtils.isEmpty(accountInfo.getGaccount())  || TextUtils.isEmpty(accountInfo.getGaccount())){
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("partner_code",PartnerDataManager.getPartnerCode());
        // For an official account, the string resource rent_sign is appended to the game name.
        // This needs AppInfo's context to be set.
        properties.put("gname",accountInfo.getGamename()+ (accountInfo.isOffical()? AppInfo.getContext().getString(R.string.rent_sign) :""));
        // Official gives "1" and non-official gives "2".
        properties.put("is_offical_account", accountInfo.isOffical() ? "1" : "2");
        properties.put("product_code", productcode);

        Map<String, Object> peopleProperties = new HashMap<>();
        peopleProperties.put("usedgameassistant", true);

    }
    public static void buildGameAssistantParams(boolean isNokey, int position) {
        Map<String, Object> properties = new HashMap<>();
        // isNokey is stored as a raw Boolean under "is_pkey". The position is turned into a
        // string.
        properties.put("is_pkey", isNokey);
        properties.put("game_assistant_type", String.valueOf(position));
    }
    public static void buildAdParams(String type, String position, String title) {

        Map<String, Object> properties = new HashMap<>(3);
        // Each null or empty argument becomes "", so none of these three keys ever holds null.
        properties.put("ad_type", TextUtils.isEmpty(type) ? "" : type);
        properties.put("ad_position", TextUtils.isEmpty(position) ? "" : position);
        properties.put("ad_title", TextUtils.isEmpty(title) ? "" : title);
    }
    public static void buildAdPopupParams(boolean isShow, String position, boolean isLogin) {
        Map<String, Object> properties = new HashMap<>();
        // The key reports "off", so a shown popup gives "2" and a hidden one gives "1". Login
        // state is stored as a raw Boolean.
        properties.put("ad_popup_off", isShow?"2":"1");
        properties.put("ad_position", position);
        properties.put("isservice", isLogin);
    }
    public static void buildCeEventParams(String label) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("CE_event_position", label);
    }
    public static void buildTabButtonParams(String label) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("tab_button", label);
    }
    public static void buildTabLocationParams(int position) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("tab_location", position);
    }
    public static void buildAdTouchParams(boolean isLogin, String position) {
        Map<String, Object> properties = new HashMap<>();
        // ad_touch_off always gets STATE_ON, whatever the arguments.
        properties.put("ad_touch_off", STATE_ON);
        properties.put("isservice", isLogin);
        properties.put("ad_position", position);
    }
    public static void buildSecondTriggerParams(String label) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("trigger_number", label);
    }
    public static void buildTriggerCodeParams(String label) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("trigger_number", label);
    }
    public static void buildTestResultParams(String content) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("Test_result", content);
    }
    public static void buildTabClassifyParams(String label) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("tab_classify", label);
    }
    public static void buildCommentActionParams(String action) {
        Map<String, Object> peopleProperties = new HashMap<>(1);
        peopleProperties.put("tab_mine_comment_with_award_action", action);
    }
    public static void buildQueueActionParams(String isAdd, String label) {
        Map<String, Object> peopleProperties = new HashMap<>(1);
        // Only label is stored; the isAdd argument plays no part in the map.
        peopleProperties.put("connect_queue_action", label);
    }
    public static void buildDeviceIdParams() {
        Map<String, Object> peopleProperties = new HashMap<>(3);
        // Each helper getter is called twice, once to test and once to read. An empty ID is stored
        // as "", so each of the three keys always holds a string.
        peopleProperties.put("IMEI", StringUtils.isNotEmpty(DeviceIdHelper.getInstance().getImei()) ? DeviceIdHelper.getInstance().getImei() : "");
        peopleProperties.put("android_id", StringUtils.isNotEmpty(DeviceIdHelper.getInstance().getAndroidId()) ? DeviceIdHelper.getInstance().getAndroidId() : "");
        peopleProperties.put("oaid", StringUtils.isNotEmpty(OaidHelper.getInstance().getOaid()) ? OaidHelper.getInstance().getOaid() : "");
    }
    public static void buildErrorParams(String pageError, String errorCode, String errorCodeContent) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("type", pageError);
        properties.put("errorcode", errorCode);
        // The error text goes under the key "$tne"; the page error is stored under "type".
        properties.put("$tne", errorCodeContent);
    }
    public static void buildActivityParams(String title, String prizesName, String id) {
        Map<String, Object> properties = new HashMap<>(2);
        // The map stores prizesName under "activityid" and id under "activityname"; title is not
        // stored.
        properties.put("activityid", prizesName);
        properties.put("activityname", id);
    }
    public static void buildAssistantPositionParams(String assistant, String triggerCode) {
        Map<String, Object> properties = new HashMap<>(3);
        properties.put("game_assistant_type", assistant);
        // trigger_number is always "414" here. The caller's triggerCode goes under "position".
        properties.put("trigger_number", "414");
        properties.put("position", triggerCode);
    }
    public static void buildPopUpFourParams() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pop_up", POP_UP_FOUR);
    }
    public static void buildHomeGuideParams() {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("Home_guide", "1");
    }
    public static void buildMineEventParams(String label) {
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("mine_event_position", label);
    }
    public static void buildMineEventPositionParams(String label) {
        // Uses the same key as buildMineEventParams, so both builders give identical maps for the
        // same label.
        Map<String, Object> properties = new HashMap<>(1);
        properties.put("mine_event_position", label);
    }
    public static void buildServiceParams(String getTitle, String id, String mode, String category, String productcode) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("title", getTitle);
        // The id argument goes under "trigger_number", and title, mode, category and product code
        // each go under their own key.
        properties.put("trigger_number", id);
        properties.put("service_mode", mode);
        properties.put("game_cate", category);
        properties.put("productcode", productcode);
    }
    public static void buildNoticeStateParams(boolean isChecked) {
        Map<String, Object> properties = new HashMap<>(1);
        // Checked gives "1" (STATE_ONE_N) and unchecked gives "0" (STATE_OFF).
        properties.put("notice_state", isChecked ? STATE_ONE_N : STATE_OFF);
    }
    public static void buildGameNameParams(String gname, String productcode, String position) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("gname", gname);
        properties.put("position", position);
        properties.put("productcode", productcode);
    }
    public static void buildProductPositionOnlyParams(int type) {
        Map<String, Object> properties = new HashMap<>(1);
        // The int is turned into a string under the same key that buildProductPositionParams uses.
        properties.put("tab_productcode_positionb", String.valueOf(type));
    }
}

/*
 * Keeps the app's cached data in one key–value store, reached as CacheStore.getInstance(), plus
 * one set of options kept through SpHelper. Objects are written and read back with a Gson
 * TypeToken type built for each call, and generic values such as lists and ApiResponse wrappers
 * are rebuilt by the store from that type. Plain string entries hold flags and counters, such as
 * the read-app flags and the daily launch and charge counts. Some keys depend on the current user
 * type ("visitor" or any other) or are built by adding a fixed suffix to a caller's code, so the
 * same data kind can sit under several entries. init hands the Context to CacheStore.init, and
 * resetCache resets the store and then records an app launch.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.DesignatedGameInfo;
import com.lornelia.cloud.app.push.PushBean;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.CheckLoginBean;
import com.lornelia.cloud.bean.Found;
import com.lornelia.cloud.bean.HomeBoxAd;
import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.PushMessage;
import com.lornelia.cloud.bean.RecommendService;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.date.AppLog;
import app.date.DateHelper;
import app.date.util.cache.CacheStore;

/**
 * App Caching
 */
public class AppCache {
    /**
     * Holds the string "1" or "0" written by setReadAppInfos; the next key is the same for the
     * first-read flag.
     */
    public static final String hasReadAppInfosKey = "key_has_read_app_infos";
    public static final String hasFirstReadAppInfosKey = "key_has_first_read_app_infos";
    /**
     * The member and visitor kinds entries are picked by getKindsKey at each call, never chosen by
     * the caller.
     */
    public static final String m_kindsKey = "M_Kinds_Key";
    public static final String v_kindsKey = "V_Kinds_Key";
    /**
     * Used only as a suffix: getServiceListKey puts the service code in front, so with code "S1" a
     * member's entry is "S1:M_ServiceList_Key"; the leading colon separates code from suffix.
     */
    public static final String m_servicelistKey = ":M_ServiceList_Key";//Product List
    public static final String v_servicelistKey = ":V_ServiceList_Key";
    public static final String userIpListKey = "UserIpList_Key";//User IP List
    /**
     * Written by recordAppLaunch with the current date as text; it marks the day the launch count
     * below belongs to.
     */
    public static final String lastLaunchAppTimeKey = "key_last_launch_app_time";
    /**
     * A decimal digit string kept by recordAppLaunch and read by getLaunchAppCountToday.
     */
    public static final String launchAppCountPerDayKey = "key_launch_app_count_per_day";
    /**
     * Read by hasClickedChargePerDay, which seeds it with "0" when empty.
     */
    public static final String clickedChargePerDayKey = "key_clicked_charge_per_day";
    public static final String pushBeanKey = "key_push_bean";
    public static final String loginInfoKey = "key_login_info";//Login Information
    /**
     * Holds the whole push list, newest first, rewritten in full on each add, mark or remove.
     */
    public static final String pushMessageKey = "PushMessage_Key";//Push Messages
    public static final String v_ofenUsedKey = "V_OfenUsed_Key";
    public static final String m_ofenUsedKey = "M_OfenUsed_Key";
    public static final String cloudpcOftenUsedKey = "Cloudpc_OfenUsed_Key";
    public static final String cloudpcMealKey = "Cloudpc_Meal_Key";
    public static final String homeBannerKey = "key_home_banner";//Home Screen Recommended Banner Pendant
    public static final String mineBannerKey = "key_mine_banner";//个人中心广告
    public static final String foundBannerKey = "key_found_banner";//发现广告
    public static final String homeSuspendKey = "key_home_suspend";//APP广告
    public static final String foundSuspendKey = "key_found_suspend";//发现广告
    public static final String serviceSuspendShowedTimeKey = "key_service_suspend_showed_time";
    public static final String serviceSuspendCloseTimeKey = "key_service_suspend_close_time";
    public static final String serviceBoxBannerNoReminderTimeKey = "key_service_box_banner_no_reminder_time";
    public static final String foundSuspendShowedTimeKey = "key_found_suspend_showed_time";
    public static final String homeBoxBannerInfoKey = "key_home_box_banner_info";
    public static final String homeBoxBannerNoReminderTimeKey = "key_home_box_banner_no_reminder_time";
    public static final String homeBoxBannerShowedTimeKey = "key_home_box_banner_showed_time";
    public static final String homeBoxBannerShowedCountKey = "key_home_box_banner_showed_count";
    public static final String mineBoxBannerInfoKey = "key_mine_box_banner_info";
    public static final String mineBoxBannerNoReminderTimeKey = "key_mine_box_banner_no_reminder_time";
    public static final String mineBoxBannerShowedTimeKey = "key_mine_box_banner_showed_time";
    public static final String mineBoxBannerShowedCountKey = "key_mine_box_banner_showed_count";
    public static final String homeSuspendShowedTimeKey = "key_home_suspend_showed_time";
    public static final String homeSuspendCloseTimeKey = "key_home_suspend_close_time";
    public static final String launcherAdKey = "LauncherAd_Key";
    public static final String launcherAdURLKey = "Ad_Url_Key";//Launch ad URL
    public static final String launcherAdImgURLKey = "Ad_ImgUrl_Key";//Ad pictures on the start screen
    public static final String connectCidKey = "key_connect_cid";
    public static final String samplingServiceIpKey = "key_sampling_service_ip";
    public static final String splashInfoKey = "key_splash_info";// 闪屏页
    /**
     * Holds a TestDelayServerData object; it is a different entry from testServerDelayDataKey
     * further down, which holds a TestServerDelayData.
     */
    public static final String testDelayServerKey = "TestDelayServerData_Key";//Ping value of test server
    /**
     * Holds a TestDelayServerData.Extra, kept apart from testServerDelayExtraKey, which holds a
     * TestServerDelayData.Extra.
     */
    public static final String delayThresholdKey = "DelayShreshold_Key";
    public static final String usableIdcKey = "UsableIdc_Key";//机房
    /**
     * Private, so the background entry is reached only through setVkeyboardBg and getVkeyboardBg.
     */
    private static final String vkeyboardBgKey = "key_vkeyboard_bg";
    public static final String adBannerKey = "AdBanner_Key";
    /**
     * getRecommendServiceKey chooses between this visitor entry and the member entry below.
     */
    public static final String visitorCommendKey = "V_Commend_Key";//Tourist Recommended Services
    public static final String memberCommendKey = "M_Commend_Key";//正式用户的推荐业务
    public static final String userTypeKey = "UserType_Key";
    public static final String foundKey = "Found_Key";
    public static final String errorKey = "Error_Key";//Error information
    public static final String userInfoKey = "userInfoKey";
    public static final String adTextKey = "AdText_Key";
    public static final String waitActVideoListKey = "waitAct_videoList_Key";// videoList
    public static final String testServerDelayDataKey = "testServerDelayDataKey";// Game Ping rate
    public static final String testServerDelayExtraKey = "testServerDelayExtraKey";
    public static final String testServerUseableIdcKey = "testServerUseableIdcKey";
    public static final String payCodeKey = "PayCode_Key";
    public static final String homeBoxAdListKey = "HomeBoxAdList_Key";//首页盒子广告
    /**
     * A suffix like the service list keys: getPluginKey turns code "P1" into "P1:Plugin_Key", and
     * getServiceAdKey does the same with the next suffix.
     */
    public static final String pluginKey = ":Plugin_Key";//插件管理
    public static final String serviceAdKey = ":ServiceAd_Key";//业务广告

    public static final String pushTagKey = "PushTag_Key";
    public static final String userMealCodeKey = "UserMealCode_Key";
    public static final String userVipKey = "UserVIP_Key";

    public static final String userIpChangedFlagKey = "UserIpChangedFlag_Key";//用户IP改变标志
    public static final String isHaveAuthorityKey = "IsHaveAuthority_Key";
    public static final String isAutoSelectIdcKey = "IsAutoSelectIdc_Key";//是否自动选择机房

    /**
     * 用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        // The anonymous TypeToken subclass keeps the full type at run time; setUserInfo passes the
        // same type for this key, so the cast on the next line matches what was written.
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        return (UserInfo) CacheStore.getInstance().get(userInfoKey, type);
    }

    /**
     * 广告语
     */
    public static void setAdTexts(ApiResponse<List<AdText>> adTexts) {
        Type type = new TypeToken<ApiResponse<List<AdText>>>() {
        }.getType();
        CacheStore.getInstance().put(adTextKey, adTexts, type);
    }

    /**
     * Unwraps the cached response: null comes back both when no response is stored and when the
     * stored response has null data, so callers cannot tell these apart.
     */
    public static List<AdText> getAdTexts() {
        Type type = new TypeToken<ApiResponse<List<AdText>>>() {
        }.getType();
        ApiResponse<List<AdText>> adText = (ApiResponse<List<AdText>>) CacheStore.getInstance().get(adTextKey, type);
        if (adText != null && adText.getData() != null) {
            return adText.getData();
        }
        return null;
    }

    /**
     * 发现数据
     *
     * @return
     */
    public static List<Found> getFounds() {
        // Same unwrapping as getAdTexts, for the found entry.
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        ApiResponse<List<Found>> founds = (ApiResponse<List<Found>>) CacheStore.getInstance().get(foundKey, type);
        if (founds != null && founds.getData() != null) {
            return founds.getData();
        }
        return null;
    }

    /**
     * 发现数据
     */
    public static void setFounds(ApiResponse<List<Found>> founds) {
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        CacheStore.getInstance().put(foundKey, founds, type);
    }

    /**
     * Write the waitAct video list
     */
    public static void setWaitActVideoList(ApiResponse<List<Found>> videoList) {
        // Uses the same ApiResponse<List<Found>> type as setFounds but its own key, so the two
        // lists never overwrite each other.
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        CacheStore.getInstance().put(waitActVideoListKey, videoList, type);
    }

    /**
     * Read the waitAct video list
     *
     * @return
     */
    public static List<Found> getWaitActVideoList() {
        Type type = new TypeToken<ApiResponse<List<Found>>>() {
        }.getType();
        ApiResponse<List<Found>> videoList = (ApiResponse<List<Found>>) CacheStore.getInstance().get(waitActVideoListKey, type);
        // Only a missing response is checked here; a stored response whose data is null returns
        // null through getData.
        if (videoList == null) {
            return null;
        }
        return videoList.getData();
    }

    /**
     * Save the designated game
     */
    public static void setDesignatedGameInfo(String gameId, DesignatedGameInfo gameInfo) {
        // A null or empty id is ignored, so nothing is written. The raw id itself is the store
        // key, with no prefix or suffix.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        Type type = new TypeToken<DesignatedGameInfo>() {
        }.getType();
        CacheStore.getInstance().put(gameId, gameInfo, type);
    }

    /**
     * Read the designated game
     *
     * @return
     */
    public static DesignatedGameInfo getDesignatedGameInfo(String gameId) {
        // A null or empty id returns null without touching the store.
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        Type type = new TypeToken<DesignatedGameInfo>() {
        }.getType();
        return (DesignatedGameInfo) CacheStore.getInstance().get(gameId, type);
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public static void setUserInfo(UserInfo userInfo) {
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        CacheStore.getInstance().put(userInfoKey, userInfo, type);
    }

    /**
     * Home Screen Ad Pendant
     *
     * @return
     */
    public static ApiResponse<List<HomeBoxAd>> getHomeBoxAds() {
        // Returns the whole response rather than its data, unlike getAdTexts and getFounds, so
        // callers must check both levels for null.
        Type type = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {
        }.getType();
        return (ApiResponse<List<HomeBoxAd>>) CacheStore.getInstance().get(homeBoxAdListKey, type);
    }

    /**
     * Home Screen Ad Pendant
     */
    public static void setHomeBoxAds(ApiResponse<List<HomeBoxAd>> homeBoxAd) {
        Type type = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {
        }.getType();
        CacheStore.getInstance().put(homeBoxAdListKey, homeBoxAd, type);
    }

    /**
     * 分类数据的缓存键，由用户类型决定
     *
     * @return
     */
    public static String getKindsKey() {
        // "visitor".equals tolerates a null user type, which falls to the member key. The key is
        // chosen at call time, so data set as a visitor is not found after the user type changes.
        return "visitor".equals(UserConfig.getUserType()) ? v_kindsKey : m_kindsKey;
    }

    public static void setKindsData(KindsData kindsData) {
        Type type = new TypeToken<KindsData>() {
        }.getType();
        // The key comes from the user type now, not when the data was fetched.
        CacheStore.getInstance().put(getKindsKey(), kindsData, type);
    }

    /**
     * 获取分类数据
     *
     * @return
     */
    public static KindsData getKindsData() {
        Type type = new TypeToken<KindsData>() {
        }.getType();
        return (KindsData) CacheStore.getInstance().get(getKindsKey(), type);
    }


    /**
     * 设置用户是否已经读取过
     *
     * @param isRead
     */
    public static void setReadAppInfos(boolean isRead) {
        // Stored as a string rather than a boolean; isReadAppInfos reads it back.
        CacheStore.getInstance().putString(hasReadAppInfosKey, isRead ? "1" : "0");
    }

    /**
     * 设置用户是否已经读取过
     *
     * @param isRead
     */
    public static void setFirstReadAppInfos(boolean isRead) {
        CacheStore.getInstance().putString(hasFirstReadAppInfosKey, isRead ? "1" : "0");
    }

    /**
     * 用户是否已经读取过应用列表
     *
     * @return
     */
    public static boolean isReadAppInfos() {
        String flag = CacheStore.getInstance().getString(hasReadAppInfosKey);
        // Null, empty or "0" gives false; any other stored string, such as "1", gives true.
        return (TextUtils.isEmpty(flag) || "0".equals(flag)) ? false : true;
    }

    /**
     * 用户是否已经第一次获取应用列表
     *
     * @return
     */
    public static boolean isFirstReadAppInfos() {
        String flag = CacheStore.getInstance().getString(hasFirstReadAppInfosKey);
        // Same reading rule as isReadAppInfos, on the first-read entry.
        return (TextUtils.isEmpty(flag) || "0".equals(flag)) ? false : true;
    }

    /**
     * Record the number of times the app is opened.
     */
    private static void recordAppLaunch() {
        // Keeps two entries in step: the last launch date and how many launches were counted since
        // that date. A positive compareWith result against the stored date, or no stored date,
        // starts a new day's count.
        DateHelper currentDate = new DateHelper("yyyy/MM/dd", System.currentTimeMillis());
        String lastLaunchDate = getCache(lastLaunchAppTimeKey);
        String launchCountPerDay = getCache(launchAppCountPerDayKey);
        // A missing count starts at "1"; a digits-only count is raised by one, so "3" becomes "4";
        // any other stored text is left as it is.
        if (TextUtils.isEmpty(launchCountPerDay)) {
            AppCache.putCache(launchAppCountPerDayKey, "1");
        } else {
            if (TextUtils.isDigitsOnly(launchCountPerDay)) {
                int count = Integer.parseInt(launchCountPerDay);
                AppCache.putCache(launchAppCountPerDayKey, "" + (count + 1));
            }
        }
        // This runs after the increment, so on a new day the raised value is overwritten: a stored
        // "5" becomes "6" and then "1", and the date entry is replaced.
        if (TextUtils.isEmpty(lastLaunchDate)
                || currentDate.compareWith(lastLaunchDate) > 0) {
            AppCache.putCache(lastLaunchAppTimeKey, currentDate.toString());
            AppCache.putCache(launchAppCountPerDayKey, "1");
        }
    }

    /**
     * Reads the count as last written; it does not check the date itself. In this class
     * recordAppLaunch runs only from resetCache.
     */
    public static int getLaunchAppCountToday() {
        String launchCountPerDay = getCache(launchAppCountPerDayKey);
        // An empty or non-numeric entry gives 0 instead of a parse failure.
        if (!TextUtils.isEmpty(launchCountPerDay) && TextUtils.isDigitsOnly(launchCountPerDay)) {
            return Integer.parseInt(launchCountPerDay);
        }

        return 0;
    }

    /**
     * Reading has a side effect: an empty entry is seeded with "0" and false is returned.
     */
    public static boolean hasClickedChargePerDay() {
        String times = getCache(clickedChargePerDayKey);
        if (TextUtils.isEmpty(times)) {
            AppCache.putCache(clickedChargePerDayKey, "0");
            return false;
        } else {
            // True only for a digits-only value above zero, so "2" gives true and "0" or "x" gives
            // false.
            if (TextUtils.isDigitsOnly(times) && Integer.parseInt(times) > 0) {
                return true;
            }
        }
        return false;
    }

    public static Set<String> getMineClickOptions() {
        // Kept in SpHelper under "mine_click_options", not in CacheStore, as a string made by
        // JsonUtils.setToString.
        Set<String> options = JsonUtils.stringToSet(SpHelper.get("mine_click_options", ""));
        // A null parse result becomes an empty HashSet, so callers always get a set they can add
        // to.
        if (options == null) {
            options = new HashSet<>();
        }
        return options;
    }

    /**
     * The whole set is written as one string, replacing what was there.
     */
    public static void setMineClickOptions(Set<String> options) {
        SpHelper.put("mine_click_options", JsonUtils.setToString(options));
    }

    /**
     * No limit and no duplicate check: adding the same message twice keeps both copies.
     */
    public static void addPushMessage(PushMessage pushMessage) {
        List<PushMessage> pushMessages = getPushMessages();
        if (pushMessages == null) {
            pushMessages = new ArrayList<>();
        }
        // Index 0 puts the newest message first.
        pushMessages.add(0, pushMessage);
        Type type = new TypeToken<List<PushMessage>>() {
        }.getType();
        CacheStore.getInstance().put(pushMessageKey, pushMessages, type);
    }

    /**
     * 标记推送消息已打开
     *
     * @param mId
     */
    public static void markPushMessageOpened(int mId) {
        List<PushMessage> pushMessages = getPushMessages();
        if (pushMessages == null) {
            return;
        }
        // The loop does not stop at the first match, so every message with this id is marked
        // "yes".
        for (PushMessage message : pushMessages) {
            if (message.getmId() == mId) {
                message.setStrOpenState("yes");
            }
        }
        // The list is written back even when no id matched.
        Type type = new TypeToken<List<PushMessage>>() {
        }.getType();
        CacheStore.getInstance().put(pushMessageKey, pushMessages, type);
    }

    /**
     * 删除推送消息
     *
     * @param mId
     */
    public static void removePushMessage(String mId, int position) {
        List<PushMessage> pushMessages = getPushMessages();
        if (pushMessages == null) {
            return;
        }
        // A blank or non-numeric mId or a null mId throws here. The
        // exception is swallowed, and the list is then not written back.
        try {
            // Whether anything is removed depends only on some message having this mId. The entry
            // removed is the first message that matched.
            for (PushMessage message : pushMessages) {
                // mId is parsed once for each message; with an empty list nothing is parsed, no
                // exception occurs, and the empty list is written back.
                if (message.getmId() == Integer.parseInt(mId.trim())) {
                    pushMessages.remove(message);
                    // Leaving the for-each right after remove keeps its iterator from throwing
                    // ConcurrentModificationException on the next step.
                    break;
                }
            }
            Type type = new TypeToken<List<PushMessage>>() {
            }.getType();
            CacheStore.getInstance().put(pushMessageKey, pushMessages, type);
        } catch (Exception e) {
        }
    }

    /**
     * @description 增加一个ip，用户IP只保留一条，其余被抛弃
     */
    public static void addUserIp(String userIp) {
        // Keeps at most one new IP in front: a stored ["a"] plus "b" becomes ["b"]. A longer
        // stored list loses only its first entry, so ["a","c"] plus "b" becomes ["b","c"].
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> userIps = (List<String>) CacheStore.getInstance().get(userIpListKey, type);
        if (userIps == null) {
            // A capacity of 1 matches the single entry this method keeps.
            userIps = new ArrayList<>(1);
        }
        if (userIps.size() >= 1) {
            userIps.remove(0);
        }
        userIps.add(0, userIp);
        CacheStore.getInstance().put(userIpListKey, userIps, type);
    }

    /**
     * 获取用户IP列表，如果没有返回null
     *
     * @return
     */
    public static List<String> getUserIpList() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return (List<String>) CacheStore.getInstance().get(userIpListKey, type);
    }

    /**
     * 推送消息列表
     *
     * @return
     */
    public static List<PushMessage> getPushMessages() {
        Type type = new TypeToken<List<PushMessage>>() {
        }.getType();
        // Callers such as addPushMessage edit the returned list and then put it back themselves.
        return (List<PushMessage>) CacheStore.getInstance().get(pushMessageKey, type);
    }

    public static CheckLoginBean getLoginInfo() {
        Type type = new TypeToken<CheckLoginBean>() {
        }.getType();
        return (CheckLoginBean) CacheStore.getInstance().get(loginInfoKey, type);
    }

    public static void setLoginInfo(CheckLoginBean loginBean) {
        Type type = new TypeToken<CheckLoginBean>() {
        }.getType();
        CacheStore.getInstance().put(loginInfoKey, loginBean, type);
    }

    public static PushBean getPushBean() {
        Type type = new TypeToken<PushBean>() {
        }.getType();
        return (PushBean) CacheStore.getInstance().get(pushBeanKey, type);
    }

    public static void setPushBean(PushBean pushBean) {
        Type type = new TypeToken<PushBean>() {
        }.getType();
        CacheStore.getInstance().put(pushBeanKey, pushBean, type);
    }

    public static List<Products> getOftenUsedProducts() {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        // The user type decides the entry, as in getKindsKey, so visitors and members keep
        // separate lists.
        return (List<Products>) CacheStore.getInstance().get(getOftenUsedKey(), type);
    }

    public static String getOftenUsedKey() {
        // Null or any non-"visitor" type picks the member key.
        return "visitor".equals(UserConfig.getUserType()) ? v_ofenUsedKey : m_ofenUsedKey;
    }

    public static void setOftenUsedProducts(List<Products> products) {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        CacheStore.getInstance().put(getOftenUsedKey(), products, type);
    }

    public static void setCloudpcOftenUsedProducts(List<Products> product) {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        // Unlike setOftenUsedProducts, this entry does not depend on the user type.
        CacheStore.getInstance().put(cloudpcOftenUsedKey, product, type);
    }

    public static List<Products> getCloudpcOftenUsedProducts() {
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        return (List<Products>) CacheStore.getInstance().get(cloudpcOftenUsedKey, type);
    }

    /**
     * 从云电脑常用商品中移除商品，多个商品代码以逗号分隔
     *
     * @param productCodes
     */
    public static void removeCloudpcOftenUsedProducts(String productCodes) {
        // A null or empty string does nothing.
        if (productCodes == null || "".equals(productCodes)) {
            return;
        }
        String[] codes = null;
        // Without a comma the whole string is one code. With commas, "A,B" gives ["A","B"] and
        // "A," gives ["A"], since split drops trailing empty parts. Pieces are not trimmed, so "A,
        // B" looks for " B".
        if (productCodes.contains(",")) {
            codes = productCodes.split(",");
        }
        Type type = new TypeToken<List<Products>>() {
        }.getType();
        List<Products> products = (List<Products>) CacheStore.getInstance().get(cloudpcOftenUsedKey, type);
        // Nothing stored, or an empty list, returns without writing.
        if (products == null || products.size() == 0) {
            return;
        }
        if (codes == null) {
            // Each code removes at most its first matching product; breaking right after remove
            // keeps the for-each from throwing ConcurrentModificationException.
            for (Products product : products) {
                if (product != null && productCodes.equals(product.getProductcode())) {
                    products.remove(product);
                    break;
                }
            }
        } else {
            for (String code : codes) {
                if (code == null) {
                    continue;
                }
                for (Products product : products) {
                    if (product != null && code.equals(product.getProductcode())) {
                        products.remove(product);
                        break;
                    }
                }
            }
        }
        // Written back even when no code matched.
        setCloudpcOftenUsedProducts(products);
    }

    /**
     * 设置业务推荐*
     *
     * @param recommendServices
     */
    public static void setRecommendServices(ApiResponse<List<RecommendService>> recommendServices) {
        Type type = new TypeToken<ApiResponse<List<RecommendService>>>() {
        }.getType();

        // Written under the key for the current user type, so a visitor and a member keep separate
        // recommendations.
        CacheStore.getInstance().put(getRecommendServiceKey(), recommendServices, type);
    }

    public static String getRecommendServiceKey() {

        return "visitor".equals(UserConfig.getUserType()) ? visitorCommendKey : memberCommendKey;
    }

    /**
     * 获取推荐业务
     *
     * @return
     */
    public static List<RecommendService> getRecommendServices() {
        Type type = new TypeToken<ApiResponse<List<RecommendService>>>() {
        }.getType();
        // The same user-type key as in setRecommendServices; null is returned when no response or
        // no data is stored.
        ApiResponse<List<RecommendService>> services = (ApiResponse<List<RecommendService>>) CacheStore.getInstance().get(getRecommendServiceKey(), type);
        if (services != null && services.getData() != null) {
            return services.getData();
        }
        return null;
    }

    /**
     * 设置业务下的商品*
     *
     * @param products
     */
    public static void setProducts(String sercode, ApiResponse<List<Products>> products) {
        Type type = new TypeToken<ApiResponse<List<Products>>>() {
        }.getType();

        CacheStore.getInstance().put(getServiceListKey(sercode), products, type);
    }

    public static String getServiceListKey(String sercode) {
        // Example: code "S1" for a visitor gives "S1:V_ServiceList_Key". A null code still builds
        // a key, "null:V_ServiceList_Key", through string concatenation.
        return sercode + ("visitor".equals(UserConfig.getUserType()) ? v_servicelistKey : m_servicelistKey);
    }

    /**
     * 获取业务下的商品*
     *
     * @return
     */
    public static List<Products> getProducts(String sercode) {
        Type type = new TypeToken<ApiResponse<List<Products>>>() {
        }.getType();
        // Reads the per-service entry written by setProducts under the current user type's key.
        ApiResponse<List<Products>> products = (ApiResponse<List<Products>>) CacheStore.getInstance().get(getServiceListKey(sercode), type);
        if (products != null && products.getData() != null) {
            return products.getData();
        }
        return null;
    }

    /**
     * 通过ServiceCode获取推荐业务下的商品
     *
     * @param serviceCode
     * @return
     */
    public static List<Products> getProductsByServiceCode(String serviceCode) {
        // Looks in the cached recommendations, not in the per-service entries that getProducts
        // reads. The first service whose code matches gives its product list.
        List<RecommendService> recommends = getRecommendServices();
        if (serviceCode != null && recommends != null) {
            for (RecommendService serviceItem : recommends) {
                if (serviceCode.equals(serviceItem.getService_code())) {
                    return serviceItem.getProList();
                }
            }
        }
        // Null when serviceCode is null, when no recommendations are cached, or when no service
        // matches.
        return null;
    }


    public static List<String> getUserMealCodes() {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return (List<String>) CacheStore.getInstance().get(userMealCodeKey, type);
    }

    public static void setUserMealCodes(List<String> mealCodes) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        CacheStore.getInstance().put(userMealCodeKey, mealCodes, type);
    }

    public static BannerInfo.BannerInfoDetial getSplashInfo() {

        Type type = new TypeToken<BannerInfo.BannerInfoDetial>() {
        }.getType();
        // The splash entry holds one detail object, not a list.
        return (BannerInfo.BannerInfoDetial) CacheStore.getInstance().get(splashInfoKey, type);
    }

    public static void setSplashInfo(BannerInfo.BannerInfoDetial infoDetial) {
        Type type = new TypeToken<BannerInfo.BannerInfoDetial>() {
        }.getType();
        CacheStore.getInstance().put(splashInfoKey, infoDetial, type);
    }

    public static List<BannerInfo.BannerInfoDetial> getBannerInfoList(String code) {
        Type type = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {
        }.getType();
        // The code is the store key as given, with no suffix added.
        return (List<BannerInfo.BannerInfoDetial>) CacheStore.getInstance().get(code, type);
    }

    public static void setBannerInfoList(List<BannerInfo.BannerInfoDetial> bannerInfoList, String code) {
        Type type = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {
        }.getType();
        // Overwrites any value already under the code, whatever type it had.
        CacheStore.getInstance().put(code, bannerInfoList, type);
    }

    public static TestDelayServerData getTestDelayServerData() {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        return (TestDelayServerData) CacheStore.getInstance().get(testDelayServerKey, type);
    }

    public static void setTestDelayServerData(TestDelayServerData testDelayServerData) {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        CacheStore.getInstance().put(testDelayServerKey, testDelayServerData, type);
    }

    public static String getPluginKey(String code) {
        return code + pluginKey;
    }

    public static String getServiceAdKey(String code) {
        return code + serviceAdKey;
    }

    /**
     * 设置ping值
     *
     * @param testServerDelayData
     */
    public static void saveTestServerDelayData(TestServerDelayData testServerDelayData) {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        // Writes the same key with the same type as setTestServerDelayData, so the two methods can
        // be used in place of each other.
        CacheStore.getInstance().put(testServerDelayDataKey, testServerDelayData, type);
    }

    /**
     * 获取ping值
     *
     * @return
     */
    public static TestServerDelayData getTestServerDelayData() {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        TestServerDelayData testServerDelayData = (TestServerDelayData) CacheStore.getInstance().get(testServerDelayDataKey, type);
        // The conditional returns the stored value in both branches, so this gives the same result
        // as readTestServerDelayData.
        return (testServerDelayData == null) ? null : testServerDelayData;
    }

    /**
     * 获取ping值
     *
     * @return
     */
    public static TestServerDelayData readTestServerDelayData() {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        return (TestServerDelayData) CacheStore.getInstance().get(testServerDelayDataKey, type);
    }


    public static TestDelayServerData.Extra getDelayThreshold() {
        Type type = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        // The threshold lives in its own entry, apart from the Extra kept by
        // setTestServerDelayExtra.
        return (TestDelayServerData.Extra) CacheStore.getInstance().get(delayThresholdKey, type);
    }

    public static void setDelayThreshold(TestDelayServerData.Extra extra) {
        Type type = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        CacheStore.getInstance().put(delayThresholdKey, extra, type);
    }

    public static void setUsableIdcs(List<UsableIdc> usableIdcs) {
        Type type = new TypeToken<List<UsableIdc>>() {
        }.getType();
        // UsableIdc and UseableIdc are separate classes stored under separate keys; this pair and
        // setUseableIdcs and getUseableIdcs never share data.
        CacheStore.getInstance().put(usableIdcKey, usableIdcs, type);
    }


    public static List<UsableIdc> getUsableIdcs() {
        Type type = new TypeToken<List<UsableIdc>>() {
        }.getType();
        return (List<UsableIdc>) CacheStore.getInstance().get(usableIdcKey, type);
    }

    public static void setTestServerDelayData(TestServerDelayData testServerDelayData) {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        CacheStore.getInstance().put(testServerDelayDataKey, testServerDelayData, type);
    }

    public static void setTestServerDelayExtra(TestServerDelayData.Extra extra) {
        Type type = new TypeToken<TestServerDelayData.Extra>() {
        }.getType();
        CacheStore.getInstance().put(testServerDelayExtraKey, extra, type);
    }

    public static TestServerDelayData.Extra getTestServerDelayExtra() {
        Type type = new TypeToken<TestServerDelayData.Extra>() {
        }.getType();
        return (TestServerDelayData.Extra) CacheStore.getInstance().get(testServerDelayExtraKey, type);
    }


    public static void setUseableIdcs(List<UseableIdc> useableIdcs) {
        Type type = new TypeToken<List<UseableIdc>>() {
        }.getType();
        CacheStore.getInstance().put(testServerUseableIdcKey, useableIdcs, type);
    }

    public static List<UseableIdc> getUseableIdcs() {
        Type type = new TypeToken<List<UseableIdc>>() {
        }.getType();
        // Reads the test-server data centre list written by setUseableIdcs.
        return (List<UseableIdc>) CacheStore.getInstance().get(testServerUseableIdcKey, type);
    }

    /**
     * 获取错误信息
     *
     * @return
     */
    public static String getErrorMessage() {
        // The error text is a plain string entry, written by setErrorMessage and cleared by
        // clearErrorMessage.
        return CacheStore.getInstance().getString(errorKey);
    }

    /**
     * 设置错误信息
     *
     * @param message
     */
    public static void setErrorMessage(String message) {
        CacheStore.getInstance().putString(errorKey, message);
    }

    /**
     * 清除错误信息
     */
    public static void clearErrorMessage() {
        CacheStore.getInstance().remove(errorKey);
    }

    public static void removeCache(String key) {
        CacheStore.getInstance().remove(key);
    }

    /**
     * putCache and getCache share the string entries that the typed methods do not use, such as
     * the launch date and counters.
     */
    public static void putCache(String key, String value) {
        CacheStore.getInstance().putString(key, value);
    }

    public static String getCache(String key) {
        return CacheStore.getInstance().getString(key);
    }

    public static void setCacheLastModifyTime(String key, String value) {
        String bannerCache;
        // An empty value is ignored, so the time field is never set to an empty string.
        if (value == null || "".equals(value)) {
            return;
        }
        String cache = getCache(key);
        // Only an existing entry is updated; this never creates one.
        if (cache == null || "".equals(cache))
            return;
        try {
            // The cached string must parse as a JSON object: {"a":1} with value "123" becomes an
            // object that also holds "last_modify_time":"123". A non-object string such as "[1]"
            // throws, and the entry is left unchanged.
            JSONObject cacheJson = new JSONObject(cache);
            cacheJson.put("last_modify_time", value);
            bannerCache = cacheJson.toString();
            putCache(key, bannerCache);
        } catch (Exception e) {
            return;
        }
    }

    public static String getCacheLastModifyTime(String key) {
        // "0" is the fallback for a missing entry, text that is not a JSON object, or an object
        // without the time field.
        String timeTmp = "0";
        String cache = getCache(key);
        if (cache == null || "".equals(cache))
            return timeTmp;
        try {
            JSONObject cacheJson = new JSONObject(cache);
            // The field is read twice, once for the log line and once for the result; if it is
            // absent, the first read throws, so nothing is logged and "0" is returned.
            AppLog.log("AppCache", "cacheTime:" + cacheJson.getString("last_modify_time"));
            // org.json turns a number into text here, so {"last_modify_time":5} returns "5".
            return cacheJson.getString("last_modify_time");
        } catch (Exception e) {
            return timeTmp;
        }
    }

    public static void setVkeyboardBg(VkeyboardBgBean vkeyboardBgBean) {
        Type type = new TypeToken<VkeyboardBgBean>() {
        }.getType();
        CacheStore.getInstance().put(vkeyboardBgKey, vkeyboardBgBean, type);
    }

    public static VkeyboardBgBean getVkeyboardBg() {
        Type type = new TypeToken<VkeyboardBgBean>() {
        }.getType();
        return (VkeyboardBgBean) CacheStore.getInstance().get(vkeyboardBgKey, type);
    }


    /**
     * 重置缓存
     */
    public static void resetCache() {
        // The store is reset first, and recordAppLaunch then works from whatever values the reset
        // leaves for the launch date and count.
        CacheStore.getInstance().reset();
        // 刷新启动APP次数，以及启动APP时间戳
        recordAppLaunch();
    }

    /**
     * 初始化缓存系统
     *
     * @param context
     */
    public static void init(Context context) {
        // The Context goes straight to CacheStore.init; the methods above reach the store only
        // through CacheStore.getInstance().
        CacheStore.init(context);
    }

    /** The same as {@link #putCache(String, String)}, under the name the game-service helper calls. */
    public static void put(String key, String value) {
        putCache(key, value);
    }

    /** The same as {@link #getCache(String)}, under the name the game-service helper calls. */
    public static String getString(String key) {
        return getCache(key);
    }
}

/*
 * Wraps one shared CacheManager instance with named keys and typed save/get pairs for home,
 * service, push, diagnostic, login and user data, plus one app preference kept through SpUtils.
 * Typed values go through putByType and get with a Gson TypeToken, so a getter has to build the
 * same type as its saver for the stored data to come back as that type. Several keys depend on
 * LoginStateHolder's user type, so data saved while the type is "visitor" lands under a different
 * key than member data. Some methods read a whole list, change it and write it back: push
 * messages, cloud PC often-used products and user IPs. Launch counters and read flags are kept as
 * plain strings such as "1" and "0", and clearCache releases the manager and then records a
 * launch.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloud.app.push.PushBean;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.CheckLoginBean;
import com.lornelia.cloud.bean.HomeBoxAd;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.PushMessage;
import com.lornelia.cloud.bean.RecommendService;
import com.lornelia.cloud.bean.TestDelayServerData;
import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.cache.CacheManager;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 设置首页缓存的信息
 */
public class CacheCleaner {

    /**
     * Holds a newest-first list that addUserIp maintains; lists built by addUserIp hold at most
     * one entry.
     */
    public static final String userIpListKey = "UserIpList_Key";// 用户登录成功后，保存的最近一次登录时的ip

    /**
     * Key for the TestDelayServerData.Extra written by saveDelayThreshold and read by
     * getDelayThresholdExtra.
     */
    public static final String delayThreshold = "DelayShreshold_Key";// 延时阈值配置

    /**
     * Key for the List<UsableIdc> handled by saveUsableIdcList and getUsableIdcList.
     */
    public static final String usableIdc = "UsableIdc_Key";

    public static final String userIpChangedFlag = "UserIpChangedFlag_Key";

    public static final String autoSelectIdc = "IsAutoSelectIdc_Key";
    /**
     * Holds an ApiResponse wrapping the HomeBoxAd list, not the bare list.
     */
    public static final String homeBoxAdList = "HomeBoxAdList_Key";
    public static final String haveAuthority = "IsHaveAuthority_Key";

    /**
     * Several of the key strings below are not referenced in this class. Those used here include
     * the launch-stat, read-flag, splash, login, push-bean and keyboard keys.
     */
    public static final String homeBanner = "key_home_banner";
    public static final String homeSuspend = "key_home_suspend";
    public static final String serviceSuspendCloseTime = "key_service_suspend_close_time";
    public static final String homeBoxBannerInfo = "key_home_box_banner_info";
    public static final String homeBoxBannerNoReminderTime = "key_home_box_banner_no_reminder_time";
    public static final String homeSuspendShowedTime = "key_home_suspend_showed_time";
    public static final String homeSuspendCloseTime = "key_home_suspend_close_time";
    public static final String mineBoxBannerInfo = "key_mine_box_banner_info";
    public static final String serviceSuspendShowedTime = "key_service_suspend_showed_time";
    public static final String serviceBoxBannerNoReminderTime = "key_service_box_banner_no_reminder_time";
    public static final String homeBoxBannerShowedTime = "key_home_box_banner_showed_time";
    public static final String homeBoxBannerShowedCount = "key_home_box_banner_showed_count";
    public static final String mineBoxBannerShowedTime = "key_mine_box_banner_showed_time";
    public static final String mineBoxBannerShowedCount = "key_mine_box_banner_showed_count";
    public static final String mineBoxBannerNoReminderTime = "key_mine_box_banner_no_reminder_time";
    /**
     * Stores a DateUtils2 day string with the pattern yyyy/MM/dd, which updateLaunchStats writes
     * when a new day starts.
     */
    public static final String lastLaunchAppTime = "key_last_launch_app_time";
    /**
     * Launch count as a decimal string. updateLaunchStats resets it to "1" on a new day, and
     * getLaunchAppCountToday turns it back into an int.
     */
    public static final String launchAppCountPerDay = "key_launch_app_count_per_day";
    /**
     * Holds a count string. hasClickedChargeToday seeds it with "0" and treats any value above
     * zero as clicked.
     */
    public static final String clickedChargePerDay = "key_clicked_charge_per_day";
    public static final String foundBanner = "key_found_banner";
    public static final String adBannerKey = "AdBanner_Key";
    public static final String foundSuspend = "key_found_suspend";
    public static final String foundSuspendShowedTime = "key_found_suspend_showed_time";
    public static final String splashInfo = "key_splash_info";
    public static final String mineBanner = "key_mine_banner";
    public static final String samplingServiceIp = "key_sampling_service_ip";
    public static final String connectCid = "key_connect_cid";
    public static final String pushBeanKey = "key_push_bean";
    /**
     * The only private key, so outside code reaches the keyboard background only through
     * saveVkeyboardBg and getVkeyboardBg.
     */
    private static final String vkeyboardBgKey = "key_vkeyboard_bg";
    /**
     * Flag stored as "1" or "0" by setReadAppInfos. isReadAppInfos treats an empty value as false
     * and any non-"0" value as true.
     */
    public static final String hasReadAppInfos = "key_has_read_app_infos";
    public static final String hasFirstReadAppInfos = "key_has_first_read_app_infos";
    public static final String loginInfo = "key_login_info";
    /**
     * Used as a prefix with no separator: saveGameTeach with code "g1" writes the URL list under
     * "KEY_GAME_TEACHg1" and the title under "KEY_GAME_TEACH_TITLEg1".
     */
    public static final String gameTeachKey = "KEY_GAME_TEACH";
    public static final String gameTeachTitleKey = "KEY_GAME_TEACH_TITLE";

    /**
     * 游客的常用
     */
    public static final String visitorOftenUsedKey = "V_OfenUsed_Key";

    /**
     * 会员的常用
     */
    public static final String memberOftenUsedKey = "M_OfenUsed_Key";

    /**
     * 游客的推荐
     */
    public static final String visitorCommendKey = "V_Commend_Key";

    /**
     * 会员的推荐
     */
    public static final String memberCommendKey = "M_Commend_Key";

    /**
     * 云电脑的套餐常用key
     */
    public static final String cloudpcOftenUsedKey = "Cloudpc_OfenUsed_Key";

    /**
     * 云电脑的购买流程key
     */
    public static final String cloudpcMealKey = "Cloudpc_Meal_Key";

    /**
     * 游客的服务列表
     */
    public static final String visitorServiceListKey = ":V_ServiceList_Key";

    /**
     * 会员的服务列表
     */
    public static final String memberServiceListKey = ":M_ServiceList_Key";

    /**
     * 服务页广告
     */
    public static final String serviceAdKey = ":ServiceAd_Key";

    /**
     * 发现页数据
     */
    public static final String foundKey = "Found_Key";

    /**
     * 开机启动页广告
     */
    public static final String launcherAdKey = "LauncherAd_Key";

    /**
     * 错误信息
     */
    public static final String errorKey = "Error_Key";

    /**
     * 测试服务器配置信息
     */
    public static final String testDelayServerDataKey = "TestDelayServerData_Key";

    /**
     * 插件的服务列表
     */
    public static final String pluginKey = ":Plugin_Key";

    /**
     * 系统设置-诊断信息展示的服务器信息
     */
    public static final String testServerDelayDataKey = "testServerDelayDataKey";

    /**
     * 系统设置-诊断信息展示的配置信息
     */
    public static final String testServerDelayExtraKey = "testServerDelayExtraKey";

    /**
     * 系统设置-诊断信息展示用户IP对应的机房信息列表
     */
    public static final String testServerUseableIdcKey = "testServerUseableIdcKey";

    /**
     * 用户VIP信息
     */
    public static final String userVipKey = "UserVIP_Key";

    /**
     * 推送标签
     */
    public static final String pushTagKey = "PushTag_Key";

    /**
     * 用户类型（会员、游客）
     */
    public static final String userTypeKey = "UserType_Key";

    /**
     * 用户购买套餐的列表
     */
    public static final String userMealCodeKey = "UserMealCode_Key";

    /**
     * 用户信息
     */
    public static final String userInfoKey = "userInfoKey";

    /**
     * 支付中心的支付码
     */
    public static final String payCodeKey = "PayCode_Key";

    /**
     * 广告链接
     */
    public static final String adUrlKey = "Ad_Url_Key";

    /**
     * Holds the push message list with the newest message at index 0, because addPushMessage
     * inserts at the front.
     */
    public static final String pushMessageKey = "PushMessage_Key";

    /**
     * 清缓存
     */
    public static void clearCache() {
        // Release comes first. updateLaunchStats then reads and writes its counters through
        // CacheManager.getInstance() again, so every clear also counts as one launch.
        CacheManager.getInstance().release();
        updateLaunchStats();
    }

    /**
     * 保存取消的底部点击栏的选项-导航
     */
    public static void saveMineClickOptions(Set<String> clickOptions) {
        // The set is stored as a JSON string in app preferences, not in CacheManager, under a
        // literal key that getMineClickOptions reads.
        SpUtils.putAppPreference("mine_click_options", GsonUtils.toJson(clickOptions));
    }

    /**
     * 获取取消的底部点击栏的选项-导航
     */
    public static Set<String> getMineClickOptions() {
        // An empty default is passed when nothing is stored. The null check below turns a null
        // conversion result into an empty set, so this method never returns null.
        Set<String> strings = GsonUtils.fromJsonToHashSet(SpUtils.readAppPreference("mine_click_options", ""));
        if (strings == null) {
            strings = new HashSet<>();
        }
        return strings;
    }

    /**
     * 插件对应的key
     *
     * @param pluginCode 插件编码
     * @return "插件编码":Plugin_Key
     */
    public static String getPluginKey(String pluginCode) {
        // Example: code "abc" gives "abc:Plugin_Key"; the colon comes from pluginKey itself.
        return pluginCode + pluginKey;
    }

    /**
     * 保存延时阈值配置信息
     *
     * @param extra 配置信息
     */
    public static void saveDelayThreshold(TestDelayServerData.Extra extra) {
        // The anonymous TypeToken subclass captures the generic type at runtime for the cache
        // manager. The getter below builds the same type so the value reads back as Extra.
        Type mtype = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        CacheManager.getInstance().putByType(delayThreshold, extra, mtype);
    }

    /**
     * 获取延时阈值配置信息
     */
    public static TestDelayServerData.Extra getDelayThresholdExtra() {
        Type mtype = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        // Uses the same TypeToken as saveDelayThreshold; the cast only narrows what get returns.
        return (TestDelayServerData.Extra) CacheManager.getInstance().get(delayThreshold, mtype);
    }

    /**
     * 获取推送消息列表
     */
    public static List<PushMessage> getPushMessageList() {
        Type mtype = new TypeToken<List<PushMessage>>() {
        }.getType();
        // Returns whatever the cache holds, which is null before anything was saved. The list
        // methods below check for that.
        return (List<PushMessage>) CacheManager.getInstance().get(pushMessageKey, mtype);
    }

    /**
     * 添加一条推送消息到缓存
     */
    public static void addPushMessage(PushMessage pushMessage) {
        List<PushMessage> pushMessages = getPushMessageList();
        if (null == pushMessages)
            pushMessages = new ArrayList<>();
        // Inserting at index 0 keeps the list newest-first. For example, [B, A] plus C becomes [C,
        // B, A].
        pushMessages.add(0, pushMessage);
        Type mtype = new TypeToken<List<PushMessage>>() {}.getType();
        // The whole list is written back under the same key after each addition.
        CacheManager.getInstance().putByType(pushMessageKey, pushMessages, mtype);
    }

    /**
     * 推送消息点击已读时，根据id查找缓存对象，将“是否打开过”更改为“已打开过”
     *
     * @param id 更改的消息id
     */
    public static void markPushMessageOpened(int id) {
        List<PushMessage> pushMessages = getPushMessageList();
        if (null != pushMessages) {
            for (PushMessage message : pushMessages) {
                // Every message with the matching id is marked, not just the first. The list is
                // saved again even when no id matched.
                if (message.getmId() == id) {
                    // The open state is kept as the string "yes".
                    message.setStrOpenState("yes");
                }
            }
            Type mtype = new TypeToken<List<PushMessage>>() {}.getType();
            // The save happens only when a list existed. With no cached list the call does
            // nothing.
            CacheManager.getInstance().putByType(pushMessageKey, pushMessages, mtype);
        }
    }

    /**
     * 删除推送消息中的一条
     * @param requestCode 一般为id
     * @param position 删除哪一条
     */
    public static void removePushMessage(String requestCode, int position) {
        List<PushMessage> pushMessages = getPushMessageList();
        if (null != pushMessages) {
            try {
                for (PushMessage message : pushMessages) {
                    // requestCode is trimmed and parsed on every comparison. A null or non-numeric
                    // code throws, the catch below swallows it, and nothing is saved.
                    if (message.getmId() == Integer.parseInt(requestCode.trim())) {
                        // The element removed is the first message whose id matched. The break
                        // stops the iteration, since continuing after a remove would throw
                        // ConcurrentModificationException.
                        pushMessages.remove(message);
                        break;
                    }
                }
                // Saved even when no message matched, which rewrites the same list.
                Type mtype = new TypeToken<List<PushMessage>>() {}.getType();
                CacheManager.getInstance().putByType(pushMessageKey, pushMessages, mtype);
            } catch (Exception e) {
            }

        }
    }

    /**
     * 获取服务页广告缓存key
     *
     * @return 例：key + ":ServiceAd_Key"
     */
    public static String getServiceAdKey(String key) {
        // Example: key "home" gives "home:ServiceAd_Key".
        return key + serviceAdKey;
    }

    /**
     * 获取服务页列表缓存key
     */
    public static String getServiceListKey(String key) {
        // Only a user type equal to "visitor" picks the visitor suffix. Any other value, including
        // null, picks the member suffix.
        String visitorServiceMemberList = "visitor".equals(LoginStateHolder.getUserType()) ? visitorServiceListKey : memberServiceListKey;
        return key + visitorServiceMemberList;
    }

    /**
     * 保存服务列表
     *
     * @param serviceProducts 服务列表
     */
    public static void saveServiceList(String serviceListKey, ApiResponse<List<Products>> serviceProducts) {
        Type mtype = new TypeToken<ApiResponse<List<Products>>>() {}.getType();
        // The caller's key goes through getServiceListKey here and in getServiceProducts, so pass
        // the bare key. For example, "abc" is stored as "abc:V_ServiceList_Key" for a visitor.
        CacheManager.getInstance().putByType(getServiceListKey(serviceListKey), serviceProducts, mtype);
    }

    /**
     * 获取服务列表
     */
    public static List<Products> getServiceProducts(String serviceListKey) {
        Type mtype = new TypeToken<ApiResponse<List<Products>>>() {}.getType();
        ApiResponse<List<Products>> serviceInfo = (ApiResponse<List<Products>>) CacheManager.getInstance().get(getServiceListKey(serviceListKey), mtype);
        // Returns null both when nothing is cached and when the cached response has no data, so
        // callers cannot tell these cases apart.
        if (null != serviceInfo && null != serviceInfo.getData()) {
            return serviceInfo.getData();
        }
        return null;
    }

    /**
     * 获取缓存key
     *
     * @return 例：V_Commend_Key
     */
    public static String getRecommendKey() {
        // Same visitor check as getServiceListKey, but the result is a whole key rather than a
        // suffix.
        return "visitor".equals(LoginStateHolder.getUserType()) ? visitorCommendKey : memberCommendKey;
    }

    /**
     * 保存推荐服务列表
     */
    public static void saveRecommendServiceList(ApiResponse<List<RecommendService>> serviceProducts) {
        Type mtype = new TypeToken<ApiResponse<List<RecommendService>>>() {}.getType();
        // The key is chosen from the user type at call time, so a recommend list saved as visitor
        // is not read back after a switch to member.
        CacheManager.getInstance().putByType(getRecommendKey(), serviceProducts, mtype);
    }

    /**
     * 获取推荐服务列表
     */
    public static List<RecommendService> getRecommendServiceList() {
        Type mtype = new TypeToken<ApiResponse<List<RecommendService>>>() {}.getType();
        ApiResponse<List<RecommendService>> serviceInfo = (ApiResponse<List<RecommendService>>) CacheManager.getInstance().get(getRecommendKey(), mtype);
        if (null != serviceInfo && null != serviceInfo.getData()) {
            return serviceInfo.getData();
        }
        return null;
    }

    /**
     * 根据Service_code来获取推荐的产品列表
     */
    public static List<Products> getRecommendProducts(String service_code)
    {
        /*获取recommendService列表*/
        List<RecommendService> recommendServiceList =  CacheCleaner.getRecommendServiceList();

        // A null code or no cached list both give null. Codes are compared with equals, so case
        // and whitespace must match exactly.
        if(service_code==null||recommendServiceList==null)
            return null;


        for(RecommendService recommendService : recommendServiceList) {
            if(service_code.equals(recommendService.getService_code())) {
                // The first RecommendService with that code wins; later entries with the same code
                // are ignored.
                return recommendService.getProList();
            }
        }
        return null;
    }

    /**
     * 保存HomeBoxAd列表
     */
    public static void saveHomeBoxAdList(ApiResponse<List<HomeBoxAd>> data) {
        Type mtype = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {}.getType();
        CacheManager.getInstance().putByType(homeBoxAdList, data, mtype);
    }

    /**
     * 获取HomeBoxAd列表
     */
    public static ApiResponse<List<HomeBoxAd>> getHomeBoxAdList() {
        Type mtype = new TypeToken<ApiResponse<List<HomeBoxAd>>>() {}.getType();
        // Unlike getServiceProducts, this returns the whole ApiResponse, so the caller unwraps the
        // data and handles null itself.
        return (ApiResponse<List<HomeBoxAd>>) CacheManager.getInstance().get(homeBoxAdList, mtype);
    }

    /**
     * 保存首页广告图
     */
    public static void saveBannerInfoList(List<BannerInfo.BannerInfoDetial> BannerInfoDetialList, String bannerInfoKey) {
        Type mtype = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {}.getType();
        // The caller supplies the key, so one method can store any banner list under keys such as
        // homeBanner or foundBanner.
        CacheManager.getInstance().putByType(bannerInfoKey, BannerInfoDetialList, mtype);
    }

    /**
     * 获取首页广告图
     */
    public static List<BannerInfo.BannerInfoDetial> getBannerInfoList(String bannerInfoKey) {
        Type mtype = new TypeToken<List<BannerInfo.BannerInfoDetial>>() {}.getType();
        return CacheManager.getInstance().get(bannerInfoKey, mtype);
    }

    /**
     * 保存常用服务列表
     */
    public static void saveOftenUsedProducts(List<Products> products) {
        Type mtype = new TypeToken<List<Products>>() {}.getType();
        // The key depends on the user type at call time, so products saved as visitor are not seen
        // after the type changes to member.
        CacheManager.getInstance().putByType(getOftenUsedKey(), products, mtype);
    }

    /**
     * 获取常用服务列表
     */
    public static List<Products> getOftenUsedProducts() {
        Type mtype = new TypeToken<List<Products>>() {}.getType();
        return (List<Products>) CacheManager.getInstance().get(getOftenUsedKey(), mtype);
    }

    /**
     * 删除异常产品（remove云电脑）
     */
    public static void removeCloudpcOftenUsed(String codes) {
        // Null or empty input returns before the cache is read.
        if (codes == null || "".equals(codes))
            return;
        String[] code = null;
        // A string with no comma is treated as one code. With commas it is split, e.g. "a,b"
        // becomes ["a", "b"], and String.split drops trailing empty pieces, so "a," yields just
        // ["a"].
        if (codes.contains(",")) {
            code = codes.split(",");
        }
        Type mtype = new TypeToken<List<Products>>() {}.getType();
        List<Products> list = (List<Products>) CacheManager.getInstance().get(cloudpcOftenUsedKey, mtype);
        // An absent or empty list returns without saving.
        if (list == null || list.size() == 0) {
            return;
        }
        if (code == null) {
            for (Products product : list) {
                if (product == null) {
                    continue;
                }
                if (codes.equals(product.getProductcode())) {
                    // Only the first product with this code is removed. The break also ends the
                    // for-each right after the removal, before its iterator advances.
                    list.remove(product);
                    break;
                }
            }

        } else {
            for (String strCode : code) {
                if (strCode == null)
                    continue;

                // For each code, the first matching product is removed. For example, codes "a,b"
                // against [a, b, a] leave [a].
                for (Products product : list) {
                    if (product == null) {
                        continue;
                    }
                    if (strCode.equals(product.getProductcode())) {
                        list.remove(product);
                        break;
                    }
                }
            }
        }


        // The reduced list is written back even when no code matched.
        saveCloudpcOftenUsed(list);

    }

    /**
     * 保存云电脑常用服务列表
     */
    public static void saveCloudpcOftenUsed(List<Products> products) {
        Type mtype = new TypeToken<List<Products>>() {}.getType();
        CacheManager.getInstance().putByType(cloudpcOftenUsedKey, products, mtype);
    }

    /**
     * 获取云电脑常用服务列表
     */
    public static List<Products> getCloudpcOftenUsed() {
        Type mtype = new TypeToken<List<Products>>() {}.getType();
        return CacheManager.getInstance().get(cloudpcOftenUsedKey, mtype);
    }

    /**
     * 获取游戏常用缓存key
     *
     * @return 例：V_OfenUsed_Key
     */
    public static String getOftenUsedKey() {

        // Same visitor-versus-member rule as the other key helpers, returning a whole key.
        return "visitor".equals(LoginStateHolder.getUserType()) ? visitorOftenUsedKey : memberOftenUsedKey;
    }


    /**
     * 保存玩法教程
     */
    public static void saveGameTeach(String code, ArrayList<String> picUrls, String title) {
        Type mtype = new TypeToken<ArrayList<String>>() {}.getType();
        // URLs and title go under two separate prefixed keys. getGameTeach and getGameTeachTitle
        // read them back with the same code.
        CacheManager.getInstance().putByType(gameTeachKey + code, picUrls, mtype);
        // The title is stored as a plain string, not through putByType.
        CacheManager.getInstance().putString(gameTeachTitleKey + code, title);
    }

    /**
     * 获取游戏教程
     */
    public static ArrayList<String> getGameTeach(String code) {
        Type mtype = new TypeToken<ArrayList<String>>() {}.getType();
        // Returns only the URL list for this code; the title comes from getGameTeachTitle.
        return CacheManager.getInstance().get(gameTeachKey + code, mtype);
    }


    /**
     * 删除缓存
     */
    public static void removeCache(String cacheKey) {
        // Takes the full key, so prefixed or suffixed keys must first be built with the helpers
        // here, e.g. getPluginKey(code).
        CacheManager.getInstance().remove(cacheKey);
    }

    /**
     * Returns the raw string under the key. getErrorMessage and the launch helpers read their
     * values through this.
     */
    public static String getCacheValue(String cacheKey) {
        return CacheManager.getInstance().getString(cacheKey);
    }

    public static String getGameTeachTitle(String code) {
        return CacheManager.getInstance().getString(CacheCleaner.gameTeachTitleKey + code);
    }

    public static void saveErrorMessage(String msg) {
        // The error text is a plain string. clearError removes the key, and getErrorMessage reads
        // it through getCacheValue.
        CacheManager.getInstance().putString(errorKey, msg);
    }

    public static void clearError() {
        CacheManager.getInstance().remove(errorKey);
    }

    public static String getErrorMessage() {
        return CacheCleaner.getCacheValue(errorKey);
    }

    /**
     * 保存测试服务器的配置信息
     */
    public static void saveTestDelayServerData(TestDelayServerData delayData) {
        Type mtype = new TypeToken<TestDelayServerData>() {}.getType();
        // testDelayServerDataKey is a different key from testServerDelayDataKey, which the
        // diagnostic methods below use.
        CacheManager.getInstance().putByType(testDelayServerDataKey, delayData, mtype);
    }

    /**
     * 获取测试服延时情况数据
     */
    public static TestDelayServerData getTestDelayServerData() {
        Type mtype = new TypeToken<TestDelayServerData>() {}.getType();
        return CacheManager.getInstance().get(testDelayServerDataKey, mtype);
    }

    /**
     * 保存测试服务器的配置信息
     */
    public static void saveTestServerDelayInfo(TestServerDelayData serverDelayData) {
        // saveTestServerDelayInfo and saveTestServerDelayData both write testServerDelayDataKey
        // with the same type, so either getter reads what either saver wrote.
        Type mtype = new TypeToken<TestServerDelayData>() {}.getType();
        CacheManager.getInstance().putByType(testServerDelayDataKey, serverDelayData, mtype);
    }

    public static void saveTestServerDelayData(TestServerDelayData serverDelayData) {
        Type mtype = new TypeToken<TestServerDelayData>() {}.getType();
        CacheManager.getInstance().putByType(testServerDelayDataKey, serverDelayData, mtype);
    }

    public static TestServerDelayData getTestServerDelayData() {
        Type mtype = new TypeToken<TestServerDelayData>() {}.getType();
        return CacheManager.getInstance().get(testServerDelayDataKey, mtype);
    }

    public static TestServerDelayData getTestServerDelayInfo() {
        Type mtype = new TypeToken<TestServerDelayData>() {}.getType();
        // Same key and type as getTestServerDelayData; the explicit cast is the only difference.
        return (TestServerDelayData) CacheManager.getInstance().get(testServerDelayDataKey, mtype);
    }

    /**
     * 保存系统设置-诊断信息展示的配置信息
     */
    public static void saveTestServerDelayExtra(TestServerDelayData.Extra extra) {
        Type mtype = new TypeToken<TestServerDelayData.Extra>() {}.getType();
        // Extra is kept under its own key, separate from the TestServerDelayData stored under
        // testServerDelayDataKey.
        CacheManager.getInstance().putByType(testServerDelayExtraKey, extra, mtype);
    }

    public static TestServerDelayData.Extra getTestServerDelayExtra() {
        Type mtype = new TypeToken<TestServerDelayData.Extra>() {}.getType();
        return CacheManager.getInstance().get(testServerDelayExtraKey, mtype);
    }

    /**
     * 保存用户IP对应的机房信息列表
     */
    public static void saveTestServerUseableIdcList(List<UseableIdc> useableIdcs) {
        Type mtype = new TypeToken<List<UseableIdc>>() {}.getType();
        // UseableIdc here and UsableIdc in saveUsableIdcList are different types under different
        // keys. Each getter must be paired with its own saver.
        CacheManager.getInstance().putByType(testServerUseableIdcKey, useableIdcs, mtype);
    }

    public static List<UseableIdc> getTestServerUseableIdcList() {
        Type mtype = new TypeToken<List<UseableIdc>>() {}.getType();
        return CacheManager.getInstance().get(testServerUseableIdcKey, mtype);
    }

    /**
     * 保存用户当前的机房信息
     */
    public static void saveUsableIdcList(List<UsableIdc> usableIdcs) {
        Type mtype = new TypeToken<List<UsableIdc>>() {}.getType();
        CacheManager.getInstance().putByType(usableIdc, usableIdcs, mtype);
    }

    public static List<UsableIdc> getUsableIdcList() {
        Type mtype = new TypeToken<List<UsableIdc>>() {}.getType();
        return CacheManager.getInstance().get(usableIdc, mtype);
    }

    public static void addUserIp(String userIp) {
        Type mtype = new TypeToken<List<String>>() {}.getType();
        List<String> ipList = (List<String>) CacheManager.getInstance().get(userIpListKey, mtype);
        if (null == ipList) {
            // Capacity 1 matches the single IP this list holds.
            ipList = new ArrayList<>(1);
        }
        // An existing entry is dropped before the new IP goes in, e.g. [old] becomes [] and then
        // [new]. With an empty or absent list, the new IP is simply added.
        if (ipList.size() >= 1) {
            ipList.remove(0);// 删掉旧的IP
        }

        ipList.add(0, userIp);// ip老化机制，最新的保存在list的0号位

        CacheManager.getInstance().putByType(userIpListKey, ipList, mtype);
    }

    public static List<String> getUserIpList() {
        Type mtype = new TypeToken<List<String>>() {}.getType();
        // Returns the cached list as is, which is null before the first addUserIp.
        return CacheManager.getInstance().get(userIpListKey, mtype);
    }

    /**
     * 存入用户信息。
     */
    public static void saveUserInfo(UserInfo userInfo) {
        Type mtype = new TypeToken<UserInfo>() {}.getType();
        CacheManager.getInstance().putByType(userInfoKey, userInfo, mtype);
    }

    public static UserInfo getUserInfo() {
        Type mtype = new TypeToken<UserInfo>() {}.getType();
        return CacheManager.getInstance().get(userInfoKey, mtype);
    }

    public static void saveUserMealCodeList(List<String> mealCodeList) {
        Type mtype = new TypeToken<List<String>>() {}.getType();
        CacheManager.getInstance().putByType(userMealCodeKey, mealCodeList, mtype);
    }

    public static List<String> getUserMealCodeList() {
        Type mtype = new TypeToken<List<String>>() {}.getType();
        List<String> userMealCodeList = (List<String>) CacheManager.getInstance().get(userMealCodeKey, mtype);
        return userMealCodeList;
    }

    public static void putString(String key, String value) {
        // Writes a raw string. The launch, charge and read-flag helpers below store their values
        // through this.
        CacheManager.getInstance().putString(key, value);
    }

    public static void initCache(Context context) {
        CacheManager.setPackageName(context);
    }

    /**
     * 保存闪屏信息
     */
    public static void saveSplashInfo(BannerInfo.BannerInfoDetial splashInfo) {
        Type mtype = new TypeToken<BannerInfo.BannerInfoDetial>() {}.getType();
        // Qualified with CacheCleaner because the parameter splashInfo shadows the field of the
        // same name.
        CacheManager.getInstance().putByType(CacheCleaner.splashInfo, splashInfo, mtype);
    }

    public static BannerInfo.BannerInfoDetial getSplashInfo() {
        Type mtype = new TypeToken<BannerInfo.BannerInfoDetial>() {}.getType();
        return CacheManager.getInstance().get(CacheCleaner.splashInfo, mtype);
    }

    /**
     * 保存VkeyboardBgBean 小键盘背景动作信息
     */
    public static void saveVkeyboardBg(VkeyboardBgBean vkeyboardBgBean) {
        Type mtype = new TypeToken<VkeyboardBgBean>() {}.getType();
        CacheManager.getInstance().putByType(vkeyboardBgKey, vkeyboardBgBean, mtype);
    }

    public static VkeyboardBgBean getVkeyboardBg() {
        Type mtype = new TypeToken<VkeyboardBgBean>() {}.getType();
        return CacheManager.getInstance().get(vkeyboardBgKey, mtype);
    }

    public static int getLaunchAppCountToday() {
        String countString = getCacheValue(CacheCleaner.launchAppCountPerDay);
        // Only an all-digit string is parsed; empty or other text counts as 0. For example, "3"
        // gives 3 and "x" gives 0.
        if (!TextUtils.isEmpty(countString) && TextUtils.isDigitsOnly(countString)) {
            return Integer.parseInt(countString);
        } else {
            return 0;
        }
    }

    public static boolean hasClickedChargeToday() {
        String str = getCacheValue(CacheCleaner.clickedChargePerDay);
        if (TextUtils.isEmpty(str)) {
            // An absent value is seeded with "0" so later reads find a number; this call still
            // returns false.
            putString(CacheCleaner.clickedChargePerDay, "0");
            return false;
        } else if (TextUtils.isDigitsOnly(str) && Integer.parseInt(str) > 0) {
            return true;
        } else {
            return false;
        }
    }

    private static void updateLaunchStats() {
        // Today is formatted with the pattern yyyy/MM/dd. Its comparison with the stored day
        // decides whether the count resets.
        DateUtils2 today = new DateUtils2("yyyy/MM/dd", System.currentTimeMillis());
        // Both values are read before any write, so the day check below sees the day stored by the
        // previous launch.
        String lastDay = getCacheValue(lastLaunchAppTime);
        String countString = getCacheValue(launchAppCountPerDay);
        // The count is bumped first: empty becomes "1", a digit string n becomes n+1, and any
        // other text is left unchanged.
        if (TextUtils.isEmpty(countString)) {
            putString(launchAppCountPerDay, "1");
        } else {
            if (TextUtils.isDigitsOnly(countString)) {
                int count = Integer.parseInt(countString);
                putString(launchAppCountPerDay, count + 1 + "");
            }
        }

        // A new day overrides the bump. For example, a stored day of yesterday with count "5"
        // first becomes "6", then this branch writes today and resets the count to "1". On the
        // same day the count stays "6".
        if (TextUtils.isEmpty(lastDay) || today.compareTo(lastDay) > 0L) {// 上一次非今天
            putString(lastLaunchAppTime, today.toString());
            putString(launchAppCountPerDay, "1");
        }
    }

    public static boolean isReadAppInfos() {
        String value = CacheManager.getInstance().getString(CacheCleaner.hasReadAppInfos);
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            // Any stored value other than "0" counts as read, so "1" and any other text both give
            // true.
            return !"0".equals(value);
        }
    }

    public static boolean isFirstReadAppInfos() {
        String value = CacheManager.getInstance().getString(CacheCleaner.hasFirstReadAppInfos);
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return !"0".equals(value);
        }
    }

    public static void setFirstReadAppInfos(boolean hasRead) {
        // Stores "1" or "0", the values isFirstReadAppInfos checks against.
        CacheManager.getInstance().putString(CacheCleaner.hasFirstReadAppInfos, hasRead ? "1" : "0");
    }

    public static void setReadAppInfos(boolean hasRead) {
        CacheManager.getInstance().putString(CacheCleaner.hasReadAppInfos, hasRead ? "1" : "0");
    }

    public static void saveLoginInfo(CheckLoginBean loginInfo) {
        Type mtype = new TypeToken<CheckLoginBean>() {}.getType();
        // Qualified with CacheCleaner because the parameter loginInfo shadows the key field.
        CacheManager.getInstance().putByType(CacheCleaner.loginInfo, loginInfo, mtype);

    }

    public static CheckLoginBean getLoginInfo() {
        Type mtype = new TypeToken<CheckLoginBean>() {}.getType();
        return (CheckLoginBean) CacheManager.getInstance().get(CacheCleaner.loginInfo, mtype);
    }

    /**
     * 保存PushBean 消息解析数据
     */
    public static void savePushBean(PushBean pushBean) {
        Type mtype = new TypeToken<PushBean>() {}.getType();
        CacheManager.getInstance().putByType(CacheCleaner.pushBeanKey, pushBean, mtype);
    }

    /**
     * 获取消息解析数据
     */
    public static PushBean getPushBean() {
        Type mtype = new TypeToken<PushBean>() {}.getType();
        return (PushBean) CacheManager.getInstance().get(CacheCleaner.pushBeanKey, mtype);
    }

    /**
     * 更新缓存最后更新时间
     *
     * @param strModifyTime 修改时间
     */
    public static void updateCacheModifyTime(String cacheKey, String strModifyTime) {
        // A null or empty time leaves the cache untouched.
        if (strModifyTime == null || "".equals(strModifyTime)) {
            return;
        }

        String cacheValue = CacheManager.getInstance().getString(cacheKey);
        // With nothing cached there is nothing to stamp; this method never creates an entry.
        if (cacheValue == null || "".equals(cacheValue)) {
            return;
        }

        try {
            // The cached string must be a JSON object. Other content makes the constructor throw,
            // the catch swallows it, and the stored value stays as it was.
            JSONObject objValue = new JSONObject(cacheValue);
            // put adds or replaces last_modify_time, so {"a":1} gains a "last_modify_time" field
            // holding the given time.
            objValue.put("last_modify_time", strModifyTime);

            CacheManager.getInstance().putString(cacheKey, objValue.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 从缓存中获取最后更新时间，默认为0
     * @param cacheKey 缓存对应的key
     * @return 最后更新时间
     */
    public static String getCacheLastModifyTime(String cacheKey) {
        String cacheValue = CacheManager.getInstance().getString(cacheKey);
        if (cacheValue == null || "".equals(cacheValue)) {
            // An absent or empty entry reports "0", the same value an unreadable one gives.
            return "0";
        }

        try {
            JSONObject objValue = new JSONObject(cacheValue);
            // The field is read twice, once for this log and once for the return. If it is absent,
            // getString throws here, so the log is skipped and the catch returns "0".
            DebugLog.logDebug("ming", "cacheTime:" + objValue.getString("last_modify_time"));
            return objValue.getString("last_modify_time");
        } catch (Exception e) {
            return "0";
        }
    }
}

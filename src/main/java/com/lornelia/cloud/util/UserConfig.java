/*
 * Keeps user state in static fields backed by AppCache. Each setter updates its field and writes
 * the cache, and each getter falls back to the cache while the field still holds its default.
 * Defaults therefore act as "not loaded" markers, and a default stored on purpose is reread from
 * the cache on every call. isAutoSelectIdc is the exception: it always reads the cache.
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存放用户信息或配置
 */
public class UserConfig {

    /**
     * Never reassigned, so every caller of getTagList gets this same list, and reloads append to
     * it.
     */
    private static List<String> tagList = new ArrayList<>();

    private static String pushTag;

    public static final String USER_TYPE_VISITOR = "visitor";
    public static final String USER_TYPE_MEMBER = "member";

    private static String vipLevel = "0";

    /**
     * The visitor default also tells getUserType to reread the cache.
     */
    private static String userType = USER_TYPE_VISITOR;

    private static boolean autoSelectIdc = false;

    private static boolean haveAuthority = false;

    public static List<String> getTagList() {
        // 为0或者NULL重新缓存获取一次
        if (tagList == null || tagList.size() == 0) {
            // 获取用户权限
            List<String> cache = AppCache.getUserMealCodes();
            // An empty list is refilled from AppCache.getUserMealCodes on each call until the
            // cache returns entries.
            if (cache != null) {
                tagList.addAll(cache);
            }
        }
        return tagList;
    }

    /**
     * 保存推送别名
     */
    public static void setPushTag(String pushTag) {
        UserConfig.pushTag = pushTag;
        AppCache.putCache("PushTag_Key", pushTag);
    }

    /**
     * 设置用户类型值
     */
    public static void setUserType(String userType) {
        // Values other than visitor and member are ignored, leaving both the field and the cache
        // unchanged.
        if (USER_TYPE_VISITOR.equals(userType) || USER_TYPE_MEMBER.equals(userType)) {
            UserConfig.userType = userType;
            AppCache.putCache("UserType_Key", userType);
        }
    }

    /**
     * 设置用户的VIP等级
     */
    public static void setVipLevel(String vipLevel) {
        UserConfig.vipLevel = vipLevel;
        AppCache.putCache("UserVIP_Key", vipLevel);
    }


    public static boolean isAutoSelectIdc() {
        String autoSelect = AppCache.getCache("IsAutoSelectIdc_Key");
        //1表示关闭；2表示开启
        if (TextUtils.isEmpty(autoSelect) || "1".equals(autoSelect)) {
            // An empty or "1" cache value means off. Any other value means on, such as "2" written
            // by setAutoSelectIdc(true).
            autoSelectIdc = false;
        } else {
            autoSelectIdc = true;
        }
        return autoSelectIdc;
    }

    /**
     * 是否获取到用户权限
     */
    public static boolean isHaveAuthority() {
        // Once true, the answer stays true in memory; while it is false, the cache is reread on
        // each call.
        if (!haveAuthority) {
            String authority = AppCache.getCache("IsHaveAuthority_Key");
            haveAuthority = "1".equals(authority);
            return haveAuthority;
        }
        return true;
    }

    /**
     * 判断当前是否是会员
     */
    public static boolean isMember() {
        return USER_TYPE_MEMBER.equals(getUserType()) ;
    }

    public static String getPushTag() {
        if (TextUtils.isEmpty(pushTag)) {
            pushTag = AppCache.getCache("PushTag_Key");
        }
        return pushTag;
    }

    /**
     * 获取用户的VIP等级
     */
    public static String getVipLevel() {
        // A level of "0" counts as not loaded and is reread; a null cache value keeps "0".
        if ("0".equals(vipLevel)) {
            String cache = AppCache.getCache("UserVIP_Key");
            if (cache != null) {
                vipLevel = cache;
            }
        }
        return vipLevel;
    }

    public static String getUserType() {
        if (USER_TYPE_VISITOR.equals(userType)) {
            String cache = AppCache.getCache("UserType_Key");
            if (cache != null) {
                userType = cache;
            }
        }
        return userType;
    }

    /** The same as {@link #getUserType()}: "visitor" or "member". */
    public static String getAccountType() {
        return getUserType();
    }

    /** The same as {@link #getUserType()}, under the name the IDC service calls. */
    public static String getLoginType() {
        return getUserType();
    }

    /** True for the first visual group (visual_group "1"): the users with authority, as {@link #isHaveAuthority()}. */
    public static boolean isFirstVisualGroup() {
        return isHaveAuthority();
    }

    public static boolean containsTag(String tag) {
        if (tag == null) {
            return false;
        }
        List<String> list = getTagList();
        for (String unityCode : list) {
            // Null entries are skipped, so equals is called only on real codes.
            if (unityCode == null) {
                continue;
            }
            if (unityCode.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置是否自动选线
     */
    public static void setAutoSelectIdc(boolean autoSelect) {
        autoSelectIdc = autoSelect;
        AppCache.putCache("IsAutoSelectIdc_Key", autoSelect ? "2" : "1");
    }

    /**
     * 设置用户权限
     */
    public static void setHaveAuthority(int haveAuthorityTmp) {
        // Only 1 grants authority. The raw integer is cached as text, so 2 is stored as "2" and
        // isHaveAuthority later reads it back as false.
        haveAuthority = (haveAuthorityTmp == 1);
        AppCache.putCache("IsHaveAuthority_Key", haveAuthorityTmp + "");
    }
}

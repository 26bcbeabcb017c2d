/*
 * Keeps the current user's tags, push tag, type, VIP level and two flags in static fields, backed
 * by strings stored through CacheCleaner. Getters reload from the store while a field still holds
 * its default, so values survive a restart. Setters write both the field and the store.
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserState {
    public static final String VISITOR_TYPE = "visitor";
    public static final String MEMBER_TYPE = "member";
    private final static List<String> tagList = new ArrayList<>();
    private static String pushTag;
    private static String vipLevel = "0";
    private static String userType = VISITOR_TYPE;
    private static boolean autoSelectIdc = false;
    private static boolean haveAuthority = false;


    public static List<String> getTags() {
        // Loaded from the cache only while the list is empty; the same static list is returned, so
        // callers share any later changes to it.
        if (tagList == null || tagList.size() == 0) {
            List<String> cacheTagList = CacheCleaner.getUserMealCodeList();
            if (cacheTagList != null) {
                tagList.addAll(cacheTagList);
            }
        }
        return tagList;
    }

    public static String getPushTag() {
        if (TextUtils.isEmpty(pushTag)) {
            pushTag = CacheCleaner.getCacheValue("PushTag_Key");
        }
        return pushTag;
    }

    public static String getUserType() {
        // While the type is still visitor, each call rereads the store; any non-null stored string
        // is taken as it is.
        if (VISITOR_TYPE.equals(userType)) {
            String tmpType = CacheCleaner.getCacheValue("UserType_Key");
            if (tmpType != null) {
                userType = tmpType;
            }
        }
        return userType;
    }

    public static String getVipLevel() {
        if ("0".equals(vipLevel)) {
            String tmpVipLevel = CacheCleaner.getCacheValue("UserVIP_Key");
            if (tmpVipLevel != null) {
                vipLevel = tmpVipLevel;
            }
        }
        return vipLevel;
    }

    public static boolean isAutoSelectIdc() {
        // The field is ignored on read: an empty or "1" stored value gives false, and any other,
        // such as "2" from setAutoSelectIdc(true), gives true.
        String autoIdc = CacheCleaner.getCacheValue("IsAutoSelectIdc_Key");
        if (TextUtils.isEmpty(autoIdc) || "1".equals(autoIdc)) {
            autoSelectIdc = false;
        } else {
            autoSelectIdc = true;
        }
        return autoSelectIdc;
    }

    public static boolean isHaveAuthority() {
        // Once true, the store is no longer read; only setHaveAuthority with a value other than 1
        // turns it false again.
        if (!haveAuthority) {
            haveAuthority = "1".equals(CacheCleaner.getCacheValue("IsHaveAuthority_Key"));
        }
        return haveAuthority;
    }

    public static boolean isMember() {
        return MEMBER_TYPE.equals(getUserType());
    }

    public static boolean containsTag(String tag) {
        if (tag == null) {
            return false;
        }
        List<String> tmpList = getTags();
        for (String s : tmpList) {
            if (s == null) {
                continue;
            }
            if (s.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public static void setAutoSelectIdc(boolean autoSelectIdc) {
        UserState.autoSelectIdc = autoSelectIdc;
        CacheCleaner.putString("IsAutoSelectIdc_Key", autoSelectIdc ? "2" : "1");
    }

    public static void setHaveAuthority(int haveAuthority) {
        UserState.haveAuthority = (1 == haveAuthority);
        // Stored as the decimal text of the int, so 1 becomes "1", the only stored value that
        // isHaveAuthority treats as true.
        CacheCleaner.putString("IsHaveAuthority_Key", haveAuthority + "");
    }

    public static void setPushTag(String pushTag) {
        UserState.pushTag = pushTag;
        CacheCleaner.putString("PushTag_Key", pushTag);
    }

    public static void setUserType(String userType) {
        // Values other than the two constants, null included, are ignored and nothing is stored.
        if (VISITOR_TYPE.equals(userType) || MEMBER_TYPE.equals(userType)) {
            UserState.userType = userType;
            CacheCleaner.putString("UserType_Key", userType);
        }
    }

    public static void setVipLevel(String vipLevel) {
        UserState.vipLevel = vipLevel;
        CacheCleaner.putString("UserVIP_Key", vipLevel);
    }
}

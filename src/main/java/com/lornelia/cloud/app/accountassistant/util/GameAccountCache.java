/*
 * Stores game account data in preferences as encrypted JSON. The full account list sits under one
 * key and is rewritten whole on each change, so inserting means loading the list, adding to it and
 * saving it again. Each product code can also link to one sub-account, stored under the product
 * code plus a fixed suffix. Loading a sub-account resolves that link against the current list by
 * gcode and deletes the link when no account matches. clearSafetyData wipes the account list and
 * the assistant and safety-code preferences.
 */
package com.lornelia.cloud.app.accountassistant.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @decription : 云账号助手数据存储
 */
public class GameAccountCache {

    private static final String KEY_ACCOUNT_INFOS = "keyGameAccountInfos";
    private static final String KEY_SUB_PRODUCT_CODE = "keySubProductcode";

    /**
     * Process-wide flags held in static fields, so they reset to these defaults when the process
     * restarts.
     */
    public static boolean syncPending;
    public static boolean syncEnabled = true;

    /**
     * 加载Prefs中账号信息列表
     */
    public static List<GameAccountInfo> loadAccountInfos(Context context) {
        // 加载Prefs中数据
        String value = SpHelper.get(context, KEY_ACCOUNT_INFOS, "");
        // Null, not an empty list, means nothing is stored, and callers must check for it.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Uses the same key argument as saveAccountInfos and saveSubAccount; a failed decrypt is
        // treated as no data.
        String jsonString = CryptoUtil.decrypt(value, "type_drive_secret");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // 解析出List
        Type listType = new TypeToken<List<GameAccountInfo>>() {
        }.getType();
        return new Gson().fromJson(jsonString, listType);
    }

    public static void removeSubAccount(Context context, String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // 移出prefs中的关联
        SpHelper.remove(context, productCode + KEY_SUB_PRODUCT_CODE);
    }

    public static void clearSafetyData(Context context) {
        // 清除所有prefs缓存的数据
        SpHelper.remove(context, KEY_ACCOUNT_INFOS); // 游戏账号信息
        SpHelper.remove(context, "key_account_assitant_agree_privacy"); // 是否同意阅读本页相关隐私政策
        SpHelper.remove(context, "key_account_assistant_is_open"); // 账号助手开关状态
        SpHelper.remove(context, "key_safety_code_state");
        SpHelper.remove(context, "key_safety_code");
        SpHelper.remove(context, "key_is_safety_code_reseting");
        SpHelper.remove(context, "key_safety_code_24_noverify");
        SpHelper.remove(context, "key_safety_code_checked_time");

        SpHelper.remove(context, "key_intent_select_game_id");
        SpHelper.remove(context, "key_is_fist_add_game_account");
    }

    public static void saveAccountInfos(Context context, List<GameAccountInfo> accountInfos) {
        // 转成json存入prefs
        SpHelper.put(context, KEY_ACCOUNT_INFOS, CryptoUtil.encrypt(JsonUtils.toJson(accountInfos), "type_drive_secret"));
    }

    public static void insertAccountInfo(Context context, @NonNull GameAccountInfo accountInfo, int index) {
        // 1.取缓存中原有的数据
        List<GameAccountInfo> accountInfos = loadAccountInfos(context);
        if (accountInfos == null) {
            accountInfos = new ArrayList<>();
        }
        // 2.添加新数据
        if (accountInfos.size() > index && index >= 0) {
            accountInfos.add(index, accountInfo);
        } else {
            accountInfos.add(accountInfo);
        }
        // 将修改好的数据转成json存入prefs
        saveAccountInfos(context, accountInfos);
    }

    /**
     * 根据gcode查找本地账号
     */
    private static GameAccountInfo findAccountByGcode(Context context, int gcode) {
        // 加载本地存储账号信息列表
        List<GameAccountInfo> accountInfos = loadAccountInfos(context);
        if (accountInfos == null) {
            return null;
        }
        // 遍历查找一致
        GameAccountInfo result = null;
        // Returns the first account whose gcode matches, so any later duplicates are never
        // returned.
        for (GameAccountInfo item : accountInfos) {
            if (item.getGcode() == gcode) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * 加载子账号信息，先取出缓存中保存的子账号，知道其绑定的gcode，
     * 然后再取所有账号缓存数据，查找绑定的gcode对应的子账号
     *
     * @param productCode 短code
     */
    public static GameAccountInfo loadSubAccount(Context context, String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        // 读取缓存
        String subAccountJson = SpHelper.get(context, productCode + KEY_SUB_PRODUCT_CODE, "");
        if (TextUtils.isEmpty(subAccountJson)) {
            return null;
        }
        // 解密
        subAccountJson = CryptoUtil.decrypt(subAccountJson, "type_drive_secret");
        if (TextUtils.isEmpty(subAccountJson)) {
            return null;
        }
        // 解析
        GameAccountInfo subAccountInfo = JsonUtils.fromJson(subAccountJson, GameAccountInfo.class);
        if (subAccountInfo != null) {
            // 在全部账号中找到gcode一致的账号
            subAccountInfo = findAccountByGcode(context, subAccountInfo.getGcode());

            // 找不到，列表已经不存在一致的gcode的账号，说明已被移除，删除导流存储
            if (subAccountInfo == null) {
                removeSubAccount(context, productCode);
            }
        }
        return subAccountInfo;
    }

    public static void saveSubAccount(Context context, String productCode, GameAccountInfo gameAccountInfo) {
        // A blank product code or a null account writes nothing, and neither does a failed JSON
        // conversion or encryption below.
        if (!TextUtils.isEmpty(productCode) && gameAccountInfo != null) {
            String json = JsonUtils.toJson(gameAccountInfo);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            json = CryptoUtil.encrypt(json, "type_drive_secret");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            SpHelper.put(context, productCode + KEY_SUB_PRODUCT_CODE, json);
        }
    }


}

/*
 * Stores and reads app state through the CacheHelper singleton: a user name, per-package quality
 * delay times and custom keyboard configs, recent and last-used keyboard configs, classification
 * data and setting menu items. Every list is written and read with a Gson TypeToken for its
 * element type. Keys for per-package data are built by putting the package name in front of a
 * fixed suffix. The last-used keyboard methods read one stored list keyed by product code, change
 * it, and write it back. init hands the context to CacheHelper.init, and every other method goes
 * through CacheHelper.getInstance().
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.util.cache.CacheHelper;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GSCache {


    /**
     * Suffix joined after the scene package name, so each package keeps its own list; for "pkgA"
     * the key is "pkgAdlQualityDelayTime".
     */
    private static final String QUALITY_DELAY_TIME = "dlQualityDelayTime";


    private static final String DLGS_RECENT_KEYBOARDS = "dlgsRecetentKeyboards";
    /**
     * Suffix for per-package custom keyboard configs. The recent, classify and last-used keys are
     * used on their own, so one list is shared across all packages.
     */
    private static final String DLGS_MY_KEYBOARD_CONFIGS_NEW = "dlgsMyKeyboardConfigsNew";
    private static final String DLGS_CLASSIFY_DATA = "dlgsClassifyData";
    private static final String DLGS_LAST_USED_KEYBOARDS = "dlLastUsedKeyboards";

    private static final String DLGS_SETTING_MENUS = "dlSettingMenuItems";
    /**
     * Menu keys join the prefix, the int type, this marker and a trailing "1". For type 2 the key
     * is "dlSettingMenuItems2menuItemsVersion1", and a different trailing digit would read a
     * separate slot.
     */
    private static final String DLGS_SETTING_MENUS_VERSION = "menuItemsVersion";

    private static final String DLGS_USER_NAME = "dlgsUserName";

    ////////////////////////////////////////////// 用户名 ////////////////////////////////////////////////////////

    public static void putUserName(String userName) {
        // This putString call takes the value first and the key second; getUserName reads it back
        // by the same key.
        CacheHelper.getInstance().putString(userName, DLGS_USER_NAME);
    }

    public static String getUserName() {
        return CacheHelper.getInstance().getString(DLGS_USER_NAME);
    }

    public static void init(Context context) {
        CacheHelper.init(context);
    }

    public static List<QualityDelayTime> getQualityDelayTimes(String scenePkgName) {
        // The anonymous TypeToken subclass keeps the generic List<QualityDelayTime> type that
        // erasure would drop, so the cached list can be rebuilt with its element class; the cast
        // below relies on that type.
        Type listType = new TypeToken<List<QualityDelayTime>>() {
        }.getType();
        return (List<QualityDelayTime>) CacheHelper.getInstance().getObject(scenePkgName + QUALITY_DELAY_TIME, listType);
    }

    public static void putQualityDelayTimes(String scenePkgName, List<QualityDelayTime> qualityDelayTimes) {
        Type listType = new TypeToken<List<QualityDelayTime>>() {
        }.getType();
        CacheHelper.getInstance().putObject(scenePkgName + QUALITY_DELAY_TIME, qualityDelayTimes, listType);
    }

    public static boolean removeQualityDelayTimes(String scenePkgName) {
        return CacheHelper.getInstance().remove(scenePkgName + QUALITY_DELAY_TIME);
    }

    ///////////////////////////////////////// 最近使用过的按键配置 ////////////////////////////////////////////////////

    public static List<KeyboardConfigNew> getRecentKeyboardList() {
        Type listType = new TypeToken<List<KeyboardConfigNew>>() {
        }.getType();
        return (List<KeyboardConfigNew>) CacheHelper.getInstance().getObject(DLGS_RECENT_KEYBOARDS, listType);
    }

    public static void putRecentKeyboardList(List<KeyboardConfigNew> keyboards) {
        Type listType = new TypeToken<List<KeyboardConfigNew>>() {
        }.getType();
        CacheHelper.getInstance().putObject(DLGS_RECENT_KEYBOARDS, keyboards, listType);
    }

    ///////////////////////////////////////// 我的自定义按键配置new ////////////////////////////////////////////////////

    public static List<KeyboardConfigNew> getMyConfigListNew(String scenePkgName) {
        String key = scenePkgName + DLGS_MY_KEYBOARD_CONFIGS_NEW;
        Type listType = new TypeToken<List<KeyboardConfigNew>>() {
        }.getType();
        return (List<KeyboardConfigNew>) CacheHelper.getInstance().getObject(key, listType);
    }

    public static void putMyConfigListNew(List<KeyboardConfigNew> keyboardConfig, String scenePkgName) {
        String key = scenePkgName + DLGS_MY_KEYBOARD_CONFIGS_NEW;
        Type listType = new TypeToken<List<KeyboardConfigNew>>() {
        }.getType();
        CacheHelper.getInstance().putObject(key, keyboardConfig, listType);
    }

    public static List<ClassifyData> getClassifyData() {
        Type listType = new TypeToken<List<ClassifyData>>() {
        }.getType();
        return (List<ClassifyData>) CacheHelper.getInstance().getObject(DLGS_CLASSIFY_DATA, listType);
    }

    public static void putClassifyData(List<ClassifyData> classifyData) {
        Type listType = new TypeToken<List<ClassifyData>>() {
        }.getType();
        CacheHelper.getInstance().putObject(DLGS_CLASSIFY_DATA, classifyData, listType);
    }

    ///////////////////////////////////////// 最后使用的KeyboardConfigNew ////////////////////////////////////////////////////

    public static void addLastUsedKeyboard(KeyboardConfigNew config){
        // Null configs and configs with no product code are ignored, because the product code is
        // the identity used to find and replace entries.
        if(config != null && !TextUtils.isEmpty(config.getProductCode())){
            List<KeyboardConfigNew> configs = getLastUsedKeyboards();
            // A null read is treated as no stored list yet, so the first call starts a fresh one.
            if(configs == null){
                configs = new ArrayList<>();
            }
            for (int i = 0; i < configs.size(); i++) {
                // A matching code replaces the entry in place, which keeps its position and keeps
                // the list free of duplicate codes; the whole list is then written back.
                if(config.getProductCode().equals(configs.get(i).getProductCode())){
                    configs.set(i, config);
                    putLastUsedKeyboards(configs);
                    return;
                }
            }
            // With no match the config is appended and the list persisted, so the list grows by
            // one per new product code.
            configs.add(config);
            putLastUsedKeyboards(configs);
        }
    }

    private static List<KeyboardConfigNew> getLastUsedKeyboards(){
        Type listType = new TypeToken<List<KeyboardConfigNew>>() {}.getType();
        return (List<KeyboardConfigNew>) CacheHelper.getInstance().getObject(DLGS_LAST_USED_KEYBOARDS, listType);
    }

    private static void putLastUsedKeyboards(List<KeyboardConfigNew> configs){
        Type listType = new TypeToken<List<KeyboardConfigNew>>() {}.getType();
        CacheHelper.getInstance().putObject(DLGS_LAST_USED_KEYBOARDS, configs, listType);
    }

    public static KeyboardConfigNew getLastUsedKeyboard(String productCode){
        if(TextUtils.isEmpty(productCode)){
            return null;
        }
        List<KeyboardConfigNew> configs = getLastUsedKeyboards();
        if(configs == null || configs.size() == 0){
            return null;
        }
        for (int i = 0; i < configs.size(); i++) {
            // Returns the first entry with this code; addLastUsedKeyboard keeps codes unique, so
            // lists built by it hold at most one.
            if(productCode.equals(configs.get(i).getProductCode())){
                return configs.get(i);
            }
        }
        return null;
    }

    public static void removeLastUsedKeyboard(String productCode){
        if(TextUtils.isEmpty(productCode)){
            return;
        }
        List<KeyboardConfigNew> configs = getLastUsedKeyboards();
        if(configs == null || configs.size() == 0){
            return;
        }
        // Scans from the end and removes only the first match found there, then writes the
        // shortened list back; with no match nothing is written.
        for (int i = configs.size() - 1; i >= 0; i--) {
            if(productCode.equals(configs.get(i).getProductCode())){
                configs.remove(i);
                putLastUsedKeyboards(configs);
                return;
            }
        }
    }

    ///////////////////////////////////////// 设置菜单选项 ////////////////////////////////////////////////////

    public static List<SettingMenuItem> getSettingMenuItems(int type){
        Type listType = new TypeToken<List<SettingMenuItem>>() {
        }.getType();
        return (List<SettingMenuItem>) CacheHelper.getInstance().getObject(DLGS_SETTING_MENUS + type + DLGS_SETTING_MENUS_VERSION + "1", listType);
    }

    public static void putSettingMenuItems(List<SettingMenuItem> menuItems, int type){
        Type listType = new TypeToken<List<SettingMenuItem>>() {
        }.getType();
        // Uses the same key expression as getSettingMenuItems, so a list put for one type is read
        // back only by a get with the same type.
        CacheHelper.getInstance().putObject(DLGS_SETTING_MENUS + type + DLGS_SETTING_MENUS_VERSION + "1", menuItems, listType);
    }
}

/*
 * Stores per-game account and launch settings for the account assistant through CloudDataStore,
 * either as whole collections or as single values under a key prefix followed by a product code.
 * Two collections are encrypted before saving: a list of GameAccountInfo and a map from product
 * code to the selected GameAccountInfo. A third map of configured games is kept as plain JSON.
 * Every change to a collection loads it, edits the in-memory copy and writes the whole collection
 * back. Server game configs reach stored accounts through applyGameConfig, applyGameConfigAccount
 * and copyAccountFields, and updateGameAccount uses compareVersion so that only older local copies
 * are overwritten.
 */
package com.lornelia.cloud.app.accountassistant.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.GsonUtils;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.SensorConfigBean;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ParseUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @des 帐号助手数据存储工具
 **/
public class AccountAssistantStore {

    //游戏帐号信息
    private static final String gameAccountInfosKey = "keyGameAccountInfos";
    //选中的游戏帐号信息
    private static final String selectedGameServicesKey = "keySelectedGameServices";
    //用户配置后的游戏帐号信息map
    private static final String configGamesKey = "keyConfigGames";
    //启动模式
    private static final String startModeKey = "keyStartMode";
    //帐号助手配置信息
    private static final String accountAssistantKey = "keyAccountAssistant";
    //桌面背景地址
    private static final String configDeskBgKey = "keyConfigDeskBg";
    //感应配置信息
    private static final String configSensorKey = "keyConfigSensor";
    public static boolean forceRefresh;
    public static boolean autoSync = true;
    //云存档id
    private static final String gameArchiveIdKey = "keyGameArchiveId";
    //游戏触屏模式key
    private static final String gameTouchModeKey = "keyGameTouchMode";
    //特殊 steam参数
    private static final String steamArgsKey = "keySteamArgs";
    //游戏启动参数
    private static final String gameSteamArgsKey = "keyGameSteamArgs";

    /**
     * A separate prefix from accountAssistantKey, so saveAccountAssistants/getAssistantAccount and
     * saveAccountAssistant/getAccountAssistant keep distinct entries for the same product code.
     */
    private static final String accountAssistantsKey = "keyAccountAssistants";

    /**
     * @desc 清除所有账号信息
     */
    public static void clearAccountKeys(Context context) {
        //游戏帐号信息
        CloudDataStore.remove(context, gameAccountInfosKey);
        //选中的游戏帐号信息
        CloudDataStore.remove(context, selectedGameServicesKey);
        //用户配置后的游戏帐号信息map
        CloudDataStore.remove(context, configGamesKey);
        //是否同意隐私协议
        CloudDataStore.remove(context, "key_account_assitant_agree_privacy");
        //管家是否开启
        CloudDataStore.remove(context, "key_account_assistant_is_open");
        //安全码拦截 状态
        CloudDataStore.remove(context, "key_safety_code_state");
        //用户安全码
        CloudDataStore.remove(context, "key_safety_code");
        //是否在重置安全码中
        CloudDataStore.remove(context, "key_is_safety_code_reseting");
        //安全码 24小时内 不需要再验证
        CloudDataStore.remove(context, "key_safety_code_24_noverify");
        //安全码验证记录时间
        CloudDataStore.remove(context, "key_safety_code_checked_time");

        //帐号助手guide选中游戏id
        CloudDataStore.remove(context, "key_intent_select_game_id");
        //首次添加游戏帐号
        CloudDataStore.remove(context, "key_is_fist_add_game_account");
    }

    /**
     * @desc 根据product_code 移除游戏帐号
     */
    public static void removeAccountInfo(Context context, String productCode) {
        // An empty code can't name an entry, so nothing is loaded or written.
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Only the selected-services map is touched; the account list and the configured-games map
        // keep any entry for this code. A missing map means there is nothing to remove, so no
        // empty map is written.
        HashMap<String, GameAccountInfo> gamesMap = loadSelectedGameServices(context);
        if (gamesMap != null) {
            gamesMap.remove(productCode);
            saveSelectedGameServices(context, gamesMap);
        }
    }

    /**
     * @desc 移除steam11的启动模式账号
     */
    public static void removeSteam11Accounts(Context context) {
        // Entries in start mode 11 are dropped from the selected-services map, and each one's
        // per-product steam11 flag is reset to false, keeping the two stores in step.
        HashMap<String, GameAccountInfo> gamesMap = loadSelectedGameServices(context);
        if (gamesMap != null) {
            Iterator<Map.Entry<String, GameAccountInfo>> iterator = gamesMap.entrySet().iterator();
            while (iterator.hasNext()) {
                GameAccountInfo accountInfo = iterator.next().getValue();
                if (accountInfo != null) {
                    if (accountInfo.getStartmode() == 11) {
                        saveSteam11StartMode(accountInfo.getProductCode(), false);
                        // Removing through the iterator is required; calling gamesMap.remove while
                        // iterating the entry set would throw ConcurrentModificationException.
                        iterator.remove();
                    }
                }
            }
            // The map is written back even when no entry matched, which re-encrypts unchanged
            // data.
            saveSelectedGameServices(context, gamesMap);
        }
    }

    /**
     * @desc 保存帐号助手
     */
    public static void saveAccountAssistant(String productCode, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // The key is the prefix followed directly by the product code, with no separator; for
        // example, code "g1" gives "keyAccountAssistantg1".
        CloudDataStore.putObject(accountAssistantKey + productCode, gameAccountInfo);
    }

    /**
     * @desc 保存配置游戏到本地
     */
    private static void saveConfigGames(HashMap<String, GameAccountInfo> gamesMap) {
        // Stored as plain JSON, unlike the account list and the selected-services map, which are
        // encrypted before saving.
        String data = GsonUtils.toJson(gamesMap);
        CloudDataStore.saveString(AppInfo.getContext(), configGamesKey, data);
    }

    /**
     * @desc 保存桌面背景
     */
    public static void saveDeskBackground(String productCode, String bgUrl) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        CloudDataStore.putString(configDeskBgKey + productCode, bgUrl);
    }

    /**
     * @desc 本地游戏帐号信息，加密存储
     */
    public static void saveGameAccountInfos(Context context, List<GameAccountInfo> gameAccountInfos) {
        String data = GsonUtils.toJson(gameAccountInfos);
        // Encrypted with the same key string that loadGameAccountInfos passes to
        // CryptoUtils.decrypt; the two must stay identical for the list to be read back.
        data = CryptoUtils.encrypt(data, "type_drive_secret");
        CloudDataStore.saveString(context, gameAccountInfosKey, data);
    }

    /**
     * @desc 游戏云存档id
     */
    public static void saveGameArchiveId(String productCode, String archiveId) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        CloudDataStore.putString(gameArchiveIdKey + productCode, archiveId);
    }

    /**
     * @desc 保存Steam启动参数及游戏启动参数
     */
    public static void saveSteamArgs(String productCode, String value, String gameValue) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Both values are written under the same product code, and neither one is checked for null
        // or empty.
        CloudDataStore.putString(steamArgsKey + productCode, value);
        CloudDataStore.putString(gameSteamArgsKey + productCode, gameValue);
    }

    /**
     * @desc 游戏触屏模式
     */
    public static void saveGameTouchMode(String productCode, int touchMode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Read back by getGameTouchMode, which falls back to 1 when nothing is stored.
        CloudDataStore.putInt(gameTouchModeKey + productCode, touchMode);
    }

    /**
     * @desc 保存是否为Steam Deck模式，"1" 为是
     */
    public static void saveSteamDeck(String productCode, String isSteam) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Stored as text; isSteamDeck treats only the exact value "1" as true, so "true" or " 1"
        // read back as false.
        CloudDataStore.putString("key_is_steam_deck" + productCode, isSteam);
    }

    /**
     * 感应配置信息
     */
    public static void saveSensorConfig(Context context, String productCode, SensorConfigBean sensorConfigBean) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // A null context falls back to the application context, and getSensorConfig does the same,
        // so both sides reach the same store.
        if (context == null) {
            context = AppInfo.getContext();
        }
        CloudDataStore.saveObject(context, configSensorKey + productCode, sensorConfigBean);
    }

    /**
     * @desc 选中的游戏服，加密存储
     */
    private static void saveSelectedGameServices(Context context, HashMap<String, GameAccountInfo> gamesMap) {
        String data = GsonUtils.toJson(gamesMap);
        // The whole map is serialized and encrypted on each save, so every change to a single
        // entry rewrites all selected games.
        data = CryptoUtils.encrypt(data, "type_drive_secret");
        CloudDataStore.saveString(context, selectedGameServicesKey, data);
    }

    /**
     * @desc 启动模式
     */
    public static void saveStartMode(String productCode, int startMode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        GSLog.info("setStartMode productCode = " + productCode + " ,startMode = " + startMode);
        CloudDataStore.putInt(startModeKey + productCode, startMode);
    }

    /**
     * @desc steam11启动模式
     */
    public static void saveSteam11StartMode(String productCode, boolean isSteam11Mode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Read by isSteam11Mode; removeSteam11Accounts sets it back to false for each entry it
        // drops.
        CloudDataStore.putBoolean("key_start_mode_steam11" + productCode, isSteam11Mode);
    }

    /**
     * @desc 保存帐号助手
     */
    public static void saveAccountAssistants(String productCode, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        CloudDataStore.putObject(accountAssistantsKey + productCode, gameAccountInfo);
    }

    /**
     * @desc 更新帐号
     */
    public static void updateGameAccount(GameAccountInfo gcfg, String productCode) {
        // The incoming version must be non-empty because compareVersion splits it and would throw
        // on null.
        if (gcfg == null || TextUtils.isEmpty(gcfg.getUpdateversion())) {
            return;
        }
        GSLog.info("updateGameConfig GameAccountInfo = " + GsonHelper.getGson().toJson(gcfg));
        Context context = AppInfo.getContext();
        //根据product_code 找到本地的游戏 然后更新游戏配置
        GameAccountInfo local = getSelectedGameService(context, productCode);
        // Versions are compared with compareVersion, part by part. Local is updated
        // only when its version is non-empty and sorts before the incoming one. Credentials are
        // kept because the override flag is false.
        if (local != null && local.getGcode() == gcfg.getGcode() && !TextUtils.isEmpty(local.getUpdateversion()) && compareVersion(local.getUpdateversion(), gcfg.getUpdateversion()) < 0) {
            // Example: with local "3" and incoming "12", the parts compare as numbers, 3 < 12, so
            // local is overwritten and saved again under the same product code. Equal or newer
            // local versions are left unchanged.
            copyAccountFields(local, gcfg, false);
            putSelectedGameService(context, productCode, local);
        }

        // 如果缓存为空的话 不去更新本地缓存数据
        List<GameAccountInfo> accounts = loadGameAccountInfos(context);
        // The list is updated on its own, whether or not the selected-services step above changed
        // anything.
        if (!ListUtils.isEmpty(accounts)) {
            boolean isFind = false;
            for (int i = 0; i < accounts.size(); i++) {
                // Only the first entry with this gcode is considered. The loop breaks after it
                // whether or not its version was older, so later entries with the same gcode are
                // never updated.
                if (gcfg.getGcode() == accounts.get(i).getGcode()) {
                    if (!TextUtils.isEmpty(accounts.get(i).getUpdateversion()) && compareVersion(accounts.get(i).getUpdateversion(), gcfg.getUpdateversion()) < 0) {
                        copyAccountFields(accounts.get(i), gcfg, false);
                        isFind = true;
                    }
                    break;
                }
            }
            // The list is written back only when an entry actually changed.
            if (isFind) {
                saveGameAccountInfos(AppInfo.getContext(), accounts);
            }
        }
    }

    /**
     * Compares two game config versions dot-separated part by part, each part as a number, or as
     * text when it isn't one; a missing part counts as 0. "9" sorts before "10", "1.2" before "1.10".
     */
    public static int compareVersion(String a, String b) {
        // String.split drops trailing empty parts, so "1.2." splits like "1.2", while an empty
        // string gives one empty part. Null arguments throw NullPointerException, which is why
        // updateGameAccount checks both versions for emptiness first.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The loop runs to the longer array and pads the shorter one with "0". For "1" against
        // "1.0", it compares 1 with 1, then 0 with 0, and returns 0.
        for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
            String sa = k < pa.length ? pa[k].trim() : "0";
            String sb = k < pb.length ? pb[k].trim() : "0";
            int c;
            try {
                // Numeric parts compare by value, so "9" against "10" gives -1 even though "9"
                // sorts after "10" as text.
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                // Reached when either part isn't a valid long, including empty parts and numbers
                // beyond the long range. Both parts are then compared as text: "a" against "2" is
                // positive because 'a' follows '2' in char order.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        // All parts are equal, including the padded ones.
        return 0;
    }

    /**
     * 拷贝单个账号的配置信息
     */
    private static boolean copyIfMatched(GameAccountInfo target, GameAccountInfo source, String productCode, boolean forceCopy) {
        if (target == null || source == null) {
            return false;
        }
        // A gcode match copies the source into this entry and persists it under this entry's own
        // product code.
        if (target.getGcode() == source.getGcode()) {
            copyAccountFields(target, source, forceCopy);
            putSelectedGameService(AppInfo.getContext(), productCode, target);
            return true;
        }
        // A platform account in start mode 2, 4, 5 or 8 takes the source config even when the
        // gcodes differ; any other mode needs the gcode match above.
        if ((target.getStartmode() == 2 && target.isPlatform()) || (target.getStartmode() == 8 && target.isPlatform())
                || (target.getStartmode() == 4 && target.isPlatform())
                || (target.getStartmode() == 5 && target.isPlatform())) {
            copyAccountFields(target, source, forceCopy);
            // putSelectedGameService reloads the map from storage and saves that copy, so the map
            // the caller is iterating is not changed structurally.
            putSelectedGameService(AppInfo.getContext(), productCode, target);
            return true;
        }
        return false;
    }

    /**
     * 找到对应的游戏更新版本信息
     */
    public static void updateMatchingAccounts(Context context, GameAccountInfo gameAccountInfo) {
        HashMap<String, GameAccountInfo> mapAccounts = loadSelectedGameServices(context);
        if (mapAccounts == null || gameAccountInfo == null) {
            return;
        }
        // HashMap iteration order is unspecified, so when several entries qualify, which one is
        // updated is not defined; at most one entry is updated per call.
        for (Map.Entry<String, GameAccountInfo> entry : mapAccounts.entrySet()) {
            GameAccountInfo local = entry.getValue();
            // Passing true lets account and password move onto non-official entries.
            if (copyIfMatched(local, gameAccountInfo, entry.getKey(), true)) {
                // 找到了就停止遍历
                return;
            }
        }
    }

    /**
     * 用游戏配置信息填充帐号信息
     */
    public static GameAccountInfo applyGameConfig(GameAccountInfo gameAccountInfo, GameConfigAccount gameConfig) {
        // Returns the input unchanged, possibly null, when either side is missing.
        if (gameAccountInfo == null || gameConfig == null) {
            return gameAccountInfo;
        }
        // The numeric version below becomes text. For example, version 12 is stored as "12", which
        // compareVersion later reads back as the number 12.
        gameAccountInfo.setGcode(gameConfig.getGame_code());
        gameAccountInfo.setStartflag(gameConfig.getS_mark());
        gameAccountInfo.setGamename(gameConfig.getGame_name());
        gameAccountInfo.setGexec(gameConfig.getGame_exec());
        gameAccountInfo.setPreexec(gameConfig.getG_exec_pre());
        gameAccountInfo.setgWinTitle(gameConfig.getG_window_title());
        gameAccountInfo.setgWinClass(gameConfig.getG_window_class());
        gameAccountInfo.setKeyboard(gameConfig.getKey_id());
        gameAccountInfo.setUpdateversion(String.valueOf(gameConfig.getVersion()));
        gameAccountInfo.setProcessname(gameConfig.getProcess_name());
        gameAccountInfo.setImgbg(gameConfig.getGame_bg());
        gameAccountInfo.setImgicon(gameConfig.getGame_icon());
        gameAccountInfo.setIs_region(gameConfig.getIs_region());
        gameAccountInfo.setIs_archives(gameConfig.getIs_archive());
        gameAccountInfo.setApp_key(gameConfig.getApp_key());
        // The keyboard text list is flattened into one string by ParseUtils.listToString.
        gameAccountInfo.setKeyboard_txt(ParseUtils.listToString(gameConfig.getKeyboard_txt()));
        gameAccountInfo.setGame_postfix(gameAccountInfo.getGame_postfix());
        return gameAccountInfo;
    }

    /**
     * 拷贝配置信息一对一
     */
    public static GameAccountInfo copyAccountFields(GameAccountInfo copyTo, GameAccountInfo copyFrom, boolean overrideUserCredentials) {
        if (copyTo == null || copyFrom == null) {
            return copyTo;
        }
        // Gcode is not copied, so the target keeps its own game code. This is what lets
        // copyIfMatched push one game's config onto a platform entry of another game.
        copyTo.setStartflag(copyFrom.getStartflag());
        copyTo.setGamename(copyFrom.getGamename());
        copyTo.setGexec(copyFrom.getGexec());
        copyTo.setPreexec(copyFrom.getPreexec());
        copyTo.setgWinTitle(copyFrom.getgWinTitle());
        copyTo.setgWinClass(copyFrom.getgWinClass());
        copyTo.setKeyboard(copyFrom.getKeyboard());
        copyTo.setUpdateversion(copyFrom.getUpdateversion());
        copyTo.setProcessname(copyFrom.getProcessname());
        copyTo.setStartmode(copyFrom.getStartmode());
        //强制单点游戏
        copyTo.setForcePointMode(copyFrom.getForcePointMode());

        copyTo.setIs_region(copyFrom.getIs_region());
        copyTo.setExtra(copyFrom.getExtra());
        copyTo.setIs_archives(copyFrom.getIs_archives());
        copyTo.setApp_key(copyFrom.getApp_key());
        copyTo.setKeyboard_txt(copyFrom.getKeyboard_txt());
        copyTo.setGame_postfix(copyFrom.getGame_postfix());

        // Images are replaced only by non-empty values, so a source without images leaves the
        // target's existing ones.
        if (!TextUtils.isEmpty(copyFrom.getImgbg())) {
            copyTo.setImgbg(copyFrom.getImgbg());
        }
        if (!TextUtils.isEmpty(copyFrom.getImgicon())) {
            copyTo.setImgicon(copyFrom.getImgicon());
        }
        // Credentials move only when the caller asks for it and the target is not official;
        // official accounts always keep their own.
        if (!copyTo.isOffical() && overrideUserCredentials) {// 非官方帐号时覆盖帐号密码
            copyTo.setGaccount(copyFrom.getGaccount());
            copyTo.setGpasswd(copyFrom.getGpasswd());
        }
        return copyTo;
    }

    /**
     * 应用游戏配置信息，不覆盖游戏名
     */
    public static GameAccountInfo applyGameConfigAccount(GameAccountInfo gameAccountInfo, GameConfigAccount gameConfigAccount) {
        if (gameAccountInfo == null || gameConfigAccount == null) {
            return gameAccountInfo;
        }
        // Sets the same fields as applyGameConfig except the game name, so a name the account
        // already has survives.
        gameAccountInfo.setGcode(gameConfigAccount.getGame_code());
        gameAccountInfo.setStartflag(gameConfigAccount.getS_mark());
        gameAccountInfo.setGexec(gameConfigAccount.getGame_exec());
        gameAccountInfo.setPreexec(gameConfigAccount.getG_exec_pre());
        gameAccountInfo.setgWinTitle(gameConfigAccount.getG_window_title());
        gameAccountInfo.setgWinClass(gameConfigAccount.getG_window_class());
        gameAccountInfo.setKeyboard(gameConfigAccount.getKey_id());
        gameAccountInfo.setUpdateversion(String.valueOf(gameConfigAccount.getVersion()));
        gameAccountInfo.setProcessname(gameConfigAccount.getProcess_name());
        gameAccountInfo.setImgbg(gameConfigAccount.getGame_bg());
        gameAccountInfo.setImgicon(gameConfigAccount.getGame_icon());
        gameAccountInfo.setIs_region(gameConfigAccount.getIs_region());
        gameAccountInfo.setIs_archives(gameConfigAccount.getIs_archive());
        gameAccountInfo.setApp_key(gameConfigAccount.getApp_key());
        gameAccountInfo.setKeyboard_txt(ParseUtils.listToString(gameConfigAccount.getKeyboard_txt()));
        gameAccountInfo.setGame_postfix(gameAccountInfo.getGame_postfix());
        return gameAccountInfo;
    }

    /**
     * 保存配置游戏信息
     */
    public static void putGameAccount(String productCode, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(productCode) || gameAccountInfo == null) {
            return;
        }
        // A missing map starts empty, so the first call creates the configured-games entry; an
        // existing entry for the code is replaced.
        HashMap<String, GameAccountInfo> cloudGames = loadConfigGames();
        if (cloudGames == null) {
            cloudGames = new HashMap<>();
        }
        cloudGames.put(productCode, gameAccountInfo);
        saveConfigGames(cloudGames);
    }

    /**
     * @desc 将游戏帐号插入到游戏帐号本地缓存的指定位置，位置无效时追加到末尾
     */
    public static void insertGameAccount(Context context, @NonNull GameAccountInfo account, int inIndex) {
        List<GameAccountInfo> gameAccounts = loadGameAccountInfos(context);
        if (gameAccounts == null) {
            gameAccounts = new ArrayList<>();
        }
        // Valid positions run from 0 to size-1, and anything else appends. Example: with 3
        // accounts, index 1 inserts before the second one, while index 3, 7 or -1 adds at the end.
        if (gameAccounts.size() > inIndex && inIndex >= 0) {
            gameAccounts.add(inIndex, account);
        } else {
            gameAccounts.add(account);
        }
        saveGameAccountInfos(context, gameAccounts);
    }

    /**
     * @desc 保存选中的游戏 及账号配置信息
     */
    public static void putSelectedGameService(Context context, String productCode, GameAccountInfo gameAccountInfo) {
        if (TextUtils.isEmpty(productCode) || gameAccountInfo == null) {
            return;
        }
        HashMap<String, GameAccountInfo> gameServices = loadSelectedGameServices(context);
        if (gameServices == null) {
            // An absent map starts fresh, and an existing entry for the code is replaced rather
            // than duplicated.
            gameServices = new HashMap();
        }
        gameServices.put(productCode, gameAccountInfo);
        saveSelectedGameServices(context, gameServices);
    }

    /**
     * @desc 获取当前游戏的帐号助手
     */
    public static GameAccountInfo getAccountAssistant(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        return CloudDataStore.getObject(accountAssistantKey + productCode);
    }

    /**
     * @desc 根据product_code获取配置游戏中的游戏帐号
     */
    public static GameAccountInfo getGameAccountByKey(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        Map<String, GameAccountInfo> map = loadConfigGames();
        // An empty map is treated like a missing one, so the result is null either way.
        if (map == null || map.size() == 0) {
            return null;
        }
        return map.get(productCode);
    }

    /**
     * @desc 加载本地配置的游戏
     */
    private static HashMap<String, GameAccountInfo> loadConfigGames() {
        // No stored string gives null rather than an empty map, which is why every caller checks
        // for null.
        String data = CloudDataStore.readString(AppInfo.getContext(), configGamesKey, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Type type = new TypeToken<HashMap<String, GameAccountInfo>>() {
        }.getType();
        // Malformed JSON makes Gson throw JsonSyntaxException, which isn't caught here.
        return new Gson().fromJson(data, type);
    }

    /**
     * @desc 获取桌面背景
     */
    public static String getDeskBackground(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return "";
        }
        return CloudDataStore.getString(configDeskBgKey + productCode, "");
    }

    /**
     * @desc 根据gcode找游戏帐号
     */
    public static GameAccountInfo findGameAccountByGcode(Context context, int gcode) {
        List<GameAccountInfo> accounts = loadGameAccountInfos(context);
        if (accounts == null) {
            return null;
        }
        // Returns the first entry in list order with this gcode.
        for (GameAccountInfo userOp : accounts) {
            if (userOp.getGcode() == gcode) {
                return userOp;
            }
        }
        return null;
    }

    /**
     * @desc 加载本地游戏账号信息，解密后解析
     */
    public static List<GameAccountInfo> loadGameAccountInfos(Context context) {
        String data = CloudDataStore.readString(context, gameAccountInfosKey, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Decryption runs only after the stored-string check; an empty decrypt result is also
        // treated as no data, so callers only ever see null or a parsed list.
        data = CryptoUtils.decrypt(data, "type_drive_secret");
        if (null == data || TextUtils.isEmpty(data)) {
            return null;
        }
        Type type = new TypeToken<List<GameAccountInfo>>() {
        }.getType();
        return new Gson().fromJson(data, type);
    }

    /**
     * @desc 根据游戏product_code 获取游戏云存档id
     */
    public static String getGameArchiveId(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return "";
        }
        return CloudDataStore.getString(gameArchiveIdKey + productCode, "");
    }

    /**
     * @desc 游戏触屏模式
     */
    public static int getGameTouchMode(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return 1;
        }
        // 1 is the default touch mode both for an empty code and when nothing has been stored.
        return CloudDataStore.getInt(gameTouchModeKey + productCode, 1);
    }

    /**
     * @return "0" 否      "1"  是
     * @desc 是否为Steam Deck模式
     */
    public static String getSteamDeck(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return "0";
        }
        return CloudDataStore.getString("key_is_steam_deck" + productCode, "0");
    }

    /**
     * 感应配置信息
     */
    public static SensorConfigBean getSensorConfig(Context context, String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            // Callers always get a bean: an empty code or an unstored config yields a new default
            // SensorConfigBean instead of null.
            return new SensorConfigBean();
        }
        if (context == null) {
            context = AppInfo.getContext();
        }
        SensorConfigBean sensorConfigBean = CloudDataStore.readObject(context, configSensorKey + productCode, SensorConfigBean.class);
        return sensorConfigBean == null ? new SensorConfigBean() : sensorConfigBean;
    }

    /**
     * @desc 获取选择的本地游戏帐号信息
     */
    public static GameAccountInfo getSelectedGameService(Context context, String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        Map<String, GameAccountInfo> map = loadSelectedGameServices(context);
        if (map == null || map.size() == 0) {
            return null;
        }
        return map.get(productCode);
    }

    /**
     * @desc 加载选中的游戏 及账号配置信息
     */
    private static HashMap<String, GameAccountInfo> loadSelectedGameServices(Context context) {
        String data = CloudDataStore.readString(context, selectedGameServicesKey, "");
        if (TextUtils.isEmpty(data)) return null;
        // Same decrypt-then-parse path as loadGameAccountInfos, with the same key string; the
        // matching save is saveSelectedGameServices.
        data = CryptoUtils.decrypt(data, "type_drive_secret");
        if (null == data || TextUtils.isEmpty(data)) return null;
        Type type = new TypeToken<HashMap<String, GameAccountInfo>>() {
        }.getType();
        return new Gson().fromJson(data, type);
    }

    /**
     * @desc 获取启动模式
     */
    public static int getStartMode(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return -1;
        }
        // -1 means no start mode has been saved for this code.
        return CloudDataStore.getInt(startModeKey + productCode, -1);
    }

    /**
     * @desc 当前是否为steam11启动模式
     */
    public static boolean isSteam11Mode(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return false;
        }
        return CloudDataStore.getBoolean("key_start_mode_steam11" + productCode, false);
    }

    /**
     * @desc 获取帐号助手里的游戏帐号
     */
    public static GameAccountInfo getAssistantAccount(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        return CloudDataStore.getObject(accountAssistantsKey + productCode);
    }

    /**
     * @desc steam启动参数
     */
    public static String getSteamArgs(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            // An empty code yields null, while a valid code with nothing stored yields an empty
            // string.
            return null;
        }
        return CloudDataStore.getString(steamArgsKey + productCode, "");
    }

    /**
     * @desc 游戏启动参数
     */
    public static String getGameSteamArgs(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        return CloudDataStore.getString(gameSteamArgsKey + productCode, "");
    }


    /**
     * @desc 是否为Steam Deck模式
     */
    public static boolean isSteamDeck(String productCode) {
        // Compares against "1" exactly, so the "0" default from getSteamDeck gives false.
        return getSteamDeck(productCode).equals("1");
    }

    /**
     * @desc 删除配置游戏
     */
    public static void removeConfigGame(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        HashMap<String, GameAccountInfo> gameServices = loadConfigGames();
        if (gameServices != null) {
            // Only the configured-games map loses the entry; the selected services and the account
            // list keep theirs.
            gameServices.remove(productCode);
            saveConfigGames(gameServices);
        }
    }

    /**
     * @desc 清除桌面背景
     */
    public static void clearDeskBackground(Context context, String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return;
        }
        // Removes the value written by saveDeskBackground, after which getDeskBackground returns
        // its "" default.
        CloudDataStore.remove(context, configDeskBgKey + productCode);
    }
}

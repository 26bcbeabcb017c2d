package com.lornelia.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lornelia.cloud.components.DalongApplication;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 渠道获取工具类。
 * <p>
 * 获取流程（优先级从高到低）：
 * <ol>
 *   <li>{@link WalleChannelReader} 读取的渠道</li>
 *   <li>静态缓存 {@link #cachedChannel} — 本轮进程内已获取过的渠道值</li>
 *   <li>SharedPreferences 缓存 — 上次获取后持久化到本地的渠道值（版本号匹配时有效）</li>
 *   <li>Manifest meta-data — 从当前 APK 的 AndroidManifest 中读取渠道</li>
 * </ol>
 * <p>
 * 版本号校验机制：每次保存渠道时同时存入当前 versionCode，
 * 读取时比对版本号，版本变更后渠道缓存失效，重新获取。
 */
public class ChannelUtil {

    /**
     * meta-data 与 SharedPreferences 中渠道名称的 key。
     */
    private static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * SharedPreferences 中记录应用版本号的 key。
     * 本版本号变化时说明 APP 已更新，需重新获取 channel。
     */
    private static final String CHANNEL_VERSION_KEY = "cztchannel_version";

    /**
     * 渠道缓存，进程级静态变量，避免重复获取。
     */
    private static String cachedChannel;

    /**
     * 获取当前安装包对应的渠道标识（带默认空值）。
     *
     * @param context 上下文
     * @return 渠道字符串。若均未获取到则返回空字符串
     */
    public static String getChannel(Context context) {
        return getChannelOrDefault(context, "");
    }

    /** The same as {@link #getChannel(Context)}, under the name the home presenter calls. */
    public static String getDefaultChannel(Context context) {
        return getChannel(context);
    }

    /**
     * 获取当前安装包对应的渠道标识，若无法获取则返回调用方指定的默认值。
     *
     * @param context  上下文
     * @param def      默认值（渠道获取失败时返回此值）
     * @return 渠道字符串
     */
    public static String getChannelOrDefault(Context context, String def) {
        // 第一步：通过 ChannelUtils 读取
        String channel = WalleChannelReader.getChannel(DalongApplication.getInstance());
        // A value from ChannelUtils is returned as is and is never cached or persisted.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 第二步：静态缓存（本进程内）
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        // 第三步：SharedPreferences 缓存
        if (TextUtils.isEmpty(cachedChannel = readChannelFromPrefs(context))) {
            // 第四步：从 Manifest 读取，若读取成功则持久化缓存
            if (TextUtils.isEmpty(cachedChannel = readMetaData(context, UMENG_CHANNEL_KEY))) {
                return def;
            }
            // 成功获取到渠道，保存到 SharedPreferences 供后续复用
            saveChannel(context, cachedChannel);
        }
        return cachedChannel;
    }

    /**
     * 从 SharedPreferences 读取上一次缓存的渠道。
     * <p>
     * 版本号校验：若当前 versionCode 与缓存时一致，说明 APP 未更新，渠道有效可直接使用；
     * 若版本号变更则返回空字符串，强制重新从 Manifest 读取渠道。
     *
     * @param context 上下文
     * @return 缓存的渠道字符串，若无缓存或版本校验失败则返回空字符串
     */
    private static String readChannelFromPrefs(Context context) {
        SharedPreferences prefPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // 获取当前 APP 版本号
        int currentVersion = getVersionCode(context);
        // If the version cannot be read the cache is skipped. saveChannel would then store -1,
        // which the next check rejects, so such a cache is never reused.
        if (currentVersion == -1) {
            return "";
        }
        // 读取缓存时的版本号
        int cachedVersion = prefPreferences.getInt(CHANNEL_VERSION_KEY, -1);
        if (cachedVersion == -1) {
            return "";
        }
        // 版本无变化，渠道缓存有效；版本变更，强制重新获取
        if (currentVersion != cachedVersion) {
            return "";
        }
        return prefPreferences.getString(UMENG_CHANNEL_KEY, "");
    }

    /**
     * 从当前 APK 的 AndroidManifest 中读取指定 key 的 meta-data 值。
     *
     * @param context 上下文
     * @param key     meta-data 的 name 属性值（如 UMENG_CHANNEL）
     * @return meta-data 对应的 value；读取异常则返回空字符串
     */
    private static String readMetaData(Context context, String key) {
        String channel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        // A non-string value or a missing key yields null rather than "".
                        channel = metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取当前 APP 的版本号（versionCode）。
     *
     * @param context 上下文
     * @return versionCode；读取失败返回 -1
     */
    private static int getVersionCode(Context context) {
        int code = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 将渠道标识与版本号持久化到 SharedPreferences。
     * <p>
     * 同时存入：渠道值 和 当前版本号，后续读取时通过版本比对验证有效性。
     *
     * @param context 上下文
     * @param value  要缓存的渠道字符串
     */
    private static void saveChannel(Context context, String value) {
        SharedPreferences prefPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefPreferences.edit();
        editor.putString(UMENG_CHANNEL_KEY, value);
        editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        // commit writes synchronously, so the value is on disk before this returns; its boolean
        // result is ignored.
        editor.commit();
    }
}

package com.lornelia.magicmirror;

import android.content.Context;

import com.lornelia.magicmirror.process.AnalyticsProcessor;

import java.util.List;
import java.util.Map;

/**
 * 埋点 SDK 对外接口
 */
public class Analytics {

  public static final int FLAG_ON = 1;
  public static final int FLAG_OFF = 0;

  /**
   * 设置埋点sdk 开关
   *
   * @param context
   * @param enable boolean，总开关，true表示开启 sdk 上报功能；false 为关闭 sdk 上报功能
   */
  public static void setEnabled(Context context, boolean enable) {
    // Like every method here, this is a single delegation to
    // AnalyticsProcessor.getInstance(context). This class keeps no state of its own, so each call
    // resolves the processor anew from the given context.
    AnalyticsProcessor.getInstance(context).setEnabled(enable);
  }

  /**
   * set the interval of report
   *
   * @param context
   * @param interval 间隔
   */
  public static void setReportInterval(Context context, int interval) {
    // Takes an int, while setFlushInterval takes a long. Both values are passed through without
    // conversion.
    AnalyticsProcessor.getInstance(context).setReportInterval(interval);
  }

  /**
   * 设置忽略收集的页面
   *
   * @param context
   * @param collections list , 不收集的页面列表
   */
  public static void setIgnoredCollections(Context context, List<String> collections) {
    AnalyticsProcessor.getInstance(context).setIgnoredCollections(collections);
  }

  /**
   * 设置刷新间隔
   *
   * @param context
   * @param interval 间隔时间
   */
  public static void setFlushInterval(Context context, long interval) {
    AnalyticsProcessor.getInstance(context).setFlushInterval(interval);
  }

  /**
   * 设置日志最大占用的磁盘空间
   *
   * @param context
   * @param maxBytes 最大字节数
   */
  public static void setMaxStorage(Context context, long maxBytes) {
    AnalyticsProcessor.getInstance(context).setMaxStorage(maxBytes);
  }

  /**
   * 设置会话间隔
   *
   * @param context
   * @param timeOut 会话间隔
   */
  public static void setSessionTimeout(Context context, long timeOut) {
    // The value reaches the processor unconverted. SdkOptions.setSessionTimeout, by contrast,
    // multiplies seconds by 1000, so check which unit the processor expects before mixing the two
    // paths.
    AnalyticsProcessor.getInstance(context).setSessionTimeout(timeOut);
  }

  /**
   * 设置用户Id
   *
   * @param context
   * @param userId id
   */
  public static void setUserId(Context context, String userId) {
    AnalyticsProcessor.getInstance(context).setUserId(userId);
  }

  /**
   * 上报事件
   *
   * @param context
   * @param event 该上传的事件ID
   */
  public static void trackEvent(Context context, String event) {
    // Same as trackEventWithProperties with null extra info.
    AnalyticsProcessor.getInstance(context).trackEvent(event, null);
  }

  /**
   * 上报事件
   *
   * @param context
   * @param event 该上传的事件ID
   * @param extraInfo 扩展信息
   */
  public static void trackEventWithProperties(Context context, String event,
      Map<String, Object> extraInfo) {
    AnalyticsProcessor.getInstance(context).trackEvent(event, extraInfo);
  }

  /**
   * remove super properties with key
   *
   * @param context
   * @param key key
   */
  public static void removeProperty(Context context, String key) {
    AnalyticsProcessor.getInstance(context).removeProperty(key);
  }

  /**
   * 将数据本地缓存立即上报
   *
   * @param context
   */
  public static void flush(Context context) {
    // Flush, uploadNow and clear are separate processor calls. Clear discards cached data instead
    // of sending it.
    AnalyticsProcessor.getInstance(context).flush();
  }

  /**
   * 清除缓存的所有数据
   *
   * @param context
   */
  public static void clear(Context context) {
    AnalyticsProcessor.getInstance(context).clear();
  }

  /**
   * 当前开关是打开还是关闭
   *
   * @param context
   * @return true, 打开
   */
  public static boolean isEnabled(Context context) {
    return AnalyticsProcessor.getInstance(context).isEnabled();
  }

  /**
   * ignored collections
   *
   * @param context
   * @return 忽略的页面
   */
  public static List<String> getIgnoredCollections(Context context) {
    return AnalyticsProcessor.getInstance(context).getIgnoredCollections();
  }

  /**
   * get the setting session time out
   *
   * @param context
   * @return 会话间隔
   */
  public static long getSessionTimeout(Context context) {
    return AnalyticsProcessor.getInstance(context).getSessionTimeout();
  }

  /**
   * 获取 super properties
   *
   * @param context
   * @return Map
   */
  public static Map<String, Object> getSuperProperties(Context context) {
    return AnalyticsProcessor.getInstance(context).getSuperProperties();
  }

  /**
   * 获取所有用户属性
   *
   * @param context
   * @return Map
   */
  public static Map<String, Object> getUserProperties(Context context) {
    return AnalyticsProcessor.getInstance(context).getUserProperties();
  }

  /**
   * 获取某个 super property
   *
   * @param context
   * @param key key
   * @return Object
   */
  public static Object getProperty(Context context, String key) {
    return AnalyticsProcessor.getInstance(context).getProperty(key);
  }

  /**
   * 设置埋点 sdk 交互信息
   *
   * @param context
   * @param options SdkOptions
   */
  public static void setOptions(Context context, SdkOptions options) {
    // Options are handed over as one object. Later single setters such as setEnabled or setUserId
    // act on the processor directly.
    AnalyticsProcessor.getInstance(context).setOptions(options);
  }

  /**
   * 设置应用基本信息，可在接入时完成配置
   *
   * @param context
   * @param appKey appKey
   * @param appName app 名称
   * @param channel 渠道
   * @param versionCode 版本号
   */
  public static void setAppInfo(Context context, String appKey,
      String appName, String channel,int versionCode) {
    AnalyticsProcessor.getInstance(context)
        .setAppInfo(appKey, appName, channel,versionCode);
  }

  /**
   * 页面事件上报
   *
   * @param context Context
   * @param pageInfo 页面名称
   */
  public static void trackPage(Context context, String pageInfo) {
    // Passes null extra info; the context is given both to getInstance and to trackPage itself.
    AnalyticsProcessor.getInstance(context)
        .trackPage(context, pageInfo, null);
  }

  /**
   * 页面事件上报
   *
   * @param context Context
   * @param pageInfo pageInfo
   * @param extraInfo 扩展信息
   */
  public static void trackPageWithProperties(Context context, String pageInfo,
      Map<String, Object> extraInfo) {
    // Manual page report, independent of the automatic Activity tracking done by the lifecycle
    // tracker.
    AnalyticsProcessor.getInstance(context).trackPage(context, pageInfo, extraInfo);
  }

  /**
   * 设置单个用户属性
   *
   * @param context Context
   * @param key key
   * @param value value
   */
  public static void setUserProperty(Context context, String key, Object value) {
    AnalyticsProcessor.getInstance(context).setUserProperty(key, value);
  }

  /**
   * 设置单个用户属性
   *
   * @param context Context
   * @param key key
   * @param list list, value
   */
  public static void setUserPropertyList(Context context, String key, List<Object> list) {
    AnalyticsProcessor.getInstance(context).setUserPropertyList(key, list);
  }

  /**
   * 修改用户属性
   *
   * @param context Context
   * @param userProperties 用户属性
   */
  public static void setUserProperties(Context context, Map<String, Object> userProperties) {
    AnalyticsProcessor.getInstance(context).setUserProperties(userProperties);
  }

  /**
   * 立刻上报本地数据
   *
   * @param context
   */
  public static void uploadNow(Context context) {
    AnalyticsProcessor.getInstance(context).uploadNow();
  }

  /**
   * 增加数值属性
   *
   * @param context Context
   * @param key key
   * @param num number
   */
  public static void setNumberProperty(Context context, String key, Number num) {
    // Takes a single key, while incrementCounters applies a whole map of numeric increments.
    AnalyticsProcessor.getInstance(context).setNumberProperty(key, num);
  }

  /**
   * 为用户的一组属性累加
   *
   * @param context Context
   * @param map Map<String, Number> 键值对
   */
  public static void incrementCounters(Context context, Map<String, Number> map) {
    AnalyticsProcessor.getInstance(context).incrementCounters(map);
  }

  /**
   * 设置超级属性
   *
   * @param context Context
   * @param key 属性名称
   * @param value 属性值
   */
  public static void setProperty(Context context, String key, Object value) {
    AnalyticsProcessor.getInstance(context).setProperty(key, value);
  }

  /**
   * 设置超级属性
   *
   * @param context Context
   * @param map Map 键值对
   */
  public static void setProperties(Context context, Map<String, Object> map) {
    AnalyticsProcessor.getInstance(context).setProperties(map);
  }

  /**
   * 设置一次属性
   *
   * @param context Context
   * @param key key
   * @param value value
   */
  public static void setOnceProperty(Context context, String key, Object value) {
    // The once variants are separate processor calls from setProperty and setProperties.
    AnalyticsProcessor.getInstance(context).setOnceProperty(key, value);
  }

  /**
   * 设置一次属性
   *
   * @param context Context
   * @param map key/value map
   */
  public static void setOnceProperties(Context context, Map<String, Object> map) {
    AnalyticsProcessor.getInstance(context).setOnceProperties(map);
  }

  /**
   * 删除该属性
   *
   * @param context Context
   * @param key key
   */
  public static void unsetProperty(Context context, String key) {
    AnalyticsProcessor.getInstance(context).unsetProperty(key);
  }

  /**
   * 追加用户属性
   *
   * @param context Context
   * @param extraInfo Map<String, Object>
   */
  public static void appendProperties(Context context, Map<String, Object> extraInfo) {
    AnalyticsProcessor.getInstance(context).appendProperties(extraInfo);
  }

  /**
   * 向集合中追加个Property属性
   *
   * @param context Context
   * @param key key
   * @param value value
   */
  public static void appendProperty(Context context, String key, Object value) {
    AnalyticsProcessor.getInstance(context).appendProperty(key, value);
  }

  /**
   * 重置当前用户属性
   *
   * @param context Context
   */
  public static void reset(Context context) {
    // Resets through the processor; nothing is held here to reset.
    AnalyticsProcessor.getInstance(context).reset();
  }
}

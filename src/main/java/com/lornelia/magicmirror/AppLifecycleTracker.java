/*
 * Tracks when the app moves between foreground and background, and records page views, from
 * Activity lifecycle callbacks. Start and stop callbacks become messages for one background
 * HandlerThread, so the visible-activity counter, the session start time and the saved app_end
 * snapshot change only on that thread, in order. The first started activity opens a foreground
 * period, may call trackAppStart, and begins a 10-second heartbeat that re-saves end info. When
 * the counter drops to zero, app_end is scheduled 30 seconds later and is cancelled if an activity
 * starts again first. Referrer, end info and times persist through AppInfo2, so a new process can
 * report the previous session's end.
 */
package com.lornelia.magicmirror;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.lornelia.magicmirror.process.AnalyticsProcessor;
import com.lornelia.magicmirror.process.AppContextHolder;
import com.lornelia.magicmirror.utils.LogUtils;
import com.lornelia.magicmirror.utils.ErrorReporter;
import com.lornelia.magicmirror.utils.AsyncExecutors;
import com.lornelia.magicmirror.utils.NumberUtils;
import com.lornelia.magicmirror.utils.PhoneInfoUtils;
import com.lornelia.magicmirror.utils.PrefsStore;
import com.lornelia.magicmirror.utils.AppInfo2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application 级跟踪器，负责埋点 SDK 与 APP 生命周期的动态同步<br/>
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Message codes handled by workHandler. MSG_REPORT_END carries a Bundle from buildEndMessage,
   * and MSG_ACTIVITY_STARTED carries a WeakReference to the activity.
   */
  private static final int MSG_REPORT_END = 1;
  private static final int MSG_HEARTBEAT = 2;
  private static final int MSG_ACTIVITY_STARTED = 3;
  private static final int MSG_ACTIVITY_STOPPED = 4;

  private Handler workHandler;

  /**
   * Set from the activity's getFilesDir on each activity start; the visible-activity counter is
   * read and written under this directory.
   */
  private String dataPath = null;
  private Context appContext = null;

  /**
   * Start of the current session in epoch milliseconds. It stays 0 until a session starts in this
   * process; in that case saveEndInfo reloads it from the stored app_start_time.
   */
  private long startTime = 0;

  /**
   * Passed to trackAppStart before it is set, so the first call in a process receives false and
   * later calls receive true.
   */
  private boolean started = false;

  private HandlerThread workThread = new HandlerThread("WorkThread");

  public AppLifecycleTracker() {
    workThread.start();
    // Every message is handled here on workThread, one at a time, so the counter's
    // read-modify-write steps and the session fields are never touched concurrently by these
    // handlers.
    workHandler = new Handler(workThread.getLooper()) {
      @Override
      public void handleMessage(@NonNull Message msg) {

        switch (msg.what) {
          case MSG_REPORT_END:
            // app_end
            reportEndInfo(msg);
            break;
          case MSG_HEARTBEAT:
            // The heartbeat reschedules itself every 10 s only while activities are visible, so
            // the persisted end snapshot is at most about 10 s stale in the foreground. The loop
            // stops once the counter reads zero.
            if (AppInfo2.readCount(dataPath) != 0) {
              saveEndInfo();
              sendEmptyMessageDelayed(MSG_HEARTBEAT, 10000);
            }
            break;
          case MSG_ACTIVITY_STARTED:
            // The activity may have been collected while the message waited in the queue; it is
            // handled only if it is still reachable.
            if (msg.obj instanceof WeakReference) {
              WeakReference<Activity> weakReference = (WeakReference<Activity>) msg.obj;
              if (weakReference.get() instanceof Activity) {
                handleActivityStart(weakReference.get());
              }
            }
            break;
          case MSG_ACTIVITY_STOPPED:
            handleAppBackground();
            break;
          default:
            break;
        }
      }
    };
    if (appContext == null) {
      appContext = AppContextHolder.getContext();
    }
  }

  /**
   * 应用处于前台
   */
  private void handleAppForeground(final Context context) {

    // Only a start that finds the counter at 0 opens a foreground period. That start clears the
    // referrer and cancels any pending delayed app_end, and it begins a new session when
    // isNewSession holds. Every start increments the counter.
    if (AppInfo2.readCount(dataPath) == 0) {

      // 清空当前 referrer
      clearReferrer(context);

      // 移除后台准备关闭的事件
      workHandler.removeMessages(MSG_REPORT_END);
      // 检测时间间隔，如果大于 n 秒，判定为新的会话
      if (isNewSession(context)) {

        // 补报上次的 app_end
        reportEndInfo(buildEndMessage());

        // 触发应用启动事件
        startTime = System.currentTimeMillis();
        // Called after the previous session's app_end has been reported from its stored snapshot,
        // so the old end comes before the new start.
        AnalyticsProcessor.getInstance(context).trackAppStart(started, startTime);

        // Persisted so saveEndInfo can recover the start time when the field is 0, for example in
        // a new process that resumes within 30 s and so starts no new session.
        AppInfo2.putString(context, "app_start_time", String.valueOf(startTime));

        if (!started) {
          started = true;
        }
      }
      // 延时一点开始心跳，之后每 10s 保存一次结束信息
      workHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, 200);
    }

    // 计数器 ++
    incrementCounter();
  }

  /**
   * 应用程序处于后台：假设处于后台超过 n 秒，那么判断当前应用处于后台
   */
  private void handleAppBackground() {

    // 计数器 --
    decrementCounter();

    // Example: the only visible activity stops, the counter goes 1→0, and the app counts as
    // backgrounded. When switching screens, the next activity's onStart normally arrives first,
    // giving 1→2→1, so this branch is skipped.
    if (AppInfo2.readCount(dataPath) < 1) {

      workHandler.removeMessages(MSG_HEARTBEAT);

      // A final snapshot is saved first. The delayed message is built right after, so it carries
      // this snapshot, and handleAppForeground removes the message if an activity starts within 30
      // s.
      saveEndInfo();
      // 延时n秒发送消息，移除上一次的消息
      // 如果在 n 秒内程序回来，那么会收到start()消息，移除该消息
      workHandler.sendMessageDelayed(buildEndMessage(), 30 * 1000);
    }
  }

  private void handleActivityStart(final Activity activity) {

    if (activity == null) {
      return;
    }

    // dataPath is set before handleAppForeground reads the counter file under it. Any Throwable
    // from these steps is caught here, so it does not leave the work thread's handleMessage.
    try {
      LogUtils.d("appStart了");
      // 初始化数据文件路径
      dataPath = activity.getFilesDir().getAbsolutePath();

      AppInfo2.putString(activity.getApplicationContext(),
          "pageEndTime", String.valueOf(System.currentTimeMillis()));

      // 处理应用回到前台的事件
      handleAppForeground(appContext);
      // 跟踪 Activity 页面
      trackActivity(activity);
    } catch (Throwable th) {
    }
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    // NO OP
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
    // NO OP
  }

  @Override
  public void onActivityPaused(@NonNull final Activity activity) {
    // Runs on the serial executor rather than on workHandler. It stores the time the page was left
    // under pageEndTime.
    AsyncExecutors.executeSerial(new Runnable() {
      @Override
      public void run() {
        AppInfo2.putString(activity.getApplicationContext(), "pageEndTime",
            String.valueOf(System.currentTimeMillis()));
      }
    });
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    ErrorReporter.report("");
    Message message = Message.obtain();
    message.what = MSG_ACTIVITY_STARTED;
    // The WeakReference keeps the queued message from holding the activity strongly.
    message.obj = new WeakReference<>(activity);
    workHandler.sendMessage(message);
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    // NO OP
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    // The counter is decremented on the work thread, after any start message that is already
    // queued.
    workHandler.sendEmptyMessage(MSG_ACTIVITY_STOPPED);
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    // NO OP
  }

  // 构建页面属性，并记录当前页面作为下一个页面的 referrer
  private Map<String, Object> buildPageProperties(Activity activity) {

    // An activity implementing PageInfoProvider supplies a copy of its properties and a URL. A
    // non-empty URL overrides any $url in those properties; otherwise $url falls back to the
    // canonical class name.
    Map<String, Object> pageProps;
    String pageUrl = null;

    if (activity instanceof PageInfoProvider) {
      PageInfoProvider provider = (PageInfoProvider) activity;
      pageProps = AppInfo2.copyMap(provider.getProperties());
      pageUrl = provider.getUrl();
    } else {
      pageProps = new HashMap<>();
    }

    if (!AppInfo2.isEmpty(pageUrl)) {
      // 页面信息
      pageProps.put("$url", pageUrl);
    }

    String url;
    if (!pageProps.containsKey("$url")) {
      // 自动使用 url
      url = activity.getClass().getCanonicalName();
      pageProps.put("$url", url);
    } else {
      url = String.valueOf(pageProps.get("$url"));
    }

    // The stored referrer is read before the current URL is saved. Visiting page A and then page B
    // gives B a $referrer of A; reversing these steps would make each page its own referrer.
    String referrer = getReferrer(activity.getApplicationContext());

    // Referrer 信息
    if (!AppInfo2.isEmpty(referrer)) {
      pageProps.put("$referrer", referrer);
    }

    saveReferrer(activity.getApplicationContext(), url);

    return pageProps;
  }

  /**
   * 获取当前的 referrer<br/>
   *
   * @return String activity 的 referrer
   */
  private String getReferrer(Context context) {
    return AppInfo2.getString(context, config.Defaults.REFERRER_KEY);
  }

  private static boolean isNewSession(Context context) {

    // 检测时间间隔
    long diff = 0;
    // last_op_time is written by saveEndInfo with the time of the last snapshot.
    final String opTime = AppInfo2.getString(context, "last_op_time");
    if (!AppInfo2.isEmpty(opTime)) {
      final long lastOpTime = NumberUtils.parseLong(opTime);
      diff = Math.abs(lastOpTime - System.currentTimeMillis());
    }
    // With no stored time, diff stays 0 and a new session starts. Otherwise the gap must exceed 30
    // s: a last operation 45 s ago gives 45000 > 30000, while 20 s ago continues the session.
    // Math.abs also covers a stored time that lies in the future.
    return (diff == 0 || diff > 30 * 1000);
  }

  // 判断是否收集
  private boolean isCollectionAllowed(Context context, String activityName) {
    // 默认为开启
    String ignored = PrefsStore.getString(context, "ignoredCollection", null);
    // With no stored ignore list, every activity is collected. Otherwise the activity name must
    // exactly equal one entry of the split list to be skipped.
    if (AppInfo2.isEmpty(ignored)) {
      return true;
    }
    String[] ignoredArray = AppInfo2.split(ignored);
    for (String acc : ignoredArray) {
      if (activityName.equals(acc)) {
        return false;
      }
    }
    return true;
  }

  private Message buildEndMessage() {

    // The stored app_end_info is Base64 text written by saveEndInfo and is decoded back to JSON
    // here. If nothing is stored, the bundle gets no app_end_info and reportEndInfo skips the
    // report.
    Message msg = Message.obtain();
    msg.what = MSG_REPORT_END;
    Bundle bundle = new Bundle();
    // app_end
    String app_end_info = AppInfo2.getString(appContext, "app_end_info");
    if (app_end_info != null) {
      byte[] bys;
      bys = Base64.decode(app_end_info.getBytes(), Base64.DEFAULT);
      bundle.putString("app_end_info", new String(bys));
    }
    bundle.putString("last_op_time", AppInfo2.getString(appContext, "last_op_time"));
    msg.setData(bundle);
    return msg;
  }

  // 上报页面事件
  private void trackPage(Context context, String actvityName,
      Map<String, Object> pageInfo) throws Exception {
    // Both the global isCollection flag (default true) and the ignore list, matched on the
    // activity's canonical class name, must allow the page.
    boolean isAnalyticsEnabled = PrefsStore.getBoolean(context, "isCollection", true);
    if (!isAnalyticsEnabled || !isCollectionAllowed(context, actvityName)) {
      return;
    }

    // 处理原生的页面事件
    AnalyticsProcessor.getInstance(context).trackPageView(pageInfo);
  }

  // 统一的页面埋点采集
  private void trackActivity(Activity activity) throws Exception {
    if (activity == null) {
      return;
    }

    Map<String, Object> pageProperties = buildPageProperties(activity);
    if (!pageProperties.containsKey("$url")) {
      String url = activity.getClass().getCanonicalName();
      if (!TextUtils.isEmpty(url)) {
        pageProperties.put("$url", url);
      }
    }

    // The activity's own title fills $title only when the PageInfoProvider properties did not
    // supply one.
    if (!pageProperties.containsKey("$title")) {
      pageProperties.put("$title", activity.getTitle());
    }

    trackPage(activity.getApplicationContext(), activity.getClass().getCanonicalName(),
        pageProperties);
  }

  /**
   * 计数器 --
   */
  private void decrementCounter() {
    int refCount = AppInfo2.readCount(dataPath);
    refCount--;
    // Clamped at 0, so an extra stop cannot push the count negative and hold back the next
    // foreground detection.
    if (refCount < 0) {
      refCount = 0;
    }
    AppInfo2.writeCount(dataPath, String.valueOf(refCount));
  }

  /**
   * 计数器 ++
   */
  private void incrementCounter() {
    int refCount = AppInfo2.readCount(dataPath);
    refCount++;

    AppInfo2.writeCount(dataPath, String.valueOf(refCount));
  }

  private void clearReferrer(Context context) {
    AppInfo2.putString(context, config.Defaults.REFERRER_KEY, "");
  }

  /**
   * 保存 app_end 信息
   */
  private void saveEndInfo() {

    try {
      JSONObject appEndInfo = new JSONObject();

      long endTime = System.currentTimeMillis();
      // A startTime of 0 means no session started in this process, so the persisted app_start_time
      // is used instead.
      if (startTime == 0) {//主要是针对初次启动app的时候判断时间为0
        String app_start_time = AppInfo2.getString(appContext, "app_start_time");
        if (app_start_time != null) {
          startTime = PhoneInfoUtils.toLong(app_start_time);
        }
      }

      // Duration in milliseconds: a start at 1000 and a save at 61000 give 60000.
      appEndInfo.put("$duration", endTime - startTime);
      appEndInfo.put("$network", AppInfo2.getNetworkType(appContext));
      appEndInfo.put("$is_first_day", AppInfo2.isFirstDay(appContext));
      // 时间是否校准
      appEndInfo.put("$is_time_calibrated", true);
      // Stored as Base64 with NO_WRAP, which buildEndMessage decodes. last_op_time gets the same
      // endTime and drives isNewSession.
      AppInfo2.putString(appContext, "app_end_info",
          new String(Base64.encode(String.valueOf(appEndInfo).getBytes(), Base64.NO_WRAP)));
      AppInfo2.putString(appContext, "last_op_time", String.valueOf(endTime));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void saveReferrer(Context context, String url) {
    AppInfo2.putString(context, config.Defaults.REFERRER_KEY, url);
  }

  // 上报 app_end
  private void reportEndInfo(Message msg) {
    Bundle data = msg.getData();

    if (data != null) {
      final String last_op_time = data.getString("last_op_time");
      final String endInfoString = data.getString("app_end_info");

      // Both values are required, so nothing is reported when no snapshot was saved or when a
      // reported snapshot has already been cleared.
      if (TextUtils.isEmpty(last_op_time) || TextUtils.isEmpty(endInfoString)) {
        return;
      }

      try {
        JSONObject endInfo = new JSONObject(endInfoString);
        // After reporting, the snapshot is set to null and the referrer is cleared, so a later
        // buildEndMessage cannot report the same session end again.
        AnalyticsProcessor.getInstance(appContext).trackAppEnd(last_op_time, endInfo);
        //一个会话周期完毕
        AppInfo2.putString(appContext, "app_end_info", null);
        //清空 referrer
        clearReferrer(appContext);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}

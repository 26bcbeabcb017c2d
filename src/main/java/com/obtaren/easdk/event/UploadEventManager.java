/*
 * Records in-app reach events in a local database table and uploads all stored events in one
 * batch. track merges the caller's properties with device and app fields from preMap, saves the
 * event, and starts an upload unless one is already running. startUploadEvent reads all stored
 * rows into uploadEventList and posts them. On success exactly those rows are deleted; on failure
 * the whole batch is retried after a delay. uploadState guards against overlapping uploads and
 * stays true while retries are pending.
 */
package com.obtaren.easdk.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.db.TableUploadEventBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import com.raizlabs.android.dbflow.StringUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 触达数据统计事件
 */
public class UploadEventManager {
    private static final String TAG = "UploadEventManager";
    private static final String REPORT_EVENT_URL = "/push/sdk/in_app/callback";
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static UploadEventManager sInstance = null;

    private String appID;
    /**
     * Holds default fields added to every tracked event. setContext replaces all of them, and
     * startUploadEvent overwrites $app_version with the installed version name.
     */
    private Map<String,Object> preMap =new HashMap<>();
    /**
     * Holds the rows being uploaded; onSuccess deletes exactly these, so rows saved after the
     * batch was read stay for a later upload.
     */
    private List<TableUploadEventBean> uploadEventList = new ArrayList<>();
    private int tryCount = 0;
    /**
     * Stays true from the start of a batch until it succeeds or retries run out; while it is true,
     * track only saves events.
     */
    private boolean uploadState = false;

    public static UploadEventManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadEventManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadEventManager();
                }
            }
        }

        return sInstance;
    }

    private UploadEventManager(){
        preMap.put("$platform", "android");
        preMap.put("$app_version", "1.0");
        preMap.put("$manufacturer", Build.BRAND);
        preMap.put("$brand", Build.BRAND);
        preMap.put("$model", Build.MODEL);
        preMap.put("$os", "Android");
        preMap.put("$os_version", Build.VERSION.RELEASE);
        preMap.put("$lib_version", "1.1.4.2");
        preMap.put("$lib", "Android");
        preMap.put("$is_login", false);
    }

    private void startUploadEvent() {
        uploadState = true;
        // The list is reloaded from the database on every attempt, so a retry also picks up events
        // saved since the previous attempt.
        uploadEventList.clear();
        uploadEventList.addAll(SQLite.select().from(TableUploadEventBean.class).queryList());
        if( uploadEventList.size() <= 0 ){
            uploadState = false;
            return;
        }
        Context context = ContextManager.getContext();
        if (context == null) {
            uploadState = false;
            return;
        }
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            // The version read here lands in preMap and so affects only events tracked afterwards;
            // events in this batch are already stored.
            preMap.put("$app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TriggerEventRequestBean eventBean = new TriggerEventRequestBean();
        eventBean.setToken(LoginManager.getInstance().getToken());
        String userID = PreferencesUtils.getString(context, "xwho", "");
        LogUtils.d(TAG,  "userID = " + userID);
        // An empty user id is logged but the batch is still sent.
        if(StringUtils.isNullOrEmpty(userID)){
            LogUtils.e(TAG, "userID is empty");
        }
        eventBean.setUserId(userID);
        List<EventBean> eventBeans = new ArrayList<>();
        for(TableUploadEventBean event:uploadEventList){
            eventBeans.add(JSON.parseObject(event.getEvent(), EventBean.class));
        }
        eventBean.setEvents(eventBeans);
        uploadEvent(JSON.toJSONString(eventBean));
    }

    private void uploadEvent( String event ){
        LogUtils.i(TAG, "event = " + event);
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl()+ REPORT_EVENT_URL, event, new NetworkCommUtils.httpRequestListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.i(TAG, "onFailure message = " + errorMessage);
                tryCount ++;
                // Allows up to three delayed retries; once tryCount exceeds 3, uploadState is
                // cleared and the rows stay in the database.
                if(tryCount > 3){
                    uploadState = false;
                    return;
                }
                int delayTime = NetworkCommUtils.getTryCount(tryCount);
                ThreadUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startUploadEvent();
                    }
                }, CommonUtils.getRandom(delayTime));
            }

            @Override
            public void onSuccess(String message) {
                LogUtils.i(TAG, "message = " + message);
                // Deletes only the rows read for this batch.
                for(TableUploadEventBean event:uploadEventList){
                    event.delete();
                }
                uploadState = false;
            }
        });
    }

    public void setContext(String appID,Map<String,Object> context) {
        // Discards every default set in the constructor, including $platform and $is_login, unless
        // the caller's map supplies them.
        preMap.clear();
        preMap.putAll(context);
        LogUtils.d(TAG,  "appID = " + appID);
        this.appID = appID;
    }

    public void track(String eventName, Map<String,Object> properties) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        String userID = PreferencesUtils.getString(
                context, "xwho", "");
        LogUtils.d(TAG,  "userID = " + userID);
        if(StringUtils.isNullOrEmpty(userID)){
            LogUtils.e(TAG, "userID is empty");
            return;
        }
        // Merges into the caller's own map, and preMap values overwrite caller keys with the same
        // name.
        properties.putAll(preMap);
        EventBean eventBean = new EventBean();
        eventBean.setXwhat(eventName);
        eventBean.setAppid(appID);
        eventBean.setXwho(userID);
        eventBean.setXcontext(properties);
        // xwhen is the epoch time in milliseconds, stored as a string.
        String time = String.valueOf(System.currentTimeMillis());
        eventBean.setXwhen(time);
        try {
            TableUploadEventBean dbEvent = new TableUploadEventBean();
            dbEvent.setEvent(JSON.toJSONString(eventBean));
            // A failed save is logged, and the upload check below still runs.
            dbEvent.save();
        } catch (Exception e) {
            LogUtils.e(TAG, "insertUploadEventLists", e);
        }
        if( !uploadState ){
            startUploadEvent();
        }
    }
}

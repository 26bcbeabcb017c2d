/*
 * Keeps an in-memory list of server-defined trigger rules, each with a start and end time, and
 * uploads a reported event when it matches one of them. Rules come from the server through
 * downloadEventList. insertEventList writes them to the database, and queryEventList reads them
 * back, drops rules that are not yet active or already expired, and attaches each active rule's
 * parsed event condition. init loads the list from the database only. notifyEvent checks an event
 * against mEventLists via verifyEvent and posts it with uploadTriggerEvent, while tryCount is
 * shared by the download retries.
 */
package com.obtaren.easdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableTriggerEventBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.rules.RulesManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * push/sdk/event模块管理
 */
public class TriggerEventManager {
    private static final String TAG = "TriggerEventManager";
    private static final String SUB_EVENT_PATH = "subscribe";
    private static final String UPLOAD_EVENT_PATH = "trigger";
    private static final String EVENT_URL = "/push/sdk/event/";
    /**
     * Holds the active rules rebuilt by queryEventList; verifyEvent reads it and removes entries
     * whose end time has passed.
     */
    private ArrayList<TableTriggerEventBean> mEventLists = new ArrayList<>();
    /**
     * Counts failed download attempts in a row; it is reset to zero on any success response or
     * after giving up.
     */
    private int tryCount = 0;


    /**
     * Builds the JSON body shared by the trigger upload and the rule download: the token, the user
     * id from preference key "xwho", the new-user state from DaoManager, and, only when bean is
     * non-null, a one-element events list. It returns null only when no Context is available; an
     * empty user id or token is logged but still sent.
     */
    private String getPostData(EventBean bean){
        TriggerEventRequestBean eventBean = new TriggerEventRequestBean();
        String  token = LoginManager.getInstance().getToken();
        Context context = ContextManager.getContext();
        if (context == null) {
            return null;
        }
        String  userID = PreferencesUtils.getString(context,
                "xwho", "");
        LogUtils.d(TAG,  "userID = " + userID + "; token set = " + !(token == null || token.isEmpty()));
        if(userID == null || userID.isEmpty() || token==null || token.isEmpty()){
            LogUtils.e(TAG, "userID or token is empty");
        }
        eventBean.setNewUser(DaoManager.getInstance().getUserState());
        eventBean.setToken(token);
        eventBean.setUserId(userID);
        if (bean != null ) {
            List<EventBean> eventBeans = new ArrayList<>();
            eventBeans.add(bean);
            eventBean.setEvents(eventBeans);
        }
        eventBean.setUserId(userID);
        return JSON.toJSONString(eventBean);
    }

    /**
     * 将获取的规则写入到DB
     *
     * @param ruleLists 规则列表
     */
    private void insertEventList(List<TableTriggerEventBean> ruleLists) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        // Rules are stored only from the main process; other processes return without touching the
        // database.
        if(!CommonUtils.isMainProcess(context)){
            LogUtils.e(TAG, "process is not Main, not download trigger event list");
            return;
        }
        // An empty or missing list from the server means no rules, so all stored rules are
        // deleted; mEventLists is not changed on this path.
        if( ruleLists ==null || ruleLists.size() == 0){
            LogUtils.e(TAG, "clean all rules");
            DaoManager.getInstance().deleteTriggerEventLists();
            return;
        }
        DaoManager.getInstance().insertTriggerEventLists(ruleLists);
        // Re-reading the table after the insert rebuilds mEventLists from everything stored, not
        // only from the rules just received.
        DaoManager.getInstance().queryTriggerEventLists(new DaoManager.ITriggerEventListener() {
            @Override
            public void onResponse(List<TableTriggerEventBean> ruleLists) {
                queryEventList(ruleLists);
            }
        });
    }

    /**
     * 事件类更新列表
     * @param ruleLists 规则类列表
     */
    private void queryEventList(List<TableTriggerEventBean> ruleLists) {
        LogUtils.i(TAG, "start query event from db");
        if (ruleLists == null|| ruleLists.size() == 0) {
            return;
        }
        // Filters in place with the iterator so the same list can then replace mEventLists. Rules
        // with a missing start or end time are removed and deleted from the database, rules not
        // yet started are removed but kept in the database for a later load, expired rules are
        // removed and deleted, and active rules get their parsed condition.
        Iterator iterator = ruleLists.iterator();
        while (iterator.hasNext()) {
            TableTriggerEventBean ruleListBean = (TableTriggerEventBean) iterator.next();
            LogUtils.i(TAG, "TriggerEvent = " + ruleListBean.toString());
            Calendar cal = Calendar.getInstance();
            try {
                String startTime = ruleListBean.getStartTime();
                String endTime = ruleListBean.getEndTime();
                if( startTime == null || startTime.isEmpty() || endTime == null || endTime.isEmpty()){
                    iterator.remove();
                    DaoManager.getInstance().deleteTriggerEventItem(ruleListBean);
                    continue;
                }
                LogUtils.i(TAG, "startTime = " + startTime + ";endTime = " + endTime);
                // Both times are parsed as local time in yyyy-MM-dd HH:mm:ss form; a string in any
                // other form throws ParseException.
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
                long endTimeLong = cal.getTimeInMillis();
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime));
                long startTimeLong = cal.getTimeInMillis();
                if(System.currentTimeMillis() < startTimeLong){
                    iterator.remove();
                }else if( System.currentTimeMillis() > endTimeLong){
                    DaoManager.getInstance().deleteTriggerEventItem(ruleListBean);
                    iterator.remove();
                }else{
                    // The condition is attached only when it parses to a bean with a non-null
                    // xwhat; otherwise nothing is attached here.
                    EventRuleBean event = JSON.parseObject(ruleListBean.getEvent(), EventRuleBean.class);
                    if (event != null && event.getXwhat() != null) {
                        ruleListBean.setEventBean(event);
                    }
                }
            }catch (ParseException exception){
                LogUtils.e(TAG, "queryRules-ParseException:", exception);
            }
        }
        // The filtered list replaces all previous in-memory rules.
        mEventLists.clear();
        mEventLists.addAll(ruleLists);
        LogUtils.i(TAG, "queryRules end, list size:" + mEventLists.size());
    }

    /**
     * 上传满足动态触发事件规则的事件
     * @param bean 事件内容
     */
    private void uploadTriggerEvent(final EventBean bean) {
        LogUtils.d(TAG, "uploadTriggerEvent start");
        // getPostData wraps this single event with the token, user id and new-user state.
        String   postEvents = getPostData(bean);
        if (postEvents == null || postEvents.isEmpty()){
            LogUtils.e(TAG, "upload event is null");
            return;
        }
        LogUtils.d(TAG, "postEvents = " + postEvents);
        // Failures are only logged; the event is not stored for a later retry.
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + EVENT_URL + UPLOAD_EVENT_PATH, postEvents, new NetworkCommUtils.httpRequestListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
            }

            @Override
            public void onSuccess(String message) {
                LogUtils.d(TAG, "message = " + message);
            }
        });
    }

    /**
     * 匹配事件是否满足触发条件
     * @param bean 事件内容
     * @return 满足返回true
     */
    private boolean verifyEvent(final EventBean bean) {
        // Returns true on the first rule whose condition matches through RulesManager.matchEvent
        // and whose end time has not passed. A matching but expired rule is removed from the
        // in-memory list, and the search continues.
        Iterator iterator =  mEventLists.iterator();
        while(iterator.hasNext()){
            TableTriggerEventBean ruleListBean = (TableTriggerEventBean)iterator.next();
            if ( ruleListBean == null){
                continue;
            }
            LogUtils.d(TAG, "start trigger event match");
            EventRuleBean ruleBean = ruleListBean.getEventBean();
            if (ruleBean == null || !RulesManager.matchEvent(bean, ruleBean)) {
                continue;
            }
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ruleListBean.getEndTime()));
            } catch (ParseException e) {
                LogUtils.e(TAG, "activityStart-ParseException:", e);
            }
            long end_time = cal.getTimeInMillis();
            if (System.currentTimeMillis() > end_time) {
                iterator.remove();
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 从DB加载动态触发事件列表
     */
    public void init() {
        // Loads only what is already stored; fetching new rules from the server is done by
        // downloadEventList.
        DaoManager.getInstance().queryTriggerEventLists(new DaoManager.ITriggerEventListener() {
            @Override
            public void onResponse(List<TableTriggerEventBean> ruleLists) {
                queryEventList(ruleLists);
            }
        });
    }

    /**
     * 用户事上报后,规则匹配
     * @param eventsData 事件内容
     */
    public void notifyEvent(String eventsData) {
        // The event is uploaded once on a match, however many rules it matches.
        final EventBean bean = JSON.parseObject(eventsData, EventBean.class);
        if(verifyEvent(bean)){
            uploadTriggerEvent(bean);
        }
    }


    /**
     * 从服务器接口获取动态触发事件列表
     */
    public void downloadEventList() {
        // Passing null sends the request without an events list.
        String postEvents = getPostData(null);
        if (postEvents == null || postEvents.isEmpty()){
            LogUtils.e(TAG, "userID or token is empty");
            return;
        }
        LogUtils.i(TAG, "downloadEventList POST DATA = " + postEvents);
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + EVENT_URL + SUB_EVENT_PATH, postEvents,
                new NetworkCommUtils.httpRequestListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
                // Failures 1 to 3 each schedule another download. The fourth consecutive failure
                // makes tryCount 4, which resets it to 0 and stops, so one call makes at most four
                // requests.
                tryCount ++;
                if(tryCount > 3){
                    tryCount = 0;
                    return;
                }
                // The delay comes from the attempt number through NetworkCommUtils.getTryCount and
                // is then passed through CommonUtils.getRandom before scheduling.
                int delayTime = NetworkCommUtils.getTryCount(tryCount);
                ThreadUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadEventList();
                    }
                }, CommonUtils.getRandom(delayTime));
            }

            @Override
            public void onSuccess(final String message) {
                LogUtils.d(TAG, "message = " + message);
                // Any response resets the retry count, even one whose code reports an error.
                tryCount = 0;
                try {
                    TriggerEventResponseBean parseObject = JSON.parseObject(message, TriggerEventResponseBean.class);
                    // Only code "0" updates the rules; other codes are logged and the stored rules
                    // stay as they are.
                    if (parseObject.getCode().equals("0")) {
                        final List<TableTriggerEventBean> hashMap = parseObject.getData();
                        // The database write and the follow-up query run on the ThreadUtils
                        // handler rather than in the network callback.
                        ThreadUtils.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                insertEventList(hashMap);
                            }
                        });
                    } else {
                        LogUtils.e(TAG, "errorCode = " + parseObject.getCode() + "; errorMessage = " + parseObject.getMessage());
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "register:", e);
                }
            }
        });
    }
}

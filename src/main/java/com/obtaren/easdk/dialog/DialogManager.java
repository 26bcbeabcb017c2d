/*
 * Keeps in-app dialog rules in memory and shows the first rule that an incoming event satisfies.
 * Rules come from the local database through init, or from the server through downloadDialogList,
 * insertRules and then queryDialogList; that path drops expired rows, parses the event-rule JSON,
 * loads bitmaps and replaces mDialogRulesLists. notifyEvent stores the event in the bean field and
 * runs verifyEvent, which checks each rule's time window, its pre-events and its trigger, then
 * applies daily and per-dialog limits through checkShowDialog before posting showDialog to the
 * main thread. At most one dialog is posted per pass, and its rule is removed; closing a dialog
 * re-runs verifyEvent with the same stored event. After a server download, the stored event is
 * replayed once against the freshly loaded rules.
 */
package com.obtaren.easdk.dialog;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableDialogAnalyBean;
import com.obtaren.easdk.db.TableDialogBean;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;
import com.obtaren.easdk.event.UploadEventManager;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.rules.RulesManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.MainHandler;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 弹窗管理类
 */
public class DialogManager {

    private static final String TAG = "DialogManager";

    /* Dialog中内嵌H5 */
    public static final int DIALOG_STYLE_H5 = 4;
    /* Dialog中显示文字 */
    public static final int DIALOG_STYLE_TEXT = 3;
    /* Dialog图文样式 */
    public static final int DIALOG_STYLE_HYBRID = 2;
    /* Dialog中展示图片和关闭按钮 */
    public static final int DIALOG_STYLE_IMAGE = 1;

    /* 展示Dialog */
    public static final int IMP_DIALOG = 0;

    /* Page页面启动后第一次展示Dialog */
    private static final int FIRST_PAGE_VIEW_IMP_DIALOG = 0;
    /* Dialog消失在当天不再展示 */
    private static final int CLOSE_DIALOG_DAY = 1;
    /* Dialog展示过一次后不再展示 */
    private static final int CLOSE_DIALOG_ACTIVITY = 2;

    /* 超过每天最大Dialog数 */
    public static final int OVER_PROJECT_MAX = 1;
    /* 超过单个Dialog设定的最大展示次数 */
    public static final int OVER_ACTIVITY_MAX = 2;
    /* Dialog消失在当天不再展示 */
    public static final int OVER_ACTIVITY_DAY_MAX = 3;

    /* 无效的Context */
    public static final int INVALID_CONTEXT = 4;

    public static final String TEXT_DIALOG_ALIGNMENT_LEFT = "left";
    public static final String TEXT_DIALOG_ALIGNMENT_MIDDLE = "middle";
    public static final String TEXT_DIALOG_ALIGNMENT_RIGHT = "right";

    /**
     * Last event parsed by notifyEvent. replaceText reads it, queryDialogList replays it after a
     * download, and DialogEvent re-checks it when a dialog closes.
     */
    private EventBean bean;

    /**
     * Consecutive failed download attempts. It is reset on success and after the fourth failure.
     */
    private int tryCount = 0;

    /**
     * Preference key whose value has the form "yyyy:MM:dd=count", holding the last day a dialog
     * was shown and how many were shown that day.
     */
    public static final String APP_DIALOG_COUNT = "ea_project_dialog_count";

    /**
     * Prepared rules, in database order. verifyEvent removes rules that are expired, unparsable,
     * over their limits or already shown. queryDialogList replaces the whole list.
     */
    private ArrayList<TableDialogBean> mDialogRulesLists = new ArrayList<>();

    /**
     * replaceText returns text that lacks this marker unchanged.
     */
    private static final String textSubstr = "${event.";

    /**
     * Set by insertRules so that the next queryDialogList replays the stored event once and then
     * clears the flag.
     */
    private boolean downloadState = false;

    /**
     * Clears only the in-memory rules; database rows stay and come back on the next init.
     */
    public void release() {
        mDialogRulesLists.clear();
    }

    /**
     * Dialog弹出规则验证 1、每天最大Dialog弹出个数 2、一个Dialog一天最大展示数量
     */
    private int checkShowDialog(String dialogId, int maxCount, int type) {
        // Returns IMP_DIALOG only after recording the showing in both the database and the
        // preferences, so each call that passes counts as one display. The daily project limit is
        // checked before the per-dialog limits.
        int countOfDay = 0;
        // 每天Dialog展示次数验证
        Context context = ContextManager.getContext();
        if (context == null) {
            return INVALID_CONTEXT;
        }
        // An empty value means no dialog has been counted yet, so the date stays "" and can never
        // equal today.
        String dialogCount = PreferencesUtils.getString(context,
                APP_DIALOG_COUNT, "");
        LogUtils.i(TAG, "dialogCount = " + dialogCount);
        String lastDate = "";
        if (!dialogCount.isEmpty()) {
            // Expects exactly "date=count"; the date part is compared as a string with today
            // below.
            String[] strSPlit = dialogCount.split("=");
            lastDate = strSPlit[0];
            countOfDay = Integer.valueOf(strSPlit[1]);
            LogUtils.i(TAG, "lastTime = " + lastDate + "; countTmp = " + countOfDay);
        }
        // Stored dates use this same pattern. A stored date written in a different pattern would
        // never equal today, so the daily counts would start again.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy:MM:dd");
        String today = simpleDateFormat
                .format(new Date(System.currentTimeMillis()));
        // 查找数据库获取此Dialog展示次数，超过规定次数不再展示
        int maxCountOfDay = LoginManager.getInstance().getImpDialogMaxCount();
        // Example: with a limit of 3 and a stored "today=3", OVER_PROJECT_MAX is returned. With a
        // stored count of 5 from an earlier day, the check passes because that count belongs to
        // another day.
        LogUtils.i(TAG, "maxCount = " + maxCountOfDay + "; countTmp = " + countOfDay);
        // 为0时不限制每天展示次数
        if (maxCountOfDay != 0 && lastDate.equals(today)
                && countOfDay >= maxCountOfDay) {
            return OVER_PROJECT_MAX;
        }

        // The stored count is read only when maxCount is nonzero. With maxCount 0 the record is
        // rewritten with count 1.
        int count = 0;
        TableDialogAnalyBean analyBean = DaoManager.getInstance()
                .getImpDialogCount(dialogId);
        if (analyBean != null) {
            LogUtils.i(TAG, "TableDialogAnalyBean = " + analyBean.toString());
            // A maxCount of 0 means no per-dialog limit. Example: with maxCount 2 and a stored
            // count of 2, OVER_ACTIVITY_MAX is returned.
            if (maxCount != 0) {
                count = analyBean.getCount();
                if (count >= maxCount) {
                    return OVER_ACTIVITY_MAX;
                }
            }
            // CLOSE_DIALOG_DAY blocks a second showing on the same day. CLOSE_DIALOG_ACTIVITY
            // blocks any showing after the first. Other close types reach neither branch.
            if (type == CLOSE_DIALOG_DAY
                    && analyBean.getImpTime().equals(today)) {
                return OVER_ACTIVITY_DAY_MAX;
            } else if (type == CLOSE_DIALOG_ACTIVITY
                    && analyBean.getCount() >= 1) {
                return OVER_ACTIVITY_MAX;
            }
        }

        // 更新数据库展示次数
        TableDialogAnalyBean bean = new TableDialogAnalyBean();
        // The record always carries today's date and the incremented count. It is inserted on a
        // dialog's first showing and updated after that.
        bean.setImpTime(today);
        bean.setCount(count + 1);
        bean.setId(dialogId);
        bean.setImpTime(today);
        if (analyBean == null) {
            DaoManager.getInstance().insertTableDialogAnaly(bean);
        } else {
            DaoManager.getInstance().updateImpDialogCount(bean);
        }

        // 每天展示次数变动
        dialogCount = today + "=" + (lastDate.equals(today) ? countOfDay + 1 : 1);
        LogUtils.i(TAG, "update dialogCount = " + dialogCount);
        // The daily counter continues only when the stored date is today. Example: "today=2"
        // becomes "today=3", while a stored "other day=5" becomes "today=1".
        PreferencesUtils.putString(context, APP_DIALOG_COUNT,dialogCount);
        return IMP_DIALOG;
    }

    /**
     * 验证事件，弹出匹配的Dialog
     */
    private void verifyEvent(EventBean bean) {
        // Walks the rules in list order. When a rule is shown, when an image is missing, when the
        // daily limit is hit, when there is no context, or when ordered pre-events remain, the
        // method returns and later rules are not checked for this event. The event may be null,
        // which only a first-page rule can accept.
        for (Iterator it = mDialogRulesLists.iterator(); it.hasNext(); ) {
            final TableDialogBean dialogRuleBean = (TableDialogBean) it.next();
            if (dialogRuleBean == null) {
                continue;
            }

            Calendar calendar = Calendar.getInstance();
            // 验证时间
            try {
                long currentTime = System.currentTimeMillis();
                // Both times must match "yyyy-MM-dd HH:mm:ss". A rule that has not started is
                // skipped but kept, so a later event can show it.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(dialogRuleBean.getStartTime()));
                if (currentTime < calendar.getTimeInMillis()) {
                    LogUtils.i(TAG, "activity is not start");
                    continue;
                }

                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(dialogRuleBean.getEndTime()));
                if (currentTime > calendar.getTimeInMillis()) {
                    LogUtils.i(TAG, "activity is end");
                    // Expired or unparsable rules leave memory only; queryDialogList deletes
                    // expired rows from the database.
                    it.remove();
                    continue;
                }
            } catch (ParseException e) {
                LogUtils.e(TAG, "activityStart-ParseException:", e);
                it.remove();
                continue;
            }

            LogUtils.d(TAG, "start preEventBean match");
            // 1、验证前置事件 preEventBean (单事件前置)
            EventRuleBean preEventBean = dialogRuleBean.getPreEventBean();
            if (preEventBean != null) {
                if (!RulesManager.matchEvent(bean, preEventBean)) {
                    continue;
                }
                LogUtils.i(TAG, "preEventBean match");
                // Once the single pre-event matches, it is cleared in memory, so later events only
                // need the trigger. The same event is also tested against the trigger in this
                // pass.
                dialogRuleBean.setPreEventBean(null);
            } else {
                // 2、验证前置事件列表 preEventsBean (多事件前置)
                if (dialogRuleBean.getPreEventsBean() != null) {
                    LogUtils.d(TAG, "start preEventsBean match");
                    // 前置事件验证有序，只验证第一个
                    boolean match = false;
                    // Only the first remaining pre-event is compared. It is removed on a match,
                    // and the loop stops after one comparison either way.
                    Iterator it1 = dialogRuleBean.getPreEventsBean().iterator();
                    for (; it1.hasNext(); ) {
                        EventRuleBean preEventsBean = (EventRuleBean) it1.next();
                        if (RulesManager.matchEvent(bean, preEventsBean)) {
                            LogUtils.i(TAG, "preEventsBean match");
                            match = true;
                            it1.remove();
                            break;
                        } else {
                            break;
                        }
                    }
                    // Example with pre-events [A, B]: event A removes A, and because B remains the
                    // whole pass returns. An unmatched event also returns here while two or more
                    // pre-events remain.
                    if (it1.hasNext()){
                        return;
                    }
                    // A single unmatched pre-event skips this rule only. An empty list falls
                    // through to the trigger check.
                    if (!match && dialogRuleBean.getPreEventsBean().iterator().hasNext()) {
                        continue;
                    }
                    // After the last pre-event is consumed, the list is cleared, and the same
                    // event then goes on to the trigger check.
                    if (match && !it1.hasNext()) {
                        LogUtils.i(TAG, "preEventsBean set null");
                        dialogRuleBean.setPreEventsBean(null);
                    }
                }

            }

            // 3、验证事件  eventBean
            LogUtils.d(TAG, "start eventBean match");
            EventRuleBean eventBean = dialogRuleBean.getEventBean();
            // First-page rules use no trigger. They pass only while the page-view count is at most
            // 1 and the event is null or "$pageview".
            if (dialogRuleBean.getType() == FIRST_PAGE_VIEW_IMP_DIALOG) {
                // 验证是否首次启动
                int count = ActivityLifeManager.getInstance().getPageViewCount();
                if (count > 1
                        || (bean != null && !bean.getXwhat().equals("$pageview"))) {
                    continue;
                }
            } else {
                // Other rule types need a parsed trigger, and the event must match it.
                if (eventBean == null) {
                    continue;
                }
                if (!RulesManager.matchEvent(bean, eventBean)) {
                    continue;
                }
            }

            // 图片类型弹窗
            if (dialogRuleBean.getStyle() == DIALOG_STYLE_IMAGE
                    || dialogRuleBean.getStyle() == DIALOG_STYLE_HYBRID) {
                // Image and hybrid rules need the bitmap prepared in queryDialogList; checked
                // before checkShowDialog so a failed download is not counted as a showing.
                if (dialogRuleBean.getBitmap() == null) {
                    // 下载图片失败
                    LogUtils.e(TAG, "bitmap is null");
                    // Returning leaves this rule in the list and stops the pass, so later rules
                    // are not tried for this event.
                    return;
                }
            }

            // 验证Dialog规则
            int showType = checkShowDialog(dialogRuleBean.getId(),
                    dialogRuleBean.getCount(),
                    dialogRuleBean.getCloseDialogType());
            // Per-dialog limits remove the rule from memory. The project limit or a missing
            // context stops the pass but keeps the rule, so it can show again when its own limits
            // allow.
            if (showType == OVER_ACTIVITY_MAX || showType == OVER_ACTIVITY_DAY_MAX) {
                LogUtils.e(TAG, "OVER_ACTIVITY_MAX");
                it.remove();
                continue;
            } else if (showType == OVER_PROJECT_MAX) {
                LogUtils.e(TAG, "OVER_PROJECT_MAX");
                return;
            }else if (showType == INVALID_CONTEXT){
                LogUtils.e(TAG, "INVALID_CONTEXT");
                return;
            }

            // 替换文字变量
            if (dialogRuleBean.getStyle() == DIALOG_STYLE_TEXT
                    || dialogRuleBean.getStyle() == DIALOG_STYLE_HYBRID) {
                // Substitution is written back into the rule. Title and content are JSON strings
                // that showDialog parses later, so the substituted values become part of that
                // JSON.
                dialogRuleBean.setTitle(replaceText(dialogRuleBean.getTitle()));
                dialogRuleBean
                        .setContent(replaceText(dialogRuleBean.getContent()));
            }

            // A showing has already been recorded by checkShowDialog at this point, even when the
            // rule is dropped here because the page view is no longer the first.
            if (dialogRuleBean.getType() == FIRST_PAGE_VIEW_IMP_DIALOG
                    && ActivityLifeManager.getInstance().getPageViewCount() != 1) {
                LogUtils.e(TAG, "page view is not first");
                it.remove();
                continue;
            }else {
                LogUtils.d(TAG, "start open dialog");
                // A null event (first-page rule) sets no upload context.
                if (bean != null) {
                    // The upload context is set from the triggering event before the dialog is
                    // posted.
                    UploadEventManager.getInstance().setContext(bean.getAppid(), bean.getXcontext());
                }
                // 弹出Dialog
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The current activity is looked up when the runnable runs on the main
                        // thread, not when the rule matched.
                        showDialog(ActivityLifeManager.getInstance().getActivity(),
                                 dialogRuleBean);
                    }
                });
            }

            // The shown rule leaves memory and the pass ends. The next matching rule gets its
            // chance when this dialog closes through DialogEvent.
            it.remove();
            return;
        }
    }

    /**
     * Substitutes ${event.<xwhat>.<key>} with values from the event's xcontext. Example: xwhat
     * $pageview, key title, value Home turns "Hi ${event.$pageview.title}" into "Hi Home".
     * Placeholders for other events, absent keys or null values, or with no event, stay as written.
     */
    private String replaceText(String text) {
        if (bean == null || text == null || text.length() <= 0
                || text.indexOf(textSubstr) == -1) {
            return text;
        }
        Map<String, Object> map = bean.getXcontext();
        if (map == null) {
            return text;
        }
        LogUtils.d(TAG, "text:" + text);
        // Every key with a non-null value replaces all occurrences of its placeholder; the value
        // is turned into text with toString.
        for (Iterator it1 = map.keySet().iterator(); it1.hasNext(); ) {
            String key = (String) it1.next();
            String temp = String.format("${event.%s.%s}", bean.getXwhat(), key);
            LogUtils.d(TAG, "temp:" + temp);
            String value = map.get(key) == null ? null : map.get(key).toString();
            if (value != null) {
                text = text.replace(temp, value);
            }
        }
        return text;
    }

    /**
     * Runs on the main thread through MainHandler. A style outside the four constants shows
     * nothing.
     */
    private void showDialog(Activity context, TableDialogBean dialogRuleBean) {
        LogUtils.i(TAG, "style = " + dialogRuleBean.getStyle() + "; activityID = " + dialogRuleBean.getId());
        if (dialogRuleBean.getStyle() == DIALOG_STYLE_IMAGE) {// 图片展示弹窗
            ImageDialog dialog = new ImageDialog(context, dialogRuleBean.getId(),
                    dialogRuleBean.getBitmap(),
                    dialogRuleBean.getClickEvent(), new DialogEvent());
            // Touching outside does not dismiss the dialog; back-press can.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        } else if (dialogRuleBean.getStyle() == DIALOG_STYLE_TEXT) {// 文字弹窗
            String title = dialogRuleBean.getTitle();
            String content = dialogRuleBean.getContent();
            String left = dialogRuleBean.getButtonLeft();
            String right = dialogRuleBean.getButtonRight();
            LogUtils.d(TAG, "title = " + title + "; content = " + content + "; buttonMiddle = " + left);

            // A text dialog needs all four JSON strings. Otherwise nothing is shown, although the
            // rule was already removed and counted.
            if (title == null || content == null || left == null || right == null) {
                LogUtils.e(TAG, "title or content, buttonMiddle, buttonRight is null");
                return;
            }
            // Each string is parsed as fastjson JSON into the label or button bean that TextDialog
            // renders.
            TextBean leftTitle = JSON.parseObject(title, TextBean.class);
            TextBean leftContent = JSON.parseObject(content, TextBean.class);
            ButtonBean leftButton = JSON.parseObject(left, ButtonBean.class);
            ButtonBean rightButton = JSON.parseObject(right, ButtonBean.class);
            TextDialog textDialog = new TextDialog(context, dialogRuleBean.getId(),
                    leftTitle, leftContent, leftButton, rightButton, new DialogEvent());
            textDialog.showDialog();
        } else if (dialogRuleBean.getStyle() == DIALOG_STYLE_HYBRID) {//图文样式
            String title = dialogRuleBean.getTitle();
            String content = dialogRuleBean.getContent();
            String middle = dialogRuleBean.getButtonMiddle();
            LogUtils.d(TAG, "title = " + title + "; content = " + content + "; buttonMiddle = " + middle);

            // A hybrid dialog needs title, content and the middle button. It reuses the bitmap
            // checked in verifyEvent.
            if (title == null || content == null || middle == null) {
                LogUtils.e(TAG, "title or content, buttonMiddle is null");
                return;
            }
            TextBean titleBean = JSON.parseObject(title, TextBean.class);
            TextBean contentBean = JSON.parseObject(content, TextBean.class);
            ButtonBean buttonBean = JSON.parseObject(middle, ButtonBean.class);
            HybridDialog dialog = new HybridDialog(context, dialogRuleBean.getId(),
                    dialogRuleBean.getBitmap(), titleBean, contentBean, buttonBean,
                    new DialogEvent());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (dialogRuleBean.getStyle() == DIALOG_STYLE_H5) {
            //内嵌H5
            WebDialog dialog = new WebDialog(context, dialogRuleBean.getId(),
                    dialogRuleBean.getH5Url());
            // WebDialog gets no DialogEvent, so closing it does not trigger verifyEvent.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Prepares database rows for matching. It drops expired rows, parses the pre-event, trigger
     * and pre-event-list JSON, and loads bitmaps for image and hybrid styles before replacing
     * mDialogRulesLists.
     */
    private void queryDialogList(List<TableDialogBean> tables) {
        LogUtils.i(TAG, "queryDialogList start");
        if (tables == null || tables.size() == 0) {
            LogUtils.i(TAG, "queryDialogList size = 0");
            return;
        }
        // rules is the caller's list itself, so the removals below also change that list.
        List<TableDialogBean> rules = tables;
        for (Iterator it = rules.iterator(); it.hasNext(); ) {
            TableDialogBean bean = (TableDialogBean) it.next();
            Calendar calendar = Calendar.getInstance();
            try {
                String startTime = bean.getStartTime();
                String endTime = bean.getEndTime();
                LogUtils.i(TAG, "startTime = " + startTime + ";endTime = " + endTime);
                // The end time is parsed first. On a parse failure the rule stays unprepared in
                // the list, and verifyEvent removes it when the same strings fail to parse again.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
                long end = calendar.getTimeInMillis();
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime));
                long start = calendar.getTimeInMillis();
                // Not started yet: kept and parsed; verifyEvent waits for its start time.
                if (System.currentTimeMillis() < start) {
                    LogUtils.i(TAG, "activity is not start");
                }
                if (System.currentTimeMillis() > end) {
                    // 活动过期，删除数据
                    DaoManager.getInstance().deleteDialogItem(bean);
                    it.remove();
                    continue;
                }

                EventRuleBean preEvent = JSON.parseObject(bean.getPreEvent(),
                        EventRuleBean.class);
                // A pre-event or trigger is set only when its JSON parses to an object with an
                // xwhat.
                if (preEvent != null && preEvent.getXwhat() != null) {
                    bean.setPreEventBean(preEvent);
                }

                EventRuleBean event = JSON.parseObject(bean.getEvent(),
                        EventRuleBean.class);
                if (event != null && event.getXwhat() != null) {
                    bean.setEventBean(event);
                }

                if (bean.getPreEvents() != null) {
                    // The whole ordered list is parsed; verifyEvent consumes it one entry at a
                    // time from the front.
                    bean.setPreEventsBean(JSON.parseArray(bean.getPreEvents(),
                            EventRuleBean.class));
                }

                if (bean.getStyle() == DIALOG_STYLE_IMAGE || bean.getStyle() == DIALOG_STYLE_HYBRID) {
                    // 下载图片
                    LogUtils.d(TAG, "download bitmap start");
                    try {
                        Context context = ContextManager.getContext();
                        if (context == null) {
                            // A missing context ends the whole method, so the list is not replaced
                            // and no event is replayed.
                            return;
                        }
                        // Picasso's get() blocks until the image loads. On failure the bitmap
                        // stays null, and verifyEvent will then refuse to show this rule.
                        bean.setBitmap(Picasso.with(context).load(bean.getPicture()).get());
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Picasso.download", e);
                    }
                    LogUtils.d(TAG, "download bitmap end");
                }
            } catch (ParseException e) {
                LogUtils.e(TAG, "queryDialogList-ParseException:", e);
            }
        }

        // The in-memory rules are replaced wholesale, and no rule from the old list is kept.
        mDialogRulesLists.clear();
        mDialogRulesLists.addAll(rules);
        LogUtils.i(TAG, "queryDialogList end, list size:" + mDialogRulesLists.size());
        // Runs only after a download, so the stored event is matched against the new rules once.
        if (downloadState) {
            downloadState = false;
            if (bean == null) {
                return;
            }
            verifyEvent(bean);
        }
    }

    private void insertRules(List<TableDialogBean> rules) {
        // Set before the empty check, so the flag stays set for a later query even when the server
        // sends no rules.
        downloadState = true;
        if (rules == null || rules.size() == 0) {
            LogUtils.e(TAG, "clean all rules");
            // A null or empty server list removes every rule from memory and from the database.
            deleteRule();
            return;
        }
        DaoManager.getInstance().insertDialogLists(rules);
        for (TableDialogBean bean : rules) {
            if (bean.getStyle() == DIALOG_STYLE_IMAGE || bean.getStyle() == DIALOG_STYLE_HYBRID) {
                // 预先下载图片放入缓存
                LogUtils.d(TAG, "pre download bitmap start");
                try {
                    Context context = ContextManager.getContext();
                    if (context == null) {
                        // A missing context returns from insertRules, skipping tracking for the
                        // remaining rules and the database reload.
                        return;
                    }
                    // fetch() loads the image into Picasso's cache without blocking, so the
                    // blocking get() in queryDialogList can use the cached copy.
                    Picasso.with(context).load(bean.getPicture()).fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.d(TAG, "pre download bitmap end");
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(TAG, "Picasso.download", e);
                }
            }

            // 上传拉取Dialog信息成功事件
            Map<String, Object> map = new HashMap<>();
            map.put("$dialog_id", bean.getId());
            map.put("$dialog_type", bean.getType());
            // One "$pullDialog" event is tracked per received rule, carrying its id and type.
            UploadEventManager.getInstance().track("$pullDialog", map);
        }
        // Rules are reloaded from the database so that queryDialogList prepares them the same way
        // as at init.
        DaoManager.getInstance().queryDialogLists(new DaoManager.IDialogListener() {
            @Override
            public void onResponse(List<TableDialogBean> tables) {
                queryDialogList(tables);
            }
        });
    }

    private void deleteRule() {
        mDialogRulesLists.clear();
        DaoManager.getInstance().deleteDialogLists();
    }

    /**
     * Loads stored rules only; server rules arrive through downloadDialogList.
     */
    public void init() {
        DaoManager.getInstance().queryDialogLists(new DaoManager.IDialogListener() {
            @Override
            public void onResponse(List<TableDialogBean> tables) {
                queryDialogList(tables);
            }
        });
    }

    public void notifyEvent(String json) {
        try {
            // The event is stored before verification so later replays use it. On a JSON error the
            // assignment does not happen, and the previous event stays.
            bean = JSON.parseObject(json, EventBean.class);
            verifyEvent(bean);
        } catch (JSONException e) {
            LogUtils.e(TAG, "notifyEvent:", e);
        }
    }

    //拉取弹窗请求数据
    private static final String IN_APP_URL = "/push/sdk/in_app";

    /**
     * Builds the request JSON from the new-user state, the login token and the "xwho" user id.
     * Missing values are only logged, and the request is still built.
     */
    private String getPostData() {
        DialogRequestBean requestBean = new DialogRequestBean();

        String token = LoginManager.getInstance().getToken();
        Context context = ContextManager.getContext();
        if (context == null) {
            return "";
        }
        String userID = PreferencesUtils.getString(context, "xwho","");
        LogUtils.d(TAG, "userID = " + userID);
        if (userID == null || userID.isEmpty()
                || token == null || token.isEmpty()) {
            LogUtils.e(TAG, "userID or token is empty");
        }
        requestBean.setNewUser(DaoManager.getInstance().getUserState());
        requestBean.setToken(token);
        requestBean.setUserId(userID);
        return JSON.toJSONString(requestBean);
    }

    public void downloadDialogList() {
        Context context = ContextManager.getContext();
        if (context == null){
            return;
        }
        // 支持多进程，只允许主进程拉取Dialog数据
        if(!CommonUtils.isMainProcess(context)) {
            LogUtils.e(TAG, "process is not Main, not download dialog list");
            return;
        }
        String postData = getPostData();
        // An empty body is only logged; the request is still sent.
        if (postData == null || postData.isEmpty()) {
            LogUtils.e(TAG, "userID or token is empty");
        }

        LogUtils.i(TAG,
                "url = " + ConfigManager.getsInstance().getHttpUrl() + IN_APP_URL);

        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + IN_APP_URL, postData,
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onFailure(int code, String message) {
                        LogUtils.d(TAG, "Dialog onFailure = " + message);
                        // Failures 1 to 3 schedule a retry and the 4th stops; the count starts
                        // again after a success or after giving up.
                        tryCount++;
                        if (tryCount > 3) {
                            tryCount = 0;
                            return;
                        }
                        ThreadUtils.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadDialogList();
                            }
                        }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(tryCount)));
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i(TAG, "Dialog response = " + response);
                        tryCount = 0;
                        try {
                            DialogResponseBean responseBean = JSON.parseObject(response, DialogResponseBean.class);
                            // Only code "0" replaces the rules, on the ThreadUtils thread. Other
                            // codes are logged and the rules stay unchanged.
                            if (responseBean.getCode().equals("0")) {
                                final List<TableDialogBean> dialogList = responseBean.getData();
                                ThreadUtils.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        insertRules(dialogList);
                                    }
                                });
                            } else {
                                LogUtils.e(TAG, "errorCode = " + responseBean.getCode()
                                        + "; errorMessage = " + responseBean.getMessage());
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "downloadDialogList:", e);
                        }
                    }
                });
    }

    /**
     * Callbacks that image, text and hybrid dialogs receive for click and close.
     */
    interface DialogClickListener {
        void onDialogClick();

        void onDialogClose();
    }

    /**
     * Clicking does nothing here. Closing re-runs verifyEvent with the stored event off the main
     * thread, so the next matching rule can show after a close.
     */
    private class DialogEvent implements DialogClickListener {
        @Override
        public void onDialogClick() {

        }

        @Override
        public void onDialogClose() {
            LogUtils.i(TAG, "onDialogClose");
            if (bean == null) {
                return;
            }
            ThreadUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    verifyEvent(bean);
                }
            });
        }
    }

}

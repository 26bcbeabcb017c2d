/*
 * Runs a delay test over every line of the given resources and turns the results into cached
 * per-resource lists of usable lines. start flattens and dedupes the lines and hands them to the
 * scheduler. As each result arrives, its delay and fluctuation are copied back into the matching
 * beans of the input data and progress is reported. When results for all started lines have
 * arrived, the data is merged with the cached copy and saved. Then filterUsableIdc or saveAllIdc
 * builds, saves and reports the lists. The listener is dropped after the finished report, so it
 * must be set again before the next run.
 */
package com.lornelia.cloud.app.testserver.util;

import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerDelayTester {

    private static final String TAG = "BY000";
    public static final int STATE_IDLE = 1;
    public static final int STATE_TESTING = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_FAILED = 4;

    /**
     * 100 serves both as the progress total and as the delay given to lines without a result.
     */
    private final int maxValue = 100;

    protected DelayTestScheduler scheduler;

    protected int progress = 0;
    protected StateListener listener;
    /**
     * One of the four state constants. notifyState updates it, and stop sets it back to idle.
     */
    protected int state = STATE_IDLE;

    /**
     * Flattened lines of the current run, rebuilt by collectIdcList and passed to the scheduler.
     */
    private List<TestServerInfoNew.IdcListBean> idcList;


    /**
     * The constructor is protected, so instances come from subclasses such as
     * SharedServerDelayTester.
     */
    protected ServerDelayTester() {
        scheduler = new DelayTestScheduler();
        idcList = new ArrayList<>();
    }

    /**
     * Folds a single-resource result into the cached data. A cached entry with the same resid gets
     * the new line list; otherwise the new entry is appended. If the new data holds several
     * resources, or either side is empty, the new data replaces the cache entirely. The cached
     * object is changed in place and returned.
     */
    private TestServerDelayData mergeWithCache(TestServerDelayData info_New) {
        TestServerDelayData delayData = AppCacheUtil.getTestServerDelayData();
        if (delayData != null && delayData.getData() != null && delayData.getData().size() != 0
                && info_New != null && info_New.getData() != null && info_New.getData().size() != 0) {
            boolean isSame = false;
            if (info_New.getData().size() == 1) {
                for (TestServerInfoNew cacheInfo : delayData.getData()) {
                    for (TestServerInfoNew newInfo : info_New.getData()) {
                        if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.getResid())
                                && cacheInfo.getResid().equals(newInfo.getResid())) {
                            isSame = true;
                            cacheInfo.setIdc_list(newInfo.getIdc_list());
                        }
                    }
                }
                if (!isSame) {
                    delayData.getData().add(info_New.getData().get(0));
                }
                return delayData;
            } else {
                return info_New;
            }
        } else {
            return info_New;
        }
    }

    /**
     * 构造extra
     */
    public static void ensureDefaultExtra() {
        // Defaults are filled in only when nothing is cached. They match the values
        // applyDelayResult falls back to.
        if (AppCacheUtil.getTestServerDelayExtra() == null) {
            TestServerDelayData.Extra extra = new TestServerDelayData.Extra();
            TestServerDelayData.Level delay = new TestServerDelayData.Level(30, 40, 67);
            TestServerDelayData.Level netWork = new TestServerDelayData.Level(0, 0, 65);
            extra.setDelay_param(delay);
            extra.setNetWork_param(netWork);
            extra.setMax_idc(5);
            AppCacheUtil.saveTestServerDelayExtra(extra);
        }
    }

    /**
     * Builds each resource's usable line list under the given thresholds. A resource with 5 or
     * more lines keeps only tested lines whose delay and fluctuation are within the inferior
     * limits. A smaller resource keeps every line, and an untested line gets 100. Kept lines are
     * ranked 1 to 3 by delay, sorted, capped at max_idc and saved before the finished state is
     * sent.
     */
    private void filterUsableIdc(TestServerDelayData data, TestServerDelayData.Extra extra) {
        List<TestServerInfoNew> delays = data.getData();
        if (delays == null || data.getData().size() == 0) {
            return;
        }
        List<UseableIdc> useablelist = new ArrayList<>();
        int inferiorDelay = extra.getDelay_param().getInferior();
        int inferiorNetwork = extra.getNetWork_param().getInferior();
        // A zero inferior limit is reported as a failure, and nothing is saved.
        if (inferiorDelay == 0 || inferiorNetwork == 0) {
            notifyState(STATE_FAILED, null);
            AnalyticsEvents.buildErrorParams(
                    ResourceUtil.getStringRes(R.string.auto_test_net), "", "");

            return;
        }
        // 延迟值在各线路之间沿用
        int delayTime = maxValue;
        for (TestServerInfoNew info : delays) {

            List<UseableIdc.IdcListBean> actualListBeans = new ArrayList<>();
            if (info.getIdc_list() == null || info.getIdc_list().size() == 0) {
                // A resource without lines ends the whole method, so nothing is saved and no
                // finished state is sent.
                return;
            }
            int size = info.getIdc_list().size();
            for (TestServerInfoNew.IdcListBean bean : info.getIdc_list()) {
                if (size >= 5) {
                    if (TextUtils.isEmpty(bean.getDelay())) {
                        continue;
                    } else {
                        delayTime = Integer.parseInt(bean.getDelay());
                    }
                    if (delayTime > inferiorDelay) {
                        continue;
                    }
                    if (bean.getNetFluctuate() > inferiorNetwork) {
                        continue;
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.getDelay())) {
                        delayTime = Integer.parseInt(bean.getDelay());
                    } else {
                        delayTime = maxValue;
                    }
                }
                // The level compares the delay with excellent, then medium. With excellent 30 and
                // medium 40, a delay of 25 gives 1, 35 gives 2 and 55 gives 3.
                int level = 0;
                if (delayTime <= extra.getDelay_param().getExcellent()) {
                    level = 1;
                } else if (delayTime <= extra.getDelay_param().getMedium()) {
                    level = 2;
                } else {
                    level = 3;
                }

                actualListBeans.add(new UseableIdc.IdcListBean(bean.getId(), delayTime, (int) bean.getNetFluctuate(), level, bean.getQueue_num()));
            }
            // 没有符合条件的线路时保留全部线路
            if (actualListBeans.size() == 0) {
                // In this fallback an untested line keeps the last delayTime that was set, which
                // may come from an earlier line or resource.
                for (TestServerInfoNew.IdcListBean bean : info.getIdc_list()) {
                    if (!TextUtils.isEmpty(bean.getDelay())) {
                        delayTime = Integer.parseInt(bean.getDelay());
                    }
                    int level = 0;
                    if (delayTime <= extra.getDelay_param().getExcellent()) {
                        level = 1;
                    } else if (delayTime <= extra.getDelay_param().getMedium()) {
                        level = 2;
                    } else {
                        level = 3;
                    }
                    actualListBeans.add(new UseableIdc.IdcListBean(bean.getId(), delayTime, (int) bean.getNetFluctuate(), level, bean.getQueue_num()));
                }
            }
            if (actualListBeans.size() > 1) {
                // The order comes from the natural ordering of UseableIdc.IdcListBean.
                Collections.sort(actualListBeans);
            }
            UseableIdc useableIdc = new UseableIdc();
            useableIdc.setResid(info.getResid());
            // 如果小于最大值,则直接保存所有
            int max = extra.getMax_idc();
            // Example: 8 kept lines with max 5 leave the first five after sorting.
            if (actualListBeans.size() <= max) {
                useableIdc.setIdc_list(actualListBeans);
            } else { //取最大值
                useableIdc.setIdc_list(actualListBeans.subList(0, max));//取0到max
            }
            useablelist.add(useableIdc);
        }
        AppCacheUtil.saveTestServerUseableIdcList(useablelist);
        notifyState(STATE_FINISHED, null);
    }

    /**
     * 根据测速结果整理可用线路并保存
     *
     * @param info_New
     * @param extra
     */
    private void applyDelayResult(TestServerDelayData info_New, TestServerDelayData.Extra extra, boolean isStartDelay) {
        // Null data does nothing, and no state is reported.
        if (info_New == null) {
            return;
        }
        //需要初始化线路筛选的参数
        if (extra == null || extra.getDelay_param() == null || extra.getNetWork_param() == null) {
            TestServerDelayData.Extra cacheExtra = AppCacheUtil.getTestServerDelayExtra();
            // When both the given and the cached thresholds are incomplete, defaults are built and
            // saved, the same values ensureDefaultExtra uses.
            if (cacheExtra == null || cacheExtra.getDelay_param() == null || cacheExtra.getNetWork_param() == null) {
                extra = new TestServerDelayData.Extra();
                TestServerDelayData.Level delay = new TestServerDelayData.Level(30, 40, 67);
                TestServerDelayData.Level netWork = new TestServerDelayData.Level(0, 0, 65);
                extra.setDelay_param(delay);
                extra.setNetWork_param(netWork);
                extra.setMax_idc(5);
                AppCacheUtil.saveTestServerDelayExtra(extra);
            } else {
                extra = cacheExtra;
            }
        } else {
            // A complete extra is saved so that later runs without one reuse these thresholds.
            AppCacheUtil.saveTestServerDelayExtra(extra);
        }
        // true filters by the thresholds; false keeps every line.
        if (isStartDelay) {
            filterUsableIdc(info_New, extra);
        } else {
            saveAllIdc(info_New, extra);
        }
    }

    /**
     * Works like filterUsableIdc but keeps every line, with no threshold check and no max_idc cap.
     * Untested lines get 100. It also stops without saving when a resource has no lines.
     */
    private void saveAllIdc(TestServerDelayData data, TestServerDelayData.Extra extra) {
        List<TestServerInfoNew> delays = data.getData();
        if (delays == null || data.getData().size() == 0) {
            return;
        }
        List<UseableIdc> useablelist = new ArrayList<>();
        for (TestServerInfoNew info : delays) {
            List<UseableIdc.IdcListBean> actualListBeans = new ArrayList<>();
            if (info.getIdc_list() == null
                    || info.getIdc_list().size() == 0) {
                return;
            }
            for (TestServerInfoNew.IdcListBean bean : info.getIdc_list()) {
                int delayTime;
                if (!TextUtils.isEmpty(bean.getDelay())) {
                    delayTime = Integer.parseInt(bean.getDelay());
                } else {
                    delayTime = maxValue;
                }
                int level = 0;
                if (delayTime <= extra.getDelay_param().getExcellent()) {
                    level = 1;
                } else if (delayTime <= extra.getDelay_param().getMedium()) {
                    level = 2;
                } else {
                    level = 3;
                }

                actualListBeans.add(new UseableIdc.IdcListBean(bean.getId(), delayTime, (int) bean.getNetFluctuate(), level, bean.getQueue_num()));
            }
            if (actualListBeans.size() > 1) {
                Collections.sort(actualListBeans);
            }
            UseableIdc useableIdc = new UseableIdc();
            useableIdc.setResid(info.getResid());
            useableIdc.setIdc_list(actualListBeans);
            useablelist.add(useableIdc);
        }
        AppCacheUtil.saveTestServerUseableIdcList(useablelist);
        notifyState(STATE_FINISHED, null);
    }

    /**
     * Flattens the resources' lines into idcList. A single resource keeps all its lines and stamps
     * each one with its resid. Several resources are concatenated without stamping and then
     * deduped by IP, keeping the first occurrence, so one probe serves every resource that shares
     * that IP.
     */
    private void collectIdcList(List<TestServerInfoNew> lists) {
        if (lists == null || lists.size() == 0) {
            return;
        }
        if (idcList == null) {
            idcList = new ArrayList<>();
        } else {
            idcList.clear();
        }
        if (lists.size() == 1 && lists.get(0).getIdc_list() != null) {
            for (TestServerInfoNew.IdcListBean bean : lists.get(0).getIdc_list()) {
                bean.setResid(lists.get(0).getResid());
            }
            idcList.addAll(lists.get(0).getIdc_list());
            return;
        }
        for (TestServerInfoNew list : lists) {
            if (list.getIdc_list() == null || list.getIdc_list().size() == 0) {
                continue;
            }
            idcList.addAll(list.getIdc_list());
        }
        // 去掉ip重复的线路
        for (int j = 0; j < idcList.size(); j++) {
            for (int i = idcList.size() - 1; i > j; i--) {
                if (idcList.get(i) != null
                        && !TextUtils.isEmpty(idcList.get(i).getIp())
                        && idcList.get(i).getIp().equals(idcList.get(j).getIp())) {
                    idcList.remove(i);
                }
            }
        }
    }

    /**
     * Cancelled tasks do not report, so a run still in progress never reaches its finish.
     */
    public void stop() {
        if (scheduler != null) {
            scheduler.cancelTasks();
            state = STATE_IDLE;
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    /**
     * Entry point of a run. With isStartDelay true, results are filtered by threshold and a
     * running test is not stopped. With false, earlier tasks are stopped first and every line is
     * kept. Empty input, or input with no lines, reports failure and logs an analytics error.
     */
    public void start(final TestServerDelayData info_New, final boolean isStartDelay) {
        if (info_New == null || info_New.getData() == null || info_New.getData().size() == 0) {
            notifyState(STATE_FAILED, null);
            AnalyticsEvents.buildErrorParams(
                    ResourceUtil.getStringRes(R.string.auto_test_net), "", "");

            return;
        }
        collectIdcList(info_New.getData());
        final int count = idcList.size();
        if (count == 0) {
            notifyState(STATE_FAILED, null);
            AnalyticsEvents.buildErrorParams(
                    ResourceUtil.getStringRes(R.string.auto_test_net), "", "");

            return;
        }
        final TestServerDelayData.Extra extra = info_New.getExtra();
        if (!isStartDelay) {
            stop();
        }
        progress = 0;
        notifyState(STATE_TESTING, null);
        // Integer share of progress for each result. With 3 lines, progress goes to 33 and 66, and
        // the last result sets 100 directly.
        final int tempValue = maxValue / count;
        // Reaching count requires every started line to report, which a cancelled task never does.
        final List<TestServerInfoNew.IdcListBean> received = new ArrayList<>(count);
        DebugLog.logVerbose(TAG, "tempValue = " + tempValue + " , totalSize = " + count);
        scheduler.setResultListener(new DelayTestScheduler.ResultListener() {
            @Override
            public void onResult(TestServerInfoNew.IdcListBean future) {
                received.add(future);
                if (received.size() == count) {//全部执行完毕
                    progress = 100;
                } else {
                    progress += tempValue;
                }
                {
                    // An empty resid marks a bean from a multi-resource run. It is matched by IP
                    // in every resource, which fills each resource sharing the deduped IP and
                    // stamps it with that resource's resid. Each match sends one testing update.
                    if (TextUtils.isEmpty(future.getResid())) {
                        for (TestServerInfoNew temp : info_New.getData()) {
                            if (temp.getIdc_list() == null) {
                                continue;
                            }
                            for (TestServerInfoNew.IdcListBean bean : temp.getIdc_list()) {
                                if (!TextUtils.isEmpty(bean.getIp()) && bean.getIp().equals(future.getIp())) {
                                    bean.setDelay(future.getDelay());
                                    bean.setNetFluctuate(future.getNetFluctuate());
                                    bean.setResid(temp.getResid());
                                    notifyState(STATE_TESTING, bean);
                                }

                            }
                        }
                    } else {
                        // With a resid set, only the first line with the same IP in the matching
                        // resource is updated.
                        for (TestServerInfoNew temp : info_New.getData()) {
                            if (temp.getResid() != null && temp.getResid().equals(future.getResid())) {
                                for (TestServerInfoNew.IdcListBean bean : temp.getIdc_list()) {
                                    if (!TextUtils.isEmpty(bean.getIp()) && bean.getIp().equals(future.getIp())) {
                                        bean.setDelay(future.getDelay());
                                        bean.setNetFluctuate(future.getNetFluctuate());
                                        notifyState(STATE_TESTING, bean);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // After the last result, the merged data is saved first, then the usable lists are
                // built from it.
                if (received.size() == count) {
                    AppCacheUtil.saveTestServerDelayInfo(mergeWithCache(info_New));
                    applyDelayResult(info_New, extra, isStartDelay);
                }
            }
        });
        scheduler.runTests(idcList);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Records the state before informing the listener. The finished state passes the cached usable
     * lists and clears the listener, so each listener hears the finish once. Other states pass a
     * null list.
     */
    protected void notifyState(int status, TestServerInfoNew.IdcListBean bean) {
        this.state = status;
        if (listener != null) {
            if (state == STATE_FINISHED) {
                listener.onStateChanged(state, progress, bean, AppCacheUtil.getTestServerUseableIdcList());
                listener = null;
            } else {
                listener.onStateChanged(state, progress, bean, null);
            }

        }
    }

    public interface StateListener {
        void onStateChanged(int status, int progress, TestServerInfoNew.IdcListBean bean, List<UseableIdc> idcList);
    }
}

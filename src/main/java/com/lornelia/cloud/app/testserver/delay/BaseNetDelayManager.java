/*
 * Tests delays to a set of server lines and turns the results into graded per-resource lists,
 * tracking IDLE, LOADING, SUCCESS and FAILED states. handleDelayData flattens the response's lines
 * into idcList and starts the DelayTester. Each result copies delay and fluctuation back into the
 * response's beans and advances progress. When the result count reaches the list size, the merged
 * response is saved to AppCache. applyDelayData then picks thresholds from the response, the cache
 * or built-in defaults, and either filters or converts the lines into UseableIdc lists stored in
 * AppCache. notifyState is the only path to the single DelayCallback, and a SUCCESS notice passes
 * the cached usable list and drops the callback.
 */
package com.lornelia.cloud.app.testserver.delay;

import android.text.TextUtils;

import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.util.AppCache;

import app.date.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BaseNetDelayManager {

    private static final String LOG_TAG = "BY000";
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAILED = 4;
    private final int MAX_PROGRESS = 100;
    /**
     * Runs from 0 to 100 in steps of 100 divided by the line count, and is reset to 0 at each test
     * start.
     */
    protected int progress = 0;
    protected int state = STATE_IDLE;

    /**
     * Built once per manager; each handleDelayData run sets a new listener on it.
     */
    protected DelayTester pinger;

    /**
     * A single listener; notifyState drops it after a SUCCESS notice, so each caller hears at most
     * one success.
     */
    protected DelayCallback callback;

    /**
     * The lines handed to the pinger, rebuilt by fillIdcList for each response.
     */
    private List<TestServerInfoNew.IdcListBean> idcList = new ArrayList<>();

    protected BaseNetDelayManager() {
        this.pinger = new DelayTester();
    }


    public int getState() {
        return state;
    }

    public interface DelayCallback {
        /**
         * data is non-null only for STATE_SUCCESS; idcBean is set only on per-line LOADING
         * notices.
         */
        void onStateChanged(int state, int progress, TestServerInfoNew.IdcListBean idcBean, List<UseableIdc> data);
    }

    /**
     * Writes the built-in thresholds only when no Extra is cached; the values match the fallback
     * in applyDelayData.
     */
    public static void initDefaultExtra() {
        TestServerDelayData.Extra testServerDelayExtra = AppCache.getTestServerDelayExtra();
        if (testServerDelayExtra == null) {
            testServerDelayExtra = new TestServerDelayData.Extra();
            TestServerDelayData.Level delayParam = new TestServerDelayData.Level(30, 40, 67);
            TestServerDelayData.Level NetWorkParam = new TestServerDelayData.Level(0, 0, 65);
            testServerDelayExtra.setDelay_param(delayParam);
            testServerDelayExtra.setNetWork_param(NetWorkParam);
            testServerDelayExtra.setMax_idc(5);
            AppCache.setTestServerDelayExtra(testServerDelayExtra);
        }
    }

    /**
     * showList picks the grading path at the end: filterAndConvert when true, convertAndSave when
     * false. A null or empty response fails at once.
     */
    public void handleDelayData(final TestServerDelayData data, final boolean showList) {
        boolean isTestSuccess;
        isTestSuccess = (data != null && data.getData() != null && data.getData().size() != 0);
        //通知状态为失败
        if (!isTestSuccess) {
            notifyState(STATE_FAILED, null);
            return;
        }

        fillIdcList(data.getData());

        final int totalSize = idcList.size();

        // Reached when every resource's line list is null or empty.
        if (totalSize == 0) {
            notifyState(STATE_FAILED, null);
            return;
        }
        final TestServerDelayData.Extra extra = data.getExtra();
        if (!showList) {
            // Cancels tests still running, before the LOADING notice below sets the state.
            reset();
        }
        progress = 0;
        notifyState(STATE_LOADING, null);
        // Uses integer division. With 3 lines each step is 33, so progress reads 33, 66 and then
        // 100 on the last result; with over 100 lines the step is 0, so progress stays 0 until the
        // end.
        final int tempValue = MAX_PROGRESS / totalSize;

        final List<TestServerInfoNew.IdcListBean> collected = new ArrayList<>(totalSize);// 记录已检测完成的ip对象
        ((AppLog) null).debug(LOG_TAG, "tempValue = " + tempValue + " , totalSize = " + totalSize);

        pinger.setListener(new DelayTester.ResultListener() {
            @Override
            public void onResult(TestServerInfoNew.IdcListBean idcBean) {

                collected.add(idcBean);

                // Completion counts results, not distinct lines. The final result is copied, then
                // saved and graded, with no per-line LOADING notice.
                if (collected.size() == totalSize) {
                    progress = MAX_PROGRESS;
                } else {
                    progress += tempValue;
                }
                    // Lines merged from several resources carry no resid, because fillIdcList
                    // stamps it only for a single resource. Such a result is matched by IP across
                    // every resource, so an IP shared after deduplication fills each resource
                    // holding it, and each bean takes that resource's resid.
                    if (TextUtils.isEmpty(idcBean.getResid())) {
                        for (TestServerInfoNew testServerInfoNew : data.getData()) {
                            if (testServerInfoNew.getIdc_list() == null) continue;
                            for (TestServerInfoNew.IdcListBean bean : testServerInfoNew.getIdc_list()) {
                                if (bean.getIp().equals(idcBean.getIp())) {
                                    bean.setDelay(idcBean.getDelay());
                                    bean.setNetFluctuate(idcBean.getNetFluctuate());
                                    bean.setResid(testServerInfoNew.getResid());
                                    if (collected.size() != totalSize) notifyState(STATE_LOADING, bean);
                                }
                            }
                        }
                    } else {
                        // A result with a resid updates only that resource, at its first line with
                        // the same IP.
                        for (TestServerInfoNew testServerInfoNew : data.getData()) {
                            if (testServerInfoNew.getResid() != null && testServerInfoNew.getResid().equals(idcBean.getResid())) {
                                for (TestServerInfoNew.IdcListBean bean : testServerInfoNew.getIdc_list()) {
                                    if (bean.getIp().equals(idcBean.getIp())) {
                                        bean.setDelay(idcBean.getDelay());
                                        bean.setNetFluctuate(idcBean.getNetFluctuate());
                                        if (collected.size() != totalSize) notifyState(STATE_LOADING, bean);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                // Saves the merged raw delays first, then grades them into usable lists.
                if (collected.size() == totalSize) {
                    AppCache.saveTestServerDelayData(mergeWithCache(data));
                    applyDelayData(data, extra, showList);
                }

            }
        });

        // Starts testing the current idcList; results arrive through the listener set above.
        pinger.startTests(idcList);
    }

    /**
     * Only a one-resource response is merged into a non-empty cache: the cached resource with the
     * same resid takes the new lines, or else the new resource is appended. For example, cache [A,
     * B] plus new [B] gives [A, B] with B's new lines, and plus new [C] gives [A, B, C]. Any other
     * case returns the new response unchanged.
     */
    private TestServerDelayData mergeWithCache(TestServerDelayData data) {
        TestServerDelayData cachedData = AppCache.getTestServerDelayData();

        if (cachedData == null || cachedData.getData() == null || cachedData.getData().size() == 0 || data == null
                || data.getData() == null || data.getData().size() == 0
                || data.getData().size() != 1) return data;
        boolean hasChanged = false;
        for (TestServerInfoNew cachedServerData : cachedData.getData()) {
            for (TestServerInfoNew serverData : data.getData()) {
                if (cachedServerData != null && !TextUtils.isEmpty(cachedServerData.getResid()) && cachedServerData.getResid().equals(serverData.getResid())) {
                    cachedServerData.setIdc_list(serverData.getIdc_list());
                    hasChanged = true;
                }
            }
        }
        if (!hasChanged) cachedData.getData().add(data.getData().get(0));
        return cachedData;
    }

    public int getProgress() {
        return progress;
    }


    /**
     * 合并IP列表
     */
    private void fillIdcList(List<TestServerInfoNew> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        idcList.clear();
        int size = data.size();
        if (size == 1 && data.get(0).getIdc_list() != null) {
            for (TestServerInfoNew.IdcListBean bean : data.get(0).getIdc_list()) {
                bean.setResid(data.get(0).getResid());
            }
            idcList.addAll(data.get(0).getIdc_list());
        } else {
            for (TestServerInfoNew testServerInfoNew : data) {
                if (testServerInfoNew.getIdc_list() != null && testServerInfoNew.getIdc_list().size() != 0) {
                    idcList.addAll(testServerInfoNew.getIdc_list());
                }
            }

            for (int i = 0; i < idcList.size(); i++) {
                // Walking j downward lets remove(j) run without shifting indexes still to be
                // checked.
                for (int j = idcList.size() - 1; j > i; j--) {
                    if (idcList.get(j).getIp().equals(idcList.get(i).getIp())) {
                        idcList.remove(j);
                    }
                }
            }
        }
    }

    /**
     * Thresholds come from the response when both Levels are present, else from the cache, else
     * from built-in defaults (delay 30/40/67, fluctuation 65, cap 5). The response's set or the
     * defaults are written to the cache when used.
     */
    private void applyDelayData(final TestServerDelayData data,
                                TestServerDelayData.Extra extra,
                                boolean showList) {
        if (data == null) return;
        if (extra != null && extra.getDelay_param() != null && extra.getNetWork_param() != null) {
            AppCache.setTestServerDelayExtra(extra);
        } else {
            // 后台没返回extra,或返回数据错误，则采用本地数据
            extra = AppCache.getTestServerDelayExtra();
            if (extra == null || extra.getDelay_param() == null || extra.getNetWork_param() == null) {
                extra = new TestServerDelayData.Extra();
                TestServerDelayData.Level delayParam = new TestServerDelayData.Level(30, 40, 67);
                TestServerDelayData.Level NetWorkParam = new TestServerDelayData.Level(0, 0, 65);
                extra.setDelay_param(delayParam);
                extra.setNetWork_param(NetWorkParam);
                extra.setMax_idc(5);
                AppCache.setTestServerDelayExtra(extra);
            }
        }

        if (showList) {
            filterAndConvert(data, extra);
        } else {
            convertAndSave(data, extra);
        }
    }

    /**
     * 延迟和网络波动在 最差阈值之内
     */
    private void filterAndConvert(TestServerDelayData data, TestServerDelayData.Extra extra) {
        List<TestServerInfoNew> srcList = data.getData();    // new data
        // 数据校验
        if (srcList == null || data.getData().size() == 0) return;
        List<UseableIdc> tempUseableIdcs = new ArrayList<>(); // new data
        int delayInferior = extra.getDelay_param().getInferior();// 延迟最差
        int wangInferior = extra.getNetWork_param().getInferior();// 网络抖动最差
        // A zero in either inferior ends the run as STATE_FAILED.
        if (delayInferior == 0 || wangInferior == 0) {
            notifyState(STATE_FAILED, null);
            return;
        }
        int idcDelay = 100;
        for (final TestServerInfoNew src : srcList) {
            List<UseableIdc.IdcListBean> tempIdcListBeans = new ArrayList<UseableIdc.IdcListBean>();    // org ： new data
            // 数据校验
            if (src.getIdc_list() == null || src.getIdc_list().size() == 0) {
                return;
            }
            // 保留延迟 所有IP 符合条件的部分
            // 只有多线路才对IP进行筛选
            int lineCount = src.getIdc_list().size(); // 线路数

            for (TestServerInfoNew.IdcListBean idcListBean : src.getIdc_list()) {
                // 延迟筛选和网络波动筛选
                if (lineCount >= 5) {
                    if (TextUtils.isEmpty(idcListBean.getDelay())) continue;
                    idcDelay = Integer.parseInt(idcListBean.getDelay());
                    if (idcDelay > delayInferior || idcListBean.getNetFluctuate() > wangInferior) {
                        continue;
                    }
                } else {
                    idcDelay = !TextUtils.isEmpty(idcListBean.getDelay()) ? Integer.parseInt(idcListBean.getDelay()) : 100;
                }
                // A delay at most excellent grades Excellent, at most medium grades Good, and
                // anything else Normal; with the defaults, 25, 40 and 41 give those three grades.
                int deLevel = UseableIdc.IdcListBean.Level_Normal;
                if (idcDelay <= extra.getDelay_param().getExcellent()) {
                    deLevel = UseableIdc.IdcListBean.Level_Excellent;
                } else if (idcDelay <= extra.getDelay_param().getMedium()) {
                    deLevel = UseableIdc.IdcListBean.Level_Good;
                }

                tempIdcListBeans.add(new UseableIdc.IdcListBean(idcListBean.getId(),
                        idcDelay, (int) idcListBean.getNetFluctuate(),
                        deLevel, idcListBean.getQueue_num()));
            }

            // 没有符合条件的IP时，保留全部IP
            if (tempIdcListBeans.size() == 0) {
                for (TestServerInfoNew.IdcListBean idcListBean : src.getIdc_list()) {
                    // A line with an empty delay counts as 100.
                    idcDelay = 100;
                    if (!TextUtils.isEmpty(idcListBean.getDelay())) {
                        idcDelay = Integer.parseInt(idcListBean.getDelay());
                    }
                    int deLevel = UseableIdc.IdcListBean.Level_Normal;
                    if (idcDelay <= extra.getDelay_param().getExcellent()) {
                        deLevel = UseableIdc.IdcListBean.Level_Excellent;
                    } else if (idcDelay <= extra.getDelay_param().getMedium()) {
                        deLevel = UseableIdc.IdcListBean.Level_Good;
                    }
                    tempIdcListBeans.add(new UseableIdc.IdcListBean(idcListBean.getId(),
                            idcDelay, (int) idcListBean.getNetFluctuate(),
                            deLevel, idcListBean.getQueue_num()));
                }
            }

            if (tempIdcListBeans.size() > 1) {
                // Uses the natural order of UseableIdc.IdcListBean.
                Collections.sort(tempIdcListBeans);
            }

            UseableIdc tempUseableIdc = new UseableIdc();
            tempUseableIdc.setResid(src.getResid());
            // 最多保留max_idc个IP
            int maxSize = extra == null ? 5 : extra.getMax_idc();
            if (tempIdcListBeans.size() <= maxSize) {
                tempUseableIdc.setIdc_list(tempIdcListBeans);
            } else {
                tempUseableIdc.setIdc_list(tempIdcListBeans.subList(0, maxSize));
            }
            tempUseableIdcs.add(tempUseableIdc);
        }

        // The SUCCESS notice hands this stored list to the callback.
        AppCache.setUseableIdcs(tempUseableIdcs);

        notifyState(STATE_SUCCESS, null);
    }

    /**
     * Works like filterAndConvert but with no filtering or cap: every line is graded and an empty
     * delay counts as 100. A resource with no lines ends the method with nothing stored or sent.
     */
    private void convertAndSave(TestServerDelayData data, TestServerDelayData.Extra extra) {
        List<TestServerInfoNew> srcList = data.getData();    // new data
        // 数据校验
        if (srcList == null || data.getData().size() == 0) return;
        List<UseableIdc> tempUseableIdcs = new ArrayList<>(); // new data
        int delayExcellent = extra.getDelay_param().getExcellent(); // 延迟优秀
        int delayMedium = extra.getDelay_param().getMedium(); // 延迟良好
        int idcDelay = 100;
        for (final TestServerInfoNew src : srcList) {
            List<UseableIdc.IdcListBean> tempIdcListBeans = new ArrayList<>();    // org ： new data
            // 数据校验
            if (src.getIdc_list() == null || src.getIdc_list().size() == 0) {
                return;
            }

            for (TestServerInfoNew.IdcListBean idcListBean : src.getIdc_list()) {
                idcDelay = 100;
                if (!TextUtils.isEmpty(idcListBean.getDelay())) {
                    idcDelay = Integer.parseInt(idcListBean.getDelay());
                }
                int deLevel = UseableIdc.IdcListBean.Level_Normal;
                if (idcDelay <= delayExcellent) {
                    deLevel = UseableIdc.IdcListBean.Level_Excellent;
                } else if (idcDelay <= delayMedium) {
                    deLevel = UseableIdc.IdcListBean.Level_Good;
                }

                tempIdcListBeans.add(new UseableIdc.IdcListBean(idcListBean.getId(),
                        idcDelay, (int) idcListBean.getNetFluctuate(),
                        deLevel, idcListBean.getQueue_num()));
            }

            if (tempIdcListBeans.size() > 1) {
                // 根据delay进行排序
                Collections.sort(tempIdcListBeans);
            }

            UseableIdc tempUseableIdc = new UseableIdc();
            tempUseableIdc.setResid(src.getResid());
            tempUseableIdc.setIdc_list(tempIdcListBeans);
            tempUseableIdcs.add(tempUseableIdc);
        }

        AppCache.setUseableIdcs(tempUseableIdcs);

        notifyState(STATE_SUCCESS, null);
    }

    /**
     * Updates state even when no callback is set, so queryDelay still sees it. Only SUCCESS sends
     * the cached usable lists and then drops the callback; other states keep it.
     */
    protected void notifyState(int state, TestServerInfoNew.IdcListBean idcBean) {
        this.state = state;
        if (callback != null) {
            if (this.state == STATE_SUCCESS) {
                callback.onStateChanged(this.state, progress, idcBean, AppCache.getUseableIdcs());
                callback = null;
            } else {
                callback.onStateChanged(this.state, progress, idcBean, null);
            }
        }
    }

    /**
     * Cancels running tests and returns to IDLE, leaving progress and idcList as they are.
     */
    public void reset() {
        if (pinger != null) {
            pinger.cancelAll();
            state = STATE_IDLE;
        }
    }

    public void setCallback(DelayCallback callback) {
        this.callback = callback;
    }
}

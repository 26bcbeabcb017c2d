/*
 * Presenter for a server latency-test screen. It fetches each resource's node list from BcApi,
 * copies delay and fluctuation values from the cached previous list onto it, hands it to the view
 * and stores it again under "key_latency_data". stopTest uploads the test results held by
 * TestServerRx; on reply it flags the server's chosen default node in the view's list, reapplies
 * the cached latency and, when asked, fetches the list again. The view is held weakly, and
 * restoreLatencyCache and getStringRes return early once it is gone. start must run before
 * setRefreshing(true) because it creates the loading dialog, and every request is kept in one
 * CompositeDisposable that onDestroy disposes.
 */
package com.lornelia.cloud.app.testserver;

import android.text.TextUtils;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.app.testserver.testnetwork.TestServerRx;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.data.io.connection.SpeedSetRes;
import com.lornelia.cloud.util.ApiClient;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;

import mvp.BaseView;
import annotation.NonNull2;
import io.reactivex.disposables.CompositeDisposable;
import app.exception.GatewayException;
import response.ApiResponse2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TestServerPresenter implements TestServerContract.Presenter {

    /**
     * Weak, so the presenter does not keep the view alive; isTesting reports whether it still is.
     */
    private final WeakReference<TestServerContract.View2> viewRef;
    /**
     * Null until start runs; setRefreshing(true) calls show on it, while dismissLoading checks for
     * null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds every request subscription so that onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables;
    private final BcApi api;

    public TestServerPresenter(TestServerContract.View2 view) {
        viewRef = new WeakReference<>(view);
        view.setPresenter(this);
        disposables = new CompositeDisposable();
        api = ApiClient.INSTANCE.getBcApi();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Merges the previous delays into a new list. For each resource with a non-zero resid and a
     * non-empty node list, it finds the cached resource with the same resid and copies delay and
     * netFluctuate from cached nodes with an equal idc_id, compared as strings. For example, new
     * resid 7 with node idc 3 and no delay, and cached resid 7 with idc 3 at delay "40", gives the
     * new node "40". The merged result then goes to the view and replaces the cache.
     */
    private void cacheLatencyResult(SpeedListRes result) {
        if (result == null || result.getList() == null) {
            return;
        }
        int size = result.getList().size();
        String lastValue = AppCacheUtil.getCacheValue("key_latency_data");
        // With no cache, or a cache that does not parse to a list, the result reaches the view and
        // the cache unchanged.
        if (!TextUtils.isEmpty(lastValue)) {
            SpeedListRes lastResult = GsonHelper.getGson().fromJson(lastValue, SpeedListRes.class);
            if (lastResult != null && lastResult.getList() != null) {
                for (int i = 0; i < size; i++) {
                    SpeedListRes.ListResponse listResponse = result.getList().get(i);
                    if (listResponse != null) {
                        int resId = listResponse.getResid();
                        if (resId != 0) {
                            List<SpeedListRes.IdcListResponse> idcListResponses = listResponse.getIdc_list();
                            if (idcListResponses != null && !idcListResponses.isEmpty()) {
                                for (SpeedListRes.ListResponse lastListResponse : lastResult.getList()) {
                                    if (lastListResponse != null) {
                                        int lastResId = lastListResponse.getResid();
                                        if (resId != 0) {
                                            List<SpeedListRes.IdcListResponse> lastIdcListResponses = lastListResponse.getIdc_list();
                                            if (lastIdcListResponses != null && !lastIdcListResponses.isEmpty()) {
                                                if (resId == lastResId) {
                                                    for (SpeedListRes.IdcListResponse idcListResponse : idcListResponses) {
                                                        if (idcListResponse == null) {
                                                            continue;
                                                        }
                                                        // Set on every non-null node of a matched resource,
                                                        // whether or not a cached twin exists.
                                                        idcListResponse.setResId(resId + "");
                                                        for (SpeedListRes.IdcListResponse lastIdcList : lastIdcListResponses) {
                                                            String idcId = idcListResponse.getIdc_id() + "";
                                                            String lastIdcId = lastIdcList.getIdc_id() + "";
                                                            if (idcId.equals(lastIdcId)) {
                                                                idcListResponse.setDelay(lastIdcList.getDelay());
                                                                idcListResponse.setNetFluctuate(lastIdcList.getNetFluctuate());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

        // Because the merged values are written back to the cache, a delay survives into later
        // fetches as long as the node's idc_id stays the same.
        this.viewRef.get().onSpeedListLoaded(result);
        String cacheStr = GsonHelper.getGson().toJson(result);
        AppCacheUtil.putString("key_latency_data", cacheStr);
        // The extra part is cached separately and only when present, so an earlier stored extra is
        // kept otherwise.
        if (result.getExtra() != null) {
            String cacheExtra = GsonHelper.getGson().toJson(result.getExtra());
            AppCacheUtil.putString("key_latency_extra", cacheExtra);
        }
    }

    /**
     * 重新设置默认IDC节点
     */
    private void markDefaultIdc(List<SpeedSetRes.ListResponse> data) {
        // An empty reply marks nothing but still repaints with cached latency.
        if (data == null || data.size() == 0) {
            restoreLatencyCache();
            return;
        }
        // Edits the view's own list objects in place; flags are only ever set to true here, never
        // cleared.
        List<SpeedListRes.ListResponse> olddata = viewRef.get().getSpeedList();
        if (olddata == null) return;
        for (SpeedSetRes.ListResponse listResponse : data) {
            for (SpeedListRes.ListResponse olddatum : olddata) {
                if (listResponse.getResid() == olddatum.getResid()) {
                    List<SpeedListRes.IdcListResponse> idcListResponses = olddatum.getIdc_list();
                    if (idcListResponses == null) continue;
                    for (SpeedListRes.IdcListResponse idcListResponse : idcListResponses) {
                        if (String.valueOf(idcListResponse.getIdc_id()).equals(String.valueOf(listResponse.getSelect_idc()))) {
                            //找到默认节点,重新赋值
                            idcListResponse.set_default(true);
                            // Only the first node per resource whose idc_id matches select_idc is
                            // flagged.
                            break;
                        }
                    }
                }
            }
        }
        restoreLatencyCache();
    }

    /**
     * Returns an empty string once the view is gone, since the context comes from the view.
     */
    private String getStringRes(int resId) {
        if (isTesting()) {
            return viewRef.get().getContext().getString(resId);
        } else {
            return "";
        }
    }

    /**
     * 恢复缓存数据
     */
    private void restoreLatencyCache() {
        if (!isTesting()) return;
        String cacheData = AppCacheUtil.getCacheValue("key_latency_data");
        SpeedListRes res = null;
        if (!TextUtils.isEmpty(cacheData)) {
            res = GsonHelper.getGson().fromJson(cacheData, SpeedListRes.class);
        }
        if (res == null || res.getList() == null || res.getList().isEmpty()) return;
        List<SpeedListRes.ListResponse> olddata = viewRef.get().getSpeedList();
        if (olddata == null) return;
        for (SpeedListRes.ListResponse listResponse : olddata) {
            if (listResponse.getIdc_list() != null) {
                for (SpeedListRes.IdcListResponse idcListResponse : listResponse.getIdc_list()) {
                    // Walks the cached list backwards, so removing entry i below does not shift
                    // entries still to be visited.
                    for (int i = res.getList().size() - 1; i >= 0; i--) {
                        SpeedListRes.ListResponse cacheListResponse = res.getList().get(i);
                        if (cacheListResponse == null || cacheListResponse.getIdc_list() == null || cacheListResponse.getIdc_list().size() == 0) {
                            continue;
                        }
                        if (cacheListResponse.getResid() == listResponse.getResid()) {
                            int idcListSize = cacheListResponse.getIdc_list().size();
                            for (int j = 0; j < idcListSize; j++) {
                                SpeedListRes.IdcListResponse cacheIdcListResponse = cacheListResponse.getIdc_list().get(j);
                                int cacheIdcId = cacheIdcListResponse.getIdc_id();
                                int newIdcId = idcListResponse.getIdc_id();
                                if (cacheIdcId == newIdcId) {
                                    idcListResponse.setDelay(cacheIdcListResponse.getDelay());
                                    idcListResponse.setNetFluctuate(cacheIdcListResponse.getNetFluctuate());
                                    idcListResponse.setResId(String.valueOf(listResponse.getResid()));
                                }
                            }
                            // Removes the entry from the parsed copy only, after the resource's last
                            // node has taken its values. The stored cache string is unchanged.
                            if (idcListResponse == listResponse.getIdc_list().get(listResponse.getIdc_list().size() - 1)) {
                                res.getList().remove(cacheListResponse);
                            }
                        }
                    }
                }
            }
        }
        // The view gets back the same list object it returned, now edited in place.
        viewRef.get().showSpeedList(olddata);

    }


    @Override
    public void setRefreshing(boolean showDialog) {
        // Without a network only a toast is shown; no request is made and the dialog is not
        // opened.
        if (!NetworkUtils.isNetworkAvailable(viewRef.get().getContext())) {
            viewRef.get().showToast(getStringRes(R.string.net_err));
            return;
        }
        if (showDialog) {
            loadingDialog.show();
        }
        // Added to disposables so that onDestroy cancels the request.
        disposables.add(RxUtils.subscribe(api.speedList("", PartnerDataManager.buildEncodedPartnerParams()),
                new CommonSubscriber<ApiResponse2<SpeedListRes>>() {
                    @Override
                    public void onNext(@NonNull2 ApiResponse2<SpeedListRes> response) {
                        // The dialog is dismissed before the null check, so a reply without data
                        // still closes it.
                        dismissLoading();
                        if (response.getData() == null) return;
                        cacheLatencyResult(response.getData());
                    }
                }));
    }

    @Override
    public List<SpeedListRes.ListResponse> sortSpeedList(List<SpeedListRes.ListResponse> data, int minDelay, int maxDelay) {
        if (data == null || data.size() == 0) {
            return new ArrayList<>();
        }

        // A zero bound turns banding off and returns the input untouched.
        if (minDelay == 0 || maxDelay == 0) {
            return data;
        }

        for (int j = 0; j < data.size(); j++) {
            SpeedListRes.ListResponse listResponse = data.get(j);
            List<SpeedListRes.IdcListResponse> result = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> middlepinglist = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> maxpinglist = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> unablelist = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> mindelaylist = new ArrayList<>();

            if (listResponse.getIdc_list() != null) {

                for (SpeedListRes.IdcListResponse idc_listBean : listResponse.getIdc_list()) {
                    if (idc_listBean == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(idc_listBean.getDelay())) {
                        // A non-empty delay must be an integer string; otherwise parseInt throws
                        // NumberFormatException.
                        int ping = Integer.parseInt(idc_listBean.getDelay());
                        if (ping <= minDelay) {
                            mindelaylist.add(idc_listBean);
                        } else if (ping <= maxDelay) {
                            middlepinglist.add(idc_listBean);
                        } else {
                            maxpinglist.add(idc_listBean);
                        }
                    } else {
                        unablelist.add(idc_listBean);
                    }
                }
            }

            if (mindelaylist.size() > 0) {
                Collections.sort(mindelaylist);
                result.addAll(mindelaylist);
            }
            if (middlepinglist.size() > 0) {
                Collections.sort(middlepinglist);
                result.addAll(middlepinglist);
            }
            if (maxpinglist.size() > 0) {
                Collections.sort(maxpinglist);
                result.addAll(maxpinglist);
            }
            if (unablelist.size() > 0) {
                Collections.sort(unablelist);
                result.addAll(unablelist);
            }

            // The node list is replaced by a new one, which leaves out any null entries.
            listResponse.setIdc_list(result);
        }
        return data;
    }

    @Override
    public boolean isTesting() {
        // True while the view object has not been collected.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public BaseView getView() {
        return viewRef.get();
    }

    @Override
    public void onDestroy() {
        // After dispose, pending callbacks are not delivered, and anything added to the composite
        // later is disposed at once.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * 上传测速结果
     *
     * @param isSelectedDefault 是否是选择默认
     * @param setDefault        是否重新获取latency
     */
    @Override
    public void stopTest(boolean isSelectedDefault, boolean setDefault) {
        // Reads the results without any call that starts a test; nothing is uploaded when there
        // are none.
        List idcResultList = TestServerRx.Companion.getSpeedList(false);

        if (idcResultList == null || idcResultList.size() == 0) {
            return;
        }
        DebugLog.logVerbose("BY000", "TestServerPresenter - upload");
        HashMap<String, String> params = new HashMap<>(3);
        // is_auto is "1" or "0", idc_data is the results as JSON, and param_pub is the encoded
        // partner parameters.
        params.put("is_auto", isSelectedDefault ? "1" : "0");
        params.put("idc_data", GsonHelper.getGson().toJson(idcResultList));
        params.put("param_pub", PartnerDataManager.buildEncodedPartnerParams());
        disposables.add(RxUtils.subscribe(api.speedSet(params), new CommonSubscriber<ApiResponse2<SpeedSetRes>>() {

            @Override
            protected void handleGatewayApiException(GatewayException e) {
                super.handleGatewayApiException(e);
                // On a gateway error the view still gets the cached latency repainted.
                restoreLatencyCache();
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<SpeedSetRes> response) {
                if (response.getData() == null || response.getData().getList() == null) {
                    restoreLatencyCache();
                } else {
                    markDefaultIdc(response.getData().getList());      //重新设置默认节点
                    if (setDefault) {
                        // Refetches without the dialog, so the refreshed list goes through
                        // cacheLatencyResult again.
                        setRefreshing(false); // false 不显示提示框
                    }
                }
            }
        }));

    }

    @Override
    public void start() {
        // The dialog is created from the view's context before the first refresh, which shows it.
        loadingDialog = new LoadingDialog(viewRef.get().getContext());
        setRefreshing(true);
    }
}

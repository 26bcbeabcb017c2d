/*
 * Drives the area and IDC selection screen through a weakly held view and a CompositeDisposable
 * that owns every request. requestSpeedSet posts locally measured speeds. Its reply marks the
 * server-chosen IDCs as default on the view's list, then copies cached delays onto that list. If
 * isSwitch is set, it also fetches a new speed list. fetchSpeedList merges the delays cached under
 * "key_latency_data" into the fresh list, shows it, and writes it back as the new cache.
 * applyLatencyFromCache reads that same key. Callers must call onDestroy to dispose pending
 * requests.
 */
package com.lornelia.cloud.wiget.popupwindow.selectarea;

import android.text.TextUtils;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.app.testserver.testnetwork.TestServerRx;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.data.io.connection.SpeedSetRes;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.cloud.util.ChannelHelper;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.RequestHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import app.exception.GatewayException;
import app.exception.HttpException2;

import io.reactivex.disposables.CompositeDisposable;

import response.ApiResponse2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectAreaPresenterImpl implements SelectAreaContract.Presenter {

    /**
     * Held weakly, so the presenter never keeps the view alive. Each callback fetches it again and
     * stops when it has been cleared.
     */
    private final WeakReference<SelectAreaContract.View2> weakView;
    private final CompositeDisposable disposables;
    private final BcApi bcApi;

    /**
     * Registers with the view straight away, so the view must be ready to accept a presenter when
     * this constructor runs.
     */
    public SelectAreaPresenterImpl(SelectAreaContract.View2 view) {
        weakView = new WeakReference<>(view);
        view.setPresenter(this);
        disposables = new CompositeDisposable();
        bcApi = IdcSelector.INSTANCE.getBcApi();
    }

    /**
     * Copies delay and network fluctuation from the cached list onto the new one, matching first
     * by region resid and then by idc_id. For example, if a new region with resid 5 holds idc 12
     * and the cache holds resid 5 / idc 12 with delay "30", the new idc 12 gets delay "30" and
     * resId "5".
     */
    private void applyCachedLatency(SpeedListRes speedListRes) {
        if (speedListRes == null || speedListRes.getList() == null) {
            return;
        }
        String cache = CacheCleaner.getCacheValue("key_latency_data");
        if (!TextUtils.isEmpty(cache)) {
            SpeedListRes old = GsonHelper.getGson().fromJson(cache, SpeedListRes.class);
            if (old != null && old.getList() != null) {
                for (SpeedListRes.ListResponse newItem : speedListRes.getList()) {
                    //区域
                    if (newItem != null && newItem.getResid() != 0 && newItem.getIdc_list() != null && !newItem.getIdc_list().isEmpty()) {
                        for (SpeedListRes.ListResponse oldItem : old.getList()) {
                            if (oldItem != null && newItem.getResid() != 0 && oldItem.getIdc_list() != null && !oldItem.getIdc_list().isEmpty()) {
                                if (newItem.getResid() == oldItem.getResid()) {
                                    //机房
                                    for (SpeedListRes.IdcListResponse newIdcItem : newItem.getIdc_list()) {
                                        if (newIdcItem != null) {
                                            // The resId is stamped on every non-null IDC of a
                                            // matched region, even if no cached IDC matches it.
                                            newIdcItem.setResId(newItem.getResid() + "");
                                            for (SpeedListRes.IdcListResponse oldIdcItem : oldItem.getIdc_list()) {
                                                // If the cache holds duplicate idc_ids, the last
                                                // match wins.
                                                if (newIdcItem.getIdc_id() == oldIdcItem.getIdc_id()) {
                                                    newIdcItem.setDelay(oldIdcItem.getDelay());
                                                    newIdcItem.setNetFluctuate(oldIdcItem.getNetFluctuate());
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


        SelectAreaContract.View2 view = weakView.get();
        if (view == null) {
            // When the view is gone it returns before writing, so the cache keeps the previous
            // list.
            return;
        }
        view.showLatencyList(speedListRes);

        // The cache is written only after the list is shown, so the next merge runs against this
        // list. The extra block is stored under its own key, and only when it is present.
        CacheCleaner.putString("key_latency_data", GsonHelper.getGson().toJson(speedListRes));
        if (speedListRes.getExtra() != null) {
            CacheCleaner.putString("key_latency_extra", GsonHelper.getGson().toJson(speedListRes.getExtra()));
        }
    }

    /**
     * Sets the default flag on the IDC the server selected for each region in the view's list. It
     * only sets flags and never clears any already set. The cached delays are applied afterwards
     * in every path where the view is still attached, including an empty reply.
     */
    private void applySelectedIdc(List<SpeedSetRes.ListResponse> selectedIdcList) {
        if (selectedIdcList == null || selectedIdcList.size() == 0) {
            applyLatencyFromCache();
            return;
        }
        SelectAreaContract.View2 view = weakView.get();
        if (view == null) {
            return;
        }
        List<SpeedListRes.ListResponse> idcList = view.getIdcList();
        if (idcList == null) {
            return;
        }
        for (SpeedSetRes.ListResponse selected : selectedIdcList) {
            for (SpeedListRes.ListResponse item : idcList) {
                if (selected.getResid() != item.getResid()) {
                    continue;
                }
                if (item.getIdc_list() == null) {
                    continue;
                }
                for (SpeedListRes.IdcListResponse idcItem : item.getIdc_list()) {
                    // The ids are compared as strings, whatever their numeric types.
                    if (String.valueOf(idcItem.getIdc_id()).equals(String.valueOf(selected.getSelect_idc()))) {
                        idcItem.set_default(true);
                        break;
                    }
                }
            }
        }
        applyLatencyFromCache();
    }

    /**
     * Copies cached delays onto the view's current list and redraws it. It does nothing when the
     * cache is empty, fails to parse, or holds no regions.
     */
    private void applyLatencyFromCache() {
        if (!isViewAttached()) {
            return;
        }
        String cachedRaw = CacheCleaner.getCacheValue("key_latency_data");
        SpeedListRes cached = null;
        if (!TextUtils.isEmpty(cachedRaw)) {
            cached = GsonHelper.getGson().fromJson(cachedRaw, SpeedListRes.class);
        }
        if (cached == null || cached.getList() == null || cached.getList().isEmpty()) {
            return;
        }
        List<SpeedListRes.ListResponse> idcList = weakView.get().getIdcList();
        if (idcList == null) {
            return;
        }
        for (SpeedListRes.ListResponse item : idcList) {
            if (item.getIdc_list() == null) {
                continue;
            }
            for (SpeedListRes.IdcListResponse idc : item.getIdc_list()) {
                // Walks from the end so that removing an entry does not shift entries still to be
                // visited. The list is a fresh parse, so removals never touch the stored cache.
                for (int i = cached.getList().size() - 1; i >= 0; i--) {
                    SpeedListRes.ListResponse entry = cached.getList().get(i);
                    if (entry == null || entry.getIdc_list() == null || entry.getIdc_list().size() == 0) {
                        continue;
                    }
                    if (entry.getResid() == item.getResid()) {
                        for (int j = 0; j < entry.getIdc_list().size(); j++) {
                            SpeedListRes.IdcListResponse latencyItem = entry.getIdc_list().get(j);
                            if (latencyItem.getIdc_id() == idc.getIdc_id()) {
                                idc.setDelay(latencyItem.getDelay());
                                idc.setNetFluctuate(latencyItem.getNetFluctuate());
                                idc.setResId(String.valueOf(item.getResid()));
                            }
                        }
                        // Once a region's last IDC has been handled, its matching cache entries
                        // are dropped so later regions scan fewer entries.
                        if (idc == item.getIdc_list().get(item.getIdc_list().size() - 1)) {
                            cached.getList().remove(entry);
                        }
                    }
                }
            }
        }
        // Redraws from the view's own list, which was updated in place.
        weakView.get().showIdcList(idcList);
    }

    @Override
    public boolean isViewAttached() {
        return weakView != null && weakView.get() != null;
    }

    @Override
    public List<SpeedListRes.ListResponse> sortIdcByDelay(String resId, List<SpeedListRes.ListResponse> idcList, int minTime, int maxTime) {
        if (idcList == null || idcList.size() == 0) {
            return new ArrayList<>();
        }
        // A zero threshold returns the list untouched, unsorted.
        if (minTime == 0 || maxTime == 0) {
            return idcList;
        }
        for (int i = 0; i < idcList.size(); i++) {
            SpeedListRes.ListResponse listResponse = idcList.get(i);
            List<SpeedListRes.IdcListResponse> idclist = listResponse.getIdc_list();
            List<SpeedListRes.IdcListResponse> latest = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> middle = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> slowest = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> nothing = new ArrayList<>();
            List<SpeedListRes.IdcListResponse> sorted = new ArrayList<>();
            if (idclist != null) {
                for (SpeedListRes.IdcListResponse idcListResponse : idclist) {
                    if (idcListResponse == null) {
                        continue;
                    }
                    String delay = idcListResponse.getDelay();
                    if (TextUtils.isEmpty(delay)) {
                        nothing.add(idcListResponse);
                    } else {
                        // The delay must be an integer string; anything else throws
                        // NumberFormatException.
                        int floatNum = Integer.parseInt(delay);

                        if (floatNum <= minTime) {
                            latest.add(idcListResponse);
                        } else if (floatNum <= maxTime) {
                            middle.add(idcListResponse);
                        } else {
                            slowest.add(idcListResponse);
                        }
                    }
                }
            }
            if (latest.size() > 0) {
                Collections.sort(latest);
                sorted.addAll(latest);
            }
            if (middle.size() > 0) {
                Collections.sort(middle);
                sorted.addAll(middle);
            }
            if (slowest.size() > 0) {
                Collections.sort(slowest);
                sorted.addAll(slowest);
            }
            if (nothing.size() > 0) {
                Collections.sort(nothing);
                sorted.addAll(nothing);
            }
            // Replaces each region's IDC list in place, and null IDCs are dropped from it.
            listResponse.setIdc_list(sorted);
        }
        return idcList;
    }

    @Override
    public void fetchSpeedList(String resIds) {
        disposables.add(RequestHelper.subscribe(
                bcApi.speedList(resIds, ChannelHelper.buildEncodedPartnerParams()),
                new CommonSubscriber<ApiResponse2<SpeedListRes>>() {
                    @Override
                    public void onNext(@NonNull ApiResponse2<SpeedListRes> response) {
                        // The response is passed on only when it carries data; a reply without
                        // data changes nothing.
                        new StringBuilder().append("onNext: ").append(response.getCode());
                        if (response.getData() != null) {
                            applyCachedLatency(response.getData());
                        }
                    }
                }));
    }

    @Override
    public void switchIdc(SelectedIdcData selectedIdcData, int position) {
        if (!isViewAttached() || selectedIdcData == null) {
            return;
        }

        if (weakView.get() != null && !NetworkUtils.isNetworkAvailable(weakView.get().getContext())) {
            weakView.get().showToast(weakView.get().getContext().getString(R.string.net_err));
            return;
        }
        HashMap<String, String> params = new HashMap<>(3);
        // Sends the whole selection as JSON under "select_idc", together with the shared partner
        // parameters.
        params.put("select_idc", GsonHelper.getGson().toJson(selectedIdcData));
        params.put("param_pub", ChannelHelper.buildEncodedPartnerParams());
        disposables.add(RequestHelper.subscribe(bcApi.singleSpeedSet(params),
                new CommonSubscriber<ApiResponse2<Object>>() {
                    @Override
                    protected void handHttpExceptionResponse(HttpException2 exception) {
                        super.handHttpExceptionResponse(exception);
                        // Shows HTTP and gateway errors as toasts, after the base handling has
                        // run.
                        ToastUtil.getInstance().show(exception.getMessage());
                    }

                    @Override
                    protected void handleGatewayApiException(GatewayException exception) {
                        super.handleGatewayApiException(exception);
                        ToastUtil.getInstance().show(exception.getMessage());
                    }

                    @Override
                    protected void handleOtherException(Throwable throwable) {
                        super.handleOtherException(throwable);
                    }

                    @Override
                    public void onNext(@NonNull ApiResponse2<Object> response) {
                        SelectAreaContract.View2 view = weakView.get();
                        if (view == null) {
                            return;
                        }
                        view.onIdcSwitched(position);
                        // Toasts the selection's own hint when it is an area switch, and the
                        // server message otherwise.
                        view.showToast(selectedIdcData.isSwitchSelectArea()
                                ? selectedIdcData.getHintMsg()
                                : response.getMsg());
                    }
                }));
    }

    @Override
    public void requestSpeedSet(String resIds, boolean isAuto, boolean isSwitch) {
        // Sends nothing when no speeds have been measured yet, so the view keeps whatever it
        // already shows.
        List idcData = TestServerRx.Companion.getSpeedList(false);
        if (idcData == null || idcData.size() == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(3);
        // The is_auto flag is sent as "1" or "0".
        params.put("is_auto", isAuto ? "1" : "0");
        params.put("idc_data", GsonHelper.getGson().toJson(idcData));
        params.put("param_pub", ChannelHelper.buildEncodedPartnerParams());
        disposables.add(
                RequestHelper.subscribe(
                        bcApi.speedSet(params),
                        new CommonSubscriber<ApiResponse2<SpeedSetRes>>() {
                            @Override
                            protected void handleGatewayApiException(GatewayException exception) {
                                super.handleGatewayApiException(exception);
                                // On a gateway error, the view still gets cached delays applied to
                                // its list.
                                applyLatencyFromCache();
                            }

                            @Override
                            public void onNext(@NonNull ApiResponse2<SpeedSetRes> response) {
                                if (response.getData() != null && response.getData().getList() != null) {
                                    applySelectedIdc(response.getData().getList());
                                    if (isSwitch) {
                                        // A fresh speed list is fetched only after the selected
                                        // IDCs have been flagged.
                                        fetchSpeedList(resIds);
                                    }
                                } else {
                                    applyLatencyFromCache();
                                }
                            }
                        })
        );
    }

    @Override
    public void connectIdc(SelectedIdcData selectedIdcData, SwitchCallback callback) {
        if (!isViewAttached() || selectedIdcData == null) {
            return;
        }
        if (weakView.get() != null && !NetworkUtils.isNetworkAvailable(weakView.get().getContext())) {
            weakView.get().showToast(weakView.get().getContext().getString(R.string.net_err));
            return;
        }
        // After the same attachment and network checks as switchIdc, the selection is handed to
        // IdcSelector, which reports back through the callback.
        IdcSelector.selectBeforeArea(selectedIdcData, callback);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // Disposes every pending request. Anything added to a disposed CompositeDisposable is
            // disposed at once, so this presenter cannot run new requests afterwards.
            disposables.dispose();
        }
    }

    /**
     * Callback that connectIdc passes on to IdcSelector.selectBeforeArea, with separate paths for
     * success and error.
     */
    public interface SwitchCallback {
        void onSuccess(int switchSavedIdcId, String resId, String msg);

        void onError(String msg);
    }

}

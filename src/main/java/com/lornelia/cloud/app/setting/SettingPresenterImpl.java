/*
 * Presenter for the settings screen: it sends speed-mode and root-mode changes, loads user
 * settings, runs a network sampling check and logs out. Sampling flows from startSampling, which
 * fetches the services in use, through chooseService, which picks one directly or through a
 * dialog, into startDetection. startDetection starts the DNS delay, ping, video stream loss,
 * gateway and trace route tests alongside a 25-tick timer. Each test callback writes into the
 * shared samplingResult and calls showSamplingResult, which finishes once the required fields are
 * set: it reports the result and shows a dialog. cancelSampling stops all of this and also runs
 * from detachView.
 */
package com.lornelia.cloud.app.setting;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;
import com.lornelia.cloud.bean.UseServiceInfo;
import com.lornelia.cloud.bean.UserSettingInfo;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.MessageCallback;
import com.lornelia.cloud.core.PingCallback;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.util.AppChannelUtil;
import com.lornelia.cloud.util.ChannelUtil;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.SpeedTestTask;
import com.lornelia.cloud.util.TimerCountdown;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.cloud.util.UserLogout;
import com.lornelia.cloud.util.netdiag.NetDiagnosis;
import com.lornelia.cloud.wiget.adapter.SamplingAdapter;
import com.lornelia.cloud.wiget.dialog.BaseDialogFragment;
import com.lornelia.cloud.wiget.dialog.CommonDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lanvivia.voicemodel.base.App;
import com.meituan.android.walle.WalleChannelReader;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetUtil;
import com.fennevia.view.adapter.BaseRecyclerAdapter;

import app.date.AppLog;
import app.date.NetworkUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingPresenterImpl extends BasePresenter<SettingContract.View2> implements SettingContract.Presenter {

    /**
     * Result dialog shown by showSamplingResult; dismissed in cancelSampling.
     */
    private BaseDialogFragment samplingDialog;
    /**
     * Service picker shown by chooseService when more than one service is in use.
     */
    private BaseDialogFragment selectDialog;

    private String tag = "[SettingPresenter]";
    private NetDiagnosis netDiagnoser;
    /**
     * Shared by every test callback and the timer; replaced with a fresh object on each detection
     * run, so fields from an earlier run never count toward completion.
     */
    private UploadSamplingNetworkInfo.SamplingResult samplingResult;
    /**
     * Set to null by cancelSampling, so a later cancel skips stopping it again.
     */
    private TimerCountdown samplingTimer;

    @Override
    public void setIdcMode(final boolean autoSelectIdc) {

        // speed_mode is 2 for automatic selection and 1 otherwise; loadUserSettings reads it back
        // as "anything but 1 is automatic".
        Map<String, String> map = RequestParams.of()
                .putParam("uname", SpHelper.get("UserPhoneNum", ""))
                .putParam("speed_mode", String.valueOf(autoSelectIdc ? 2 : 1))
                .getSignedParams();
        addHttpSubscribe(getBaseApi().setSelectIdcMode(map), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                // The local flag and the UI change only after the server accepts the request, so a
                // failed call leaves the previous mode in place.
                UserConfig.setAutoSelectIdc(autoSelectIdc);
                view.showToast(ResourceUtil.getString(R.string.setting_succ));
                view.setSpeedMode(true);
            }
        }, true);
    }

    /**
     * Sends a one-entry analytics event; the only caller passes "1", once services were found and
     * detection started.
     */
    private void trackDetectionResult(String result) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("setting_network_detection_result", result);
        ObtarenAgent.track(AppInfo.getContext(), "setting_network_detection", map);
    }

    @Override
    public void setRootMode(boolean isChecked) {
        // root_mode is "1" when switched on and "2" when off; device model, OS release and app
        // version code are sent with it.
        Map<String, String> map = RequestParams.of()
                .putParam("uname", SpHelper.get("UserPhoneNum", ""))
                .putParam("machine_model", Build.MODEL)
                .putParam("android_version", Build.VERSION.RELEASE)
                .putParam("client_version", "" + AppChannelUtil.getVersionCode(AppInfo.getContext(), AppInfo.getContext().getPackageName()))
                .putParam("root_mode", isChecked ? "1" : "2")
                .getSignedParams();
        // Fire-and-forget: the response is ignored and nothing local changes.
        addHttpSubscribe(getLogApi().rootSwitchsClicked(map), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
            }
        });
    }

    @Override
    public void loadUserSettings(String uname) {
        // When the Walle channel reader returns null, the channel falls back to ChannelUtil, so
        // channelCode has two possible sources.
        String channelCode = WalleChannelReader.getChannel(AppInfo.getContext());
        if (channelCode == null) {
            channelCode = ChannelUtil.getChannel(AppInfo.getContext());
        }
        Map<String, String> map = RequestParams.of().putParam("uname", uname).putParam("channelCode", channelCode).getSignedParams();
        addHttpSubscribe(getBaseApi().getUserSettingInfo(map), new ApiObserver<TransformedResponse<UserSettingInfo>>() {
            @Override
            public void onNext(TransformedResponse<UserSettingInfo> response) {
                // An empty response leaves the stored speed mode and the root switch unchanged.
                if (response.isEmpty()) {
                    return;
                }
                // For example, a speed_mode of 1 gives manual selection, while 2 (or any other
                // value) turns automatic selection on.
                UserConfig.setAutoSelectIdc(response.getValue().getSpeed_mode() != 1);
                // The root switch is only shown on API level 17 and above; on older devices the
                // view is never told.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.showRootSwitch(response.getValue().isShow_root());
                }
            }
        });
    }

    @Override
    public void startSampling() {

        // Loading is set with false here, and every end path (no services, error, null choice,
        // completion, timeout, lost network) calls setLoading(true) and, in most cases, initView2.
        view.setLoading(false);
        view.setTitle2(ResourceUtil.getString(R.string.sampling_loading));

        Map<String, String> map = RequestParams.of()
                .putParam("mark", "1")
                .putParam("version", "1.0.1")
                .putParam("uname", SpHelper.get("UserPhoneNum", ""))
                .putParam("token", SpHelper.get("UserToken", ""))
                .getSignedParams();
        addHttpSubscribe(getBaseApi().getUseServiceInfo(map),
                new ApiObserver<TransformedResponse<List<UseServiceInfo>>>() {
                    @Override
                    public void onNext(TransformedResponse<List<UseServiceInfo>> res) {
                        // Both a missing value and an empty list count as "no services": an error
                        // snackbar is shown and the view is restored instead of starting
                        // detection.
                        if (res.isEmpty() || ListUtils.isEmpty(res.getValue())) {
                            SnackbarUtils.showError(ResourceUtil.getString(R.string.no_services_in_use));
                            view.setLoading(true);
                            view.initView2();
                        } else {
                            startDetection(res.getValue());
                            trackDetectionResult("1");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Keeps ApiObserver's error handling, then clears the loading state that
                        // was set when sampling started.
                        super.onError(t);
                        view.setLoading(true);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    private void startDetection(List<UseServiceInfo> list) {

        chooseService(list, new MessageCallback<UseServiceInfo>() {

            @Override
            public void onResult(UseServiceInfo m) {

                // A null choice comes from chooseService when the clicked entry is null; it ends
                // sampling without any test.
                if (m == null) {
                    view.setLoading(true);
                    view.initView2();
                    return;
                }

                samplingResult = new UploadSamplingNetworkInfo.SamplingResult();

                final String ip = m.getTestip();
                String port = m.getSpeedport();

                netDiagnoser = new NetDiagnosis();

                samplingResult.setServerIp(ip);
                samplingResult.setProductCode(m.getProductcode());
                samplingResult.setProductName(m.getProductName());
                samplingResult.setTitle(m.getTitle());
                samplingResult.setResid(m.getResid());

                // 开始计时
                initDisposables();

                // Fills serverDelay, one of the four fields showSamplingResult requires before it
                // finishes.
                netDiagnoser.startDnsCheck(new SpeedTestTask.TestTarget(ip, port), new MessageCallback<String>() {
                    @Override
                    public void onResult(String delay) {
                        samplingResult.setServerDelay(delay);
                        showSamplingResult(samplingResult);
                        AppLog.debug("[SettingActivityP]", "延迟信息：" + delay);
                    }
                });

                // Only the ping value is kept here; the loss reported by this ping is discarded,
                // and server packet loss comes from the video stream test instead.
                netDiagnoser.startPingTest(ip, "5", new PingCallback<String, String>() {
                    @Override
                    public void onResult(String ping, String pingloss) {
                        samplingResult.setServerPing(ping);
                        showSamplingResult(samplingResult);
                    }

                });

                netDiagnoser.startVideoStreamTest(ip, new MessageCallback<String>() {
                    @Override
                    public void onResult(String pingloss) {
                        samplingResult.setServerPacketLoss(pingloss);
                        showSamplingResult(samplingResult);
                    }
                });

                // Returns an empty string unless the device is on Wi-Fi.
                String gateWay = pingGateway(AppInfo.getContext());

                // The null check also covers a null returned by LDNetUtil on Wi-Fi.
                if (gateWay != null && !TextUtils.isEmpty(gateWay)) {
                    netDiagnoser.startPingTest(gateWay, "5", new PingCallback<String, String>() {
                        @Override
                        public void onResult(String ping, String pingloss) {
                            samplingResult.setGateWayPing(ping);
                            samplingResult.setGateWayPacketLoss(pingloss);
                            showSamplingResult(samplingResult);
                            AppLog.debug(tag, "[ping结果]..." + ping + "[丢包率]..." + pingloss);
                        }
                    });
                } else {
                    // Without a gateway, both gateway fields are set to empty strings at once. The
                    // completion check only rejects null, so "" lets sampling finish on mobile
                    // data instead of always waiting for the timer.
                    samplingResult.setGateWayPacketLoss("");
                    samplingResult.setGateWayPing("");
                }

                // Fills traceRoute, the last of the required fields; intermediate updates are
                // ignored and only the final log is stored.
                netDiagnoser.startNetDiagnosis(ip, new LDNetDiagnoListener() {
                    @Override
                    public void OnNetDiagnoFinished(String log) {
                        samplingResult.setTraceRoute(log);
                        showSamplingResult(samplingResult);
                        AppLog.debug(tag, "[ping结果]...[路由表检测结果]..." + log);

                    }

                    @Override
                    public void OnNetDiagnoUpdated(String log) {
                    }
                });

            }
        });
    }

    /**
     * Only Wi-Fi gets a gateway address; any other network type returns "", which startDetection
     * treats as "no gateway test".
     */
    private String pingGateway(Context context) {
        String gateWay = "";
        String networkType = LDNetUtil.getNetWorkType(context);
        if ("WIFI".equals(networkType)) {
            gateWay = LDNetUtil.pingGateWayInWifi(context);
        }

        return gateWay;

    }

    /**
     * 25 is passed to TimerCountdown as the sampling limit. Once showSamplingResult marks success,
     * the next tick stops the timer so onFinish does not report a timeout.
     */
    private void initDisposables() {
        //开启计时
        samplingTimer = new TimerCountdown(25, new TimerCountdown.TimerListener() {
            @Override
            public void onTick(int l) {
                if (samplingResult != null && samplingResult.isSamplingSuccess()) {
                    samplingTimer.stopTimers();
                }
            }

            @Override
            public void onFinish() {
                view.setLoading(true);
                view.initView2();
                // samplingResult was assigned in startDetection before this timer started, so it
                // is read here without a null check.
                String gateWayPacketLoss = samplingResult.getGateWayPacketLoss();
                String gateWayPing = samplingResult.getGateWayPing();
                String serverDelay = samplingResult.getServerDelay();
                String traceRoute = samplingResult.getTraceRoute();

                // Only when a required field is still null is the run treated as timed out; it is
                // cancelled only if it had not already succeeded.
                if (gateWayPacketLoss == null || gateWayPing == null || serverDelay == null || traceRoute == null) {
                    ToastUtil.getInstance().show(ResourceUtil.getString(R.string.timeout_try_again));
                    if (!samplingResult.isSamplingSuccess()) {
                        cancelSampling();
                    }
                }
            }
        });
        samplingTimer.startTimer();
    }

    /**
     * Called from every test callback, possibly several times per run; only the call that first
     * sees all required fields does the final work.
     */
    private void showSamplingResult(UploadSamplingNetworkInfo.SamplingResult result) {
        // A detached view means the screen is gone, so nothing is shown or reported.
        if (view == null) return;
        // Connectivity is checked on each callback; losing the network cancels every test, the
        // timer and any dialog, then restores the view.
        if (!NetworkUtil2.isConnected(AppInfo.getContext())) {
            ToastUtil.getInstance().show(ResourceUtil.getString(R.string.no_net));
            cancelSampling();
            view.setLoading(true);
            view.initView2();
            return;
        }

        if (result == null) return;
        // The success flag keeps later callbacks from reporting or opening the dialog a second
        // time.
        if (result.isSamplingSuccess()) return;

        String gateWayPacketLoss = result.getGateWayPacketLoss();
        String gateWayPing = result.getGateWayPing();
        String serverDelay = result.getServerDelay();
        String traceRoute = result.getTraceRoute();

        // Only these four fields gate completion; serverPing and serverPacketLoss may still be
        // null when the result is reported.
        if (gateWayPacketLoss == null || gateWayPing == null || serverDelay == null || traceRoute == null) {
            return;
        }
        //检测完成将loading去除
        view.setLoading(true);
        view.initView2();

        AppLog.debug(tag, "检测完成" + result.toString());
        // Success is marked before the network type check, so even the UNKNOWN branch below ends
        // the run for good: later callbacks return early, and the timer stops on its next tick.
        result.setSamplingSuccess(true);
        String netWorkType = LDNetUtil.getNetWorkType(activity);
        // On an UNKNOWN network type, a toast is shown and nothing is reported or displayed.
        if (netWorkType.equals("UNKNOWN")) {
            ToastUtil.getInstance().show(ResourceUtil.getString(R.string.net_err));
            return;
        } else if (netWorkType.equals("WIFI")) {
            // netType "2" means Wi-Fi; "1" is used for every other known type.
            result.setNetType("2");
        } else {
            result.setNetType("1");
        }

        if (netDiagnoser != null) {
            netDiagnoser.reportSamplingResult(result, "2");
        }

        // The cast below requires the host activity to be a SettingActivity.
        samplingDialog = CommonDialog
                .applyWindowParams()
                .setLayoutId(R.layout.dialog_sampling)
                .setCallback(new CommonDialog.BindCallback() {
                    @Override
                    public void onBind(BaseDialogFragment.ViewHolder holder, BaseDialogFragment fragment) {

                        if (view == null) return;
                        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerview);

                        SamplingAdapter adapter = new SamplingAdapter(recyclerView);
                        // Without sampling items the dialog still opens, but its list gets no
                        // adapter.
                        if (view.getSamplingItems() == null) {
                            return;
                        }
                        adapter.setData(view.getSamplingItems());
                        adapter.useGridLayout(true, 2);
                        adapter.setSelectedResult(result);
                        // A two-column grid whose spacing is the px20 dimension converted to
                        // pixels.
                        recyclerView.addItemDecoration(new SamplingAdapter.SamplingSpacingItemDecoration(2,
                                (int) activity.getResources().getDimension(R.dimen.px20)));
                        recyclerView.setAdapter(adapter);
                    }
                })
                .setDimAmount(0.6f)
                .setCancelableFlag(true)
                .showSafely(((SettingActivity) activity).getSupportFragmentManager());
    }

    /**
     * Safe to call at any stage or more than once: each resource is checked for null before it is
     * stopped or dismissed.
     */
    @Override
    public void cancelSampling() {
        if (netDiagnoser != null) {
            netDiagnoser.stopAll();
        }

        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        if (samplingTimer != null) {
            samplingTimer.stopTimers();
            samplingTimer = null;
        }

        if (samplingDialog != null) {
            samplingDialog.dismiss();
        }

        // Clears the presenter's rxManager, which runs on every cancel path, including lost
        // network, timeout and detach.
        rxManager.clear();
    }

    @Override
    public void logout() {

        // The analytics event is sent before the request, so it is recorded even when logout
        // fails.
        ObtarenAgent.track(AppInfo.getContext(), "app_logout");

        Map map = RequestParams.of().putParam("uname", SpHelper.get("UserPhoneNum", "")).putParam("token", SpHelper.get("UserToken", "")).putParam("mark", "1").getSignedParams();
        // doOnNext runs before the observer below. The second logout request is subscribed on its
        // own through LogoutSubscriber, so its result never holds up or blocks the local logout.
        addCommonSubscribe(getBaseApi().loginOut(map).compose(ResponseTransformers.responseTransformer()).doOnNext(res -> {
            Map<String, String> map1 = RequestParams.of().putParam("username", SpHelper.get("UserPhoneNum", "")).getSignedParams();
            getYunApi().loginOut(map1).subscribe(new LogoutSubscriber(this));
        }), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                // Runs only when the first logout request succeeds: local user data is cleared,
                // the app exits, and then the view is told.
                UserLogout.logout(activity);
                App.exit();
                view.onLogout();
            }
        }, true);
    }

    /**
     * Expects a non-empty list; startSampling only calls this path when the list has entries.
     */
    private void chooseService(final List<UseServiceInfo> list, final MessageCallback<UseServiceInfo> callback) {

        // With exactly one service the picker is skipped and the callback runs synchronously.
        if (list.size() == 1) {
            callback.onResult(list.get(0));
            return;
        }

        selectDialog = CommonDialog
                .applyWindowParams()
                .setLayoutId(R.layout.dialog_sampling_select)
                .setCallback(new CommonDialog.BindCallback() {
                    @Override
                    public void onBind(final BaseDialogFragment.ViewHolder holder, final BaseDialogFragment fragment) {
                        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerview);

                        BaseRecyclerAdapter adapter = new SamplingAdapter.SamplingSelectAdapter(recyclerView);
                        adapter.setData(list);
                        adapter.useLinearLayout(true);

                        // The callback is invoked only from an item click, so cancelling the
                        // dialog without choosing leaves sampling waiting in its loading state.
                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
                            @Override
                            public void onItemClick(RecyclerView parent, View itemView, int position) {
                                // Clicks after the view has been detached are ignored.
                                if (view == null) return;
                                // The picker is closed before detection starts, so it does not
                                // overlap the result dialog.
                                fragment.dismiss();
                                UseServiceInfo m = list.get(position);

                                if (m != null) {
                                    callback.onResult(m);
                                } else {
                                    callback.onResult(null);
                                }
                            }
                        });

                        recyclerView.setAdapter(adapter);
                    }
                })
                .setDimAmount(0.6f)
                .setCancelableFlag(true)
                .showSafely(((SettingActivity) activity).getSupportFragmentManager());
    }

    @Override
    public void detachView() {
        // Sampling is stopped before the base class detaches the view, so no test or timer
        // callback keeps running for a screen that is gone.
        cancelSampling();
        super.detachView();
    }


}

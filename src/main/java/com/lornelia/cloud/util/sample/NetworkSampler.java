/*
 * Runs client-side network diagnostics and reports connection problems. reportConnectError is the
 * static entry point: it tracks an analytics event and uploads a signed status record when the
 * error code is nonzero. It then starts DLNetWorkSamplingService, either directly or after a
 * server test whose callback, startSampling, adds a test IP to the same Bundle. The static testing
 * flag and the lazily created connectApi are shared by every caller, so while one server test is
 * pending, later reports stop early. Instance methods start ping, delay and video-stream tests
 * whose handles stopTests cancels, and three upload methods post a signed parameter map without
 * reading the reply.
 */
package com.lornelia.cloud.util.sample;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import callback.PingCallback;
import callback.SingleValueCallback;

import com.lornelia.base.communication.dlstream.av.video.VideoStreamTest;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.api.connect.ConnectApi;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;
import com.lornelia.cloud.data.io.connect.TestServerRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.service.DLNetWorkSamplingService;
import com.lornelia.cloud.util.AppCacheUtil;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.DelayTestTask;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 各种网络测试
 */
public class NetworkSampler {

    /**
     * Created on first need by reportConnectError and reused for every later server test, across
     * all NetworkSampler instances.
     */
    private static ConnectApi connectApi;

    /**
     * Handles of the running tests, kept so stopTests can cancel them; each start method replaces
     * the previous handle without stopping it.
     */
    private DelayTestTask speedTest;
    /**
     * Holds the most recent upload request; every upload method overwrites it.
     */
    private Call<UploadSamplingNetworkInfo> uploadCall;
    private PingTester pingTest;
    private VideoStreamTest videoTest;
    /**
     * Set by reportConnectError when it starts a server test and cleared in startSampling; while
     * true, further reports skip both the test and the service start.
     */
    private static boolean testing = false;

    public NetworkSampler() {
    }

    /**
     * 测试服务
     */
    private static void startSampling(Bundle bundle, boolean isSuccess, TestServerRes errorData, String cid) {
        // The flag is cleared first so the next reportConnectError can start a new test, whatever
        // the outcome of this one.
        testing = false;
        if (isSuccess) {
            // testServerIp is added only when the call succeeded and the response reports success
            // and carries data with a non-empty ping IP; otherwise the Bundle keeps only what
            // reportConnectError put in it.
            if (errorData != null && errorData.isSuccess() && errorData.getData() != null) {
                if (!TextUtils.isEmpty(errorData.getData().getPing_ip())) {
                    bundle.putString("testServerIp", errorData.getData().getPing_ip());
                }
            }
        }
        // The sampling service starts on every outcome of the test.
        DLNetWorkSamplingService.start(AppInfo.getContext(), bundle);
    }

    /**
     * 上报连接状态和各种异常
     */
    public static void reportConnectError(int errorCode, String productCode, boolean connectReady) {
        Bundle bundle = new Bundle();
        // The cached sampling server IP, if any, goes to the service as IpAddress and into the
        // event as serverIp.
        String serIp = AppCacheUtil.getCacheValue("key_sampling_service_ip");
        if (serIp != null && !TextUtils.isEmpty(serIp)) {
            bundle.putString("IpAddress", serIp);
        }
        // cid
        String cachedCID = AppCacheUtil.getCacheValue("key_connect_cid" + (TextUtils.isEmpty(productCode) ? "" : productCode));

        //打点
        Map map = new HashMap<String, String>();
        // Every tracked value is a string; a null or empty productCode becomes "" here and in the
        // cache key above, so the cid lookup then uses the plain key_connect_cid entry.
        map.put("errorCode", "" + errorCode);
        map.put("product_code", TextUtils.isEmpty(productCode) ? "" : productCode);
        map.put("serverIp", TextUtils.isEmpty(serIp) ? "" : serIp);
        // SPController may not be initialised yet when this runs, so it is set up with the
        // application context before the IDC id is read.
        if (!SPController.getInstance().isInit()) {
            SPController.getInstance().init(AppInfo.getContext());
        }
        // The IDC id is read under key_idc_id_ plus productCode, and is "" when either productCode
        // or the stored value is missing.
        map.put("idc", TextUtils.isEmpty(productCode) ? "" : SPController.getInstance().getString("key_idc_id_" + productCode, ""));
        GSLog.info("----productCode----> " + productCode);
        GSLog.info("----KEY_IDC_ID_----> " + SPController.getInstance().getString("key_idc_id_" + productCode, ""));
        // The event is tracked on every call, including errorCode 0.
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "connecting_error", map);

        // A status upload happens only for nonzero codes; a new instance is created because
        // uploadConnectStatus is an instance method.
        if (errorCode != 0) {
            new NetworkSampler().uploadConnectStatus(serIp, "" + errorCode, connectReady);
        }

        // While a server test is pending, this report does nothing further: no new test and no
        // service start.
        if (testing) {
            GSLog.info("---------> isTesting " + cachedCID + " nvExceptionCode = " + errorCode);
            return;
        } else {
            GSLog.info("---------> " + cachedCID + " nvExceptionCode = " + errorCode);
            // A server test starts only when a connection id was cached for this product and the
            // code is 102 or 703; for example, code 102 with an empty cache goes straight to the
            // service.
            if ((!TextUtils.isEmpty(cachedCID) && errorCode == 102) || (!TextUtils.isEmpty(cachedCID) && errorCode == 703)) {
                testing = true;
                GSLog.info("---------> 00 " + cachedCID + " nvExceptionCode = " + errorCode);

                if (connectApi == null) {
                    connectApi = new ConnectApi();
                }

                // The lambda captures the same Bundle, so startSampling adds testServerIp to it
                // and then starts the service when the test replies.
                connectApi.testServer(cachedCID, (isSuccess, errorData, serverCip) -> startSampling(bundle, isSuccess, errorData, serverCip));
            } else {
                // All other cases start the service at once with the Bundle as built above.
                DLNetWorkSamplingService.start(AppInfo.getContext(), bundle);
            }
        }
    }


    /**
     * 用户上报信息|当前连接信息显示
     */
    public void testSpeed(DelayTestTask.DelayTarget delayTarget, final SingleValueCallback<String> callback) {
        // Each call builds a new task and replaces any earlier one held in speedTest.
        speedTest = new DelayTestTask();
        speedTest.setCallback(new DelayTestTask.DelayCallback() {
            @Override
            public void onResult(DelayTestTask.DelayTarget target) {
                String speed = "";
                // A null target, or a null or empty result, is reported as an empty string, so the
                // callback gets either the result or "".
                if (target != null && target.getResult() != null && !TextUtils.isEmpty(target.getResult())) {
                    speed = target.getResult();
                }
                callback.onResult(speed);
            }
        });
        speedTest.startTest(delayTarget);
    }

    /**
     * 测试ping服务器的值
     */
    public void pingServer(String host, String count, PingCallback<String, String> callback) {
        // The tester runs on a background task and reports average delay and packet loss through
        // the callback.
        pingTest = new PingTester(host, count);
        pingTest.start(callback);
    }

    /**
     * 测试流帧率
     */
    public void testVideoStream(String signalServerAddr, final SingleValueCallback<String> callback) {
        // A failure reports "" and a success reports the rate with a percent sign, so 59.5f
        // becomes "59.5%"; a null callback is skipped.
        videoTest = new VideoStreamTest(signalServerAddr, new VideoStreamTest.OnVideoStreamTestListener() {
            @Override
            public void onTestFailed(String msg) {
                if (callback != null)
                    callback.onResult("");
            }

            @Override
            public void onTestSuccess(float rate) {
                if (callback != null)
                    callback.onResult(rate + "%");
            }
        });
        videoTest.startVideoStreamTest();
    }

    /**
     * 停止测试
     */
    public void stopTests() {
        // The ping and delay handles are nulled after cancelling, so a repeat call skips them; the
        // video test is aborted, but its reference is kept.
        if (pingTest != null) {
            pingTest.cancel();
            pingTest = null;
        }
        if (speedTest != null) {
            speedTest.cancelTask();
            speedTest = null;
        }
        if (videoTest != null) {
            videoTest.abort();
        }
    }

    /**
     * @param errorCode 异常码
     */
    public void uploadConnectStatus(String serIp, String errorCode, boolean connectReady) {

        // All three upload methods send the same fixed clientVersion string.
        final String clientVersion = "708";
        String systemVer = android.os.Build.VERSION.RELEASE;
        DisplayMetrics dm = AppInfo.getContext().getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        // Resolution is sent as width*height in pixels, for example 1080*2340.
        String reolvingPower = widthPixels + "*" + heightPixels;
        // 需要加密的map
        HashMap<String, String> encryptMaps = new HashMap<>();

        // The measurement fields stay empty in this report; only errorCode, connection state,
        // serIp and device details carry values.
        String title = "";
        String resid = "";
        String productName = "";
        String delayToServer = "";
        String packetLossToServer = "";
        String pingToServer = "";
        String pingToTest = "";
        String traceRoute = "";
        String traceRouteGateWay = "";
        String packetLossToGateway = "";
        String callType = "1";
        String productCode = "";

        encryptMaps.put("errorCode", errorCode);
        encryptMaps.put("type", "1");
        // uname is read from the UserPhoneNum preference and defaults to "".
        encryptMaps.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));//从Sp中获取获手机号
        encryptMaps.put("clientVersion", clientVersion); //设置版本
        encryptMaps.put("resolvingPower", reolvingPower); //设置屏幕宽高
        encryptMaps.put("systemVersion", systemVer);//设置系统版本
        encryptMaps.put("networkType", "");
        encryptMaps.put("serIp", serIp);
        encryptMaps.put("title", title);
        encryptMaps.put("resid", resid);
        encryptMaps.put("productCode", productCode);//品code
        encryptMaps.put("productName", productName);
        encryptMaps.put("delayToServer", delayToServer);
        encryptMaps.put("pingToServer", pingToServer);
        encryptMaps.put("pingToTest", pingToTest);
        encryptMaps.put("packetLossToServer", packetLossToServer);
        encryptMaps.put("routeToServer", traceRoute);
        encryptMaps.put("pingToGateway", traceRouteGateWay);
        encryptMaps.put("packetLossToGateway", packetLossToGateway);
        encryptMaps.put("callType", callType);
        // connectStatus is "1" when the connection was ready and "2" otherwise.
        encryptMaps.put("connectStatus", connectReady ? "1" : "2");
        // The signature is built from the map before auth is added, so auth is not part of the
        // signed string, and any key put after this line would not be covered.
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(encryptMaps));
        encryptMaps.put("auth", auth);

        uploadCall = ApiFactory.getLogApi().uploadSamplingNetWork(encryptMaps);
        // The request runs asynchronously and both reply handlers are empty, so the caller learns
        // nothing of the outcome.
        uploadCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {

            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {

            }
        });
    }


    /**
     * Sends the same record as uploadConnectStatus but without errorCode and connectStatus, so
     * serIp and device details are its only real values.
     */
    public void uploadServerSample(String serIp) {
        final String clientVersion = "708";
        String systemVer = android.os.Build.VERSION.RELEASE;
        DisplayMetrics dm = AppInfo.getContext().getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        String reolvingPower = widthPixels + "*" + heightPixels;
        // 需要加密的map
        HashMap<String, String> encryptMaps = new HashMap<>();

        String title = "";
        String resid = "";
        String productName = "";
        String delayToServer = "";
        String packetLossToServer = "";
        String pingToServer = "";
        String pingToTest = "";
        String traceRoute = "";
        String traceRouteGateWay = "";
        String packetLossToGateway = "";
        String callType = "1";
        String productCode = "";

        encryptMaps.put("type", "1");
        encryptMaps.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));//从Sp中获取获手机号
        encryptMaps.put("clientVersion", clientVersion); //设置版本
        encryptMaps.put("resolvingPower", reolvingPower); //设置屏幕宽高
        encryptMaps.put("systemVersion", systemVer);//设置系统版本
        encryptMaps.put("networkType", "");
        encryptMaps.put("serIp", serIp);
        encryptMaps.put("title", title);
        encryptMaps.put("resid", resid);
        encryptMaps.put("productCode", productCode);//品code
        encryptMaps.put("productName", productName);
        encryptMaps.put("delayToServer", delayToServer);
        encryptMaps.put("pingToServer", pingToServer);
        encryptMaps.put("pingToTest", pingToTest);
        encryptMaps.put("packetLossToServer", packetLossToServer);
        encryptMaps.put("routeToServer", traceRoute);
        encryptMaps.put("pingToGateway", traceRouteGateWay);
        encryptMaps.put("packetLossToGateway", packetLossToGateway);
        encryptMaps.put("callType", callType);
        // As above, auth signs exactly the keys put before it.
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(encryptMaps));
        encryptMaps.put("auth", auth);

        uploadCall = ApiFactory.getLogApi().uploadSamplingNetWork(encryptMaps);
        uploadCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {

            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {

            }
        });
    }

    /**
     * 网络状态上传
     */
    public void uploadSamplingResult(UploadSamplingNetworkInfo.SamplingResult samplingResult, String type) {
        // With no network, a toast is shown and nothing is sent; this check comes before the null
        // check, so a null result still shows the toast when offline.
        if (!NetworkUtils.isNetworkAvailable(AppInfo.getContext())) {
            ToastUtil.getInstance().show(AppInfo.getContext().getString(R.string.net_err));
            return;
        }
        if (samplingResult == null) return;
        final String clientVersion = "708";
        String systemVer = android.os.Build.VERSION.RELEASE;
        DisplayMetrics dm = AppInfo.getContext().getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        String reolvingPower = widthPixels + "*" + heightPixels;
        // 需要加密的map
        HashMap<String, String> encryptMaps = new HashMap<>();

        // Here type comes from the caller, while the other uploads send "1"; no callType key is
        // sent.
        encryptMaps.put("type", type);
        encryptMaps.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));//从Sp中获取获手机号
        encryptMaps.put("clientVersion", clientVersion); //设置版本
        encryptMaps.put("resolvingPower", reolvingPower); //设置屏幕宽高
        encryptMaps.put("systemVersion", systemVer);//设置系统版本
        encryptMaps.put("networkType", samplingResult.getNetType());
        encryptMaps.put("serIp", samplingResult.getServerIp());
        encryptMaps.put("title", samplingResult.getTitle());
        encryptMaps.put("resid", samplingResult.getResid());
        encryptMaps.put("productCode", samplingResult.getProductCode());//品code
        encryptMaps.put("productName", samplingResult.getProductName());
        encryptMaps.put("delayToServer", samplingResult.getServerDelay());
        encryptMaps.put("pingToServer", samplingResult.getServerPing());
        // Only the target server ping is guarded against null, and it is sent as "" when missing.
        encryptMaps.put("pingToTest", samplingResult.getTargetServerPing() != null ? samplingResult.getTargetServerPing() : "");
        encryptMaps.put("packetLossToServer", samplingResult.getServerPacketLoss());
        encryptMaps.put("routeToServer", samplingResult.getTraceRoute());
        encryptMaps.put("pingToGateway", samplingResult.getGateWayPing());
        encryptMaps.put("packetLossToGateway", samplingResult.getGateWayPacketLoss());
        // The signature again covers exactly the keys put above, and auth is added afterwards.
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(encryptMaps));
        encryptMaps.put("auth", auth);

        uploadCall = ApiFactory.getLogApi().uploadSamplingNetWork(encryptMaps);
        uploadCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {

            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {

            }
        });
    }

}

/*
 * A started service that takes a server IP from intent extras and runs one network measurement. It
 * pings an optional target server, runs a delay test, pings the server, runs a video-stream test
 * against it, and pings the Wi-Fi gateway. All results collect in one SamplingResult. Each
 * callback calls refreshResult, which uploads and ends the service once every field is filled. The
 * gateway step, or having no gateway, forces completion, and so does the end of a countdown of 15.
 * After completion the sampler is released and stopSelf ends the service, while samplingStarted
 * stops a second start command from launching another run.
 */
package com.lornelia.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import callback.PingCallback;
import callback.SingleValueCallback;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;
import com.lornelia.cloud.util.CountdownHelper;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.DelayTestTask;
import com.lornelia.cloud.util.sample.NetworkSampler;
import com.lornelia.gamestream.core.utils.GSLog;
import com.netease.LDNetDiagnoService.LDNetUtil;

public class DLNetWorkSamplingService extends Service implements CountdownHelper.CountdownListener{
    private final static String TAG = "DLNetWorkSamplingService";
    /**
     * These are the Bundle keys read by onStartCommand. IP_ADDRESS_KEY must be present and
     * non-empty for a run to start. Missing region, res id, product code and product name values
     * become "", and the test server IP is simply not set.
     */
    public final static String IP_ADDRESS_KEY = "IpAddress";
    public final static String TEST_SERVER_IP_KEY = "testServerIp";
    public final static String SERVICE_REGION_KEY = "ServicRegion";
    public final static String RES_ID_KEY = "ResId";
    public  final static String PRODUCT_CODE_KEY = "productCode";
    public  final static String PRODUCT_NAME_KEY = "productName";

    /**
     * A new result object is created for each run in onStartCommand before startSampling, and
     * every measurement callback writes its own field into it.
     */
    private UploadSamplingNetworkInfo.SamplingResult samplingResult;
    private NetworkSampler sampler;

    private CountdownHelper countdownTimer;

    /**
     * This flag is checked in onStartCommand so that a start command arriving during a run does
     * not begin a second run.
     */
    private boolean samplingStarted = false;
    /**
     * The value persists between checks. WIFI maps to "2" and WAP maps to "1"; any other type
     * keeps the previous value, which starts as "".
     */
    private String netType = "";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开启采集
     *
     * @param ipAddress ip地址
     */
    private void startSampling(String ipAddress) {
        DebugLog.logDebug(TAG, "---- 开始采集 ----> ip = " + ipAddress);
        // An existing sampler is reused; stopSampling sets it to null, so a later run creates a
        // fresh one.
        if (sampler == null) {
            sampler = new NetworkSampler();
        }
        // The countdown's onFinish forces completion, uploading whatever results exist and
        // calling stopSelf.
        countdownTimer = new CountdownHelper(15, this);
        // The countdown starts before any test, so its limit covers all of them; this object
        // receives onTick and onFinish.
        countdownTimer.start();
        //目标服务器ping采集
        if (!TextUtils.isEmpty(samplingResult.getTargetServerIp())){
            sampler.pingServer(samplingResult.getTargetServerIp(), "5", new PingCallback<String, String>() {
                @Override
                public void onResult(String averageRtt, String packetLoss) {
                    samplingResult.setTargetServerPing(averageRtt);
                    DebugLog.logDebug(TAG, "---- 采集到 ----> TargetServerPing = " + averageRtt);
                    refreshResult(samplingResult);
                }
            });
        } else {
            DebugLog.logDebug(TAG, "---- 采集到 ----> TargetServerPing = -1");
            samplingResult.setTargetServerPing("-1");
        }

        // No trace route is measured. Setting "" up front makes the field non-null so it does not
        // block completion.
        samplingResult.setTraceRoute("");

        // The result object was freshly created, so this check normally finds fields still null
        // and does not finish.
        refreshResult(samplingResult);
        //测试节点速度
        sampler.testSpeed(new DelayTestTask.DelayTarget(ipAddress, ""), new SingleValueCallback<String>() {
            @Override
            public void onResult(String amplingResult) {
                // Each callback writes only its own field and then re-checks completeness; the
                // order in which the callbacks arrive is not fixed.
                samplingResult.setServerDelay(amplingResult);
                DebugLog.logDebug(TAG, "---- 采集到 ----> amplingResult = " + amplingResult);
                refreshResult(samplingResult);
            }
        });
        //ping采集
        sampler.pingServer(ipAddress, "5", new PingCallback<String, String>() {
            @Override
            public void onResult(String averageRtt, String packetLoss) {

                samplingResult.setServerPing(averageRtt);
                DebugLog.logDebug(TAG, "---- 采集到 ----> ServerPing = " + averageRtt);
                refreshResult(samplingResult);
            }
        });
        //测试丢包率
        sampler.testVideoStream(ipAddress, new SingleValueCallback<String>() {
            @Override
            public void onResult(String videoStreamResult) {

                samplingResult.setServerPacketLoss(videoStreamResult);
                DebugLog.logDebug(TAG, "---- 采集到 ----> ServerPacketLoss = " + videoStreamResult);
                refreshResult(samplingResult);
            }
        });

        // pingGateway gives a non-empty value only on Wi-Fi, so on other networks the gateway
        // branch is skipped.
        String gateway = pingGateway(AppInfo.getContext());
        if (gateway !=null && !TextUtils.isEmpty(gateway)){
            sampler.pingServer(gateway, "5", new PingCallback<String, String>() {
                @Override
                public void onResult(String averageRtt, String packetLoss) {
                    samplingResult.setGateWayPing(averageRtt);
                    samplingResult.setGateWayPacketLoss(packetLoss);
                    DebugLog.logDebug(TAG, "---- 采集到 ----> setGateWayPing = " + averageRtt + " , setGateWayPacketLoss = " + packetLoss);
                    // The gateway result forces completion, uploading whatever fields have arrived
                    // by then, even if other tests are still pending.
                    finishIfComplete(samplingResult, true);
                }
            });
        }else {
            // When there is no gateway, both gateway fields are set to "" and completion is forced
            // right away. The upload then holds only the fields set before this point.
            samplingResult.setGateWayPacketLoss("");
            samplingResult.setGateWayPing("");
            DebugLog.logDebug(TAG, "---- 采集到 ----> setGateWayPing = 空, setGateWayPacketLoss = 空");
            finishIfComplete(samplingResult, true);
        }
    }

    /**
     * This is the non-forced form of the check: the run finishes only when every field is present.
     */
    private void refreshResult(UploadSamplingNetworkInfo.SamplingResult samplingResult) {
        finishIfComplete(samplingResult, false);
    }

    /**
     * When not forced, completion needs all seven result fields non-null plus a non-empty target
     * IP. For example, if everything arrived but serverDelay is still null, nothing happens. When
     * completion does happen, the result is uploaded, the countdown is cancelled, the sampler is
     * released and the service stops.
     */
    private void finishIfComplete(UploadSamplingNetworkInfo.SamplingResult samplingResult, boolean completeForce) {
        String targetServerPing = samplingResult.getTargetServerPing();
        String serverPing = samplingResult.getServerPing();
        String serverPacketLoss = samplingResult.getServerPacketLoss();
        String serverDelay = samplingResult.getServerDelay();
        String gateWayPacketLoss = samplingResult.getGateWayPacketLoss();
        String gateWayPing = samplingResult.getGateWayPing();
        String traceRoute = samplingResult.getTraceRoute();

        // The network type is read again on every check, so the uploaded netType reflects the
        // network at completion time.
        String net = LDNetUtil.getNetWorkType(AppInfo.getContext());
        if (net.equals("WIFI")){
            netType = "2";
        } else if (net.equals("WAP")){
            netType = "1";
        }
        samplingResult.setNetType(netType);

        if (completeForce || (
                        serverPing != null &&
                        serverPacketLoss != null &&
                        serverDelay != null &&
                        gateWayPacketLoss != null &&
                        gateWayPing != null &&
                        traceRoute != null &&
                        !TextUtils.isEmpty(samplingResult.getTargetServerIp()) &&
                        targetServerPing != null)) {
            DebugLog.logDebug(TAG, "---- 数据采集成功 ---->" + samplingResult.toString());
            // stopSampling below sets sampler to null, so a later forced call on the same run
            // skips the upload instead of sending it twice.
            if (sampler != null) {
                sampler.uploadSamplingResult(samplingResult, "1");
            }

            // The timer is cancelled so that its onFinish cannot force a second completion after
            // this one.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            stopSampling();

            //采集完成上传数据后 生命周期开始onDestroy
            stopSelf();
        }
    }

    /**
     * Extras are copied into the intent only when given. IllegalStateException, which Android
     * throws when a service is started while the app is not allowed to start one, is logged rather
     * than thrown.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, DLNetWorkSamplingService.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            GSLog.warning("DLNetWorkSamplingService IllegalStateException e : " + e.getMessage());
        }
    }

    /**
     * This stops the running tests and drops the sampler. samplingStarted is reset only when a
     * sampler existed.
     */
    private void stopSampling() {
        DebugLog.logDebug(TAG, "----停止采集---->");
        if (sampler != null) {
            sampler.stopTests();
            sampler = null;
            samplingStarted = false;
        }
    }

    //获取局域网网关ip
    public String pingGateway(Context context) {
        String gateway = "";
        String currentType = LDNetUtil.getNetWorkType(context);
        if ("WIFI".equals(currentType)) {
            gateway = LDNetUtil.pingGateWayInWifi(context);
        }
        return gateway;
    }

    @Override
    public void onDestroy() {
        DebugLog.logDebug(TAG, "---- Service OnDestroy ---->");

        // The timer is cancelled so that onFinish does not run against a destroyed service.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTick(int leftTime) {

    }

    @Override
    public void onFinish() {
        DebugLog.logDebug(TAG, "---- 倒计时结束停止采集 ---->");
        // The reference is cleared first, so finishIfComplete does not try to cancel a countdown
        // that has already ended.
        countdownTimer = null;
        finishIfComplete(samplingResult, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The command is ignored when the intent or its extras are null, or when a run has already
        // started.
        if (intent != null && intent.getExtras() != null && !samplingStarted) {
            String s = intent.getExtras().getString(IP_ADDRESS_KEY);
            String ip = intent.getExtras().getString(TEST_SERVER_IP_KEY);

            if (s != null && !TextUtils.isEmpty(s)) {
                samplingResult = new UploadSamplingNetworkInfo.SamplingResult();
                // Each optional extra is read twice; a null value is stored as "".
                samplingResult.setTitle(intent.getExtras().getString(SERVICE_REGION_KEY) == null  ? "" : intent.getExtras().getString(SERVICE_REGION_KEY));
                samplingResult.setResid(intent.getExtras().getString(RES_ID_KEY) == null ? "" : intent.getExtras().getString(RES_ID_KEY));
                samplingResult.setProductCode(intent.getExtras().getString(PRODUCT_CODE_KEY) == null ? "" : intent.getExtras().getString(PRODUCT_CODE_KEY));
                samplingResult.setProductName(intent.getExtras().getString(PRODUCT_NAME_KEY) == null ? "" : intent.getExtras().getString(PRODUCT_NAME_KEY));
                samplingResult.setServerIp(s);
                // The target IP is stored only when non-empty, so an empty value behaves like a
                // missing one.
                if (!TextUtils.isEmpty(ip)){
                    samplingResult.setTargetServerIp(ip);
                }
                //开启采集
                startSampling(s);
                samplingStarted = true;
            }
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // the process is killed.
        return START_NOT_STICKY;
    }
}

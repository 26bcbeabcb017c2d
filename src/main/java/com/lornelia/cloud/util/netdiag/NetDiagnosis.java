/*
 * Runs several network checks (ping, traceroute, a full LDNetDiagnoService diagnosis, a DNS/speed
 * check and a video stream test) and uploads sampling reports. Each start method builds a new
 * task, keeps it in a field and starts it, and results reach the caller only through the callback
 * passed in. stopAll stops whichever tasks are currently held. The three report methods read
 * device details, fill a parameter map, sign it into an "auth" entry and enqueue an upload through
 * ApiClient whose outcome is ignored.
 */
package com.lornelia.cloud.util.netdiag;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lornelia.base.communication.dlstream.av.video.VideoStreamTest;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.UploadSamplingNetworkInfo;
import com.lornelia.cloud.core.MessageCallback;
import com.lornelia.cloud.core.PingCallback;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.SpeedTestTask;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.netease.LDNetDiagnoService.TraceRouteTask;

import app.date.NetworkUtil2;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

public class NetDiagnosis {
    /**
     * Each field holds the most recently started task of its kind; a start method replaces the
     * reference without stopping the earlier task, so stopAll reaches only the latest instance.
     */
    private PingTask pingTask;
    private TraceRouteTask traceRouteTask;
    private LDNetDiagnoService diagnoService;
    private VideoStreamTest streamTest;
    private SpeedTestTask dnsTask;
    private Call<UploadSamplingNetworkInfo> uploadCall;

    public void startPingTest(String ip, String count, PingCallback<String, String> listener) {
        // count is passed on unchanged as the ping -c value; listener gets the average delay and
        // loss text once the background run has finished.
        pingTask = new PingTask(ip, count);
        pingTask.start(listener);
    }

    public void startTraceRoute(String ip, TraceRouteTask.TraceRouteCallBack listener) {
        traceRouteTask = new TraceRouteTask(ip, listener);
        traceRouteTask.execute();
    }

    public void startNetDiagnosis(String url, LDNetDiagnoListener listener) {
       diagnoService= new LDNetDiagnoService(AppInfo.getContext(), url, listener);
        // The JNI traceroute option is set before execute so it is in place when the run begins.
        diagnoService.setIfUseJNICTrace(true);
       diagnoService.execute();
    }

    public void startDnsCheck(SpeedTestTask.TestTarget testTarget, MessageCallback<String> callback) {
        dnsTask = new SpeedTestTask();
        dnsTask.setCallback(new SpeedTestTask.ResultCallback() {
            @Override
            public void onResult(SpeedTestTask.TestTarget target) {
                // The callback gets an empty string when the target is null or has no result text,
                // otherwise that text; callback is called without a null check, so it must not be
                // null here.
                String result = "";
                if (target != null && target.getResult() != null && !TextUtils.isEmpty(target.getResult())) {
                    result = target.getResult();
                }

                callback.call(result);
            }
        });

        dnsTask.start(testTarget);
    }

    public void startVideoStreamTest(String ip, MessageCallback<String> callback) {
        streamTest = new VideoStreamTest(ip, new VideoStreamTest.OnVideoStreamTestListener() {
            @Override
            public void onTestFailed(String s) {
                // Failure is passed on as an empty string and success as the speed plus a percent
                // sign, so 87.5f becomes "87.5%"; a null callback is skipped in both cases.
                if(callback != null) callback.call("");
            }

            @Override
            public void onTestSuccess(float speed) {
                if(callback != null) callback.call(speed + "%");
            }
        });
        streamTest.startVideoStreamTest();
    }

    public void stopAll() {
        // Each held task is stopped and its field cleared, so calling stopAll again does nothing
        // for those tasks.
        if (pingTask != null) {
            pingTask.stop();
            pingTask = null;
        }

        if (diagnoService != null) {
            diagnoService.stopNetDialogsis();
            diagnoService = null;
        }

        if (traceRouteTask != null) {
            traceRouteTask.stopTask();
            traceRouteTask = null;
        }

        if (dnsTask != null) {
            dnsTask.stop();
            dnsTask = null;
        }

        if (streamTest != null) {
            streamTest.abort();
        }
    }

    /**
     * 上报错误码
     * @param ip 服务器ip
     * @param errorCode 错误码
     * @param isSucc 是否连接成功
     */
    public void reportSamplingError(String ip, String errorCode, boolean isSucc) {
        String android = Build.VERSION.RELEASE;
        DisplayMetrics dm = AppInfo.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Screen size is joined as width*height in pixels, so 1080 by 2340 gives "1080*2340".
        String phoneResolution = width + "*" + height;

        HashMap<String, String> param = new HashMap<>();
        param.put("errorCode", errorCode);
        param.put("type", "1");
        param.put("uname", SpHelper.getString(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("clientVersion", "101");
        param.put("resolvingPower", phoneResolution);
        param.put("systemVersion", android);
        // Fields this report has no measurement for are sent as empty strings.
        param.put("networkType", "");
        param.put("serIp", ip);
        param.put("title", "");
        param.put("resid", "");
        param.put("productCode", "");
        param.put("productName", "");
        param.put("delayToServer", "");
        param.put("pingToServer", "");
        param.put("pingToTest", "");
        param.put("packetLossToServer", "");
        param.put("routeToServer", "");
        param.put("pingToGateway", "");
        param.put("packetLossToGateway", "");
        param.put("callType", "1");
        // connectStatus is "1" when isSucc is true and "2" otherwise.
        param.put("connectStatus", isSucc ? "1" : "2");
        // auth is put last, so the signed map holds every other parameter but not auth itself; a
        // field added after this line would be left out of the signature.
        param.put("auth", CryptoUtil.digest(ParamSigner.sign(param))
                );

        // Each report replaces uploadCall; the request runs asynchronously and both callbacks are
        // empty, so the caller learns nothing of success or failure.
        uploadCall = ApiClient.getInstance().uploadSamplingNetWork(param);
        uploadCall.enqueue(new Callback<UploadSamplingNetworkInfo>() {
            @Override
            public void onResponse(Call<UploadSamplingNetworkInfo> call, Response<UploadSamplingNetworkInfo> response) {

            }

            @Override
            public void onFailure(Call<UploadSamplingNetworkInfo> call, Throwable t) {

            }
        });
    }

    public void reportSampling(String ip) {
        String android = Build.VERSION.RELEASE;
        DisplayMetrics dm = AppInfo.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String phoneResolution = width + "*" + height;

        // Carries the same parameters as reportSamplingError except errorCode and connectStatus.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("uname", SpHelper.getString(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("clientVersion", "101");
        param.put("resolvingPower", phoneResolution);
        param.put("systemVersion", android);
        param.put("networkType", "");
        param.put("serIp", ip);
        param.put("title", "");
        param.put("resid", "");
        param.put("productCode", "");
        param.put("productName", "");
        param.put("delayToServer", "");
        param.put("pingToServer", "");
        param.put("pingToTest", "");
        param.put("packetLossToServer", "");
        param.put("routeToServer", "");
        param.put("pingToGateway", "");
        param.put("packetLossToGateway", "");
        param.put("callType", "1");
        // As above, the signature is computed over the map after every other field is in it.
        param.put("auth", CryptoUtil.digest(ParamSigner.sign(param))
        );

        uploadCall = ApiClient.getInstance().uploadSamplingNetWork(param);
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
     * 上报采样结果
     *
     * @param result 采样结果
     * @param type 采样类型
     */
    public void reportSamplingResult(final UploadSamplingNetworkInfo.SamplingResult result, final String type) {
        // Connectivity is checked before result, so with no network the error toast appears even
        // when result is null; a null result otherwise returns quietly and nothing is uploaded.
        if (!NetworkUtil2.isConnected(AppInfo.getContext())) {
            ToastUtil.getInstance().show(AppInfo.getContext().getString(R.string.net_err));
            return;
        }

        if (result == null) {
            return;
        }

        /*******************手机信息*******************/
        String android = Build.VERSION.RELEASE;
        DisplayMetrics dm = AppInfo.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String phoneResolution = width + "*" + height;


        HashMap<String, String> param = new HashMap<>();
        // type comes from the caller here, while the other two reports send "1", and callType is
        // not set in this map.
        param.put("type", type);
        param.put("uname", SpHelper.getString(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("clientVersion", "101");
        param.put("resolvingPower", phoneResolution);
        param.put("systemVersion", android);
        // Measured values are copied from result as returned; only pingToTest is replaced by an
        // empty string when it is null.
        param.put("networkType", result.getNetType());
        param.put("serIp", result.getServerIp());
        param.put("title", result.getTitle());
        param.put("resid", result.getResid());
        param.put("productCode", result.getProductCode());
        param.put("productName", result.getProductName());
        param.put("delayToServer", result.getServerDelay());
        param.put("pingToServer", result.getServerPing());
        param.put("pingToTest", result.getTargetServerPing() != null ? result.getTargetServerPing() : "");
        param.put("packetLossToServer", result.getServerPacketLoss());
        param.put("routeToServer", result.getTraceRoute());
        param.put("pingToGateway", result.getGateWayPing());
        param.put("packetLossToGateway", result.getGateWayPacketLoss());
        param.put("auth", CryptoUtil.digest(ParamSigner.sign(param)));

        uploadCall = ApiClient.getInstance().uploadSamplingNetWork(param);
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

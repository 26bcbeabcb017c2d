/*
 * Builds signed parameter maps for the scoring endpoints and sends each one asynchronously through
 * a Retrofit service from ApiClient. uploadScore reports a user's grade with the stream quality
 * samples for the app and optional server details. fetchScoreReasons loads the list of reasons.
 * fetchUsedServerInfo loads the UsedServerInfo for a pay code, the same type uploadScore accepts.
 * Each method adds "auth" last, computed over the entries already in the map, and returns the
 * enqueued Call so the caller can cancel it; a null callback means results are simply dropped.
 */
package com.lornelia.cloud.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloud.R;
import com.lornelia.cloud.callback.ScoreReasonCallback;
import com.lornelia.cloud.callback.UsedServerCallback;
import com.lornelia.cloud.callback.VoidOutcomeCallback;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.ScoreReason;
import com.lornelia.cloud.app.serviceinfo.scorsystem.bean.UsedServerInfo;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.PartnerUtil;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.config.SupportForApp;
import com.netease.LDNetDiagnoService.LDNetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreApi {

    /**
     * pcode is sent under "paycode". A null serverInfo sends its five fields as empty strings.
     * Only success reaches the callback: a failed call, a non-2xx status or a body not reporting
     * success produces no callback at all.
     */
    public Call uploadScore(Context context, String pcode, String appCode, String score, String msg, UsedServerInfo serverInfo, final VoidOutcomeCallback callback) {
        // Holds one formatted entry per quality sample, joined by commas with none trailing: two
        // samples give entry0 + "," + entry1, while a null or empty list leaves it "".
        String packet_loss = "";
        List<QualityDelayTime> qualityDelayTimes = SupportForApp.getInstance().getQualityDelayTime(appCode);
        AppLogger.log("BY000", "SystemScoreApi cur_produce_code: " + ConfigFromApp.CUR_PRODUCT_CODE + " ,appCur = " + appCode + ", qualityDelayTimes: " + qualityDelayTimes);
        if (qualityDelayTimes != null) {
            for (int i = 0; i < qualityDelayTimes.size(); i++) {
                // Each entry fills the scoring_quality_gear format resource with the sample's gear
                // and its time turned into text.
                packet_loss += String.format(context.getString(R.string.scoring_quality_gear), qualityDelayTimes.get(i).getGear(), qualityDelayTimes.get(i).getTime() + "");
                if (i != qualityDelayTimes.size() - 1) {
                    packet_loss += ",";
                }
            }
        }
        Map<String, String> map = new HashMap<String, String>(10);
        map.put("paycode", pcode);
        // Integer division turns milliseconds into whole seconds, truncating: 5999 ms becomes "5".
        map.put("ctime", System.currentTimeMillis() / 1000 + "");
        // Falls back to an empty string when no phone number is stored.
        map.put("uname", SpHelper.get(context, "UserPhoneNum", ""));
        map.put("grade", score); // 分数
        map.put("packet_loss", packet_loss); // 丢包率和延迟
        map.put("nstatus", LDNetUtil.getNetWorkType(context)); // WIFI 3G 等
        // On WIFI the operator is sent empty; otherwise the mobile operator is looked up, so the
        // network type is read twice.
        map.put("operator", "WIFI".equals(LDNetUtil.getNetWorkType(context)) ? "" : LDNetUtil.getMobileOperator(context)); // 运营商
        map.put("mark", "1");
        map.put("reason", msg);

        map.put("start_time", serverInfo == null ? "" : serverInfo.getStart_time());
        map.put("innerip", serverInfo == null ? "" : serverInfo.getInnerip());
        map.put("idc_title", serverInfo == null ? "" : serverInfo.getIdc_title());
        // Unlike the other server fields, total_time is turned into text by string concatenation.
        map.put("total_time", serverInfo == null ? "" : serverInfo.getTotal_time() + "");
        map.put("connect_count", serverInfo == null ? "" : serverInfo.getConnect_count());
        // The signature is computed from the map as it stands here, so any parameter added after
        // this line is not covered by auth; keep new entries above it.
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));

        Call<ApiResponse> call = ApiClient.getScoreApi().uploadScore(map);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    callback.onSuccess();
                }
            }
        });
        return call;
    }

    /**
     * appkey is added only when the stored partner exists and has both a non-empty id and app key;
     * otherwise auth is the only entry. A transport failure reports the server_err text, and a
     * non-2xx status or missing data reports the HTTP status message.
     */
    public Call fetchScoreReasons(final ScoreReasonCallback callback) {

        PartnerData partner = PartnerUtil.getPartner(AppInfo.getContext());

        Map<String, String> map = new HashMap<String, String>(2);
        if (partner != null && !TextUtils.isEmpty(partner.getPartnalId())
                && !TextUtils.isEmpty(partner.getAppKey())) {
            map.put("appkey", partner.getAppKey());
        }
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));

        Call<ApiResponse<List<ScoreReason>>> apiResponseCall = ApiClient.getGameApi().getScoreReson(map);
        apiResponseCall.enqueue(new Callback<ApiResponse<List<ScoreReason>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<ScoreReason>>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
            }

            @Override
            public void onResponse(Call<ApiResponse<List<ScoreReason>>> call, Response<ApiResponse<List<ScoreReason>>> response) {
                if (callback == null) return;
                // Success here means only that the data list is non-null, so an empty list still
                // goes to onSuccess; the body's own success flag is not checked.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    callback.onSuccess(response.body().getData());
                } else {
                    callback.onResult(false, response.message());
                }
            }
        });

        return apiResponseCall;
    }

    /**
     * Sends the pay code with its auth; a transport failure reports server_err, while a non-2xx
     * status or null data reports the HTTP status message, and non-null data goes to onUsedServer.
     */
    public Call fetchUsedServerInfo(String paycode, final UsedServerCallback callback) {
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("paycode", paycode);
        map.put("auth", CryptoUtil.encrypt(ParamSigner.sign(map)));

        Call<ApiResponse<UsedServerInfo>> apiResponseCall = ApiClient.getApi().getUsedServerInfo(map);
        apiResponseCall.enqueue(new Callback<ApiResponse<UsedServerInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<UsedServerInfo>> call, Throwable t) {
                if (callback != null)
                    callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
            }

            @Override
            public void onResponse(Call<ApiResponse<UsedServerInfo>> call, Response<ApiResponse<UsedServerInfo>> response) {
                if (callback == null) return;
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    callback.onUsedServer(response.body().getData());
                } else {
                    callback.onResult(false, response.message());
                }
            }
        });

        return apiResponseCall;
    }

}

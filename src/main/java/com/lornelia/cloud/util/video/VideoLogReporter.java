/*
 * Sends one video-click record to the server per call. The record is serialized to JSON and
 * signed, the signature is encrypted, and both go through ApiClient asynchronously, with responses
 * and failures ignored.
 */
package com.lornelia.cloud.util.video;

import android.content.Context;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.VideoLog;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.cloud.util.UserConfig;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoLogReporter {

    /**
     * Shared across calls and cleared each time, so every request carries a one-element list.
     */
    private static List<VideoLog> videoLogs;
    public static void reportVideoClick(Context context, String videoClickType, String videoFrom, String videoName) {
        if (videoLogs == null) {
            videoLogs = new ArrayList<>(1);
        }
        videoLogs.clear();
        String phone = null;
        // The phone number is read from preferences only for member users. For anyone else the
        // record holds null.
        if ("member".equals(UserConfig.getUserType())) {
            phone = SpHelper.get(context, "UserPhoneNum", "");
        }
        VideoLog videoLog = new VideoLog(phone, videoClickType, videoName, videoFrom);
        videoLogs.add(videoLog);
        Map<String, String> sign = new HashMap<>(2);
        sign.put("data", new Gson().toJson(videoLogs));
        // The signature is computed while the map holds only data, before auth is added, so auth
        // is not part of its own input.
        String ciphertext = ParamSigner.sign(sign);
        String auth = CryptoUtil.encrypt(ciphertext);
        sign.put("auth", auth);
        ApiClient.getInstance().logVideoClicked(sign).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
    }
}

/*
 * Video player that keeps the URL and title passed to setUp and sends one click record to a
 * logging API each time playback starts. The record holds the title, the position mode and the
 * URL, plus the stored phone number for member users. The request is signed, and its result is not
 * used.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.VideoLog;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.UserState;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoView extends JZVideoPlayerStandard {

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    private String videoUrl;
    private String videoTitle;
    private int videoPosition = MODE_PRIMARY;
    private List<VideoLog> logList;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView.setVisibility(View.GONE);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The attribute constructor fixes a 335:190 frame ratio and hides the title; the
        // context-only constructor does neither.
        widthRatio = 335;
        heightRatio = 190;
        logList = new ArrayList<>(1);
    }

    public VideoView(Context context) {
        super(context);
        logList = new ArrayList<>(1);
    }

    @Override
    public void setUp(String url, int SCREEN_LAYOUT, Object... objects) {
        super.setUp(url, SCREEN_LAYOUT, objects);
        this.videoUrl = url;
        // objects must be non-empty and have a String as its first element, which becomes the
        // title reported in the click log.
        this.videoTitle = (String) objects[0];
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // 记录视频点击事件
        logList.clear();
        // The list was just cleared, so only this click is sent; username stays null for users who
        // are not members.
        String username = null;
        if ("member".equals(UserState.getUserType())) {
            username = CloudDataStore.readPreference(getContext(), "UserPhoneNum", "");
        }
        // The position mode is sent as text, for example "1" for MODE_PRIMARY.
        VideoLog videoLog = new VideoLog(username, this.videoTitle, this.videoPosition + "", this.videoUrl);
        logList.add(videoLog);

        Map<String, String> params = new HashMap<>(2);
        params.put("data", new Gson().toJson(logList));
        // auth signs the map while it holds only data, so it has to be computed before it is put
        // into the map.
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(params));
        params.put("auth", auth);

        // Both the response and any failure are ignored, so the outcome of the logging call does
        // not reach playback.
        ApiFactory.getLogApi()
                .logVideoClicked(params)
                .enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        // ignore
                    }

                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        // ignore
                    }
                });
    }

    public void setVideoPosition(int position) {
        this.videoPosition = position;
    }
}

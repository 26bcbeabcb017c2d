/*
 * Adapts TXLivePlayer to the SuperPlayer interface. playUrl picks the SDK play mode from the URL's
 * scheme and suffix and records the resulting play type: RTMP live, HTTP FLV live with live-seek
 * preparation, or HLS or MP4 on demand. onPlayEvent turns SDK events into state changes and
 * PlayerCallback calls. The constructor builds the player, so later calls assume it exists. Two
 * URL fields are kept: url comes from play and is replayed by setHardwareDecode, while playingUrl
 * is the last one handed to the SDK and is used by reconnect and getUrl.
 */
package com.lornelia.cloud.obsroom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SuperPlayerImpl implements SuperPlayer, ITXLivePlayListener {

    private static final String TAG = "SuperPlayerImpl";
    private TXCloudVideoView playerView;
    private Context context;
    private TXLivePlayer player;
    public String url="";
    /**
     * Only used for logging in playTimeShiftLive; stays 0 unless a caller sets it.
     */
    public int appId;
    private TXLivePlayConfig playConfig;
    private PlayerCallback callback;
    private PlayerEnums.PlayType playType = PlayerEnums.PlayType.VOD;
    private PlayerEnums.PlayState playState = PlayerEnums.PlayState.PLAYING;
    private String playingUrl;

    public SuperPlayerImpl(Context context, TXCloudVideoView playerView, Boolean isMutePlay) {
        init(context,playerView,isMutePlay);
    }

    private void initPlayer(Context context) {
        player = new TXLivePlayer(context);
        playConfig = new TXLivePlayConfig();
        player.setConfig(playConfig);
        player.setRenderMode(1);
        player.setRenderRotation(0);
        // Registers this object so SDK events arrive in onPlayEvent; hardware decoding starts
        // enabled.
        player.setPlayListener(this);
        player.enableHardwareDecode(true);
    }

    private void init(Context context, TXCloudVideoView playerView, Boolean isMutePlay) {
        this.context = context;
        this.playerView = playerView;
        initPlayer(context);
        // Runs after initPlayer because setMute skips the call while the player is null.
        setMute(isMutePlay);
    }

    private boolean isFlvUrl(String url) {
        return (!TextUtils.isEmpty(url) && url.startsWith("http://")
                || url.startsWith("https://"))
                && url.contains(".flv");

    }
    private boolean isRtmpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("rtmp");
    }
    private void notifyError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }
    private void startPlay(String url, int type) {
        // Recorded before starting so reconnect and getUrl can reuse it.
        playingUrl = url;
        if (player != null) {
            player.startPlay(url, type);
        }
    }


    private void playTimeShiftLive(int appId, String url) {
        int bizid;
        //获取bizidStr，bizid作为参数传给prepareLiveSeek
        String bizidStr = url.substring(url.indexOf("//") + 2, url.indexOf("."));
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        TXCLog.i(TAG, "bizid:" + bizidStr + ",streamid:" + fileName + ",appid:" + appId);
        startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);

        try {
            bizid = Integer.parseInt(bizidStr);
        } catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
            // A host that is not numeric yields -1, and prepareLiveSeek still runs with it.
            bizid = -1;
            TXCLog.e(TAG, "playTimeShiftLiveURL: bizidNum error = " + bizidStr);
        }
        //prepareLiveSeek：第一个参数是空字符串，第二个参数是上面解析得到的bizid
        player.prepareLiveSeek("", bizid);


    }
    private void updatePlayState(PlayerEnums.PlayState state) {
        // State is stored before the callback check, so getPlayState stays current even without a
        // listener.
        playState = state;
        if (callback == null) {
            return;
        }
        switch (state) {
            case PLAYING:
                // getPlayingInfo returns "", so onPlaying receives an empty string here.
                callback.onPlaying(getPlayingInfo());
                break;
            case PAUSE:
                callback.onPause();
                break;
            case LOADING:
                /**
                 * 屏幕加载中的标志
                 */
                callback.onLoading();
                break;
            case END:
                callback.onEnd();
                break;
            case CONNECT:
                /**
                 * 已连接服务器
                 */
                 callback.onConnecting();
                break;
            default:
                break;
        }

    }
    /**
     * Listeners are notified on every call, even when the type did not change.
     */
    private void setPlayType(PlayerEnums.PlayType type) {
        if (type != playType) {
            playType = type;
        }
        if (callback != null) {
            callback.onPlayTypeChanged(type);
        }
    }

    @Override
    public void setHardwareDecode(boolean check) {
        // Only acts during LIVE play. It restarts the stream from url, the address given to play,
        // so the decoder choice applies to the new session.
        if (playType == PlayerEnums.PlayType.LIVE) {
            player.enableHardwareDecode(check);
            playUrl(url);
        }


    }

    @Override
    public PlayerEnums.PlayState getPlayState() {
        return playState;
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public PlayerEnums.PlayType getPlayType() {
        return playType;
    }

    @Override
    public void destroy() {
        if (player != null) {
            // Stops the SDK and detaches the view; the player object itself is kept.
            player.stopPlay(true);
            playerView.removeVideoView();
        }
    }

    @Override
    public void play(String url) {
        this.url=url;

        playUrl(url);

    }

    @Override
    public void stop() {
        if (player != null) {
            player.stopPlay(false);
        }
    }

    @Override
    public void reconnect() {
         // Only live types reconnect, reusing playingUrl. FLV goes through the live-seek setup
         // again, and VOD calls do nothing.
         if (playType == PlayerEnums.PlayType.LIVE || playType == PlayerEnums.PlayType.LIVE_SHIFT) {
            if (isRtmpUrl(playingUrl)) {
                startPlay(playingUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            } else if (isFlvUrl(playingUrl)) {
                playTimeShiftLive(appId, playingUrl);
            }

        }
    }

    @Override
    public void setVideoView(TXCloudVideoView videoView) {
        // Only rebinds the view during LIVE play; playUrl binds playerView on each start anyway.
        if (playType == PlayerEnums.PlayType.LIVE) {
            player.setPlayerView(videoView);
        }


    }
    /**
     * 获取播放地址
     *
     * @return 当前正在播放的地址
     */
    @Override
    public String getUrl() {
        return playingUrl;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            // VOD preparation and play begin both map to PLAYING.
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                updatePlayState(PlayerEnums.PlayState.PLAYING);
                return;
            case TXLiveConstants.PLAY_EVT_CONNECT_SUCC:
                updatePlayState(PlayerEnums.PlayState.CONNECT);
                return;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // A time-shifted stream that ends or drops returns to live in this order: resume,
                // switch the type to LIVE, report CODE_TIMESHIFT_FAILED, then mark PLAYING.
                if (playType == PlayerEnums.PlayType.LIVE_SHIFT) {
                    player.resumeLive();
                    setPlayType(PlayerEnums.PlayType.LIVE);
                    notifyError(PlayerErrorCodes.CODE_TIMESHIFT_FAILED, "时移失败,返回直播");
                    updatePlayState(PlayerEnums.PlayState.PLAYING);
                } else {
                    // Other play types stop and end. A disconnect reports CODE_NETWORK_ERROR,
                    // while a normal end reports CODE_PLAY_ERROR with the SDK's event message from
                    // the bundle.
                    stop();
                    updatePlayState(PlayerEnums.PlayState.END);

                    if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                        notifyError(PlayerErrorCodes.CODE_NETWORK_ERROR, "网络不给力,点击重试");
                    } else {
                        notifyError(PlayerErrorCodes.CODE_PLAY_ERROR, param.getString(TXLiveConstants.EVT_MSG));
                    }
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                updatePlayState(PlayerEnums.PlayState.PLAYING);
                return;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                updatePlayState(PlayerEnums.PlayState.LOADING);
                break;
            default:
                break;
        }
    }
    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * 暂停视频播放
     */
    @Override
    public void pause() {
        // Only VOD is paused in the SDK; for live streams only the state and callback change.
        if (playType == PlayerEnums.PlayType.VOD) {
            player.pause();
        }
        updatePlayState(PlayerEnums.PlayState.PAUSE);
    }

    /**
     * Stops any previous stream first. An empty address reports CODE_EMPTY_URL and leaves the play
     * type untouched.
     */
    public void playUrl(String url) {
        //先停止之前的播放
        stop();
        if(TextUtils.isEmpty(url)){
            url=null;
        }
        if (TextUtils.isEmpty(url)) {
            notifyError(PlayerErrorCodes.CODE_EMPTY_URL, "播放视频失败，播放链接为空");
            return;
        }
        boolean isRtmp = isRtmpUrl(url);
        boolean isFlv = isFlvUrl(url);
        // The view is rebound on every start, so a view set earlier via setVideoView is replaced
        // by playerView.
        player.setPlayerView(playerView);
         if (isRtmp) {
            startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        } else if (isFlv) {
            playTimeShiftLive(appId, url);
        } else {
            startPlay(url, url.contains(".m3u8") ? TXLivePlayer.PLAY_TYPE_VOD_HLS : TXLivePlayer.PLAY_TYPE_VOD_MP4);
        }
        // RTMP and FLV count as LIVE and the rest as VOD. This runs after starting, so
        // onPlayTypeChanged follows the start call.
        setPlayType(isRtmp || isFlv ? PlayerEnums.PlayType.LIVE : PlayerEnums.PlayType.VOD);
    }

    public void setMute(Boolean ismute) {
        if (player != null) player.setMute(ismute);
    }

    /**
     * 继续播放视频
     */
    @Override
    public void resume() {
        // Mirrors pause: only VOD resumes in the SDK, but the state always becomes PLAYING.
        if (playType == PlayerEnums.PlayType.VOD) {
            player.resume();
        }
        updatePlayState(PlayerEnums.PlayState.PLAYING);
    }


    private String getPlayingInfo() {
        return "";
    }

}

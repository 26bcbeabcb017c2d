package com.lornelia.cloud.obsroom;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface SuperPlayer {

    void setHardwareDecode(boolean check);

    PlayerEnums.PlayState getPlayState();
    /**
     * 设置回调
     *
     * @param callback 回调对象
     */
    void setCallback(PlayerCallback callback);

    /**
     * 获取视频类型
     *
     * @return 视频类型
     */
    PlayerEnums.PlayType getPlayType();

    /**
     * 销毁播放器，释放资源
     */
    void destroy();

    void play(String url);
    /**
     * 重新连接
     */
    void reconnect();

    /**
     * 设置视频播放界面
     *
     * @param videoView 视频播放界面
     */
    void setVideoView(TXCloudVideoView videoView);

    /**
     * 获取播放地址
     *
     * @return 当前正在播放的地址
     */
    String getUrl();

    /**
     * 暂停视频播放
     */
    void pause();

    /**
     * 继续播放视频
     */
    void resume();

    /**
     * 停止视频播放
     */
    void stop();
}

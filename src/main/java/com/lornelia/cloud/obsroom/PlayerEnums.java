/*
 * Groups the playback state and type enums. SuperPlayerImpl sets LIVE for rtmp and .flv URLs and
 * VOD for the rest, and drops LIVE_SHIFT back to LIVE when a stream ends or disconnects.
 */
package com.lornelia.cloud.obsroom;

public class PlayerEnums {
    /**
     * 播放状态
     */
    public enum PlayState {

        /**
         * 正在播放
         */
        PLAYING,

        /**
         * 播放暂停
         */
        PAUSE,

        /**
         * 缓冲中
         */
        LOADING,

        /**
         * 结束播放
         */
        END,

        /**
         * 开始连接
         */
        CONNECT
    }

    /**
     * 播放类型
     */
    public enum PlayType {

        /**
         * 点播
         */
        VOD,

        /**
         * 直播
         */
        LIVE,

        /**
         * 时移
         */
        LIVE_SHIFT
    }
}

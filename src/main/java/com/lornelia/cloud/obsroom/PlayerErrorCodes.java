/*
 * Error codes that SuperPlayerImpl passes as the first argument of PlayerCallback.onError,
 * alongside a message.
 */
package com.lornelia.cloud.obsroom;

public class PlayerErrorCodes {

    /**
     * 网络不给力
     */
    public static final int CODE_NETWORK_ERROR = 10001;

    /**
     * 播放链接为空
     */
    public static final int CODE_EMPTY_URL = 20001;

    /**
     * 播放器错误
     */
    public static final int CODE_PLAY_ERROR = 30001;

    /**
     * 时移失败
     */
    public static final int CODE_TIMESHIFT_FAILED = 30002;
}

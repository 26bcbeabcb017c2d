/*
 * Every hook has an empty body, so a listener overrides only the events it needs; SuperPlayerImpl
 * calls them from its state and error handling.
 */
package com.lornelia.cloud.obsroom;

/**
 * 播放器界面回调
 */
public abstract class PlayerCallback {

    /**
     * 进入播放状态时调用
     */
    public void onPlaying(String packageName) {

    }
    public void onLoading() {

    }
    public void onPause() {

    }

    /**
     * 播放错误时调用
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void onError(int code, String message) {

    }

    /**
     * 播放结束时调用
     */
    public void onEnd() {

    }
    public void onConnecting() {

    }


    /**
     * 切换视频播放类型
     */
      public void onPlayTypeChanged(PlayerEnums.PlayType playType) {

    }

}

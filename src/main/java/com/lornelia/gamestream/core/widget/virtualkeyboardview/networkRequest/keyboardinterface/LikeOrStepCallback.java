/*
 * Reports like-count and like-status changes per config, data updates per diyId, a
 * LikeOrStepStatus with its message, and errors.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;

public interface LikeOrStepCallback {
    void onStatusUpdate(int configId, int likeCnt, boolean likeStatus, String reason);
    void onDataUpdate(int diyId, String icon, int viewer, int diamond, String des);
    void onStatus(LikeOrStepStatus status, String msg);
    void onError(String msg);
}

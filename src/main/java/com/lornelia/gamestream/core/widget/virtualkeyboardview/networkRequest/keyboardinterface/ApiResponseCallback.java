package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;

public interface ApiResponseCallback {

    /**
     * 请求成功并返回响应数据的回调
     * @param response 响应数据
     */
    void onSuccess(ApiResponse response);

    /**
     * 请求失败的回调
     * @param msg 错误信息
     */
    void onError(String msg);
}

package com.lornelia.cloud.mode.callback;

import java.util.List;

/**
 * 接口请求结果的网络交互会调
 */

public interface ResultCallback {
    /**
     * 请求成功
     * @param data 返回的结果
     */
    void onSuccess(Object data);

    /**
     * 请求成功
     * @param list 返回的结果
     */
    void onSuccess(List list);

    /**
     * 请求出错
     * @param msg 错误信息描述
     */
    void onFail(String msg);


}

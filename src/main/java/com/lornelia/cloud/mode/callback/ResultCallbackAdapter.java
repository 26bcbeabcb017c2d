/*
 * No-op implementation of every ResultCallback method, so a subclass overrides only the callbacks
 * it needs.
 */
package com.lornelia.cloud.mode.callback;

import java.util.List;

/**
 * description:回调阉割适配类
 */

public class ResultCallbackAdapter implements ResultCallback {
    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onSuccess(List list) {

    }
    @Override
    public void onFail(String msg) {

    }

}

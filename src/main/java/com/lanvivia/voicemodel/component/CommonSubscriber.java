package com.lanvivia.voicemodel.component;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.service2.exception.AccountException;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * The module's request observer: a refused login (HTTP 401 or AccountException) asks the host to log
 * in again, another HTTP error or a network failure shows a toast.
 */
public abstract class CommonSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        LogUtil.e("request failed", e);
        if (e instanceof AccountException) {
            handleApiException((AccountException) e);
        } else if (e instanceof HttpException) {
            handleHttpException((HttpException) e);
        } else {
            ToastUtil.show("网络异常，请稍后再试");
        }
    }

    protected void handleApiException(AccountException e) {
        App.expire(App.get());
    }

    protected void handleHttpException(HttpException e) {
        if (e.code() == 401) {
            handleApiException(new AccountException(e.message(), String.valueOf(e.code())));
        } else {
            ToastUtil.show("服务器返回错误");
        }
    }

    @Override
    public void onComplete() {
    }
}

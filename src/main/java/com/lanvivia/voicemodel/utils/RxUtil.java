package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;
import android.view.View;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;

import f.g.b.d.o;
import f.q.a.b_2;

import g.a.b0;
import g.a.d0;
import g.a.e0;
import g.a.g0;
import g.a.h0;
import g.a.s0.d.a_2;
import g.a.u0.c_2;
import g.a.x0.g_2;

import java.util.concurrent.TimeUnit;

public class RxUtil {
    /**
     * 切换线程后直接订阅，不对返回结果做处理
     *
     * @param obResponse 请求回调的结果
     * @param <T>        请求成功后需要处理的其数据类型
     */
    public static <T> c_2 addHttpSubscribe(b0<DLApiResponse<T>> obResponse) {
        // Subscribes with no handlers, so neither the result nor a failure reaches any caller.
        return obResponse.compose(rxSchedulerHelper())
                .subscribe();
    }

    /**
     * Threads are switched first, then the response is converted by handleHttpResult.
     */
    public static <T> c_2 addHttpSubscribe(b0<DLApiResponse<T>> b, CommonSubscriber<RespResult<T>> observer) {
        return b.compose(rxSchedulerHelper())
                .compose(handleHttpResult())
                .subscribeWith(observer);
    }

    /**
     * 数据非空时以observble的形式发射，空数据时只打印日志
     */
    public static <T> b0<T> createObservableData(final T original) {

        // original must be a RespResult. Any other type throws ClassCastException, which is caught
        // and passed to emitter.a. An empty result emits nothing and does not complete, so the
        // subscriber gets no callback at all.
        return b0.create(new e0<T>() {
            @Override
            public void subscribe(d0<T> emitter) throws Exception {
                try {
                    RespResult respResult = (RespResult) original;
                    if (!respResult.isEmpty()) {
                        emitter.onNext(original);
                        emitter.onComplete();
                    } else {
                        LogUtil.e("\u7a7a\u6570\u636e\u8fd4\u56de\uff0c\u8bf7\u68c0\u67e5401\u6216\u89e3\u6790\u5931\u8d25");
                    }

                } catch (Exception e) {
                    LogUtil.d("\u8bf7\u6c42\u6210\u529f\uff0c\u6570\u636e\u5904\u7406\u9519\u8bef\uff1a" + e.toString());
                    e.printStackTrace();
                    emitter.a(e);
                }
            }
        });
    }

    /**
     * Always emits the given value and completes, so a failed response reaches subscribers as an
     * ordinary value rather than an error.
     */
    private static <T> b0<T> createErrorData(final T original) {
        return b0.create(new e0<T>() {
            @Override
            public void subscribe(d0<T> emitter) throws Exception {
                try {
                    emitter.onNext(original);
                    emitter.onComplete();
                } catch (Exception e) {
                    LogUtil.d("\u8bf7\u6c42\u6210\u529f\uff0c\u6570\u636e\u5904\u7406\u9519\u8bef\uff1a" + e.toString());
                    e.printStackTrace();
                    emitter.a(e);
                }
            }
        });
    }

    /**
     * 将返回的内容转换为RespResult对象
     *
     * @param <T> 请求成功后返回的数据对象
     * @return 返回的数据返回定义的RespResult对象中
     */
    public static <T> h0<DLApiResponse<T>, RespResult<T>> handleHttpResult() {

        // Success means code 100 or 150 with a non-null temp. Anything else, including a success
        // code with a null temp, becomes RespResult(null) instead of an error.
        return new h0<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public b0<RespResult<T>> apply(b0<DLApiResponse<T>> upstream) {

                return upstream.flatMap(new g.a.x0.o<DLApiResponse<T>, g0<RespResult<T>>>() {
                    @Override
                    public b0<RespResult<T>> apply(DLApiResponse<T> dvrespResult) {
                        LogUtil.e("---->response.getCode()\uff1a" + dvrespResult.getCode());
                        //解析成功
                        if ((dvrespResult.getCode() == 100 || dvrespResult.getCode() == 150)
                                && dvrespResult.getTemp() != null) {
                            T myTemp = dvrespResult.getTemp();
                            LogUtil.e(JsonUtil.toJson(myTemp));
                            RespResult<T> temp = new RespResult<>(myTemp);
                            return createObservableData(temp);
                        } else {
                            String errorMsg = dvrespResult.getMessage();
                        }
                        //解析失败
                        return createErrorData(new RespResult<T>(null));
                    }
                });
            }
        };
    }

    /**
     * 将返回的内容转换为RespResult对象，失败时提示错误信息
     *
     * @return 返回的数据返回定义的RespResult对象中
     */
    public static <T> h0<DLApiResponse<T>, RespResult<T>> handleLoginHttpResult() {

        // Unlike handleHttpResult, any code with a non-null temp counts as success. On failure,
        // code 101 toasts the server message, and other codes toast as well.
        return new h0<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public b0<RespResult<T>> apply(b0<DLApiResponse<T>> upstream) {

                return upstream.flatMap(new g.a.x0.o<DLApiResponse<T>, g0<RespResult<T>>>() {
                    @Override
                    public b0<RespResult<T>> apply(DLApiResponse<T> dvrespResult) {
                        //解析成功
                        if (dvrespResult.getCode() == 100
                                || dvrespResult.getTemp() != null) {
                            T myTemp = dvrespResult.getTemp();
                            LogUtil.e(JsonUtil.toJson(myTemp));
                            RespResult<T> temp = new RespResult<>(myTemp);
                            return createObservableData(temp);
                        } else {
                            String msg = dvrespResult.getMessage();
                            if (dvrespResult.getCode() == 101) {
                                ToastUtil.show(msg);
                            } else {
                                if (TextUtils.isEmpty(dvrespResult.getMessage())) {
                                    ToastUtil.show("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                }
                                ToastUtil.show(dvrespResult.getMessage());
                            }
                        }

                        //解析失败
                        return createErrorData(new RespResult<T>(null));
                    }
                });
            }
        };
    }

    /**
     * 统一线程切换
     *
     * @param <T> 任何类型
     * @return 切换线程的h0
     */
    public static <T> h0<T, T> rxSchedulerHelper() {
        // Compose this before operators meant to run on the delivery side, as every caller here
        // does.
        return new h0<T, T>() {
            @Override
            public b0<T> apply(b0<T> observable) {
                return observable.subscribeOn(g.a.e1.b_2.b()).observeOn(a_2.a());
            }
        };
    }

    /**
     * The same chain as the two-argument addHttpSubscribe, but left unsubscribed for the caller.
     */
    public static <T> b0<RespResult<T>> getHttpObservable(b0<DLApiResponse<T>> b) {
        return b.compose(rxSchedulerHelper())
                .compose(handleHttpResult());
    }

    /**
     * On success the response passes through unchanged. On failure a non-empty message is toasted
     * and a new DLApiResponse(null) is emitted instead of an error, so downstream must check temp.
     */
    public static <T> h0<DLApiResponse<T>, DLApiResponse<T>> transformerHttpResult() {
        return new h0<DLApiResponse<T>, DLApiResponse<T>>() {
            @Override
            public b0 apply(b0 upstream) {
                return upstream.flatMap(new g.a.x0.o<DLApiResponse, g0>() {
                    @Override
                    public b0 apply(DLApiResponse response) {
                        LogUtil.e("---->response.getCode()\uff1a" + response.getCode());
                        //解析成功
                        if ((response.getCode() == 100 || response.getCode() == 150)
                                && response.getTemp() != null) {

                            LogUtil.e(JsonUtil.toJson(response.getTemp()));
                            return b0.just(response);
                        } else {
                            String errorMsg = response.getMessage();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.show(errorMsg);
                            }
                        }
                        //解析失败
                        return b0.create(new e0() {
                            @Override
                            public void subscribe(d0 emitter) throws Exception {
                                emitter.onNext(new DLApiResponse(null));
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * 防抖视图绑定
     */
    public static c_2 rxClick(View v, g_2<? super Object> onNext, b_2 rxLifecycleManager) {
        // Uses a 500 ms default window.
        return rxClick(v, 500, onNext, rxLifecycleManager);
    }

    /**
     * 防抖视图绑定，带节流延迟设置
     */
    public static c_2 rxClick(View v, int time, g_2<? super Object> onNext, b_2 rxLifecycleManager) {
        // Only the first click in each window passes. With 500 ms, taps at 0, 300 and 600 ms pass
        // at 0 and 600. The binding ends at DESTROY.
        return o.e(v)
                .throttleFirst(time, TimeUnit.MILLISECONDS)
                .compose(rxLifecycleManager.bindUntilEvent(f.q.a.f.a_2.DESTROY))
                .subscribe(onNext);
    }
}

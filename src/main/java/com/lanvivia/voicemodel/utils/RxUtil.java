/*
 * Reactive helpers shared by network and UI code. rxSchedulerHelper moves subscription onto the io
 * scheduler and delivery onto the Android main thread. The HTTP helpers combine it with
 * transformers that turn a DLApiResponse into a RespResult holding either the payload or null.
 * Failures are emitted as ordinary items that complete rather than as onError, so subscribers must
 * check the result; only exceptions thrown while handling data become errors. The click helpers
 * throttle taps and tie the subscription to the activity lifecycle.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;
import android.view.View;

import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxUtil {
    /**
     * 切换线程后直接订阅，不对返回结果做处理
     *
     * @param obResponse 请求回调的结果
     * @param <T>        请求成功后需要处理的其数据类型
     */
    public static <T> Disposable addHttpSubscribe(Observable<DLApiResponse<T>> obResponse) {
        // The result is dropped and a failure is only logged, so neither reaches any caller.
        return obResponse.compose(rxSchedulerHelper())
                .subscribe(new Consumer<DLApiResponse<T>>() {
                    @Override
                    public void accept(DLApiResponse<T> response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("---->request error: " + throwable.toString());
                    }
                });
    }

    /**
     * Schedulers are applied first, so handleHttpResult's mapping and JSON logging run on the main
     * thread before reaching the observer.
     */
    public static <T> Disposable addHttpSubscribe(Observable<DLApiResponse<T>> b, CommonSubscriber<RespResult<T>> observer) {
        return b.compose(rxSchedulerHelper())
                .compose(handleHttpResult())
                .subscribeWith(observer);
    }

    /**
     * 数据非空时以observble的形式发射，空数据时只打印日志
     */
    public static <T> Observable<T> createObservableData(final T original) {

        // The body runs anew for each subscriber.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    // Casts the input to RespResult; a value of another type throws and ends in
                    // onError.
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
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Used on failure paths: it emits the given value, usually a RespResult holding null, then
     * completes.
     */
    private static <T> Observable<T> createErrorData(final T original) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(original);
                    emitter.onComplete();
                } catch (Exception e) {
                    LogUtil.d("\u8bf7\u6c42\u6210\u529f\uff0c\u6570\u636e\u5904\u7406\u9519\u8bef\uff1a" + e.toString());
                    e.printStackTrace();
                    emitter.onError(e);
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
    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleHttpResult() {

        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> upstream) {

                return upstream.flatMap(new io.reactivex.functions.Function<DLApiResponse<T>, ObservableSource<RespResult<T>>>() {
                    @Override
                    public Observable<RespResult<T>> apply(DLApiResponse<T> dvrespResult) {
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
    public static <T> ObservableTransformer<DLApiResponse<T>, RespResult<T>> handleLoginHttpResult() {

        return new ObservableTransformer<DLApiResponse<T>, RespResult<T>>() {
            @Override
            public Observable<RespResult<T>> apply(Observable<DLApiResponse<T>> upstream) {

                return upstream.flatMap(new io.reactivex.functions.Function<DLApiResponse<T>, ObservableSource<RespResult<T>>>() {
                    @Override
                    public Observable<RespResult<T>> apply(DLApiResponse<T> dvrespResult) {
                        //解析成功
                        if (dvrespResult.getCode() == 100
                                || dvrespResult.getTemp() != null) {
                            T myTemp = dvrespResult.getTemp();
                            if (myTemp == null) {
                                return createErrorData(new RespResult<T>(null));
                            }
                            LogUtil.e(JsonUtil.toJson(myTemp));
                            RespResult<T> temp = new RespResult<>(myTemp);
                            return createObservableData(temp);
                        } else {
                            String msg = dvrespResult.getMessage();
                            // Code 101 toasts the server message as given; other failures toast
                            // the message, or a fixed fallback text when it is empty.
                            if (dvrespResult.getCode() == 101) {
                                ToastUtil.show(msg);
                            } else {
                                if (TextUtils.isEmpty(dvrespResult.getMessage())) {
                                    ToastUtil.show("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                } else {
                                    ToastUtil.show(dvrespResult.getMessage());
                                }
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
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> observable) {
                // subscribeOn sets where the request itself runs; observeOn sets where later
                // operators and the subscriber run.
                return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same chain as the two-argument addHttpSubscribe, returned unsubscribed so callers can add
     * operators.
     */
    public static <T> Observable<RespResult<T>> getHttpObservable(Observable<DLApiResponse<T>> b) {
        return b.compose(rxSchedulerHelper())
                .compose(handleHttpResult());
    }

    /**
     * Keeps the DLApiResponse type; it is built with raw types, so the generic parameters are not
     * checked inside.
     */
    public static <T> ObservableTransformer<DLApiResponse<T>, DLApiResponse<T>> transformerHttpResult() {
        return new ObservableTransformer<DLApiResponse<T>, DLApiResponse<T>>() {
            @Override
            public Observable apply(Observable upstream) {
                return upstream.flatMap(new io.reactivex.functions.Function<DLApiResponse, ObservableSource>() {
                    @Override
                    public Observable apply(DLApiResponse response) {
                        LogUtil.e("---->response.getCode()\uff1a" + response.getCode());
                        //解析成功
                        if ((response.getCode() == 100 || response.getCode() == 150)
                                && response.getTemp() != null) {

                            LogUtil.e(JsonUtil.toJson(response.getTemp()));
                            return Observable.just(response);
                        } else {
                            String errorMsg = response.getMessage();
                            // Only a non-empty server message is toasted before the fallback is
                            // emitted.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.show(errorMsg);
                            }
                        }
                        //解析失败
                        return Observable.create(new ObservableOnSubscribe() {
                            @Override
                            public void subscribe(ObservableEmitter emitter) throws Exception {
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
    public static Disposable rxClick(View v, Consumer<? super Object> onNext, LifecycleProvider rxLifecycleManager) {
        // Uses a default window of 500 ms.
        return rxClick(v, 500, onNext, rxLifecycleManager);
    }

    /**
     * 防抖视图绑定，带节流延迟设置
     */
    public static Disposable rxClick(View v, int time, Consumer<? super Object> onNext, LifecycleProvider rxLifecycleManager) {
        // throttleFirst passes the first tap and drops the rest inside the window: with 500 ms,
        // taps at 0, 200 and 600 ms pass at 0 and 600. bindUntilEvent ends the subscription when
        // the provider emits the activity DESTROY event.
        return RxView.clicks(v)
                .throttleFirst(time, TimeUnit.MILLISECONDS)
                .compose(rxLifecycleManager.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(onNext);
    }
}

/*
 * Puts network and event streams on Android threads and turns server responses into ApiResponse2
 * values or typed errors. A plain request goes through ioToMain and then transformResponseWith,
 * which checks success, code and result and either emits response.transform() or errors with
 * ApiException, GatewayException or CodedException. An encrypted request first passes
 * decryptTransformer, which decrypts and parses with Gson before handing the parsed Response to
 * the same transformer. Event subscriptions made through subscribeEvent go to RxBus and are
 * collected in one static CompositeDisposable that disposeAll clears.
 */
package com.lornelia.cloud.util;

import android.view.View;

import com.lornelia.cloud.app.webview.WebViewHolder;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.ParameterizedTypeImpl;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.LifecycleProvider;

import com.lornelia.cloud.exception.ApiException;
import app.exception.CodedException;
import app.exception.GatewayException;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import response.ApiResponse2;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

public class RxUtils {

    /**
     * Order matters: ioToMain comes first, so the request is subscribed on the io scheduler, while
     * the response check, cookie caching and callback run on the main thread. subscribeWith
     * returns resultCall itself, so the caller disposes the request through the subscriber.
     */
    public static <T> Disposable subscribe(Observable<Response<T>> observable, final CommonSubscriber<ApiResponse2<T>> resultCall) {
        return observable.compose(RxUtils.<Response<T>>ioToMain())
                .compose(RxUtils.<T>transformResponseWith(resultCall))
                .subscribeWith(resultCall);
    }

    /** The same as {@link #subscribe(Observable, CommonSubscriber)}, under the name the Kotlin callers use. */
    public static <T> Disposable subscribeWith(Observable<Response<T>> observable, final CommonSubscriber<ApiResponse2<T>> resultCall) {
        return subscribe(observable, resultCall);
    }

    /** The same as {@link #subscribe(Observable, CommonSubscriber)}, under the name the queue window calls. */
    public static <T> Disposable subscribeRequest(Observable<Response<T>> observable, final CommonSubscriber<ApiResponse2<T>> resultCall) {
        return subscribe(observable, resultCall);
    }

    /**
     * Same flow as subscribe, for a body that arrives encrypted; keyData is passed to
     * CryptoUtils.decrypt for every item.
     */
    public static <T> Disposable subscribeWithKey(Observable<BaseEncryptData> observable, final CommonSubscriber<ApiResponse2<T>> resultCall,
                                                  String keyData) {
        return observable.compose(RxUtils.<BaseEncryptData>ioToMain())
                .compose(RxUtils.<T>decryptTransformer(keyData, resultCall))
                .subscribeWith(resultCall);
    }


    /**
     * 监听事件
     *
     * @param eventType 事件类型
     * @param <U>       事件类型
     */
    public static  <U> void subscribeEvent(Class<U> eventType, Consumer<U> onNext) {
        // Delegates with isSticky false, so an event stored earlier by RxBus.post is not
        // delivered.
        subscribeEvent(eventType, onNext, false);
    }

    /**
     * 监听事件
     *
     * @param eventType 事件类型
     * @param isSticky  是否粘性事件
     * @param <U>       事件类型
     */
    public static  <U> void subscribeEvent(Class<U> eventType, Consumer<U> onNext, boolean isSticky) {
        // Each subscription joins the static disposables set and stays active until disposeAll
        // clears the set or it is disposed on its own.
        ensureDisposables();
        if (isSticky) {
            // subscribeSticky delivers the last event RxBus.post stored for exactly this class,
            // along with live ones.
            disposables.add(RxBus.getInstance().subscribeSticky(eventType, onNext));
        } else {
            disposables.add(RxBus.getInstance().subscribe(eventType, onNext));
        }
    }


    /**
     * 创建一个Observable对象
     *
     * @param value 想传递的对象
     * @param <T>   对象类型
     * @return Observable对象
     */
    private static <T> Observable<T> fromValue(final T value) {
        // Emits value and completes on subscription. An exception thrown by a downstream onNext or
        // onComplete is logged with a fixed message prefix and sent on as onError.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(value);
                    emitter.onComplete();
                } catch (Exception e) {
                    VoiceLogger.logObject("\u8bf7\u6c42\u6210\u529f\uff0c\u6570\u636e\u5904\u7406\u9519\u8bef\uff1a" + e.toString());
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * value must be an ApiResponse2. A non-empty one is emitted and completed. An empty one only
     * logs a message, so the stream emits nothing and does not complete. A null value or another
     * type throws inside the try, which turns it into onError.
     */
    public static <T> Observable<T> fromResponse(final T value) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    if (!((ApiResponse2) value).isEmpty()) {
                        emitter.onNext(value);
                        emitter.onComplete();
                    } else {
                        VoiceLogger.traceTag("\u7a7a\u6570\u636e\u8fd4\u56de\uff0c\u8bf7\u68c0\u67e5401\u6216\u89e3\u6790\u5931\u8d25");
                    }
                } catch (Exception e) {
                    VoiceLogger.logObject("\u8bf7\u6c42\u6210\u529f\uff0c\u6570\u636e\u5904\u7406\u9519\u8bef\uff1a" + e.toString());
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * 创建一个Observable对象
     * 父类的error回调
     *
     * @param value 想传递的对象
     * @param <T>   对象类型
     * @return Observable对象
     */
    public static <T> Observable<T> fromValueWithCallback(final T value, CommonSubscriber resultCall) {
        // Any Throwable from the downstream onNext or onComplete goes straight to
        // resultCall.onError instead of the stream. With a null resultCall it goes to the stream.
        final CommonSubscriber subscriber = resultCall;
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(value);
                    emitter.onComplete();
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (subscriber != null) {
                        subscriber.onError(e);
                    } else {
                        // tryOnError does not throw when the emitter is already disposed or
                        // terminated; it just returns false.
                        emitter.tryOnError(e);
                    }
                }
            }
        });
    }

    /**
     * 不带回调的解密转换器
     * @param keyData
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<BaseEncryptData, ApiResponse2<T>> decryptTransformer(final String keyData) {
        // With no callback, errors raised after parsing go to the stream instead of a subscriber.
        return decryptTransformer(keyData, null);
    }

    /**
     * 解密转换器
     */
    public static <T> ObservableTransformer<BaseEncryptData, ApiResponse2<T>> decryptTransformer(final String keyData, final CommonSubscriber<ApiResponse2<T>> resultCallback) {
        // Each incoming item is flatMapped either to an error or to the output of
        // transformResponseWith. The CodedException codes mark where it failed: -1000 when the
        // envelope is not successful, -1001 when decryption gives blank text, -1002 when Gson
        // cannot parse it.
        return new ObservableTransformer<BaseEncryptData, ApiResponse2<T>>() {
            @Override
            public Observable<ApiResponse2<T>> apply(Observable<BaseEncryptData> baseEncryptDataObservable) {
                return baseEncryptDataObservable.flatMap(
                        new Function<BaseEncryptData, Observable<ApiResponse2<T>>>() {
                            @Override
                            public Observable<ApiResponse2<T>> apply(BaseEncryptData baseEncVo) {
                                if (baseEncVo.isSuccess()) {
                                    //进行解密操作
                                    String originData = CryptoUtils.decrypt(baseEncVo.getData(), keyData);
                                    if (StringUtils.isBlank(originData)) {
                                        return Observable.error(new CodedException("Decryption error", -1001, null, null));
                                    } else {
                                        Class<Response> clz = Response.class;
                                        // A non-null resultCallback's class must have a
                                        // parameterized generic superclass whose first argument is
                                        // itself parameterized. An anonymous subclass like new
                                        // CommonSubscriber<ApiResponse2<X>>(){} works. Without
                                        // resultCallback the data is read untyped.
                                        ParameterizedType type = resultCallback == null ? null : (ParameterizedType) (((ParameterizedType) (resultCallback.getClass().getGenericSuperclass()))
                                                .getActualTypeArguments()[0]);
                                        // Example: for new CommonSubscriber<ApiResponse2<X>>(){}
                                        // the first type argument is ApiResponse2<X>, its
                                        // arguments are [X], and type2 becomes Response<X>, so
                                        // Gson builds the data as X objects. Without type2, Gson
                                        // reads into the raw Response class.
                                        ParameterizedTypeImpl type2 = type == null ? null : new ParameterizedTypeImpl(clz, type.getActualTypeArguments());
                                        Response<T> tResponse = null;
                                        try {
                                            // The cast to Response<T> is unchecked, so the element
                                            // type comes only from type2; any Gson exception
                                            // becomes CodedException -1002 carrying the parser's
                                            // message.
                                            tResponse = (Response<T>) new Gson().fromJson(originData, type2 == null ? clz : TypeToken.get(type2).getType());
                                        } catch (Exception e) {
                                            return Observable.error(new CodedException(e.getMessage(), -1002, null, null));
                                        }
                                        // The parsed response then gets the same success, cookie
                                        // and error handling as an unencrypted one, with errors
                                        // from the downstream callback routed to resultCallback.
                                        return fromValueWithCallback(tResponse, resultCallback)
                                                .compose(transformResponseWith(resultCallback));
                                    }
                                } else {
                                    // Reached when the encrypted envelope reports failure; nothing
                                    // is decrypted.
                                    return Observable.error(new CodedException("Ciphertext is empty", -1000, null, null));
                                }
                            }
                        }
                );
            }
        };
    }


    /**
     * 创建一个Transformer用来将Response<T> 转换成 ApiResponse2<T>
     *
     * @param <T> 要转换成的类型
     * @return 转换器
     * @see ApiResponse2
     */

    public static <T> ObservableTransformer<Response<T>, ApiResponse2<T>> transformResponse() {
        // With a null callback, errors thrown downstream of transform reach the stream instead of
        // a subscriber.
        return transformResponseWith(null);
    }

    /**
     * 创建一个Transformer用来将Response<T> 转换成 ApiResponse2<T>
     * @param <T> 要转换成的类型
     * @return 转换器
     * @see ApiResponse2
     */

    public static <T> ObservableTransformer<Response<T>, ApiResponse2<T>> transformResponseWith(final CommonSubscriber<ApiResponse2<T>> resultCallback) {
        return new ObservableTransformer<Response<T>, ApiResponse2<T>>() {
            @Override
            public Observable<ApiResponse2<T>> apply(Observable<Response<T>> apiResponse2Observable) {
                return apiResponse2Observable.flatMap(new
                                                                                      Function<Response<T>, Observable<ApiResponse2<T>>>() {
                                                                                          @Override
                                                                                          public Observable<ApiResponse2<T>> apply
                                                                                                  (Response<T> response) {
                                                                                              // Decision order: a response that is successful or
                                                                                              // has code 200 passes through. Otherwise, code 0
                                                                                              // gives CodedException, result -99 gives
                                                                                              // GatewayException, and anything else gives
                                                                                              // ApiException with msg and code. Example: isSuccess
                                                                                              // false, code 500, result 1 yields ApiException(msg,
                                                                                              // 500).
                                                                                              if (!response.isSuccess() && response.getCode() !=
                                                                                                      200) {
                                                                                                  if (response.getCode() != 0) {
                                                                                                      if (response.getResult() != -99) {
                                                                                                          // 构造一个异常处理类，其中包含了错误码以及错误信息
                                                                                                          return Observable.error(new
                                                                                                                  ApiException(response.getMsg(),
                                                                                                                  response.getCode(), null, null));
                                                                                                      } else {
                                                                                                          return Observable.error(new
                                                                                                                  GatewayException(response.getMsg(),
                                                                                                                  response.getCode()));
                                                                                                      }
                                                                                                  } else {
                                                                                                      // For code 0, the exception takes status in place of
                                                                                                      // code, plus show and last_modify_time.
                                                                                                      return Observable.error(new
                                                                                                              CodedException(response.getMsg(), response
                                                                                                              .getStatus(), response.getShow(), response
                                                                                                              .getLast_modify_time()));
                                                                                                  }
                                                                                              } else {
                                                                                                  // 成功时缓存设置cookie
                                                                                                  if (response.isSuccess()){
                                                                                                      // Cookies are cached only when isSuccess is true; a
                                                                                                      // response let through by code 200 alone skips this
                                                                                                      // step.
                                                                                                      WebViewHolder.addCookie(response);
                                                                                                  }
                                                                                                  // transform converts Response to ApiResponse2; a
                                                                                                  // throw from the downstream observer goes to
                                                                                                  // resultCallback when that is non-null.
                                                                                                  return fromValueWithCallback(response.transform(),
                                                                                                          resultCallback);
                                                                                              }
                                                                                          }
                                                                                      });
            }
        };
    }


    /**
     * ensure disposables is not null
     */
    private static void ensureDisposables() {
        // Created lazily on the first subscribeEvent call and kept afterward, since disposeAll
        // only clears it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Shared by every subscribeEvent call in the process. It is null before the first one, and
     * protected, so same-package classes and subclasses can reach it directly.
     */
    protected static  CompositeDisposable disposables;


    public static Disposable throttleClicks(View view, int ms, Consumer<? super Object> listener, LifecycleProvider rxLifecycle) {
        // Lets the first click in each ms window through and drops the rest. The subscription
        // ends when the provider reaches the DESTROY event passed here.
        return RxView.clicks(view)
                .throttleFirst(ms, TimeUnit.MILLISECONDS)
                .compose(rxLifecycle.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(listener);
    }

    public static Disposable throttleClicks(View view, Consumer<? super Object> listener, LifecycleProvider rxLifecycle) {
        // The default window is 500 milliseconds: two taps 300 ms apart give one callback, and
        // taps 600 ms apart give two.
        return throttleClicks(view, 500, listener, rxLifecycle);
    }

    /**
     * 切换订阅线程，结果回到主线程
     *
     * @return 转换器
     */
    public static  <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                // subscribeOn moves the upstream's subscription, and so a blocking request, to the
                // io pool; observeOn delivers each result and error on the main thread. A second
                // subscribeOn placed further down would not move the upstream again.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * clear disposes every collected subscription but leaves the set usable, so later
     * subscribeEvent calls still register. Before any subscription the set is null and this does
     * nothing.
     */
    public static void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }
    }

}

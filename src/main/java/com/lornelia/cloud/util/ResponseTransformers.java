/*
 * Builds RxJava transformers for the network layer. One moves subscription to the io scheduler and
 * delivery to the Android main thread. Another turns a Response into a TransformedResponse or an
 * error. A third decrypts a BaseEncryptData payload, parses it into a Response and feeds it
 * through the same unwrapping. An optional ApiObserver both supplies the generic type for parsing
 * decrypted JSON and receives errors thrown while a value is emitted. subscribeResponse and
 * applyResponse chain the scheduler step before the unwrapping step.
 */
package com.lornelia.cloud.util;

import com.lornelia.cloud.app.webview.BaseWebViewDelegate;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.components.ParameterizedTypeImpl;
import com.lornelia.cloud.exception.ApiException;
import com.lornelia.cloud.exception.CodeException;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;

public class ResponseTransformers {

    public static <T> ObservableTransformer<Response<T>, TransformedResponse<T>> responseTransformer() {
        // With no observer, errors raised while emitting are only printed.
        return responseTransformer(null);
    }

    /** The same as {@link #schedulerTransformer()}, under the name the connection flow calls. */
    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return schedulerTransformer();
    }

    /**
     * 控制管理我们的线程
     *
     * @param <T> Type
     * @return 转换后的 Observable
     */
    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public Observable<T> apply(Observable<T> upstream) {
                // Upstream work runs on the io pool; everything after this step, including the
                // subscriber, runs on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<Response<T>, TransformedResponse<T>> responseTransformer(ApiObserver<TransformedResponse<T>> apiServer) {
        return new ObservableTransformer<Response<T>, TransformedResponse<T>>() {
            @Override
            public Observable<TransformedResponse<T>> apply(Observable<Response<T>> upstream) {

                return upstream.flatMap(new Function<Response<T>, Observable<TransformedResponse<T>>>() {
                    @Override
                    public Observable<TransformedResponse<T>> apply(final Response<T> tApiResponse) {
                        // A response passes when isSuccess is true or code is 200; cookies are
                        // synced only for isSuccess, so a code of 200 with isSuccess false is
                        // unwrapped without syncing.
                        if (tApiResponse.isSuccess() || tApiResponse.getCode() == 200) {
                            if (tApiResponse.isSuccess()) {
                                BaseWebViewDelegate.syncCookies(tApiResponse);
                            }
                            // Only data, status, msg, show, last_modify_time and extra are carried
                            // into TransformedResponse; code is dropped.
                            return just(new TransformedResponse<>(tApiResponse.getData(), tApiResponse.getStatus(), tApiResponse.getMsg(),
                                    tApiResponse.getShow(), tApiResponse.getLast_modify_time(), tApiResponse.getExtra()), apiServer);
                        } else {
                            // A non-zero code becomes a CodeException with the message and code;
                            // code 0 becomes an ApiException carrying status, show and last modify
                            // time instead.
                            if (tApiResponse.getCode() != 0) {
                                return Observable.error(new CodeException(tApiResponse.getMsg(), tApiResponse.getCode()));
                            } else {
                                return Observable.error(new ApiException(tApiResponse.getMsg(),
                                        tApiResponse.getStatus(), tApiResponse.getShow(), tApiResponse.getLast_modify_time() ));
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * @param encryptKey 解密 key
     * @param <T>        Type
     * @return 转换后的 Observable
     */
    public static <T> ObservableTransformer<BaseEncryptData, TransformedResponse<T>> decryptTransformer(String encryptKey) {
        return decryptTransformer(encryptKey, null);
    }

    public static <T> ObservableTransformer<BaseEncryptData, TransformedResponse<T>> decryptTransformer(
            String encryptKey, ApiObserver<TransformedResponse<T>> apiServer) {
        return new ObservableTransformer<BaseEncryptData, TransformedResponse<T>>() {
            @Override
            public Observable<TransformedResponse<T>> apply(Observable<BaseEncryptData> upstream) {
                return upstream.flatMap(new Function<BaseEncryptData, Observable<TransformedResponse<T>>>() {
                    @Override
                    public Observable<TransformedResponse<T>> apply(BaseEncryptData encryptData) {
                        // A payload that is not successful fails with code -1000 without any
                        // decryption attempt.
                        if (encryptData.isSuccess()) {
                            // 解密
                            String decryptStr = CryptoUtil.decrypt(encryptData.getData(), encryptKey);
                            // When StringUtils.isBlank reports the plaintext as blank, the stream
                            // fails with code -1001.
                            if (StringUtils.isBlank(decryptStr)) {
                                return Observable.error(new ApiException("Decryption error", -1001, null, null));
                            }
                            // A non-null apiServer's class must directly extend a parameterized
                            // type whose first argument is itself parameterized. For example, an
                            // anonymous ApiObserver<TransformedResponse<Foo>> gives Foo, which
                            // yields Response<Foo>. Without apiServer the data is read untyped.
                            Class<Response> rawResponseType = Response.class;
                            // 以观察者的泛型参数构造 Response 的类型
                            ParameterizedType type = apiServer == null ? null : (ParameterizedType) ((ParameterizedType) apiServer.getClass().getGenericSuperclass())
                                    .getActualTypeArguments()[0];
                            // The observer's type arguments are placed on raw Response, so Gson
                            // builds the data field with its real type.
                            ParameterizedTypeImpl typeImpl = type == null ? null : new ParameterizedTypeImpl(rawResponseType, type.getActualTypeArguments());
                            Response<T> response;
                            try {
                                // Without a built type, Gson reads into raw Response, so the data
                                // field holds Gson's default maps, lists, numbers and strings.
                                response = new Gson().fromJson(decryptStr, typeImpl == null ? rawResponseType : TypeToken.get(typeImpl).getType());
                            } catch (Exception e) {
                                // Any parse failure becomes code -1002 with the exception message.
                                return Observable.error(new ApiException(e.getMessage(), -1002, null, null));
                            }
                            // Re-emitting and composing responseTransformer makes decrypted
                            // responses follow the same success and error rules as plain ones.
                            return just(response, apiServer).compose(ResponseTransformers.responseTransformer(apiServer));
                        }
                        return Observable.error(new ApiException("Ciphertext is empty", -1000, null, null));
                    }
                });
            }

        };
    }

    public static <T> Disposable subscribeResponse(Observable<Response<T>> observable, ApiObserver<TransformedResponse<T>> apiServer) {
        // The observer is subscribed and returned as the Disposable, so disposing it cancels the
        // request chain.
        return observable.compose(schedulerTransformer())
                .compose(responseTransformer(apiServer))
                .subscribeWith(apiServer);
    }

    public static <T> Observable<TransformedResponse<T>> applyResponse(Observable<Response<T>> observable) {
        // Same chain without an observer; the caller subscribes to the returned Observable.
        return observable.compose(schedulerTransformer()).compose(responseTransformer());
    }


    /**
     * Emits value once and completes; any Throwable escaping those calls is printed and, when
     * apiServer is non-null, passed to its onError rather than to the emitter.
     */
    public static <T> Observable<T> just(final T value, ApiObserver apiServer) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(value);
                    emitter.onComplete();
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (apiServer != null) {
                        apiServer.onError(e);
                    }
                }
            }
        });

    }
}

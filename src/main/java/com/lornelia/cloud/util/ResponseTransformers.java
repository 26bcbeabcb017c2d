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

import g.a.b0;
import g.a.d0;
import g.a.e0;
import g.a.e1.b_2;
import g.a.h0;
import g.a.u0.c_2;
import g.a.x0.o;

import java.lang.reflect.ParameterizedType;

public class ResponseTransformers {

    /**
     * Overload without an observer. Anything thrown while emitting a success value is then only
     * printed.
     */
    public static <T> h0<Response<T>, TransformedResponse<T>> responseTransformer() {
        return responseTransformer(null);
    }

    /**
     * 控制管理我们的线程
     *
     * @param <T> Type
     * @return 转换后的 Observable
     */
    public static <T> h0<T, T> schedulerTransformer() {
        return new h0<T, T>() {
            @Override
            public b0<T> apply(b0<T> upstream) {
                return upstream.subscribeOn(b_2.b())
                        .observeOn(g.a.s0.d.a_2.a());
            }
        };
    }

    public static <T> h0<Response<T>, TransformedResponse<T>> responseTransformer(ApiObserver<TransformedResponse<T>> apiServer) {
        return new h0<Response<T>, TransformedResponse<T>>() {
            @Override
            public b0<TransformedResponse<T>> apply(b0<Response<T>> upstream) {

                return upstream.flatMap(new o<Response<T>, b0<TransformedResponse<T>>>() {
                    @Override
                    public b0<TransformedResponse<T>> apply(final Response<T> tApiResponse) {
                        // A response is accepted when isSuccess is true or the code is 200.
                        // Cookies are synced only in the isSuccess case.
                        if (tApiResponse.isSuccess() || tApiResponse.getCode() == 200) {
                            if (tApiResponse.isSuccess()) {
                                BaseWebViewDelegate.syncCookies(tApiResponse);
                            }
                            return just(tApiResponse.transform(), apiServer);
                        } else {
                            // A nonzero code becomes a CodeException. Code 0 becomes an
                            // ApiException carrying the status, show flag and modify time.
                            if (tApiResponse.getCode() != 0) {
                                return b0.error(new CodeException(tApiResponse.getMsg(), tApiResponse.getCode()));
                            } else {
                                return b0.error(new ApiException(tApiResponse.getMsg(),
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
    public static <T> h0<BaseEncryptData, TransformedResponse<T>> decryptTransformer(String encryptKey) {
        return decryptTransformer(encryptKey, null);
    }

    public static <T> h0<BaseEncryptData, TransformedResponse<T>> decryptTransformer(
            String encryptKey, ApiObserver<TransformedResponse<T>> apiServer) {
        return new h0<BaseEncryptData, TransformedResponse<T>>() {
            @Override
            public b0<TransformedResponse<T>> apply(b0<BaseEncryptData> upstream) {
                return upstream.flatMap(new o<BaseEncryptData, b0<TransformedResponse<T>>>() {
                    @Override
                    public b0<TransformedResponse<T>> apply(BaseEncryptData encryptData) {
                        // Error codes are -1000 when isSuccess is false, -1001 when decryption
                        // gives a blank string, and -1002 when JSON parsing throws.
                        if (encryptData.isSuccess()) {
                            // 解密
                            String decryptStr = CryptoUtil.decrypt(encryptData.getData(), encryptKey);
                            if (StringUtils.isBlank(decryptStr)) {
                                return b0.error(new ApiException("Decryption error", -1001, null, null));
                            }
                            // Requires a non-null apiServer whose class directly extends a
                            // parameterized type whose first argument is itself parameterized. For
                            // example, an anonymous ApiObserver<TransformedResponse<Foo>> gives
                            // Foo, which yields Response<Foo>.
                            Class<Response> rawResponseType = Response.class;
                            // 以观察者的泛型参数构造 Response 的类型
                            ParameterizedType type = (ParameterizedType) ((ParameterizedType) apiServer.getClass().getGenericSuperclass())
                                    .getActualTypeArguments()[0];
                            ParameterizedTypeImpl typeImpl = new ParameterizedTypeImpl(rawResponseType, type.getActualTypeArguments());
                            Response<T> response;
                            try {
                                response = new Gson().fromJson(decryptStr, TypeToken.get(typeImpl).getType());
                            } catch (Exception e) {
                                return b0.error(new ApiException(e.getMessage(), -1002, null, null));
                            }
                            // The parsed Response then goes through responseTransformer, so
                            // success and error-code handling match the unencrypted path.
                            return just(response, apiServer).compose(ResponseTransformers.responseTransformer(apiServer));
                        }
                        return b0.error(new ApiException("Ciphertext is empty", -1000, null, null));
                    }
                });
            }

        };
    }

    public static <T> c_2 subscribeResponse(b0<Response<T>> observable, ApiObserver<TransformedResponse<T>> apiServer) {
        // Scheduling is composed first, so the response check and the observer both run after the
        // observeOn switch.
        return observable.compose(schedulerTransformer())
                .compose(responseTransformer(apiServer))
                .subscribeWith(apiServer);
    }

    public static <T> b0<TransformedResponse<T>> applyResponse(b0<Response<T>> observable) {
        return observable.compose(schedulerTransformer()).compose(responseTransformer());
    }


    /**
     * Emits one value, then completes. Anything thrown while emitting is printed and, if apiServer
     * is given, passed to its onError instead of to the stream.
     */
    public static <T> b0<T> just(final T value, ApiObserver apiServer) {
        return b0.create(new e0<T>() {
            @Override
            public void subscribe(d0<T> emitter) throws Exception {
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

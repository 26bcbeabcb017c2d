/*
 * Builds Retrofit services for BaseApi, choosing a base URL by index and adding the stored token
 * to every request through an OkHttp interceptor. createApi builds a new OkHttpClient and Retrofit
 * on each call, so the services it returns share nothing.
 */
package com.lanvivia.voicemodel.service2;

import com.lanvivia.voicemodel.net.api.ApiEnvironment;
import com.lanvivia.voicemodel.net.api.BaseApi;
import com.lanvivia.voicemodel.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the module's BaseApi. Index 0 talks to ApiEnvironment.baseUrl, 1 to wapUrl and 2 to
 * liveUrl. Every request carries the login token as "Authorization: Lanvivia-center &lt;token&gt;",
 * like the module's raw OkHttp calls.
 */
public class RetrofitClient2 {
    /**
     * Created eagerly when the class loads. The class holds no state, so the instance serves only
     * as access to createApi.
     */
    private static final RetrofitClient2 INSTANCE = new RetrofitClient2();

    public static RetrofitClient2 getInstance() {
        return INSTANCE;
    }

    public static OkHttpClient createHttpClient() {
        // The interceptor reads SPUtils.getToken() on each request, so a new token takes effect
        // without rebuilding the client. header replaces any Authorization header already on the
        // request. By Java string concatenation, a null token would be sent as the text null.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Lanvivia-center " + SPUtils.getToken())
                        .build()))
                .build();
    }

    public BaseApi createApi(int index) {
        // Any index other than 1 or 2, including negative ones, falls back to baseUrl; for
        // example, 2 gives liveUrl and 5 gives baseUrl.
        String url = index == 1 ? ApiEnvironment.wapUrl : index == 2 ? ApiEnvironment.liveUrl : ApiEnvironment.baseUrl;
        // Retrofit rejects a base URL whose path does not end in a slash, so the chosen
        // ApiEnvironment URL must end that way.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BaseApi.class);
    }
}

package com.lornelia.gamestream.core.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the platform's HTTP APIs: createService for the zk API, createServiceYun for
 * the wap ("yun") PHP API (api/usersControl.php and the other .php calls). The system property
 * backend.url replaces both hosts when set.
 */
public class RetrofitClient {

    private static final String BASE_URL = "https://zk.service.example/";
    private static final String YUN_BASE_URL = "https://wap.service.example/";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> T createService(Class<T> service) {
        return create(BASE_URL, service);
    }

    public static <T> T createServiceYun(Class<T> service) {
        return create(YUN_BASE_URL, service);
    }

    private static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", baseUrl))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}

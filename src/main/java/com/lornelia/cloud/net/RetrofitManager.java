/*
 * Holds one lazily created RetrofitManager and a shared static OkHttpClient that adds platform,
 * token and partner headers to every request. getApi maps a type code to an ApiUrls base URL. On a
 * cache miss it builds a BaseApi proxy through createRetrofit and caches it per base URL, so later
 * calls with the same type reuse that proxy. createSslSocketFactory builds a TLS factory whose
 * trust checks go to the platform default trust store.
 */
package com.lornelia.cloud.net;

import com.lornelia.cloud.net.api.ApiUrls;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.SystemUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    /** 缓存容量 */
    public static final int CACHE_SIZE=3;
    /**
     * Keyed by base URL. CACHE_SIZE is only the initial capacity, not a limit, and the
     * synchronized wrapper makes each single get or put atomic.
     */
    private final Map<String,BaseApi> apiCache = Collections.synchronizedMap(new HashMap<String,BaseApi>(CACHE_SIZE));
    private  BaseApi baseApi;
    /**
     * Each method delegates to the platform default X509 trust manager, so certificates are
     * checked against the system trust store. If that lookup fails, getAcceptedIssuers returns an
     * empty array.
     */
    private static X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    };

    /**
     * Builds a new TrustManagerFactory on each call and returns the first X509TrustManager it
     * finds. Initialising with a null KeyStore selects the system default store. Security errors
     * are wrapped in CertificateException.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }


    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext e = SSLContext.getInstance("TLS");
            // An empty KeyManager array means no client certificate is offered.
            e.init(new KeyManager[0], new TrustManager[]{trustAllManager}, new SecureRandom());
            factory = e.getSocketFactory();
        }catch (Exception e){}
        // Any setup failure is swallowed, so this returns null and callers must handle a null
        // factory.
        return factory;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Header values are read on every request, so a new token or stored key applies
            // without rebuilding the client. OkHttp rejects null header values, and the stored
            // values must be Strings or the casts throw.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request newRequest = request.newBuilder().addHeader("platform", "1")
                            .addHeader("styleType", "1")
                            .addHeader("Token", CloudDataStore.getWssToken())
                            .addHeader("version",String.valueOf(SystemUtil.getVersionCode()))
                            .addHeader("Authorization", "Bearer " + CloudDataStore.getWssToken())
                            .addHeader("appKey", (String) CloudDataStore.getMmkvValue("OsAppKey", ""))
                            .addHeader("partnalId", (String) CloudDataStore.getMmkvValue("OsPartnalId", ""))
                            .addHeader("channelId", (String) CloudDataStore.getMmkvValue("OsChannelId", ""))
                            .build();
                    return chain.proceed(newRequest);
                }
            });
            // Connect, read and write each time out after 10 seconds; retryOnConnectionFailure
            // lets OkHttp retry after a connection-level failure.
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
    
    public static RetrofitManager getInstance() {
        // The holder class is initialised on the first call, and the JVM creates INSTANCE exactly
        // once.
        return InstanceHolder.INSTANCE;
    }

    public Retrofit createRetrofit(String baseUrl) {
        Retrofit created = new Retrofit.Builder().baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        // Keeps the most recently built Retrofit; each call builds a new one.
        retrofit = created;
        return created;
    }

    public BaseApi getApi(int type) {
        String baseUrl=null;
        // Types other than 0, 1 and 2 leave baseUrl null. The put below is skipped for null, and
        // Retrofit's builder rejects a null base URL.
        if (type==0){
            baseUrl=ApiUrls.liveBaseUrl;
        }else if (type == 1){
            baseUrl=ApiUrls.zkBaseUrl;
        } else if (type == 2) {
            baseUrl = ApiUrls.wapBaseUrl;
        }
        BaseApi api=apiCache.get(baseUrl);
        if (api==null){
            api = createRetrofit(baseUrl).create(BaseApi.class);
            if (null!=baseUrl){
                apiCache.put(baseUrl,api);
            }
            // Records the most recently created proxy; cache hits do not update it.
            baseApi = api;
            return api;
        }
        return api;
    }

    private static class InstanceHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    private RetrofitManager() {

    }

}

/*
 * Holds one process-wide OkHttpClient and builds it on demand. buildClient sets up a 10 MB disk
 * cache in the app cache directory, TLS from the platform's default trust store, 10-second
 * timeouts, retry on connection failure and HeaderInterceptor. In debug builds it also adds the
 * caller's interceptor followed by DebugInterceptor, and outside debug it bypasses any proxy.
 * getClient builds with AppInfo's context if nothing was built yet, and each later init or
 * buildClient call replaces the stored client.
 */
package com.lornelia.cloud.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.File;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log.Logger;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientManager {
    private static final String TAG = "g";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. The product fits in an int before it is widened to
     * long.
     */
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024;
    private static final HttpClientManager INSTANCE = new HttpClientManager();
    /**
     * Null until the first build. A reference handed out earlier keeps its old settings after a
     * rebuild, because a rebuild only replaces this field.
     */
    private OkHttpClient okHttpClient;
    // 拦截器
    private Interceptor interceptor;

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stays null unless a debug build received a non-null interceptor. It is never cleared, so it
     * can outlive a later build that did not add one.
     */
    public Interceptor getInterceptor() {
        return interceptor;
    }

    public OkHttpClient getClient() {
        if (okHttpClient == null) {
            init(AppInfo.getContext());
        }
        return okHttpClient;
    }

    public void init(@NonNull Context context) {
        buildClient(context, null);
    }

    public void buildClient(Context context, Interceptor interceptor) {
        OkHttpClient.Builder
                builder = new OkHttpClient().newBuilder();
        File cacheDir = context.getCacheDir();
        Cache httpCacheDirectory = null;
        try {
            // If creating the Cache throws, httpCacheDirectory stays null, and builder.cache(null)
            // below leaves the client without a cache.
            httpCacheDirectory = new Cache(cacheDir, MAX_CACHE_SIZE);
        } catch (Exception e) {
            Logger.logTagged(TAG, "Could not create http cache : " + e);
        }

        SSLContext sslContext = null;
        X509TrustManager trustManager = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first X509TrustManager found is kept, because sslSocketFactory needs the same
            // manager the SSLContext is built with.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager != null) {
                sslContext = SSLContext.getInstance("TLS");
                // An empty KeyManager array means no client certificate is offered during the
                // handshake.
                sslContext.init(new KeyManager[0], new TrustManager[]{trustManager}, new SecureRandom());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any step above failed, OkHttp keeps its own default TLS setup and hostname verifier.
        if (sslContext != null) {
            SSLSocketFactory ssfFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(ssfFactory, trustManager).hostnameVerifier(HOSTNAME_VERIFIER);
        }

        builder.cache(httpCacheDirectory);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        // Application interceptors run in the order added. HeaderInterceptor sees each request
        // first, then the caller's interceptor, then DebugInterceptor.
        builder.addInterceptor(new HeaderInterceptor());
        // 仅在 debug 时添加传入的拦截器
        if (GSLog.mIsDebug) {
            if (interceptor != null) {
                this.interceptor = interceptor;
                builder.addInterceptor(interceptor);
                builder.addInterceptor(new DebugInterceptor());
            }
        }

        // Proxy.NO_PROXY makes the client connect directly, ignoring the system proxy settings.
        if (!GSLog.mIsDebug) {
            // 非 debug 时不使用代理
            builder.proxy(Proxy.NO_PROXY);
        }

        okHttpClient = builder.build();
    }

    /**
     * Delegates each check to HttpsURLConnection's default verifier, looked up at call time.
     */
    static HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
}

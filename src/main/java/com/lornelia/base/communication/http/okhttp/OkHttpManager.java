/*
 * Holds one process-wide OkHttpClient, built by init from a Context. The client has a 10 MB disk
 * cache in the app cache directory, TLS using the platform's default trust store and hostname
 * verifier, 10-second timeouts, and interceptors that add auth headers and log traffic.
 * getOkHttpClient returns null until init has run, and each init call builds a new client that
 * replaces the old one.
 */
package com.lornelia.base.communication.http.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lornelia.base.communication.http.okhttp.log.LoggerInterceptor;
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
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpManager {

    private static final String TAG = "OkHttpManager";

    private OkHttpClient mOkHttpClient;

    private static final long SIZE_OF_HTTP_CACHE = 10 * 1024 * 1024;

    /**
     * The holder class loads on the first getInstance call, so the singleton is created lazily and
     * thread-safely by the JVM's class initialization.
     */
    private static final class OkHttpManagerHolder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

    /**
     * Hostname checks use the same default verifier as HttpsURLConnection.
     */
    static HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

    public static OkHttpManager getInstance() {
        return OkHttpManagerHolder.INSTANCE;
    }

    private void initHttpClient(Context context) {
        initHttpClient(context, null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void init(@NonNull Context context) {
        initHttpClient(context);
    }

    private void initHttpClient(Context context, Interceptor networkInterceptor) {
        OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();
        File cacheDir = context.getCacheDir();
        Cache cache = null;
        // If the cache cannot be created, cache stays null and the client is built without a disk
        // cache.
        try {
            cache = new Cache(cacheDir, SIZE_OF_HTTP_CACHE);
        } catch (Exception e) {

        }
        SSLContext sslContext = null;
        X509TrustManager trustManager = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed CA certificates; the
            // loop keeps the first X509TrustManager it returns.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            sslContext = SSLContext.getInstance("TLS");
            // An empty KeyManager array means no client certificate is presented.
            sslContext.init(new KeyManager[0], new TrustManager[]{trustManager}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If any TLS setup step threw, OkHttp keeps its own default socket factory and verifier.
        if (sslContext != null && trustManager != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager).hostnameVerifier(hv);
        }
        // Application interceptors run in the order added, so LoggerInterceptor sees the headers
        // HeaderInterceptor added, and a caller-supplied interceptor runs after both.
        builder.cache(cache).retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new LoggerInterceptor(GSLog.mIsDebug));
        if (networkInterceptor != null) {
            builder.addInterceptor(networkInterceptor);
        }
        // Release builds connect directly, ignoring any system proxy; debug builds keep OkHttp's
        // default proxy selection.
        if (!GSLog.mIsDebug){
            builder.proxy(Proxy.NO_PROXY);
        }
        mOkHttpClient = builder.build();
    }

    public void init(@NonNull Context context, Interceptor networkInterceptor) {
        initHttpClient(context, networkInterceptor);
    }

}

/*
 * Builds Retrofit service proxies for each backend and picks each backend's base URL from the app
 * environment. Most proxies are created on first use and kept in static fields. Every URL getter
 * first returns the backend.url system property when it is set. Otherwise it maps the
 * App.getEnvironment() values dev, test, pre and rc to their hosts and sends anything else to the
 * production host. Because proxies are cached, a later change to the environment or to backend.url
 * only reaches createApi and the uncached getters: getErrorApi, getSwlApi and getWechatApi.
 */
package com.lornelia.cloud.mode;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.App;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.net.HttpClientManager;
import com.lornelia.cloud.net.api.BusinessCenterApi;
import com.lornelia.cloud.net.api.ErrApi;
import com.lornelia.cloud.net.api.EssApi;
import com.lornelia.cloud.net.api.GatewayApi;
import com.lornelia.cloud.net.api.OpenApi;
import com.lornelia.cloud.net.api.StreamingDesktopApi;
import com.lornelia.cloud.net.api.SwlApi;
import com.lornelia.cloud.net.api.WechatApi;
import com.lornelia.dlbaselib.util.AuthEncoder;
import com.lornelia.dlbaselib.util.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiFactory {

    /**
     * Each of these is created once by its getter and then reused, so its base URL is fixed at the
     * moment of first use.
     */
    private static Api zkApi;
    private static YunApi yunApi;
    private static LogApi logApi;
    private static OpenApi openApi;
    private static GatewayApi gatewayApi;
    private static BcApi bcApi;
    private static EssApi essApi;
    private static BusinessCenterApi businessCenterApi;
    private static StreamingDesktopApi streamingDesktopApi;

    public static Api getZkApi() {
        if (zkApi == null) {
            // No call adapter factory is added here, so Api methods cannot return RxJava types;
            // only Retrofit's default adapters apply.
            zkApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getZkBaseUrl())
                    .build()
                    .create(Api.class);
        }
        return zkApi;
    }


    /**
     * Builds a new, uncached proxy for any service interface and base URL on every call. Unlike
     * the getters, it adds the RxJava2 adapter, so the interface may return RxJava2 types.
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    public static <T> T createApi(String baseUrl, Class<T> service) {
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClientManager.getInstance().getClient())
                .baseUrl(baseUrl)
                .build()
                .create(service);
    }

    public static BcApi getBcApi() {
        if (bcApi == null) {
            // Uses OkHttpManager's client rather than HttpClientManager's, so these requests carry
            // whatever interceptors and settings that other client has.
            bcApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(OkHttpManager.getInstance().getOkHttpClient())
                    .baseUrl(getBcBaseUrl())
                    .build()
                    .create(BcApi.class);
        }
        return bcApi;
    }

    public static BusinessCenterApi getBusinessCenterApi() {
        if (businessCenterApi == null) {
            // Resolves to the same host mapping as getBcApi through getBusinessCenterBaseUrl, but
            // sends requests through the HttpClientManager client.
            businessCenterApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getBusinessCenterBaseUrl())
                    .build()
                    .create(BusinessCenterApi.class);
        }
        return businessCenterApi;
    }

    public static ErrApi getErrorApi() {
        // Not cached: every call builds a fresh Retrofit and proxy against the stat host, which is
        // the same base URL getLogApi uses.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .client(HttpClientManager.getInstance().getClient())
                .baseUrl(getStatBaseUrl())
                .build()
                .create(ErrApi.class);

    }

    public static EssApi getEssApi() {
        if (essApi == null) {
            essApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getEssBaseUrl())
                    .build()
                    .create(EssApi.class);
        }
        return essApi;
    }

    public static GatewayApi getGatewayApi() {
        if (gatewayApi == null) {
            gatewayApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getGatewayBaseUrl())
                    .build()
                    .create(GatewayApi.class);
        }
        return gatewayApi;
    }

    public static LogApi getLogApi() {
        if (logApi == null) {
            logApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getStatBaseUrl())
                    .build()
                    .create(LogApi.class);
        }
        return logApi;
    }

    public static OpenApi getOpenApi() {
        if (openApi == null) {
            openApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getOpenBaseUrl())
                    .build()
                    .create(OpenApi.class);
        }
        return openApi;
    }

    public static SwlApi getSwlApi() {
        // Not cached, so each call rereads getSwlBaseUrl and the current environment.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                .client(HttpClientManager.getInstance().getClient())
                .baseUrl(getSwlBaseUrl())
                .build()
                .create(SwlApi.class);
    }

    public static WechatApi getWechatApi() {
        // Uses the scalars converter, so WechatApi bodies are read and written as plain strings or
        // primitives rather than JSON. The base URL is backend.url when that property is set,
        // otherwise a fixed WeChat API host.
        return new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                .client(HttpClientManager.getInstance().getClient())
                .baseUrl(System.getProperty("backend.url", "https://api.weixin.qq.com/"))
                .build()
                .create(WechatApi.class);
    }

    public static YunApi getYunApi() {
        if (yunApi == null) {

            // Built on getWapBaseUrl, not getYunBaseUrl, so YunApi calls go to the wap host for
            // the current environment.
            yunApi = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
                    .client(HttpClientManager.getInstance().getClient())
                    .baseUrl(getWapBaseUrl())
                    .build()
                    .create(YunApi.class);
        }
        return yunApi;
    }


    public static String getZkBaseUrl() {
        // A set backend.url overrides every environment mapping in this class, pointing all
        // services at that single host.
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        // Calling equals on the literal keeps a null environment from throwing; null then falls
        // through to the production https host.
        return "dev".equals(App.getEnvironment()) ? "http://zkdev.acmecloud.example/" :
                "test".equals(App.getEnvironment()) ? "http://zktest.acmecloud.example/" :
                        "pre".equals(App.getEnvironment()) ? "http://zkpre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://zkrc.acmecloud.example/" : "https://zkwap.acmecloud.example/";
    }

    public static String getBcBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        return "dev".equals(App.getEnvironment()) ? "http://bcdev.acmecloud.example/" :
                "test".equals(App.getEnvironment()) ? "http://bctest.acmecloud.example/" :
                        "pre".equals(App.getEnvironment()) ? "http://bcpre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://bcrc.acmecloud.example/" : "https://bc.acmecloud.example/";
    }

    /**
     * Same mapping as getBcBaseUrl, so BcApi and BusinessCenterApi reach the same host unless one
     * proxy was cached under a different environment.
     */
    public static String getBusinessCenterBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        return "dev".equals(App.getEnvironment()) ? "http://bcdev.acmecloud.example/" :
                "test".equals(App.getEnvironment()) ? "http://bctest.acmecloud.example/" :
                        "pre".equals(App.getEnvironment()) ? "http://bcpre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://bcrc.acmecloud.example/" : "https://bc.acmecloud.example/";
    }


    public static String getEssBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        // dev and test both map to the same test host.
        return "dev".equals(App.getEnvironment()) ? "http://apiesstest.acmecloud.example/" :
                "test".equals(App.getEnvironment()) ? "http://apiesstest.acmecloud.example/" :
                        "pre".equals(App.getEnvironment()) ? "http://apiesspre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://apiessrc.acmecloud.example/" : "https://apiess.acmecloud.example/";
    }

    public static String getGatewayBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        String environment = App.getEnvironment();
        // Matching uses String equals; any environment not listed, including release, returns the
        // production https host.
        switch (environment) {
            case "dev":
                return "http://vsrcloudessdev.acmecloud.example/";
            case "pre":
                return "http://vsrcloudesspre.acmecloud.example/";
            case "rc":
                return "http://vsrcloudessrc.acmecloud.example/";
            case "test":
                return "http://vsrcloudesstest.acmecloud.example/";
            default:
                return "https://vsrcloudess.acmecloud.example/";
        }
    }

    public static String getStatBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        // dev and test share one host on port 1024, rc uses a host separate from pre, and only the
        // default uses https. This base backs both getErrorApi and getLogApi.
        return "dev".equals(App.getEnvironment()) ? "http://acme.stat.test.acmecloud.example:1024/" :
                "test".equals(App.getEnvironment()) ? "http://acme.stat.test.acmecloud.example:1024/" :
                        "pre".equals(App.getEnvironment()) ? "http://acme.stat.pre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://acme.stat.acmecloud.example/" : "https://stat.acmecloud.example/";
    }

    public static String getOpenBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        // dev and test share a host; rc reaches the production host name over plain http, while
        // the default uses https.
        return "dev".equals(App.getEnvironment()) ? "http://open.test.acmecloud.example/" :
                "test".equals(App.getEnvironment()) ? "http://open.test.acmecloud.example/" :
                        "pre".equals(App.getEnvironment()) ? "http://open.pre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://open.acmecloud.example/" : "https://open.acmecloud.example/";
    }

    public static String getYunBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        String environment = App.getEnvironment();
        // There is no rc case, so rc falls to the default production host; dev and test share the
        // test host.
        switch (environment) {
            case "dev":
                return "https://cloudtest.acmecloud.example/";
            case "pre":
                return "https://cloudpre.acmecloud.example/";
            case "test":
                return "https://cloudtest.acmecloud.example/";
            default:
                return "https://cloud.acmecloud.example/";
        }
    }

    public static String getWapBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        return "dev".equals(App.getEnvironment()) ? "http://wapdev.acmecloud.example/" :
                "test".equals(App.getEnvironment()) ? "http://waptest.acmecloud.example/" :
                        "pre".equals(App.getEnvironment()) ? "http://acme.wap.pre.acmecloud.example/" :
                                "rc".equals(App.getEnvironment()) ? "http://waprc.acmecloud.example/" : "https://wapess.acmecloud.example/";
    }

    /**
     * 汇报连接测试log
     *
     * @param ip      地址
     * @param port    端口
     * @param latency 延迟
     */
    public static void reportLog(String ip, String port, String latency) {
        try {
            // Calls execute(), so this blocks the calling thread until a response or failure
            // arrives. Every exception is swallowed, so a failed report never reaches the caller.
            // The last two arguments are the same for every report.
            ApiFactory.getLogApi().log(ip, port, latency, "app", "connect").execute();
        } catch (Exception ignore) {
        }
    }

    public static String getSwlBaseUrl() {
        if (System.getProperty("backend.url") != null) return System.getProperty("backend.url");
        // Starts from the production URL and overwrites it per environment, so any value not
        // listed keeps the production host.
        String url = "https://zkswl.acmecloud.example/";
        if ("dev".equals(App.getEnvironment())) {
            url = "http://acme.swl.slb.test.acmetech.example:9092/";
        } else if ("test".equals(App.getEnvironment())) {
            url = "http://acme.swl.slb.test.acmetech.example:9092/";
        } else if ("pre".equals(App.getEnvironment())) {
            // pre and rc both use the production host name on port 9092 over plain http; dev and
            // test share a separate test host on the same port.
            url = "http://zkswl.acmecloud.example:9092/";
        } else if ("rc".equals(App.getEnvironment())) {
            url = "http://zkswl.acmecloud.example:9092/";
        }
        return url;
    }

    public static MultipartBody buildAvatarUpload(String uname, File file) {
        // Only uname goes into the signed map, so the auth part is derived from the user name
        // alone and not from the file.
        Map<String, String> data = new HashMap<>();
        data.put("uname", uname);
        // Sends three form parts; the file is streamed as the avatar part under its own file name
        // with a generic image media type.
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uname", uname)
                .addFormDataPart("auth", AuthEncoder.encode(SignUtils.buildSignString(data)))
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

}

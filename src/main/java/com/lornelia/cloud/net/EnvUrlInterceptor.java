/*
 * Rewrites the scheme-and-host prefix of each outgoing OkHttp request so that it points at the
 * servers of one chosen environment, then sets a request cache policy that depends on
 * connectivity. intercept reads the env field and passes the URL text through two nested chains of
 * prefix replacers: five services first, then four more. It builds the request with the result and
 * hands it on. Each replacer swaps at most one of its known prefixes for the target of the current
 * environment and passes the string to the next, so the order inside a chain decides which
 * replacer claims a host. setEnv may change env between requests, and the constructor sets it
 * first.
 */
package com.lornelia.cloud.net;

import android.text.TextUtils;

import app.log.Logger;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *   这是一个Url拦截器，用于检测当前的请求，并改变为相应的请求地址。
 *   比如：
 *   切换环境为 test 环境，请求的 host 会变为 test 环境对应的 host。
 *  自动将网络请求的缓存拦截，并且修改缓存策略。
 */
public class EnvUrlInterceptor implements Interceptor {

    /**
     * Tag given to Logger.logTagged for the before and after URL lines that intercept writes on
     * every request.
     */
    public static final String TAG = "f";
    /**
     * 正式
     */
    public final static String ENV_RELEASE = "release";
    /**
     * 预发布
     */
    public final static String ENV_PRE = "pre";
    /**
     * 测试
     */
    public final static String ENV_TEST = "test";
    /**
     * 质检线
     */
    public final static String ENV_RC = "rc";
    /**
     * 开发环境
     */
    public final static String ENV_DEV = "dev";

    /**
     * env 环境, 默认为正式环境
     */
    private String env = ENV_RELEASE;

    /**
     * Unlike setEnv, this stores any value without checking it, so dev or an unknown name can only
     * be set here. An unknown name reaches the default branch of intercept and leaves URLs
     * unchanged, and a null one makes that switch throw NullPointerException.
     */
    public EnvUrlInterceptor(String env) {
        this.env = env;
    }

    /**
     * 替换 bc 地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceBcHost(String httpUrl, String target) {
        // Checks the dev, test, pre and rc variants, then the https release variant. The first one
        // contained wins, and String.replace swaps every occurrence of it, query text included,
        // for target. If none is contained the input comes back unchanged, so passing a URL of
        // another service has no effect.
        if (httpUrl.contains("http://bc-dev.service.example/")) {
            httpUrl = httpUrl.replace("http://bc-dev.service.example/", target);
        } else if (httpUrl.contains("http://bc-test.service.example/")) {
            httpUrl = httpUrl.replace("http://bc-test.service.example/", target);
        } else if (httpUrl.contains("http://bc-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://bc-pre.service.example/", target);
        } else if (httpUrl.contains("http://bc-rc.service.example/")) {
            httpUrl = httpUrl.replace("http://bc-rc.service.example/", target);
        } else if (httpUrl.contains("https://bc.service.example/")) {
            httpUrl = httpUrl.replace("https://bc.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换 vsryuness 地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceVsryunessHost(String httpUrl, String target) {
        // Same first-match scheme as replaceBcHost over the five vsr variants. In the dev chain
        // the target is the vsr-dev prefix itself, so a vsr-dev URL is replaced by an identical
        // string.
        if (httpUrl.contains("http://vsr-dev.service.example/")) {
            httpUrl = httpUrl.replace("http://vsr-dev.service.example/", target);
        } else if (httpUrl.contains("http://vsr-test.service.example/")) {
            httpUrl = httpUrl.replace("http://vsr-test.service.example/", target);
        } else if (httpUrl.contains("http://vsr-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://vsr-pre.service.example/", target);
        } else if (httpUrl.contains("http://vsr-rc.service.example/")) {
            httpUrl = httpUrl.replace("http://vsr-rc.service.example/", target);
        } else if (httpUrl.contains("https://vsr.service.example/")) {
            httpUrl = httpUrl.replace("https://vsr.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换 zk 地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceZkHost(String httpUrl, String target) {
        // The release variant here is the https zk-wap host, not a plain zk host. So in release
        // every listed zk variant, for example a request on the zk-rc host, is redirected to
        // zk-wap with its path kept.
        if (httpUrl.contains("http://zk-dev.service.example/")) {
            httpUrl = httpUrl.replace("http://zk-dev.service.example/", target);
        } else if (httpUrl.contains("http://zk-test.service.example/")) {
            httpUrl = httpUrl.replace("http://zk-test.service.example/", target);
        } else if (httpUrl.contains("http://zk-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://zk-pre.service.example/", target);
        } else if (httpUrl.contains("http://zk-rc.service.example/")) {
            httpUrl = httpUrl.replace("http://zk-rc.service.example/", target);
        } else if (httpUrl.contains("https://zk-wap.service.example/")) {
            httpUrl = httpUrl.replace("https://zk-wap.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换网关地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceGwHost(String httpUrl, String target) {
        // This list includes the wap-test host as well as the gw hosts. In every chain except dev
        // the gw step runs first, so wap-test URLs are claimed here before replaceWapHost sees
        // them; in dev the wap step runs first and takes them to the wap-dev host.
        if (httpUrl.contains("http://wap-test.service.example/")) {
            httpUrl = httpUrl.replace("http://wap-test.service.example/", target);
        } else if (httpUrl.contains("http://wap-test.service.example/")) {
            httpUrl = httpUrl.replace("http://wap-test.service.example/", target);
        } else if (httpUrl.contains("http://gw-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://gw-pre.service.example/", target);
        } else if (httpUrl.contains("http://gw.service.example/")) {
            // The http and https gw release hosts are separate prefixes, so a request is rewritten
            // to the one target whichever scheme it used. For example, in pre an https gw request
            // becomes plain http on the gw-pre host.
            httpUrl = httpUrl.replace("http://gw.service.example/", target);
        } else if (httpUrl.contains("https://gw.service.example/")) {
            httpUrl = httpUrl.replace("https://gw.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换统计地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceStatHost(String httpUrl, String target) {
        // The test variant carries port 1024 in its prefix. A stat-test URL written without that
        // port matches none of these branches and passes through unchanged.
        if (httpUrl.contains("http://stat-test.service.example:1024/")) {
            httpUrl = httpUrl.replace("http://stat-test.service.example:1024/", target);
        } else if (httpUrl.contains("http://stat-test.service.example:1024/")) {
            httpUrl = httpUrl.replace("http://stat-test.service.example:1024/", target);
        } else if (httpUrl.contains("http://stat-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://stat-pre.service.example/", target);
        } else if (httpUrl.contains("http://stat.service.example/")) {
            httpUrl = httpUrl.replace("http://stat.service.example/", target);
        } else if (httpUrl.contains("https://stat.service.example/")) {
            httpUrl = httpUrl.replace("https://stat.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换 wap 地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceWapHost(String httpUrl, String target) {
        // The release variant is the https wap-ess host. In the pre, test, rc and release chains
        // this step runs last and sees the gw step's output. In test that output is the wap-test
        // host, and the wap-test branch swaps it for the same string.
        if (httpUrl.contains("http://wap-dev.service.example/")) {
            httpUrl = httpUrl.replace("http://wap-dev.service.example/", target);
        } else if (httpUrl.contains("http://wap-test.service.example/")) {
            httpUrl = httpUrl.replace("http://wap-test.service.example/", target);
        } else if (httpUrl.contains("http://wap-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://wap-pre.service.example/", target);
        } else if (httpUrl.contains("http://wap-rc.service.example/")) {
            httpUrl = httpUrl.replace("http://wap-rc.service.example/", target);
        } else if (httpUrl.contains("https://wap-ess.service.example/")) {
            httpUrl = httpUrl.replace("https://wap-ess.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换开放接口地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceOpenHost(String httpUrl, String target) {
        // Checks test, pre, then the release host in http and https forms. rc uses the http
        // release host as its target, so in rc an https open request moves to plain http on the
        // same host.
        if (httpUrl.contains("http://open-test.service.example/")) {
            httpUrl = httpUrl.replace("http://open-test.service.example/", target);
        } else if (httpUrl.contains("http://open-test.service.example/")) {
            httpUrl = httpUrl.replace("http://open-test.service.example/", target);
        } else if (httpUrl.contains("http://open-pre.service.example/")) {
            httpUrl = httpUrl.replace("http://open-pre.service.example/", target);
        } else if (httpUrl.contains("http://open.service.example/")) {
            httpUrl = httpUrl.replace("http://open.service.example/", target);
        } else if (httpUrl.contains("https://open.service.example/")) {
            httpUrl = httpUrl.replace("https://open.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换 swl 地址
     * @param httpUrl 当前的请求
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceSwlHost(String httpUrl, String target) {
        // The test and http release variants carry port 9092, and the https release variant has no
        // port. pre and rc both target the http zk-swl host on 9092, so an https zk-swl URL in
        // those environments gains that port and drops TLS.
        if (httpUrl.contains("http://swl-test.service.example:9092/")) {
            httpUrl = httpUrl.replace("http://swl-test.service.example:9092/", target);
        } else if (httpUrl.contains("http://swl-test.service.example:9092/")) {
            httpUrl = httpUrl.replace("http://swl-test.service.example:9092/", target);
        } else if (httpUrl.contains("http://zk-swl.service.example:9092/")) {
            httpUrl = httpUrl.replace("http://zk-swl.service.example:9092/", target);
        } else if (httpUrl.contains("http://zk-swl.service.example:9092/")) {
            httpUrl = httpUrl.replace("http://zk-swl.service.example:9092/", target);
        } else if (httpUrl.contains("https://zk-swl.service.example/")) {
            httpUrl = httpUrl.replace("https://zk-swl.service.example/", target);
        }
        return httpUrl;
    }

    /**
     * 替换 yun 地址
     * @param httpUrl 请求的Http地址
     * @param target 目标地址
     * @return 替换后的地址
     */
    private String replaceYunHost(String httpUrl, String target) {
        // Every prefix here is https. dev and test share the portal-test target, while rc and
        // release share the plain portal host.
        if (httpUrl.contains("https://portal-test.service.example/")) {
            httpUrl = httpUrl.replace("https://portal-test.service.example/", target);
        } else if (httpUrl.contains("https://portal-test.service.example/")) {
            httpUrl = httpUrl.replace("https://portal-test.service.example/", target);
        } else if (httpUrl.contains("https://portal-pre.service.example/")) {
            httpUrl = httpUrl.replace("https://portal-pre.service.example/", target);
        } else if (httpUrl.contains("https://portal.service.example/")) {
            httpUrl = httpUrl.replace("https://portal.service.example/", target);
        } else if (httpUrl.contains("https://portal.service.example/")) {
            httpUrl = httpUrl.replace("https://portal.service.example/", target);
        }
        return httpUrl;
    }

    public String getEnv() {
        return env;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The builder starts as a copy of the incoming request, so method, headers and body are
        // kept. Only the URL and the cache policy set below differ.
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();

        HttpUrl httpUrl = request.url();
        String newHttpUrl;

        /*
         * 这里是切换环境：
         * 使用 httpUrl.toString() 获取原本的请求，检测请求 url 的 host，
         * 并替换为当前环境对应的地址。
         */

        Logger.logTagged(TAG, "intercept = httpUrl = " + httpUrl);
        // Works on the URL's string form so that plain substring replacement can match scheme,
        // host and port together. For empty text, newHttpUrl becomes empty and the builder keeps
        // the original URL.
        if (httpUrl != null && !TextUtils.isEmpty(httpUrl.toString())) {
            newHttpUrl = httpUrl.toString();
            // env must be non-null here, since switching on a null String throws
            // NullPointerException. A value matching no case leaves newHttpUrl as the original
            // text.
            switch (env) {
                case ENV_PRE:{
                    // Inner calls run first, in the order gw, swl, stat, open, wap, and each sees
                    // the previous output. Example: an https gw request with path user/info leaves
                    // replaceGwHost as the same path on http gw-pre. No later step in either chain
                    // contains that prefix, so the request is sent there.
                    newHttpUrl = replaceWapHost(
                            replaceOpenHost(
                                    replaceStatHost(
                                            replaceSwlHost(
                                                    replaceGwHost(
                                                            newHttpUrl,
                                                            "http://gw-pre.service.example/"),
                                                    "http://zk-swl.service.example:9092/"),
                                            "http://stat-pre.service.example/"),
                                    "http://open-pre.service.example/"),
                            "http://wap-pre.service.example/");
                    // This second chain handles zk, vsr, yun, then bc on the output of the first.
                    // None of its prefixes occurs inside a target of the first chain, so the two
                    // chains do not claim each other's rewritten hosts.
                    newHttpUrl = replaceBcHost(
                            replaceYunHost(
                                    replaceVsryunessHost(
                                            replaceZkHost(
                                                    newHttpUrl,
                                                    "http://zk-pre.service.example/"),
                                            "http://vsr-pre.service.example/"),
                                    "https://portal-pre.service.example/"),
                            "http://bc-pre.service.example/");
                }break;
                // The gw target is the wap-test host, so gw traffic goes to wap-test in this
                // environment. The swl and stat targets keep their test ports, 9092 and 1024.
                case ENV_TEST:{
                    newHttpUrl = replaceWapHost(
                            replaceOpenHost(
                                    replaceStatHost(
                                            replaceSwlHost(
                                                    replaceGwHost(
                                                            newHttpUrl,
                                                            "http://wap-test.service.example/"),
                                                    "http://swl-test.service.example:9092/"),
                                            "http://stat-test.service.example:1024/"),
                                    "http://open-test.service.example/"),
                            "http://wap-test.service.example/");
                    newHttpUrl = replaceBcHost(
                            replaceYunHost(
                                    replaceVsryunessHost(
                                            replaceZkHost(
                                                    newHttpUrl,
                                                    "http://zk-test.service.example/"),
                                            "http://vsr-test.service.example/"),
                                    "https://portal-test.service.example/"),
                            "http://bc-test.service.example/");
                } break;
                // Here swl, stat, open and yun reuse the test targets, while zk, vsr and bc move
                // to their dev hosts. The pre and release gw hosts end on the wap-test host.
                case ENV_DEV:{
                    newHttpUrl = replaceGwHost(
                            replaceOpenHost(
                                    replaceStatHost(
                                            replaceSwlHost(
                                                    replaceWapHost(
                                                            newHttpUrl,
                                                            "http://wap-dev.service.example/"),
                                                    "http://swl-test.service.example:9092/"),
                                            "http://stat-test.service.example:1024/"),
                                    "http://open-test.service.example/"),
                            "http://wap-test.service.example/");
                    newHttpUrl = replaceBcHost(
                            replaceYunHost(
                                    replaceVsryunessHost(
                                            replaceZkHost(
                                                    newHttpUrl,
                                                    "http://zk-dev.service.example/"),
                                            "http://vsr-dev.service.example/"),
                                    "https://portal-test.service.example/"),
                            "http://bc-dev.service.example/");
                }break;
                // gw, stat and open go to release hosts over plain http, and swl to the http
                // zk-swl host on port 9092. Only wap, zk, vsr and bc get rc targets, and yun uses
                // the release portal.
                case ENV_RC:{
                    newHttpUrl = replaceWapHost(
                            replaceOpenHost(
                                    replaceStatHost(
                                            replaceSwlHost(
                                                    replaceGwHost(
                                                            newHttpUrl,
                                                            "http://gw.service.example/"),
                                                    "http://zk-swl.service.example:9092/"),
                                            "http://stat.service.example/"),
                                    "http://open.service.example/"),
                            "http://wap-rc.service.example/");
                    newHttpUrl = replaceBcHost(
                            replaceYunHost(
                                    replaceVsryunessHost(
                                            replaceZkHost(
                                                    newHttpUrl,
                                                    "http://zk-rc.service.example/"),
                                            "http://vsr-rc.service.example/"),
                                    "https://portal.service.example/"),
                            "http://bc-rc.service.example/");
                }break;
                // Every target is https, so a dev, test, pre or rc URL of a listed service moves
                // to its release host. For example, an http wap-rc request becomes https wap-ess.
                case ENV_RELEASE:{
                    newHttpUrl = replaceWapHost(
                            replaceOpenHost(
                                    replaceStatHost(
                                            replaceSwlHost(
                                                    replaceGwHost(
                                                            newHttpUrl,
                                                            "https://gw.service.example/"),
                                                    "https://zk-swl.service.example/"),
                                            "https://stat.service.example/"),
                                    "https://open.service.example/"),
                            "https://wap-ess.service.example/");
                    newHttpUrl = replaceBcHost(
                            replaceYunHost(
                                    replaceVsryunessHost(
                                            replaceZkHost(
                                                    newHttpUrl,
                                                    "https://zk-wap.service.example/"),
                                            "https://vsr.service.example/"),
                                    "https://portal.service.example/"),
                            "https://bc.service.example/");
                }break;
                // Unknown names skip all rewriting, but the cache policy below still applies.
                default:break;
            }
        } else {
            // Empty text tells the check after the switch to keep the request's own URL.
            newHttpUrl = "";
        }

        Logger.logTagged(TAG, "changed url = " + newHttpUrl);
        // Builder.url(String) parses the text again. Text that is not a valid http or https URL
        // makes it throw IllegalArgumentException.
        if (!TextUtils.isEmpty(newHttpUrl)) {
            newBuilder.url(newHttpUrl);
        }
        // 判断是否有网络
        if (NetworkUtils.isNetworkAvailable(AppInfo.getContext())) {
            // 有网络时的缓存策略
            CacheControl
                    cacheControl = new CacheControl.Builder()
                    .maxAge(10, TimeUnit.SECONDS)
                    .build();
            // A request max-age of 10 seconds lets the client cache answer only with a stored
            // response at most 10 seconds old; anything older goes to the network. This only works
            // when the interceptor runs before the cache, as application interceptors added with
            // addInterceptor do.
            newBuilder.cacheControl(cacheControl);
        } else {
            // 无网络时的缓存策略
            CacheControl
                    cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(30, TimeUnit.DAYS)
                    .build();
            // only-if-cached forbids any network use, and max-stale of 30 days accepts a cached
            // response up to 30 days past its expiry. When no stored response qualifies, OkHttp
            // answers with a synthetic 504 instead of connecting.
            newBuilder.cacheControl(cacheControl);
        }

        // Passes the rebuilt request to the next interceptor. Whatever it returns or throws goes
        // back to the caller unchanged.
        return chain.proceed(newBuilder.build());
    }

    /**
     * Only release, pre, rc and test are accepted. Any other value, dev and null included, is
     * ignored silently and the current env stays in force for later requests.
     */
    public void setEnv(String env) {
        if (!(ENV_RELEASE.equals(env) ||ENV_PRE.equals(env) || ENV_RC.equals(env) || ENV_TEST.equals(env))) {
            return;
        }
        this.env = env;
    }
}

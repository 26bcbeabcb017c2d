/*
 * Wraps an OkHttpClient for calls to the stream backend. The base URL is chosen from the app's
 * environment, and a shared request builder is prepared with the form content type and a bearer
 * token. sendRequest posts synchronously, the enqueue methods send asynchronously through an
 * OkHttp Callback, and executeRequest returns the body text synchronously. The latest request and
 * response are kept in public fields, and closeConnections acts on whatever sendRequest stored
 * last.
 */
package com.evvovia.gamestream.core.binding.helper;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求客户端，支持同步与异步请求。
 */
public class HttpRequestClient {


    /**
     * Set in the constructor. It stays empty for the pre and rc environments unless the
     * backend.url system property is set, and when that property is set it overrides every
     * environment.
     */
    public String baseUrl="";

    public String sendDataPath="/v1/device/send_data";

    public String cancelPath="/v1/computer/cancel";
    // 构建器，用于构建 HTTP 请求
    public Request.Builder requestBuilder;

    public OkHttpClient okHttpClient;

    private GStreamAppSub appSub;
    /**
     * appSub must be non-null, because its environment and token are read at once. The token is
     * fixed into requestBuilder here, so a later token change reaches only newBodylessBuilder.
     */
    public HttpRequestClient(GStreamAppSub appSub){
        this.appSub=appSub;
        if ( "test".equals(appSub.getEnvironment())) {
            baseUrl="https://test.stream-service.example";
        } else if ( "pre".equals(appSub.getEnvironment()) ||  "rc".equals(appSub.getEnvironment())) {
        }else{
            baseUrl="https://stream-service.example";
        }
        baseUrl = System.getProperty("backend.url", baseUrl);
        initClient();
    }

    /**
     * Hold only the most recent call's request and response; each send overwrites them.
     */
    public Request request;

    RequestBody requestBody;
    public Response response;

    /**
     * Rebuilds both the client and the shared builder, so calling it again picks up the current
     * local token.
     */
    public void initClient() {

        okHttpClient = new OkHttpClient.Builder()
                .h(5L, TimeUnit.SECONDS)
                .x(5L, TimeUnit.SECONDS)
                .D(5L, TimeUnit.SECONDS)
                .y(false)
                .d();

        requestBuilder = new Request.Builder()
                .h("Content-Type", "application/x-www-form-urlencoded")
                .h("Authorization", "Bearer " + appSub.getLocal_token());

        new StringBuilder().append("http token：").append(appSub.getLocal_token());

        MediaType.c("application/x-www-form-urlencoded");

    }
    /**
     * 发送 POST 请求的通用方法
     *
     * @param endpoint 请求的接口地址
     * @param parameters 请求的参数
     * @param isResending true 时以表单发送数据；false 时发送空请求体（注销），完成后关闭连接资源
     * @return 返回响应对象
     * @throws IOException 当发生 IO 错误时抛出
     */
    public Response sendRequest(String endpoint, JSONObject parameters, boolean isResending) throws IOException {
        // When true, the target unique id and the JSON text go as two form fields. When false, an
        // empty body is posted and the response is closed before it is returned, so its body
        // cannot be read.
        if (isResending) {
            requestBody = new FormBody.Builder()
                    .a("to_unique_id", appSub.getTo_uuid())
                    .a("data", parameters.toString())
                    .c();
            new StringBuilder().append("http发送数据：").append(requestBody.toString());
        } else {
            requestBody = RequestBody.create(null,"");
            new StringBuilder().append("注销：").append(endpoint);
        }

        request = requestBuilder.p(endpoint).l(requestBody).b();
        // Blocks the calling thread until the server answers, so on Android it must not run on the
        // main thread.
        response = okHttpClient.newCall(request).execute();

        if (!isResending) {
            closeConnections();  // 关闭连接资源
        }
        return response;
    }


    /**
     * 关闭连接资源的方法
     */
    public void closeConnections() {
        // Needs a response already stored by sendRequest. Only IOException is caught and printed;
        // any other exception propagates to the caller.
        try {
            okHttpClient.k().d().shutdown();  // 关闭线程池
            response.close();  // 关闭响应
            response.h().close();  // 关闭响应体
            response.h().source().close();  // 关闭输入源
            response.h().charStream().close();  // 关闭字符流
            response.h().byteStream().close();  // 关闭字节流
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造要发送的 JSON 对象
     *
     * @return 返回构造的 JSON 字符串
     */
    public String buildPayload(JSONObject info) {
        // Unlike the form fields in sendRequest, info is nested here as a JSON object under data.
        // A JSONException is only printed, and the partly built object is still returned.
        JSONObject payload = new JSONObject();
        try {
            payload.put("to_unique_id", appSub.getTo_uuid());
            payload.put("data", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    /**
     * 异步发送带请求体的请求
     *
     * @param url 请求的 URL
     * @param data 请求的数据
     * @param callback 回调函数，用于处理响应
     */
    public void enqueuePostRequest(String url, RequestBody data, Callback callback) {
        // Uses the shared builder, so the request carries the token that was read at construction.
        request = requestBuilder.p(url).l(data).b();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 异步发送请求（不设置请求体）
     *
     * @param url 请求的 URL
     * @param callback 回调函数，用于处理响应
     */
    public void enqueueGetRequest(String url, Callback callback) {
        // Builds a fresh builder for each call, so the current local token is read every time.
        request = newBodylessBuilder().p(url).b();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 同步发送请求（不设置请求体）并返回响应体字符串
     *
     * @param url 请求的 URL
     * @return 返回响应体的字符串
     * @throws IOException 当发生 IO 错误时抛出
     */
    public String executeRequest(String url) throws IOException {
        request = newBodylessBuilder().p(url).b();
        // There is no status check, so the body of an error response is returned as text just like
        // a success.
        return okHttpClient.newCall(request).execute().h().string();
    }

    private Request.Builder newBodylessBuilder() {
        return new Request.Builder()
                .h("Content-Type", "application/x-www-form-urlencoded")
                .h("Authorization", "Bearer " + appSub.getLocal_token());
    }
}

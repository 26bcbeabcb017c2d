/*
 * Checks a connection status at port 8099 of a given IP. The absolute URL in @GET replaces the
 * fixed loopback desktopBaseUrl for this call.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.net.response.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StreamingDesktopApi {

    String desktopBaseUrl = "http://127.0.0.1:8080/";

    @GET("http://{ip}:8099")
    Observable<Response<Object>> connectStatus(@Path("ip") String ip);
}

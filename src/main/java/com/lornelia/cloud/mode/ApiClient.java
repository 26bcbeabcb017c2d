package com.lornelia.cloud.mode;

import com.lornelia.cloud.net.api.SwlApi;

/**
 * The older accessor of the HTTP APIs (the call-based interfaces of this package), each client
 * taken from {@link ApiFactory}: the zk API, the wap (yun) API, the statistics API and the
 * message-centre API.
 */
public class ApiClient {

    /** The statistics API (login and install logs, sampling results). */
    public static LogApi getInstance() {
        return ApiFactory.getLogApi();
    }

    /** The zk API (servers, lines, queue). */
    public static Api getApi() {
        return ApiFactory.getZkApi();
    }

    public static Api getUserApiService() {
        return ApiFactory.getZkApi();
    }

    public static Api getAccountService() {
        return ApiFactory.getZkApi();
    }

    /** The wap API under the names its callers use. */
    public static YunApi getYunApi() {
        return ApiFactory.getYunApi();
    }

    public static YunApi getService() {
        return ApiFactory.getYunApi();
    }

    public static YunApi getAccountApi() {
        return ApiFactory.getYunApi();
    }

    public static YunApi getApiService() {
        return ApiFactory.getYunApi();
    }

    public static YunApi getGameApi() {
        return ApiFactory.getYunApi();
    }

    public static YunApi getCommonService() {
        return ApiFactory.getYunApi();
    }

    public static YunApi getAuthorityInstance() {
        return ApiFactory.getYunApi();
    }

    public static LogApi getScoreApi() {
        return ApiFactory.getLogApi();
    }

    public static LogApi getStatisticsService() {
        return ApiFactory.getLogApi();
    }

    public static SwlApi getMessageService() {
        return ApiFactory.getSwlApi();
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        return ApiFactory.createApi(baseUrl, service);
    }

    public static <T> T createApi(String baseUrl, Class<T> service) {
        return ApiFactory.createApi(baseUrl, service);
    }
}

/*
 * Keeps the last response code, message and body in static fields shared by the whole process;
 * EventBuilder reads the message when reporting a rejected event. Values persist until overwritten
 * or cleared by reset.
 */
package sdk.track.core;

import java.net.HttpURLConnection;

public class ResultHolder {

    /**
     * Starts at 200 (HTTP_OK), the same value reset restores.
     */
    private static int responseCode = HttpURLConnection.HTTP_OK;
    private static String responseMessage;

    private static String responseBody;

    /**
     * 设置响应码和响应信息
     *
     * @param code
     * @param message
     */
    public static void setResult(int code, String message) {
        responseCode = code;
        responseMessage = message;
    }

    /**
     * 设置响应内容
     *
     * @param body
     */
    public static void setResponseBody(String body) {
        responseBody = body;
    }

    /**
     * 获取响应内容
     *
     * @return
     */
    public static String getResponseBody() {
        return responseBody;
    }

    /**
     * Sets body and message to null and the code back to 200.
     */
    public static void reset() {
        setResponseBody(null);
        setResponseMessage(null);
        setResponseCode(HttpURLConnection.HTTP_OK);
    }

    /**
     * 获取响应信息
     *
     * @return
     */
    public static String getResponseMessage() {
        return responseMessage;
    }

    /**
     * 获取响应码
     *
     * @return
     */
    public static int getResponseCode() {
        return responseCode;
    }

    /**
     * 设置响应码
     *
     * @param code
     */
    public static void setResponseCode(int code) {
        responseCode = code;
    }

    /**
     * 设置响应信息
     *
     * @param message
     */
    public static void setResponseMessage(String message) {
        responseMessage = message;
    }
}

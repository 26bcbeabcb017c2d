/*
 * Holds a server reply that may arrive in either of two shapes: one carrying a result field, and
 * one without it, where result keeps the -99 sentinel. The success, code and data getters branch
 * on that sentinel to read from the matching set of fields. transform packs the reply into an
 * ApiResponse2 for callers.
 */
package com.lornelia.cloud.net.response;

import com.lornelia.cloud.util.INoProGuard;

import java.util.Map;

import response.ApiResponse2;

public class Response<T> implements INoProGuard {

    /**
     * Sentinel meaning result was never filled in; each merged getter compares result against it.
     */
    public static final int RESULT_CODE = -99;

    public static final int Status_New = 100; // 新服务器回包
    public static final int Status_Old = 101; // 旧服务器回包

    private boolean IsSuccess;
    private String Message;
    private int code = 0;
    public T data;
    private T Games;
    private boolean success;
    private String txt;
    private String msg;
    private String url;
    private String last_modify_time;
    private int status;
    private String show;
    private Object extra;
    private String ckw;
    private Map<String, String> ckd;
    /**
     * Starts at the sentinel, so a reply whose payload lacks result keeps -99 until setResult or
     * deserialization writes a value.
     */
    private int result = RESULT_CODE; // 旧接口返回是有result字段的

    /**
     * The sentinel gives false and 0 gives true; any other result defers to the IsSuccess field,
     * e.g. result 7 with IsSuccess true returns true.
     */
    public boolean IsSuccess() {
        if (result == RESULT_CODE) {
            return false;
        } else if (result == 0) {
            return true;
        } else {
            return IsSuccess;
        }
    }

    public Map<String, String> getCkd() {
        return ckd;
    }

    public String getCkw() {
        return ckw;
    }

    public int getCode() {
        // Without result the code field is returned, otherwise result itself: result -99 with code
        // 200 gives 200, and result 3 gives 3.
        return result == RESULT_CODE ? code : result;
    }

    public T getData() {
        // When result is present the payload is read from Games, not from data.
        return result == RESULT_CODE ? data : Games;
    }

    public Object getExtra() {
        return extra;
    }

    public T getGames() {
        return Games;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public String getMessage() {
        return Message;
    }

    public String getMsg() {
        // Falls back to Message when msg is null or empty.
        return msg == null || msg.isEmpty() ? getMessage() : msg;
    }

    public int getResult() {
        return result;
    }

    public String getShow() {
        return show;
    }

    public int getStatus() {
        return status;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 兼容处理
     * result 为 -99（未返回 result）时，以 {@link #success} 为准
     * 否则以 {@link #IsSuccess()} 为准
     *
     * @return 合并判断的最终结果
     */
    public boolean isSuccess() {
        return result == RESULT_CODE ? success : IsSuccess();
    }

    public void setCkd(Map<String, String> ckd) {
        this.ckd = ckd;
    }

    public void setCkw(String ckw) {
        this.ckw = ckw;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setGames(T games) {
        Games = games;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public void setLast_modify_time(String last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 封装成 ApiResponse2
    public ApiResponse2<T> transform() {
        // With Games set, the merged getters are used, so msg falls back to Message and code and
        // data follow result. Otherwise the raw data, msg and code fields are copied as they are.
        return getGames() != null ? new ApiResponse2<>(getData(), getStatus(), getMsg(), getShow(), getLast_modify_time(), getExtra(), getCode())
                : new ApiResponse2<>(data, status, msg, show, last_modify_time, extra, code);
    }
}

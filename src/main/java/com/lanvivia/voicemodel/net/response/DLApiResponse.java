/*
 * Generic envelope for server replies: Gson fills code and message by field name and maps the JSON
 * "data" member into temp, whose type comes from the calling Retrofit method.
 */
package com.lanvivia.voicemodel.net.response;

import com.google.gson.annotations.SerializedName;

public class DLApiResponse<T> {

    private int code;
    private String message;
    @SerializedName("data")
    private T temp;

    public DLApiResponse(T temp) {
        this.temp = temp;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getTemp() {
        return temp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTemp(T temp) {
        this.temp = temp;
    }
}

package response;

/**
 * A reply of the backend after it passed the success check (code 200, or 0 from the older
 * servers): data with its status, messages and extras. Retrofit fills it from JSON; Response.transform
 * builds it from the older reply form.
 */
public class ApiResponse2<T> {

    public static final int CODE_OK = 200;

    private T data;
    private int status;
    private String msg;
    private String message;
    private String show;
    private String last_modify_time;
    private Object extra;
    private int code;

    public ApiResponse2() {
    }

    public ApiResponse2(T data, int status, String msg, String show, String lastModifyTime, Object extra, int code) {
        this.data = data;
        this.status = status;
        this.msg = msg;
        this.show = show;
        this.last_modify_time = lastModifyTime;
        this.extra = extra;
        this.code = code;
    }

    public T getData() {
        return data;
    }

    /** The same payload as {@link #getData()}, under the name the older callers use. */
    public T getResult() {
        return data;
    }

    /** The same payload as {@link #getData()}, under the name the Kotlin callers use. */
    public T get() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg == null || msg.isEmpty() ? message : msg;
    }

    public String getMessage() {
        return message == null || message.isEmpty() ? msg : message;
    }

    public String getShow() {
        return show;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isSuccess() {
        return code == CODE_OK || code == 0;
    }

    public boolean isError() {
        return !isSuccess();
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    /** True when the reply carries no data. */
    public boolean isEmpty() {
        return data == null;
    }
}

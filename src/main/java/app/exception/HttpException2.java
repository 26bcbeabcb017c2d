package app.exception;

/**
 * A request that came back with an error: the HTTP or server code and its message.
 */
public class HttpException2 extends RuntimeException {

    private final int code;

    public HttpException2(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

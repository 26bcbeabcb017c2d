package app.exception;

/**
 * An error reply of the gateway (the newer API), with its code.
 */
public class GatewayException extends RuntimeException {

    private final int code;

    public GatewayException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

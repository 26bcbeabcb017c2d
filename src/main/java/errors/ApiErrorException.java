package errors;

import java.io.IOException;

/**
 * A request that could not be made or answered, with its error code (103: no connection).
 */
public class ApiErrorException extends IOException {

    private final int code;

    public ApiErrorException(int code) {
        super("error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

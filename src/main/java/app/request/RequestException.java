/*
 * Checked exception carrying an int error code with either a message or a cause.
 */
package app.request;

public class RequestException extends Exception {

    /**
     * Public and non-final, so code can read or reassign it directly as well as through
     * getErrorCode.
     */
    public int errorCode;

    public RequestException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public RequestException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

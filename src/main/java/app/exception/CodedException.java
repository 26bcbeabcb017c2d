/*
 * A checked exception that carries either a numeric code with a reason and hint, or a title and
 * detail pair, depending on which constructor built it.
 */
package app.exception;

public class CodedException extends Exception {
    private String errorTitle;
    private String errorDetail;

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getHint() {
        return hint;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getReason() {
        return reason;
    }

    public int getCode() {
        return code;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * code, reason and hint are set only by the four-argument constructor; otherwise they read as
     * 0 and null.
     */
    private int code;
    private String reason;
    private String hint;

    /**
     * Leaves every extra field unset; a title and detail can be added later through the setters.
     */
    public CodedException(String message) {
        super(message);
    }

    public CodedException(String message, int code, String reason, String hint) {
        super(message);
        this.code = code;
        this.reason = reason;
        this.hint = hint;
    }

    /**
     * detail is also the exception's message; TitledRuntimeException(String, String) takes the
     * two in the reverse order, title first.
     */
    public CodedException(String detail, String title) {
        super(detail);
        errorTitle = title;
        errorDetail = detail;
    }
}

package app.exception;

public class TitledRuntimeException extends RuntimeException {

    public static final String ERROR_CODE_11 = "11";
    public static final String ERROR_CODE_12 = "12";
    public static final String ERROR_CODE_13 = "13";

    private String title;
    private String detail;

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Title and detail stay null until set.
     */
    public TitledRuntimeException(String message) {
        super(message);
    }

    /**
     * error1 is both message and title, and error2 is the detail, the reverse of
     * CodedException(String, String).
     */
    public TitledRuntimeException(String error1, String error2) {
        super(error1);
        detail = error2;
        title = error1;
    }
}

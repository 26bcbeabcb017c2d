/*
 * An unchecked exception that holds a title and a detail next to its message, each readable and
 * replaceable through getters and setters.
 */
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

    /**
     * The setters change only these fields, never the message already passed to the superclass.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only the message; title and detail stay null until a setter runs.
     */
    public TitledRuntimeException(String message) {
        super(message);
    }

    /**
     * title is also the exception's message; this is the reverse order of
     * CodedException(String, String).
     */
    public TitledRuntimeException(String title, String detail) {
        super(title);
        this.detail = detail;
        this.title = title;
    }
}

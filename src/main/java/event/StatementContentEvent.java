package event;

/**
 * Posted with the text of a statement (bill).
 */
public class StatementContentEvent {

    private final String content;

    public StatementContentEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

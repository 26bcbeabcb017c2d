package event;

/**
 * Posted with the order a statement (bill) is shown for.
 */
public class StatementEvent {

    private final String content;

    public StatementEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

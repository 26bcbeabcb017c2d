package event;

/**
 * Posted when the number of unread messages changed.
 */
public class UnreadCountEvent {

    public final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

package event;

/**
 * Asks the exposure reporter to report what the screen of the given type shows.
 */
public class ExposeEvent {

    public final int type;

    public ExposeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

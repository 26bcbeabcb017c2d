package event;

/**
 * Posted when the selected tab changed.
 */
public class TabChangeEvent {

    public final int index;

    public TabChangeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

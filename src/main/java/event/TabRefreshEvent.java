package event;

/**
 * Posted when the tab at the index should load its content again.
 */
public class TabRefreshEvent {

    private final int index;

    public TabRefreshEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

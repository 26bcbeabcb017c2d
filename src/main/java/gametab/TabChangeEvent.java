package gametab;

/**
 * Posted when the game tab shows the page at index, so that page loads.
 */
public class TabChangeEvent {

    private final int index;

    public TabChangeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

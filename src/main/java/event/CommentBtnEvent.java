package event;

/**
 * Posted when it is known whether the comment button shows.
 */
public class CommentBtnEvent {

    private final boolean show;

    public CommentBtnEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}

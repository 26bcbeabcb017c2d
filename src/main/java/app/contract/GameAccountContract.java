package app.contract;

/**
 * One notice of a marquee: its text and whatever the app attached to it.
 */
public class GameAccountContract {

    private final String text;
    private final Object extra;

    public GameAccountContract(String text, Object extra) {
        this.text = text;
        this.extra = extra;
    }

    public String getText() {
        return text;
    }

    public Object getExtra() {
        return extra;
    }
}

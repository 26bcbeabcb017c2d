package logging;

/**
 * A logger named for one part of the stream (its tag).
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}

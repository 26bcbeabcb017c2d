package runtime;

/**
 * Whether SVGA animations may play in this process; SvgaKit switches it on once the parser is set up.
 */
public final class SvgaRuntime {

    public static final SvgaRuntime INSTANCE = new SvgaRuntime();

    private volatile boolean enabled;

    private SvgaRuntime() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

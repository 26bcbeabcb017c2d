package config;

/**
 * Defaults of the analytics SDK options.
 */
public class Defaults {

    public static final boolean DEFAULT_AUTO_TRACK = true;

    /** Session timeout in milliseconds: 30 s. */
    public static final long DEFAULT_SESSION_TIMEOUT = 30 * 1000L;

    public static final String REFERRER_KEY = "referrer";
}

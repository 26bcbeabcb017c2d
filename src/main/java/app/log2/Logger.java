package app.log2;

import java.util.Locale;

/**
 * Logging methods. Output is disabled: the plain and throwable variants do nothing,
 * the format variants only build the message.
 */
public class Logger {

  /**
   * Flag specifying whether "verbose" logging is enabled.
   */
  public static final boolean VERBOSE_ENABLED = true;

  /**
   * Flag specifying whether "debug" logging is enabled.
   */
  public static final boolean DEBUG_ENABLED = true;

  /**
   * Flag specifying whether "info" logging is enabled.
   */
  public static final boolean INFO_ENABLED = true;

  /**
   * Flag specifying whether "warning" logging is enabled.
   */
  public static final boolean WARN_ENABLED = true;

  /**
   * Flag specifying whether "error" logging is enabled.
   */
  public static final boolean ERROR_ENABLED = true;

  /*
   * Verbose
   */

  /**
   * Verbose {@link String} message (not output).
   * @param tag The log tag.
   * @param msg The message.
   */
  public static void verbose(String tag, String msg) {
  }

  /**
   * Formats a verbose message (not output).
   * @param tag The log tag.
   * @param msg The format message.
   * @param args The format arguments.
   */
  public static void verboseFormat(String tag, String msg, Object... args) {
    // The flag is a compile-time true constant, so this branch always runs.
    if (VERBOSE_ENABLED) {
      // The formatted text is discarded and nothing is printed, but a null msg or a pattern that
      // does not match args still throws here, e.g. "%d" given a String.
      String.format(Locale.US, msg, args);
    }
  }

  /**
   * Verbose {@link String} message with a throwable (not output).
   * @param tag The log tag.
   * @param msg The message.
   * @param throwable Throwable to log.
   */
  public static void verboseWithThrowable(String tag, String msg, Throwable throwable) {
  }

  /*
   * Debugging
   */

  /**
   * Debugging {@link String} message (not output).
   * @param tag The log tag.
   * @param msg The message.
   */
  public static void debug(String tag, String msg) {
  }

  /**
   * Formats a debugging message (not output).
   * @param tag The log tag.
   * @param msg The format message.
   * @param args The format arguments.
   */
  public static void debugFormat(String tag, String msg, Object... args) {
    // Same as verboseFormat: formats with Locale.US and drops the result, so bad patterns still
    // throw.
    if (DEBUG_ENABLED) {
      String.format(Locale.US, msg, args);
    }
  }

  /**
   * Debugging {@link String} message with a throwable (not output).
   * @param tag The log tag.
   * @param msg The message.
   * @param throwable Throwable to log.
   */
  public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
  }

  /*
   * Information
   */

  /**
   * Information {@link String} message (not output).
   * @param tag The log tag.
   * @param msg The message.
   */
  public static void info(String tag, String msg) {
  }

  /**
   * Formats an information message (not output).
   * @param tag The log tag.
   * @param msg The format message.
   * @param args The format arguments.
   */
  public static void infoFormat(String tag, String msg, Object... args) {
    // Same as verboseFormat: formats with Locale.US and drops the result, so bad patterns still
    // throw.
    if (INFO_ENABLED) {
      String.format(Locale.US, msg, args);
    }
  }

  /**
   * Information {@link String} message with a throwable (not output).
   * @param tag The log tag.
   * @param msg The message.
   * @param throwable Throwable to log.
   */
  public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
  }

  /*
   * Warnings
   */

  /**
   * Warning {@link String} message (not output).
   * @param tag The log tag.
   * @param msg The message.
   */
  public static void warn(String tag, String msg) {
  }

  /**
   * Formats a warning message (not output).
   * @param tag The log tag.
   * @param msg The format message.
   * @param args The format arguments.
   */
  public static void warnFormat(String tag, String msg, Object... args) {
    // Same as verboseFormat: formats with Locale.US and drops the result, so bad patterns still
    // throw.
    if (WARN_ENABLED) {
      String.format(Locale.US, msg, args);
    }
  }

  /**
   * Warning {@link String} message with a throwable (not output).
   * @param tag The log tag.
   * @param msg The message.
   * @param throwable Throwable to log.
   */
  public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
  }

  /*
   * Errors
   */

  /**
   * Error {@link String} message (not output).
   * @param tag The log tag.
   * @param msg The message.
   */
  public static void error(String tag, String msg) {
  }

  /**
   * Formats an error message (not output).
   * @param tag The log tag.
   * @param msg The format message.
   * @param args The format arguments.
   */
  public static void errorFormat(String tag, String msg, Object... args) {
    // Same as verboseFormat: formats with Locale.US and drops the result, so bad patterns still
    // throw.
    if (ERROR_ENABLED) {
      String.format(Locale.US, msg, args);
    }
  }

  /**
   * Error {@link String} message with a throwable (not output).
   * @param tag The log tag.
   * @param msg The message.
   * @param throwable Throwable to log.
   */
  public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
  }

  /*
   * Utility
   */

  /*
   *  Prints the cause of a Throwable, or the Throwable itself if it has no cause.
   */
  public static void logCause(Throwable throwable) {
    // throwable must not be null. Only one level is unwrapped; the cause's own cause is not
    // followed.
    Throwable cause = throwable.getCause();
    printThrowable(cause != null ? cause : throwable);
  }


  /*
   *  Prints the stack trace of a Throwable.
   */
  public static void printThrowable(Throwable throwable) {
    // With logCause, this is the only path in this class that writes anything, and it goes to
    // standard error.
    throwable.printStackTrace();
  }
}

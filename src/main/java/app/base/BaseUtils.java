package app.base;

/**
 * Common base of the SDK's static helper classes (NetworkTypes).
 */
public class BaseUtils {
}

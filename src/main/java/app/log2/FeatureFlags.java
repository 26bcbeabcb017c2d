package app.log2;

/**
 * Feature flags.
 */
public class FeatureFlags {

  /**
   * Flag specifying whether the feature is enabled.
   */
  public static final boolean ENABLED = true;
}

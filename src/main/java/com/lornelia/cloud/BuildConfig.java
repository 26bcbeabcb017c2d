package com.lornelia.cloud;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanvivia.cloud";
  public static final String BUILD_TYPE = "release";
  public static final String AD_CHANNEL_ID = "dalong_android_dlyunyouad";
  public static final int VERSION_CODE = 708;
  public static final String VERSION_NAME = "5.9.9.7";
  public static final String CLIENT_TYPE = "1";
  public static final String CLIENT_VARIANT = "1";
  public static final boolean TEST_MODE = false;
  public static final String BUILD_CHANNEL = "release";
  public static final String FILE_PROVIDER_AUTHORITY = "com.lanvivia.cloudming.fileProvider";
  public static final boolean ENABLE_ANALYTICS = true;
  public static final String FLAVOR = "dlyunyouad";
  public static final boolean USE_TEST_SERVER = false;
  public static final boolean ENABLE_CRASH_REPORT = true;
  public static final String EXTRA_TAG = "";
  public static final String PROTOCOL_VERSION = "1";
  public static final String API_VERSION = "1";
}

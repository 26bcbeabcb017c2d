/*
 * Holds SDK configuration as plain mutable fields: user and app identity, server address, device
 * id, channel, an on/off switch, auto-tracking and session timeout. New instances start enabled,
 * with encryptType EMPTY, debugMode off, and the auto-track and session-timeout values taken from
 * config.Defaults.
 */
package com.lornelia.magicmirror;

/**
 * sdk 初始化配置
 */
public class SdkOptions {

  private String userId;

  private String appKey;

  private String appName;

  private EncryptType encryptType = EncryptType.EMPTY;

  private boolean debugMode = false;

  private boolean enabled = true;

  private boolean autoTrack = config.Defaults.DEFAULT_AUTO_TRACK;

  private long sessionTimeout = config.Defaults.DEFAULT_SESSION_TIMEOUT;

  private String serverUrl;

  private String deviceId;

  private String channel;

  public String getUserId() {
    return userId;
  }

  public String getAppKey() {
    return appKey;
  }

  public long getSessionTimeout() {
    return sessionTimeout;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getChannel() {
    return channel;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isAutoTrack() {
    return autoTrack;
  }

  public void setAutoTrack(boolean autoTrack) {
    this.autoTrack = autoTrack;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  // 秒
  public void setSessionTimeout(long sessionTimeout) {
    // Takes seconds and stores milliseconds, so setSessionTimeout(30) makes getSessionTimeout
    // return 30000. The config.Defaults value is assigned directly and is not multiplied.
    this.sessionTimeout = sessionTimeout * 1000;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }
}

package com.lornelia.cloud.core.statusbar;

/**
 * The status-bar helpers of {@link com.lornelia.gamestream.core.tools.StatusBarUtils} under the
 * name the older detail page and the video player import.
 */
public class StatusBarUtils extends com.lornelia.gamestream.core.tools.StatusBarUtils {
}

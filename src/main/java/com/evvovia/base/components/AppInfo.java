package com.evvovia.base.components;

/**
 * The local-stream classes' name for the process context holder ({@link com.lornelia.base.components.AppInfo}).
 */
public class AppInfo extends com.lornelia.base.components.AppInfo {
}

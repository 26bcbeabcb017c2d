/*
 * Holds a process-wide debug flag that starts true; callers read it with isDebug and change it
 * with setDebug.
 */
package com.lornelia.cloud.util;

public class DebugLog {
	public static boolean enabled = true;
	
	public static boolean isDebug(){
		return enabled;
	}
	
	public static void setDebug(boolean isDebug){
		enabled = isDebug;
	}

	// The log methods below do nothing.
	public static void logVerbose(String tag, String str) {
	}

	public static void logDebug(String tag, String str) {
	}

	public static void logWarning(String tag, String str) {
	}

	public static void logError(String tag, String str) {
	}
}

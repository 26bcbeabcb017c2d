/*
 * Single callback receiving an int status, a string tag and two boolean flags.
 */
package com.lornelia.cloud.expose;

public interface ExposeEventListener {
    void onExposeEvent(int status, String tag, boolean isExpose, boolean isCompleteExpose);
}

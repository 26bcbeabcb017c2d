/*
 * Callback interface with a single no-argument onDismiss hook.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

public interface GuideDismissCallback {
    void onDismiss();
}

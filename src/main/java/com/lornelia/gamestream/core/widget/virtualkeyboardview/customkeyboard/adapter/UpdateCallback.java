/*
 * Declares one no-argument callback for asking an implementer to refresh.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

public interface UpdateCallback {
    void refresh();
}

/*
 * Adds nothing to KeyboardConfigListCallback: the same list success and error callbacks.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

public interface ConfigListCallback extends KeyboardConfigListCallback {
}

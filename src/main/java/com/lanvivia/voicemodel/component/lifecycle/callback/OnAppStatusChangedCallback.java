/*
 * Two hooks: one for the app coming to the foreground and one for it going to the background.
 */
package com.lanvivia.voicemodel.component.lifecycle.callback;

public interface OnAppStatusChangedCallback {

    void onForeground();

    void onBackground();
}

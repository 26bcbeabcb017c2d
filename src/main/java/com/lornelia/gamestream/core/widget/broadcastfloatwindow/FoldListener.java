/*
 * Callbacks for the two fold states of a view.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

public interface FoldListener {

    void onFold();

    void onUnfold();

}

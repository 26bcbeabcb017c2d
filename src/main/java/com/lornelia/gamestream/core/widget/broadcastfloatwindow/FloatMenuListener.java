package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * Live float menu callbacks
 */
public interface FloatMenuListener {
    /**
     * Return to room
     */
    void onReturnRoom(boolean isReturn);

    /**
     * LiveFloatWindow's implementation ignores this callback, so nothing in that window depends on
     * isStart.
     */
    void onExtraAction(boolean isStart);

    /**
     * Change the alpha of the float menu
     */
    void onAlphaChanged(int degree);

    /**
     * Changes in lock status of the float menu
     */
    void onLockChanged(boolean isLock);

    /**
     * Turn live on and off
     */
    void onLiveToggled(boolean isLive);
}

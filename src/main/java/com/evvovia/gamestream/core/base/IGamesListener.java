package com.evvovia.gamestream.core.base;

/**
 * The local-stream helpers' name for the stream screen's listener.
 */
public interface IGamesListener extends com.lornelia.gamestream.core.base.IGamesListener {
}

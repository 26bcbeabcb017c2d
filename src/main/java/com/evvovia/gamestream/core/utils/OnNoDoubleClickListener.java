package com.evvovia.gamestream.core.utils;

/**
 * The local-stream classes' name for the stream module's click listener that drops double clicks.
 */
public abstract class OnNoDoubleClickListener extends com.lornelia.gamestream.core.utils.OnNoDoubleClickListener {
}

package com.evvovia.gamestream.core.utils;

/**
 * The local-stream classes' name for the stream module's log: same tag, same switch.
 */
public class GSLog extends com.lornelia.gamestream.core.utils.GSLog {
}

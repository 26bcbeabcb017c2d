package com.evvovia.gamestream.core.utils;

/**
 * The local-stream classes' name for the stream module's Gson helpers.
 */
public class GsonUtil extends com.lornelia.gamestream.core.utils.GsonUtil {
}

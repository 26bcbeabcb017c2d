package com.evvovia.gamestream.core.constant;

/**
 * The local-stream classes' name for the session state of the stream module: the same fields, so
 * both packages read the same content size and modes.
 */
public class ConstantData extends com.lornelia.gamestream.core.constant.ConstantData {
}

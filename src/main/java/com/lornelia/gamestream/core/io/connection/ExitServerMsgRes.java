package com.lornelia.gamestream.core.io.connection;

/**
 * Data of the tip shown before leaving the cloud machine.
 */
public class ExitServerMsgRes {
}

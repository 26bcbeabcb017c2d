package com.lornelia.gamestream.core.io.connection;

/**
 * Data of the reply to switching the time pack.
 */
public class ServerSwitchRes {
}

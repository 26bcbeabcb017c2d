package com.lornelia.gamestream.core.io.connection;

/**
 * Data of the reply to leaving the cloud machine.
 */
public class LogoutServiceRes {
}

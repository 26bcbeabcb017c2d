package com.lornelia.gamestream.core.computers;

/** The name the connect and login requests import; the device ids are those of the stream's IdentityManager. */
public class IdentityManager extends com.lornelia.gamestream.core.utils.IdentityManager {
}

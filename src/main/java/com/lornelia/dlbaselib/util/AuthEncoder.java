package com.lornelia.dlbaselib.util;

/** The request crypto under the name its caller imports; see {@link CryptoUtils}. */
public class AuthEncoder extends CryptoUtils {
}

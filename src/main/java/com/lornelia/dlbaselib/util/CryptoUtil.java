package com.lornelia.dlbaselib.util;

/** The request crypto under the name these callers import; see {@link com.lornelia.dlbaselib.util.CryptoUtils}. */
public class CryptoUtil extends com.lornelia.dlbaselib.util.CryptoUtils {
}

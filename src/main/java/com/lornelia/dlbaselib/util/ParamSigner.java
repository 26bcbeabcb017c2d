package com.lornelia.dlbaselib.util;

/** {@link com.lornelia.dlbaselib.crypto.ParamSigner} under the name these callers import. */
public class ParamSigner extends com.lornelia.dlbaselib.crypto.ParamSigner {
}

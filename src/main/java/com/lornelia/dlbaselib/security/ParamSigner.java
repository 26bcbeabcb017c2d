package com.lornelia.dlbaselib.security;

/** {@link com.lornelia.dlbaselib.crypto.ParamSigner} under the name these callers import. */
public class ParamSigner extends com.lornelia.dlbaselib.crypto.ParamSigner {
}

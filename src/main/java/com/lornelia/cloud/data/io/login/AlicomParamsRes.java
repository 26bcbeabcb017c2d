package com.lornelia.cloud.data.io.login;

/**
 * The parameters of the carrier one-key login. No member is read by the app.
 */
public class AlicomParamsRes {
}

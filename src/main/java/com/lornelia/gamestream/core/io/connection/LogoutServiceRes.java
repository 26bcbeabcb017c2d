package com.lornelia.gamestream.core.io.connection;

import java.io.Serializable;

/**
 * Data of the reply to leaving the cloud machine; the quit broadcast hands it to the app (pay_code
 * is the order the app settles).
 */
public class LogoutServiceRes implements Serializable {
    public String pay_code;
}

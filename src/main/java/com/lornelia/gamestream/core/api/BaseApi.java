package com.lornelia.gamestream.core.api;

/**
 * Addresses of the business centre the stream module talks to. Requests to it carry the push
 * token as a bearer (HeaderInterceptor). The system property backend.url replaces the address
 * when set.
 */
public class BaseApi {
    public static final String BASE_BUSINESS_ADDRESS = System.getProperty("backend.url", "https://bc.acmecloud.example/");
    /** The web page where keyboards are bought. */
    public static final String BUY_KEYBOARD_ADDRESS = BASE_BUSINESS_ADDRESS + "h5/keyboard/buy";
}

package com.lornelia.gamestream.core.utils;

import com.lornelia.gamestream.core.constant.ConstantData;

/** Entry of the stream module for host screens that use its parts outside a stream. */
public class DLGameSDK {

    /** The user's push token; the stream module's HTTP header interceptor sends it. */
    public static void initWssToken(String token) {
        ConstantData.WSS_TOKEN = token;
    }
}

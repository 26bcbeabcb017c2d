package com.lornelia.cloud.websocket;

import com.lornelia.cloud.net.HeaderInterceptor;

/**
 * The request headers of the API calls (token, platform, authorization, version), added to the
 * websocket's handshake as well.
 */
public class SocketHeaderInterceptor extends HeaderInterceptor {
}

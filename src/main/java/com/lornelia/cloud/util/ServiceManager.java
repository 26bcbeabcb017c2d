package com.lornelia.cloud.util;

/**
 * The cloud-PC websocket manager ({@link CloudSocketManager}: connect, disconnect, setDisconnected,
 * blockReconnect), under the name older callers import.
 */
public class ServiceManager {

    public static CloudSocketManager getInstance() {
        return CloudSocketManager.getInstance();
    }
}

package com.lornelia.cloud.util;

/**
 * The websocket keep-alive service manager of {@link com.lornelia.cloud.service.ServiceManager},
 * under the name older callers import.
 */
public class ServiceManager extends com.lornelia.cloud.service.ServiceManager {
}

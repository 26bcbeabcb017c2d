package com.lornelia.cloud.event;

/**
 * Posted on the EventBus when the Steam account was bound or changed; the home tab reloads it.
 */
public class RefreshSteamAccountEevent {
}

package com.lornelia.gamestream.core.bean.event;

/**
 * Posted on the event bus when the server closes the session for good ("serverClose" with force 1).
 */
public class ForceDisconnectEvent {
}

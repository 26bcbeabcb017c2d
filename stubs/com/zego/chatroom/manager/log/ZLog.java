// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): the SDK's log switch.
package com.zego.chatroom.manager.log;

public class ZLog {
    private static boolean enable = true;
}

// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): the SDK's log switch.
package com.zego.chatroom.manager.log;

public class ZLog {
    private static boolean enable = true;

    public static void d(String tag, String msg) {
        if (enable) {
            android.util.Log.d(tag, msg);
        }
    }
}

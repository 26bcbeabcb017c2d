// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): a user's stream quality.
package com.zego.chatroom.manager.room;

public class ZegoUserLiveQuality {
    public int mAudioDelay;
}

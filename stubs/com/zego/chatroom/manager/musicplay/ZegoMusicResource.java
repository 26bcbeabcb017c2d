// Stand-in for the Zego chat room SDK (com.zego.chatroom, not served by Maven Central): a music file to play in the room.
package com.zego.chatroom.manager.musicplay;

import android.text.TextUtils;

public class ZegoMusicResource {
    private final String path;
    private final String name;

    public ZegoMusicResource(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /** The file path or URL of the music. */
    public String getUrl() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZegoMusicResource && TextUtils.equals(path, ((ZegoMusicResource) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}

package com.lornelia.base.db;

/**
 * The same settings as {@link SPController}, kept apart for local ("local desk") sessions.
 */
public class SPControllerLocal extends SPController {

    private static SPControllerLocal instance;

    private SPControllerLocal() {
        super("dl_game_stream_local");
    }

    public static synchronized SPControllerLocal getInstance() {
        if (instance == null) {
            instance = new SPControllerLocal();
        }
        return instance;
    }
}

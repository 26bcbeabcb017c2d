package com.lornelia.cloud.bean;

/**
 * The websocket's "homeplay" push (the player's home-page medal); its data is handed on as it is.
 */
public class MedalBaen {

    private Object data;

    public Object getData() {
        return data;
    }
}

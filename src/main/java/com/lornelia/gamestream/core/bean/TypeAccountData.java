package com.lornelia.gamestream.core.bean;

/**
 * What the stream sends to the cloud machine's tool port about the game account: the request type
 * (0 start-mode account list, 1 account, 2 assistant, 4 account with login, 5 current account),
 * the start mode, the desktop background and the payload.
 */
public class TypeAccountData<T> implements INoProguard {
    private int type;
    private int startmode;
    private String desktopBg;
    private T data;

    public TypeAccountData(int type, int startmode, String desktopBg, T data) {
        this.type = type;
        this.startmode = startmode;
        this.desktopBg = desktopBg;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getStartmode() {
        return startmode;
    }

    public String getDesktopBg() {
        return desktopBg;
    }

    public T getData() {
        return data;
    }
}

/*
 * Mutable holder that pairs the current game account with a mode and a user name; each field can
 * be replaced after construction.
 */
package com.lornelia.cloud.session;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * 账号环境
 */
public class AccountSession {

    /**
     * Intended values for mode; neither the constructor nor setMode checks that mode is one of
     * them.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    private GameAccountInfo account;    //当前账号
    private int mode;               //账号模式
    private String name;            //用户名称

    public AccountSession(GameAccountInfo account, int mode, String name) {
        this.account = account;
        this.mode = mode;
        this.name = name;
    }

    public GameAccountInfo getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }
    public int getMode() {
        return mode;
    }

    public void setAccount(GameAccountInfo account) {
        this.account = account;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

}

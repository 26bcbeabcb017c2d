package com.lornelia.cloud.bean;

/**
 * The user's settings on the zk server: speed_mode 1 = the line is chosen automatically.
 */
public class UserSettingData {

    private int speed_mode;

    public int getSpeed_mode() {
        return speed_mode;
    }
}

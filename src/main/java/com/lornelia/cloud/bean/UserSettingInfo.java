/*
 * Holds three user settings: the queue assistant switch, whether the one-tap root card is shown,
 * and the speed mode.
 */
package com.lornelia.cloud.bean;

/**
 * 用户设置信息
 */
public class UserSettingInfo {
    /**
     * As ints and a boolean, unset values read as off, hidden and normal speed.
     */
    private int queue_assist; //排队助手 0:关闭 1:开启
    private boolean show_root;//是否显示root功能卡上的一键ROOT功能卡 true:显示 false:不显示
    private int speed_mode;//速度模式。0:普通，1:极速

    public int getQueue_assist() {
        return queue_assist;
    }

    public int getSpeed_mode() {
        return speed_mode;
    }

    public boolean isShow_root() {
        return show_root;
    }

    public void setQueue_assist(int queue_assist) {
        this.queue_assist = queue_assist;
    }

    public void setShow_root(boolean show_root) {
        this.show_root = show_root;
    }

    public void setSpeed_mode(int speed_mode) {
        this.speed_mode = speed_mode;
    }
}

/*
 * Describes one row of the setting menu as a MultiItemEntity. The public itemType string names the
 * row kind, and getItemType turns it into one of the int view types 0xFF01 to 0xFF08 that a
 * multi-type list adapter reads. Row content lives in the nested MenuItemDetail, which carries the
 * title, right-side text, position, click type and a visibility flag. The class also defines the
 * SETTING_MENU_ITEM_CLICK_TYPE_* int codes, which are plain constants with no logic attached in
 * this class.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import com.lornelia.gamestream.core.bean.INoProguard;

public class SettingMenuItem implements com.chad.library.adapter.base.entity.MultiItemEntity, INoProguard {
    /**
     * 正常条目
     */
    public static final int SETTING_MENU_ITEM_TYPE_NORMAL = 0xFF01;
    /**
     * 开关按钮条目
     */
    public static final int SETTING_MENU_ITEM_TYPE_SWITCH = 0xFF02;
    /**
     * 鼠标速度
     */
    public static final int SETTING_MENU_ITEM_TYPE_MOUSE_SPEED = 0xFF03;
    /**
     * 画面画质
     */
    public static final int SETTING_MENU_ITEM_TYPE_PICTURE_QUALITY = 0xFF04;
    /**
     * 操作模式
     */
    public static final int SETTING_MENU_ITEM_TYPE_OPERATE_MODE = 0xFF05;
    /**
     * 定时关机
     */
    public static final int SETTING_MENU_ITEM_TYPE_TIMED_SHUTDOWN = 0xFF06;
    /**
     * 感应辅助
     */
    public static final int SETTING_MENU_ITEM_TYPE_SENSOR = 0xFF07;
    /**
     * 体感灵敏度
     */
    public static final int SETTING_MENU_ITEM_TYPE_SENSITIVITY = 0xFF08;

    /**
     * These are the string keys stored in itemType. getItemType compares against these exact
     * values, so each key must keep its spelling for its row to get the matching view type.
     */
    public static final String SETTING_MENU_TYPE_SWITCH = "setting_menu_type_switch";
    /**
     * 正常条目
     */
    public static final String SETTING_MENU_TYPE_NORMAL = "setting_menu_type_normal";
    /**
     * 鼠标速度
     */
    public static final String SETTING_MENU_TYPE_MOUSE_SPEED = "setting_menu_type_mouse_speed";
    /**
     * 画面画质
     */
    public static final String SETTING_MENU_TYPE_PICTURE_QUALITY = "setting_menu_type_picture_quality";
    /**
     * 操作模式
     */
    public static final String SETTING_MENU_TYPE_OPERATE_MODE = "setting_menu_type_operate_type";
    /**
     * 定时关机
     */
    public static final String SETTING_MENU_TYPE_TIMED_SHUTDOWN = "setting_menu_type_timed_shutdown";
    /**
     * 感应辅助
     */
    public static final String SETTING_MENU_TYPE_SENSOR_ASSISTANT = "setting_menu_type_sensor_assistant";
    /**
     * 灵敏度
     */
    public static final String SETTING_MENU_TYPE_SENSITIVITY = "setting_menu_type_sensitivity";



    /* 进程开关 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_PROCESS_SWITCH = 0x01;
    /* 任务管理器 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TASK_MANAGER = 0x02;
    /* 账号助手 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_ACCOUNT_ASSISTANT = 0x03;
    /* 定时关机 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TIMED_SHUTDOWN = 0x04;
    /* 鼠标速度 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_MOUSE_SPEED = 0x05;
    /* 画面画质 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_PICTURE_QUALITY = 0x06;
    /* 操作模式 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_OPERATE_TYPE = 0x07;
    /* 实时监控 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_REAL_MONITOR = 0x08;
    /* 全屏功能 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_FULL_SCREEN = 0x09;
    /* 感应助手（体感） */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_SENSOR = 0x10;
    /* 灵敏度 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_SENSITIVITY = 0x11;
    /* 震动 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_VIBRATION = 0x12;
    /* 音頻*/
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_AUDIO = 0x013;
    /* 外接键盘 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_WRODKEYBOARD = 0x14;
    /* 离开桌面 */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_LEAVE_DESKTOP = 0x15;
    /**
     * 游戏修复
     */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_GAME_REPAIR = 0x16;


    /**
     * Must be set before getItemType is called, because a switch on a null String throws
     * NullPointerException. Any unknown non-null string falls back to the normal row type.
     */
    public String itemType;
    /**
     * Holds the row content. getItemType does not read it, so the view type depends only on
     * itemType.
     */
    public MenuItemDetail menuItemDetail;

    /**
     * Maps the string key to its int view type. For example, itemType
     * "setting_menu_type_sensor_assistant" takes the SENSOR_ASSISTANT case and returns
     * SETTING_MENU_ITEM_TYPE_SENSOR, which is 0xFF07.
     */
    @Override
    public int getItemType() {
        int type;
        switch (itemType) {
            case SettingMenuItem.SETTING_MENU_TYPE_SWITCH:
                type = SETTING_MENU_ITEM_TYPE_SWITCH;
                break;
            case SettingMenuItem.SETTING_MENU_TYPE_NORMAL:
                type = SETTING_MENU_ITEM_TYPE_NORMAL;
                break;
            case SettingMenuItem.SETTING_MENU_TYPE_MOUSE_SPEED:
                type = SETTING_MENU_ITEM_TYPE_MOUSE_SPEED;
                break;
            case SettingMenuItem.SETTING_MENU_TYPE_PICTURE_QUALITY:
                type = SETTING_MENU_ITEM_TYPE_PICTURE_QUALITY;
                break;
            // The operate-mode key has the value "setting_menu_type_operate_type", so that string,
            // not one ending in operate_mode, yields SETTING_MENU_ITEM_TYPE_OPERATE_MODE.
            case SettingMenuItem.SETTING_MENU_TYPE_OPERATE_MODE:
                type = SETTING_MENU_ITEM_TYPE_OPERATE_MODE;
                break;
            case SettingMenuItem.SETTING_MENU_TYPE_TIMED_SHUTDOWN:
                type = SETTING_MENU_ITEM_TYPE_TIMED_SHUTDOWN;
                break;
            case SettingMenuItem.SETTING_MENU_TYPE_SENSOR_ASSISTANT:
                type = SETTING_MENU_ITEM_TYPE_SENSOR;
                break;
            case SettingMenuItem.SETTING_MENU_TYPE_SENSITIVITY:
                type = SETTING_MENU_ITEM_TYPE_SENSITIVITY;
                break;
            // Any key not matched above is shown as a normal row (0xFF01) instead of failing.
            default:
                type = SETTING_MENU_ITEM_TYPE_NORMAL;
                break;
        }
        return type;
    }

    /**
     * A plain holder filled through its setters. Unset fields keep Java defaults: null name and
     * tip, position 0, clickType 0 and isShowMenu false.
     */
    public static class MenuItemDetail implements INoProguard {
        /* 列表标题 */
        private String itemName;
        /* 列表右侧文本 */
        private String itemTip;
        /* 条目位置 */
        private int itemPosition;
        /* 当前点击Item类 */
        private int clickType;

        /**
         * 动态显示条目
         */
        public boolean isShowMenu;

        /**
         * 获取当前点击Item类
         *
         * @return 当前点击Item类
         */
        public int getClickType() {
            // Returns the stored code as is. The default 0 equals none of the
            // SETTING_MENU_ITEM_CLICK_TYPE_* constants, which run from 0x01 to 0x16.
            return clickType;
        }

        /**
         * 获取列表标题
         *
         * @return 列表标题
         */
        public String getItemName() {
            return itemName;
        }

        /**
         * 获取条目位置
         *
         * @return 条目位置
         */
        public int getItemPosition() {
            return itemPosition;
        }

        /**
         * 获取列表右侧文本
         *
         * @return 列表右侧文本
         */
        public String getItemTip() {
            // Returns null if setItemTip was never called.
            return itemTip;
        }

        /**
         * 设置当前点击Item项
         *
         * @param clickType 当前点击Item项
         */
        public void setClickType(int clickType) {
            // Stores any int without checking it against the click type constants.
            this.clickType = clickType;
        }

        /**
         * 设置列表标题
         *
         * @param itemName 列表标题
         */
        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * 设置条目位置
         *
         * @param itemPosition 条目位置
         */
        public void setItemPosition(int itemPosition) {
            // The position is only stored. Nothing in this class keeps it in step with the row's
            // place in a list.
            this.itemPosition = itemPosition;
        }

        /**
         * 设置列表右侧文本
         *
         * @param itemTip 列表右侧文本
         */
        public void setItemTip(String itemTip) {
            this.itemTip = itemTip;
        }
    }
}

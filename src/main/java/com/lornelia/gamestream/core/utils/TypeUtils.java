/*
 * Groups int code constants by purpose: VIP flag, start mode, virtual keyboard entry, pointer
 * mode, product type and key shape. Values repeat across groups, so a value means something only
 * within its own group.
 */
package com.lornelia.gamestream.core.utils;

public class TypeUtils {
    // 用户VIP
    public static final int USER_NOT_VIP = 0;
    public static final int USER_VIP = 1;

    // 启动
    public static final int START_MODE_NORMAL = -1;
    /**
     * Normal mode is -1, below the 0 to 2 range of the other start modes.
     */
    public static final int START_MODE_DESK = 0;
    public static final int START_MODE_APPLICATION = 1;
    public static final int START_MODE_RENTAL_NUMBER = 2;

    public static final int VIRTUAL_KEYBOARD_ENTRY_CREATE = 5;
    public static final int VIRTUAL_KEYBOARD_ENTRY_EDIT = 6;
    public static final int VIRTUAL_KEYBOARD_ENTRY_USE = 7;

    // j/k方向键类型
    public static final int NOT_FORCE_POINTER_MODE = 0;
    public static final int FORCE_PONITER_MODE = 1;

    //产品类型
    public static final int PRODUCT_EXPERIENCE = 1;

    // 准心形状
    public static final int KEY_SHPE_SQUARE = 1;
    public static final int KEY_SHAPE_CIRCLE = 2;
}

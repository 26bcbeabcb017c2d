/*
 * Tags each entry of a virtual keyboard list with one of four row-type codes.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

public interface IVKeyboardListBean {

    int TYPE_CLASSIFY = 1; // 分类
    int TYPE_OFFICAL_KEYBOARD = 2;  // 官方预设键盘
    int TYPE_CUSTOM_KEYBOARD = 3;   // 自定义预设键盘
    int TYPE_SPECIAL = 4;   // 特殊类型
    int getType();
}

/*
 * Display contract for a single key-count value, delivered as a string.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

/** 钥匙数量的视图接口 */
public interface KeyNumView {
    void showKeyNum(String key_num);
}

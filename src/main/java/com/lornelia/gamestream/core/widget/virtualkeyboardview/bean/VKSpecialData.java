/*
 * Carries a list entry that is not a keyboard, such as a word keyboard or a fetch of cloud custom
 * keyboards, together with its content and tip text. specialType tells these entries apart, while
 * getType marks them all the same way.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

public class VKSpecialData implements IVKeyboardListBean {

    public static final int TYPE_WORD_KEYBOARD = 1;  // word键盘
    public static final int TYPE_NET_UPLOAD = 2;  // 获取云端自定义键盘

    private int specialType;
    private String content;
    private String tips;

    public VKSpecialData(int specialType, String content, String tips) {
        this.specialType = specialType;
        this.content = content;
        this.tips = tips;
    }


    public String getContent() {
        return content;
    }

    public int getSpecialType() {
        return specialType;
    }

    public String getTips() {
        return tips;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public int getType() {
        // Always returns 4, whatever specialType holds.
        return TYPE_SPECIAL;
    }
}

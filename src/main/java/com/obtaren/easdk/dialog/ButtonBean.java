/*
 * Holds one dialog button's label text and click-event string; DialogManager fills it by parsing a
 * rule's button JSON with fastjson.
 */
package com.obtaren.easdk.dialog;

/**
 * Dialog按钮属性
 */
public class ButtonBean {
    private String text;
    private String clickEvent;

    public String getClickEvent() {
        return clickEvent;
    }

    public String getText() {
        return text;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public void setText(String text) {
        this.text = text;
    }
}

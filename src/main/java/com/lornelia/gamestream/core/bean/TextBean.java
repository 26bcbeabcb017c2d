/*
 * Holds one mutable string value, set through the constructor or setter and read back unchanged.
 */
package com.lornelia.gamestream.core.bean;

public class TextBean {

    private String text;

    public TextBean(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

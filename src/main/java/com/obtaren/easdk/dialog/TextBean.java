/*
 * Plain holder for a text and its alignment type; both start null and change only through the
 * setters.
 */
package com.obtaren.easdk.dialog;

public class TextBean {

    /**
     * alignmentType : left
     * text : 这是title
     */

    private String alignmentType;
    private String text;

    public String getAlignmentType() {
        return alignmentType;
    }

    public String getText() {
        return text;
    }

    public void setAlignmentType(String alignmentType) {
        this.alignmentType = alignmentType;
    }

    public void setText(String text) {
        this.text = text;
    }


}

package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A guide line of the key-layout editor, saved in a keyboard's line_info as JSON.
 * lineDirection: 0 horizontal, 1 vertical.
 */
public class LineConfig {

    private int lineLeft;
    private int lineTop;
    private int lineDirection;
    private int lineLength;

    public LineConfig(int lineLeft, int lineTop, int lineDirection, int lineLength) {
        this.lineLeft = lineLeft;
        this.lineTop = lineTop;
        this.lineDirection = lineDirection;
        this.lineLength = lineLength;
    }

    public int getLineLeft() {
        return lineLeft;
    }

    public void setLineLeft(int lineLeft) {
        this.lineLeft = lineLeft;
    }

    public int getLineTop() {
        return lineTop;
    }

    public void setLineTop(int lineTop) {
        this.lineTop = lineTop;
    }

    public int getLineDirection() {
        return lineDirection;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }
}

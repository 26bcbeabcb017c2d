/*
 * Serializable holder of one guide line: its left and top position, its direction and its length,
 * all ints in the same units as the key positions they are scaled with.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * A guide line of a keyboard layout: position, direction (0 horizontal) and length.
 */
public class LineConfig implements java.io.Serializable {
    private int lineLeft;
    private int lineTop;
    /**
     * KeyboardDataManager scales the length by the horizontal factor when this is 0 and by the
     * vertical factor for any other value.
     */
    private int lineDirection;
    private int lineLength;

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

    public void setLineDirection(int lineDirection) {
        this.lineDirection = lineDirection;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }

    public LineConfig() {
    }
    /**
     * Argument order is left, top, direction, length.
     */
    public LineConfig(int lineLeft, int lineTop, int lineDirection, int lineLength) {
        this.lineLeft = lineLeft;
        this.lineTop = lineTop;
        this.lineDirection = lineDirection;
        this.lineLength = lineLength;
    }


}

/*
 * Callback contract that delivers one value per call in several shapes: a byte, a double with an
 * int, a float pair, or a boxed Byte, Integer or String with press flags.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

public interface DataCallback {
    void onByteValue(byte signal);

    void onDoubleIntValue(double data, int address);

    void onFloatPairValue(boolean isPressed, float x, float y);

    void onByteObjectValue(boolean isPressed, Byte value, boolean triggerCallback);

    void onIntegerObjectValue(boolean isPressed, Integer value, boolean triggerCallback);

    void onStringValue(boolean isPressed, String value, boolean triggerCallback);
}

/*
 * Declares a single callback that receives an x and y position as floats.
 */
package com.lornelia.gamestream.core.input;

public interface PointerListener {
    void onPosition(float x, float y);
}

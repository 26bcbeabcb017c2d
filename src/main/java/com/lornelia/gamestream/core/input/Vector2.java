/*
 * Holds a 2D float vector and caches its Euclidean length, which setXY recomputes on every change.
 * setX, setY and scale all route through setXY, so the cache stays in step with the coordinates.
 * For example, setXY(3, 4) stores length 5, and scale(2) then gives (6, 8) with length 10.
 */
package com.lornelia.gamestream.core.input;

public class Vector2
{
    private float x;
    private float y;
    private double length;

    public Vector2()
    {
        setXY(0.0F, 0.0F);
    }

    public double getLength() {
        return this.length;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
        this.length = Math.sqrt(Math.pow(x, 2.0D) + Math.pow(y, 2.0D));
    }

    public void setY(float y) {
        setXY(this.x, y);
    }

    public void scale(double scaleN) {
        setXY((float)(scaleN * this.x), (float)(scaleN * this.y));
    }

    public void setX(float x) {
        setXY(x, this.y);
    }
}

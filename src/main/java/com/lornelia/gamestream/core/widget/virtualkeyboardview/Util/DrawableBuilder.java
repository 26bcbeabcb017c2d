/*
 * Collects fill, stroke, dash and corner settings through chained setters and applies them to one
 * GradientDrawable when build is called. The setters only store values. Build sets the corners
 * first, then the fill and stroke. On API 21 and above it passes the color lists as they are;
 * below that it uses only each list's default color. The builder owns a single drawable, so every
 * build call returns that same object.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

public class DrawableBuilder {
    private ColorStateList solidColor;
    private ColorStateList strokeColor;
    /**
     * Stays at -1 until a stroke setter runs, and is passed to setStroke unchanged.
     */
    private int strokeWidth = -1;
    private float dashWidth = 0;
    private float dashGap = 0;
    private float cornerRadius = 0;
    /**
     * When not null, this array takes precedence over cornerRadius in build.
     */
    private float[] cornerRadii = null;

    GradientDrawable drawable = new GradientDrawable();


    /**
     * Shape values other than RECTANGLE, OVAL or LINE fall back to RECTANGLE.
     */
    public DrawableBuilder(int shape) {
        /*@drawableShape : 0:RECTANGLE , 1:OVAL , 2: LINE*/
        if (shape == GradientDrawable.RECTANGLE || shape == GradientDrawable.OVAL || shape == GradientDrawable.LINE)
            drawable.setShape(shape);
        else drawable.setShape(GradientDrawable.RECTANGLE);
        //if API < 21 the setColor()/setStroke() functions of GradientDrawable only accepts int color value
        // rather then ColorStateList
    }

    public Drawable build() {
        // Per-corner radii win over the single radius; if neither is set, the corners are left as
        // they are.
        if (cornerRadii != null)
            drawable.setCornerRadii(cornerRadii);
        else if (cornerRadius > 0)
            drawable.setCornerRadius(cornerRadius);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setColor(solidColor);
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            // Before API 21 only int colors are accepted, so a null list becomes 0, which is fully
            // transparent.
            drawable.setColor(solidColor != null ? solidColor.getDefaultColor() : 0);
            drawable.setStroke(strokeWidth, strokeColor != null ? strokeColor.getDefaultColor() : 0, dashWidth, dashGap);
        }
        return drawable;
    }


    public DrawableBuilder setSolidColor(@ColorInt int solidColor) {
        this.solidColor = ColorStateList.valueOf(solidColor);
        return this;
    }


    public DrawableBuilder setCornerRadii(@Nullable float[] radii) {
        cornerRadii = radii;
        // Clearing the radii also resets the single radius, so passing null removes all rounding.
        if (radii == null)
            cornerRadius = 0;
        return this;
    }



    public DrawableBuilder setCornerRadius(float radius) {

        // A negative radius is clamped to 0, and the radii array is dropped so that this value
        // takes effect.
        cornerRadius = radius < 0 ? 0 : radius;
        cornerRadii = null;
        return this;
    }


    public DrawableBuilder setStroke(int width, @ColorInt int color) {
        strokeWidth = width;
        strokeColor = ColorStateList.valueOf(color);
        return this;
    }


    public DrawableBuilder setSolidColorList(@Nullable ColorStateList solidColor) {
        this.solidColor = solidColor;
        return this;
    }


    public DrawableBuilder setStrokeList(int width, ColorStateList color) {
        strokeWidth = width;
        strokeColor = color;
        return this;
    }


    /**
     * Dash width and gap stay at 0 unless set here or in setDashedStrokeList, and a dash width of
     * 0 draws a solid line.
     */
    public DrawableBuilder setDashedStroke(int width, @ColorInt int color, float dashWidth, float dashGap) {
        strokeWidth = width;
        strokeColor = ColorStateList.valueOf(color);
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }

    public DrawableBuilder setDashedStrokeList(int width, ColorStateList color, float dashWidth, float dashGap) {
        strokeWidth = width;
        strokeColor = color;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }

    public DrawableBuilder setGradientColors(@Nullable int[] colors) {

        return this;
    }
}

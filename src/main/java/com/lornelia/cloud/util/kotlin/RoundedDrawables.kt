/*
 * Builds PaintDrawable backgrounds of one solid color with rounded corners, from either a color
 * int or a color string. Each corner radius defaults to the shared radius, so callers pass only
 * the corners that differ.
 */
package com.lornelia.cloud.util.kotlin

import android.graphics.drawable.PaintDrawable
import extension.parseColor

object RoundedDrawables {

fun createRoundDrawable(color: Int, radius: Float = 0f,
                           topLeftRadius: Float = radius,
                           topRightRadius: Float = radius,
                           bottomRightRadius: Float = radius,
                           bottomLeftRadius: Float = radius
): PaintDrawable {
    var drawable = PaintDrawable(color)
    // setCornerRadii takes an x and y radius for each corner, clockwise from top-left, so each
    // corner's value appears twice; radius 8 with topLeftRadius 0 gives [0,0,8,8,8,8,8,8].
    drawable.setCornerRadii(floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius))
    return drawable
}

fun roundedPaintDrawableFromColor(color: String, radius: Float,
                           topLeftRadius: Float = radius,
                           topRightRadius: Float = radius,
                           bottomRightRadius: Float = radius,
                           bottomLeftRadius: Float = radius
): PaintDrawable {
    var drawable = PaintDrawable(color.parseColor())
    drawable.setCornerRadii(floatArrayOf(topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius))
    return drawable
}
}

/*
 * The scaled bitmap's pixels are copied into an array. Blur passes then move data back and forth
 * between two arrays, and the final array is copied into a new ARGB_8888 bitmap.
 */
package com.lornelia.cloud.util

import android.content.Context
import android.graphics.Bitmap

/**
 * Blurs a bitmap: scales it to the given size, then runs a box blur of the given radius twice
 * (horizontal and vertical passes), which is close to a gaussian blur.
 */
object ImageBlurUtil {

    @JvmStatic
    fun blurBitmap(context: Context, source: Bitmap, radius: Float, width: Int, height: Int): Bitmap {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(source, w, h, true)
        // The radius is truncated, then clamped to 1..25; for example, 30.7 becomes 25 and 0.5
        // becomes 1.
        val r = radius.toInt().coerceIn(1, 25)
        val pixels = IntArray(w * h)
        scaled.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        // Each round blurs rows from pixels into tmp, then columns from tmp back into pixels. So
        // after two rounds, four passes in all, the result sits in pixels.
        repeat(2) {
            boxBlur(pixels, tmp, w, h, r, true)
            boxBlur(tmp, pixels, w, h, r, false)
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at the edges: at i = 0 with r = 2, only three samples are
                // averaged. Because n counts them, it is never zero.
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(len - 1)) {
                    val p = src[if (horizontal) line * w + k else k * w + line]
                    // ushr keeps alpha unsigned, so 0xFF alpha adds 255 rather than a negative
                    // value.
                    a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF; n++
                }
                dst[if (horizontal) line * w + i else i * w + line] =
                    ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}

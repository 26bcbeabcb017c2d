/*
 * Turns text into QR code bitmaps with the ZXing encoder. createQrCode encodes at a fixed 512 by
 * 512 and hands the matrix to toBitmap for plain black and white. Every other create method fills
 * in whatever it does not take (UTF-8, error correction "H", margin "4", black on white, no
 * images) and delegates to generateQrCode. generateQrCode turns the non-empty settings into
 * encoder hints and colors each module. It then centers an optional logo through overlayBitmap.
 * The object holds no state, and failures are printed and yield null.
 */
package app.qrcode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.WriterException
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import java.nio.charset.Charset
import java.util.Hashtable
import kotlin.text.Charsets

object QrCodeGenerator {
    /**
     * Returns null for null, empty or the literal text "null". Unlike generateQrCode, it catches
     * every Exception, prints it and returns null.
     */
    fun createQrCode(content: String?): Bitmap? {
        try {
            if (!TextUtils.isEmpty(content) && content != "null" && content != "") {
                val multiFormatWriter = MultiFormatWriter()
                // No hints are passed, so the encoder's own default margin and error correction
                // apply, and the 512 size is fixed.
                val matrix = multiFormatWriter.encode(String(content!!.toByteArray(Charset.forName("UTF-8")), Charsets.UTF_8), BarcodeFormat.QR_CODE, 512, 512)
                return toBitmap(matrix)
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun createColoredQrCode(content: String?, size: Int, @ColorInt foregroundColor: Int, @ColorInt backgroundColor: Int): Bitmap? {
        return generateQrCode(content, size, "UTF-8", "H", "4", foregroundColor, backgroundColor, null, null, 0f)
    }

    /**
     * The image only colors dark modules: it is stretched to size by size and each dark module
     * takes its pixel, while light modules stay white.
     */
    fun createQrCodeWithBackground(content: String?, size: Int, backgroundBitmap: Bitmap?): Bitmap? {
        val foregroundColor = Color.BLACK
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, "UTF-8", "H", "4", foregroundColor, backgroundColor, backgroundBitmap, null, 0f)
    }

    /**
     * logoScale is the logo's share of the code's width and height. Values outside (0, 1] fall
     * back to 0.2, so 0 on a 500 pixel code gives a 100 by 100 logo.
     */
    fun createQrCodeWithLogo(content: String?, size: Int, logoBitmap: Bitmap?, logoScale: Float): Bitmap? {
        val foregroundColor = Color.BLACK
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, "UTF-8", "H", "4", foregroundColor, backgroundColor, null, logoBitmap, logoScale)
    }

    fun createQrCodeOfSize(content: String?, size: Int): Bitmap? {
        val charset = "UTF-8"
        val errorCorrection = "H"
        val margin = 4
        val foregroundColor = Color.BLACK
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, charset, errorCorrection, margin.toString(), foregroundColor, backgroundColor, null, null, 0f)
    }

    fun createQrCodeWithCharset(content: String?, size: Int, charset: String?): Bitmap? {
        val errorCorrection = "H"
        val margin = 4
        val foregroundColor = Color.BLACK
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, charset, errorCorrection, margin.toString(), foregroundColor, backgroundColor, null, null, 0f)
    }

    fun createQrCodeWithErrorCorrection(content: String?, size: Int, charset: String?, errorCorrection: String?): Bitmap? {
        val margin = 4
        val foregroundColor = Color.BLACK
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, charset, errorCorrection, margin.toString(), foregroundColor, backgroundColor, null, null, 0f)
    }

    /**
     * margin is a string hint, and null or empty leaves it out, so the encoder's default quiet
     * zone applies.
     */
    fun createQrCodeWithMargin(content: String?, size: Int, charset: String?, errorCorrection: String?, margin: String?): Bitmap? {
        val foregroundColor = Color.BLACK
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, charset, errorCorrection, margin, foregroundColor, backgroundColor, null, null, 0f)
    }

    fun createQrCodeWithForeground(content: String?, size: Int, charset: String?, errorCorrection: String?, margin: String?, @ColorInt foregroundColor: Int): Bitmap? {
        val backgroundColor = Color.WHITE
        return generateQrCode(content, size, charset, errorCorrection, margin, foregroundColor, backgroundColor, null, null, 0f)
    }

    fun createQrCodeWithColors(content: String?, size: Int, charset: String?, errorCorrection: String?, margin: String?, @ColorInt foregroundColor: Int, @ColorInt backgroundColor: Int): Bitmap? {
        return generateQrCode(content, size, charset, errorCorrection, margin, foregroundColor, backgroundColor, null, null, 0f)
    }

    fun createQrCodeWithBackgroundLogo(content: String?, size: Int, charset: String?, errorCorrection: String?, margin: String?, @ColorInt foregroundColor: Int, @ColorInt backgroundColor: Int, backgroundBitmap: Bitmap?): Bitmap? {
        return generateQrCode(content, size, charset, errorCorrection, margin, foregroundColor, backgroundColor, backgroundBitmap, null, 0f)
    }

    /**
     * Passes logoScale 0, which overlayBitmap always replaces with 0.2.
     */
    fun createQrCodeWithLogos(content: String?, size: Int, charset: String?, errorCorrection: String?, margin: String?, @ColorInt foregroundColor: Int, @ColorInt backgroundColor: Int, backgroundBitmap: Bitmap?, logoBitmap: Bitmap?): Bitmap? {
        return generateQrCode(content, size, charset, errorCorrection, margin, foregroundColor, backgroundColor, backgroundBitmap, logoBitmap, 0f)
    }

    // Draws the overlay centered on the base, scaled to the given fraction of the base size (0.2 when out of range).
    private fun overlayBitmap(baseBitmap: Bitmap?, overlayBitmap: Bitmap?, scale: Float): Bitmap? {
        if (baseBitmap == null) {
            return null
        }
        // A missing overlay returns the base object itself, not a copy.
        if (overlayBitmap == null) {
            return baseBitmap
        }

        // For example 1.5 or -1 becomes 0.2, while 0.3 is kept.
        val nScale = if (scale <= 0.0f || scale > 1.0f) 0.2f else scale

        val baseWidth = baseBitmap.width
        val baseHeight = baseBitmap.height
        val overlayWidth = overlayBitmap.width
        val overlayHeight = overlayBitmap.height

        val bitWidth = baseWidth.toFloat()
        val scaleWidth = overlayWidth.toFloat()
        val bitHeight = baseHeight.toFloat()
        val scaleHeight = overlayHeight.toFloat()

        // Drawing goes into a new ARGB bitmap of the base's size, so the base bitmap is left
        // untouched.
        val resultBitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)

        canvas.drawBitmap(baseBitmap, 0f, 0f, null)

        // Scaling about the center keeps the overlay, drawn centered below in unscaled
        // coordinates, centered on the result. Each axis is scaled on its own, so aspect ratio is
        // not kept. A 100 by 100 logo on a 500 by 500 base at 0.2 gets factor 1.0, while a 200 by
        // 100 logo gets 0.5 by 1.0; both end up 100 by 100.
        canvas.scale(bitWidth * nScale / scaleWidth, bitHeight * nScale / scaleHeight, bitWidth / 2f, bitHeight / 2f)

        canvas.drawBitmap(overlayBitmap, baseWidth / 2 - scaleWidth / 2, baseHeight / 2 - scaleHeight / 2, null)

        return resultBitmap
    }

    // Dark modules take the pixel of the scaled background bitmap if one is given, otherwise the foreground color.
    fun generateQrCode(content: String?, size: Int, charset: String? = "UTF-8", errorCorrection: String? = "H",
                       margin: String? = "4", @ColorInt foregroundColor: Int = Color.BLACK, @ColorInt backgroundColor: Int = Color.WHITE,
                       backgroundBitmap: Bitmap? = null, logoBitmap: Bitmap? = null, logoScale: Float = 0f): Bitmap? {
        // Empty content or a non-positive size yields null before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        if (size <= 0) {
            return null
        }
        try {
            // A Hashtable rejects null values, so each hint is added only when its string is
            // non-empty. An empty one leaves the encoder default.
            val hints: MutableMap<EncodeHintType, Any?> = Hashtable()
            if (!TextUtils.isEmpty(charset)) {
                hints[EncodeHintType.CHARACTER_SET] = charset
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints[EncodeHintType.ERROR_CORRECTION] = errorCorrection
            }
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin
            }

            val qrCodeWriter = QRCodeWriter()
            val bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            // Pixels are stored row by row: with size 3, module x 2, y 1 lands at index 5.
            val qrColors = IntArray(size * size)
            var background = backgroundBitmap

            if (background != null) {
                // Stretching the image to size by size, without filtering, lets its pixel at x, y
                // line up with the module at x, y.
                background = Bitmap.createScaledBitmap(background, size, size, false)
            }

            for (y in 0 until size) {
                for (x in 0 until size) {
                    qrColors[y * size + x] = if (bitMatrix.get(x, y)) {
                        if (background != null) {
                            background.getPixel(x, y)
                        } else {
                            foregroundColor
                        }
                    } else {
                        backgroundColor
                    }
                }
            }
            // Kept as var because a logo, when given, replaces it with the overlaid copy.
            var qrBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
                setPixels(qrColors, 0, size, 0, 0, size, size)
            }

            logoBitmap?.let {
                val overlaidBitmap = overlayBitmap(qrBitmap, it, logoScale)
                if (overlaidBitmap != null) {
                    qrBitmap = overlaidBitmap
                }
            }
            return qrBitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Renders a matrix of any size into an RGB_565 bitmap, black for set modules and white
     * otherwise. The loops walk columns first but still write the row-major index y * width + x.
     */
    fun toBitmap(matrix: BitMatrix): Bitmap? {
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (x in 0 until width) {
            for (y in 0 until height) {
                pixels[y * width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}

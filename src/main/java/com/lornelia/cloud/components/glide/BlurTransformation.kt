/*
 * Glide bitmap transformation that blurs each image through ImageBlurUtil, at a target size shrunk
 * by the sampling factor. Radius and sampling feed both the blur and the disk cache key, so images
 * blurred with different settings are cached separately.
 */
package com.lornelia.cloud.components.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.lornelia.cloud.util.ImageBlurUtil
import java.security.MessageDigest

/**
 *
 * @desc 模糊背景
 */
class BlurTransformation(
    private val context: Context,
    private val radius: Float = 25f,
    private val sampling: Float = 1f
) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // A sampling of 2 with a 400x300 target asks for a 200x150 blurred bitmap; toInt truncates
        // any fraction.
        return ImageBlurUtil.blurBitmap(
            context,
            toTransform,
            radius,
            (outWidth / sampling).toInt(),
            (outHeight / sampling).toInt()
        )
    }

    /**
     * Radius and sampling are written into the key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        //向缓存键写入类名、半径和采样值
        messageDigest.update("${javaClass.name}|$radius|$sampling".toByteArray(Charsets.UTF_8))
    }

}

/*
 * Saves a bitmap as a PNG in a "dlshare" folder and can delete MediaStore images in that folder.
 * Before Android 10 it writes a file directly and asks the media scanner to index it. From Android
 * 10 on, it inserts a pending MediaStore row, streams into it, and then publishes it.
 * saveDirectory is an absolute external-storage path on the first route and a relative path such
 * as "Pictures/dlshare" on the second.
 */
package com.lornelia.cloud.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object MediaSaver {

    /**
     * Recomputed on each read from the running API level, so both save routes and clearSavedImages
     * agree on the folder.
     */
    val saveDirectory: String
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}dlshare"
        } else {
            "${Environment.DIRECTORY_PICTURES}${File.separator}dlshare"
        }

    @JvmStatic
    fun saveBitmap(context: Context?, bitmap: Bitmap?): Boolean {
        if (bitmap == null || context == null) return false

        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveBitmapLegacy(context, bitmap)
        } else {
            saveBitmapScoped(context, bitmap)
        }
    }

    @Suppress("DEPRECATION")
    private fun saveBitmapLegacy(context: Context, bitmap: Bitmap): Boolean {
        val path = saveDirectory
        // mkdir creates only the last path segment, which is enough because the external storage
        // root already exists.
        val dir = File(path).apply { if (!exists()) mkdir() }
        // The millisecond timestamp keeps names distinct, in the form dl<millis>.png.
        val filename = "dl${System.currentTimeMillis()}.png"
        val file = File(dir, filename)

        return try {
            val compressed = FileOutputStream(file).use { out ->
                val result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                result
            }
            // The scan request is sent whether or not compress succeeded, and the compress result
            // is what gets returned.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            compressed
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun saveBitmapScoped(context: Context, bitmap: Bitmap): Boolean {
        val currentTime = System.currentTimeMillis()
        // IS_PENDING 1 hides the row from others while bytes are written. DATE_EXPIRES one day
        // ahead lets the system purge the row if it is never published. Times are in seconds,
        // hence the division by 1000.
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.RELATIVE_PATH, saveDirectory)
            put(MediaStore.Images.Media.DISPLAY_NAME, "123.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, currentTime / 1000)
            put(MediaStore.Images.Media.DATE_MODIFIED, currentTime / 1000)
            put(MediaStore.Images.Media.DATE_EXPIRES, (currentTime + DateUtils.DAY_IN_MILLIS) / 1000)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

        try {
            resolver.openOutputStream(uri).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out!!)) {
                    // A failed compress returns false and leaves the row pending until its expiry.
                    return false
                }
                // Only the changed columns are sent: IS_PENDING 0 publishes the image, and nulling
                // DATE_EXPIRES keeps it from being purged.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES)
                resolver.update(uri, values, null, null)
            }
        } catch (e: java.lang.Exception) {
            // This delete overload exists only from API 30. On API 29 the pending row stays until
            // it expires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null)
            }
            return false
        }

        return true
    }

    fun clearSavedImages(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // legacy storage: nothing is removed
            saveDirectory
        } else {
            // MediaStore keeps RELATIVE_PATH with a trailing separator, so "Pictures/dlshare" must
            // become "Pictures/dlshare/" to match exactly.
            var path = saveDirectory
            if (!path.endsWith("/")) {
                path += File.separator
            }
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            context.contentResolver.delete(
                uri,
                MediaStore.Images.Media.RELATIVE_PATH + "=?",
                arrayOf(path)
            )
        }
    }
}

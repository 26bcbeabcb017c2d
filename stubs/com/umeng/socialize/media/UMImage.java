// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): an image to share (bitmap, URL, resource or file).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    /** The format a bitmap source is encoded in when the image is handed to a platform. */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private Object source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}

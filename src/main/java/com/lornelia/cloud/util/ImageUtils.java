/*
 * Bitmap helpers: center-cropping to a square, rendering QR codes with ZXing, filling a background
 * behind a bitmap, making scaled thumbnails and writing bitmaps to storage. Saving compresses into
 * a timestamp-named file, then broadcasts a media scan so the gallery picks it up;
 * saveBitmapToAlbum routes this into the fixed albumPath directory. Several methods report bad
 * input or failure by returning null instead of throwing.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ImageUtils {

    /**
     * Ends with a separator; the value is computed once, when the class is first loaded.
     */
    public static String albumPath = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM + File.separator
            + "Camera" + File.separator + "lanvivia" + File.separator;


    /**
     * 裁剪图片，按最小边进行
     */
    public static Bitmap scaleAndCrop(Bitmap bitmap, int desSize) {
        // Returns null for no bitmap or a non-positive size, and the original bitmap unchanged
        // when either side already fits within desSize.
        if (bitmap == null || desSize <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= desSize || height <= desSize) {
            return bitmap;
        }
        int bigSize = Math.max(width, height);
        int smallSize = Math.min(width, height);
        // Scales the shorter side to desSize and the longer side proportionally: a 400x200 bitmap
        // with desSize 100 gives middleSize 400*100/200 = 200, so it is scaled to 200x100. A
        // square input gets desSize on both sides.
        int middleSize = bigSize * desSize / smallSize;
        int scaleWidth = width > height ? middleSize : desSize;
        int scaleHeight = height > width ? middleSize : desSize;
        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth,
                    scaleHeight, true);
        } catch (Exception e) {
            return null;
        }
        // Centers the crop window: for the 200x100 example, xTopLeft is 50 and yTopLeft is 0,
        // keeping the middle 100x100.
        int xTopLeft = (scaleWidth - desSize) / 2;
        int yTopLeft = (scaleHeight - desSize) / 2;
        try {
            bitmap = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
                    desSize, desSize);
            // createBitmap may hand back the same object when the crop covers the whole bitmap, so
            // the intermediate is recycled only when it differs from the result; the input bitmap
            // is left to the caller.
            if (bitmap != scaledBitmap) {
                scaledBitmap.recycle();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 创建二维码
     *
     * @param content                字符串内容
     * @param width                  二维码宽度
     * @param height                 二维码高度
     * @param character_set          字符编码
     * @param error_correction_level 容错率等级 "L" "M" "Q" "H"
     * @param margin_set             空白边距
     * @param black                  二维码黑色色块颜色
     * @param white                  二维码白色色块颜色
     */
    public static Bitmap createQrCode(String content, int width, int height,
                                      String character_set, String error_correction_level,
                                      String margin_set, int black, int white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            // Hints are added only for non-empty arguments, so ZXing uses its own defaults for the
            // rest; the margin is passed as text.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);  //设置字符编码
            }
            if (!TextUtils.isEmpty(error_correction_level)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level); //设置二维码容错率等级
            }
            if (!TextUtils.isEmpty(margin_set)) {
                hints.put(EncodeHintType.MARGIN, margin_set);  //设置二维码边框距离
            }
            // 生成QR_CODE二维码
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major ARGB buffer: pixel (x, y) lives at y * width + x, matching the stride
            // passed to setPixels below.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = black;//二维码黑色色块
                    } else {
                        pixels[y * width + x] = white;//二维码白色色块
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 创建背景为彩色的资源图片
     *
     * @param color      填充的背景色
     * @param resourceId 图片的id
     * @return bitmap
     */
    public static Bitmap createColoredResourceBitmap(int color, int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(ContextUtil.getContext().getResources(), resourceId);
        return fillBackground(color, bitmap);
    }

    /**
     * 为bitmap填充背景
     *
     * @param color  背景色
     * @param source 源bitmap
     */
    public static Bitmap fillBackground(int color, Bitmap source) {
        Paint paint = new Paint();
        paint.setColor(color);
        // source must not be null. The result keeps the source's size and config; the solid
        // rectangle is painted first so transparent parts of the source show the color once the
        // source is drawn over it.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * 返回图片的缩略图
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int scale) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (height == 0 || width == 0) {
            return null;
        }
        // scale must be positive since it divides both sides: an 800x600 bitmap with scale 4
        // yields a 200x150 thumbnail.
        return ThumbnailUtils.extractThumbnail(bitmap, width / scale,
                height / scale);
    }

    /**
     * 保存bitmap文件到指定本地文件夹下
     *
     * @param dirPath  保存的目标本地文件的路径
     * @param isPng    是否存储为 PNG 格式，如果传true，则存储为PNG格式，否则存储为 JPEG格式。
     * @return 成功则返回存储的目标文件名（包含完整的路径），失败则返回null
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, String dirPath, boolean isPng) {
        if (context == null || bitmap == null || TextUtils.isEmpty(dirPath)) {
            return null;
        }
        // The file name is the current time in milliseconds plus .png or .jpeg.
        File file = FileUtils2.createFile(dirPath, System.currentTimeMillis() + (isPng ? ".png" : ".jpeg"));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 affects JPEG only; PNG is lossless and ignores it.
            final boolean isSuccess = bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            //保存完毕，更新数据库。
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The media scan broadcast is sent even when compress reported failure; the path is
            // returned only when it succeeded.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri));
            if (isSuccess) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes again for the path where an exception skipped the earlier close; closing an
            // already closed FileOutputStream has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * 保存bitmap文件到相册目录下，以JPEG格式存入相册的一个专门的子目录中。
     */
    public static String saveBitmapToAlbum(Context context, Bitmap bitmap) {
        return saveBitmapToFile(context, bitmap, albumPath, false);
    }
}

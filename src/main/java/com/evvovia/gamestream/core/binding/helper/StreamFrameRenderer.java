/*
 * Turns incoming frame bytes into bitmaps and shows each bitmap in two ImageViews at once.
 * onFrameReceived decodes on the calling thread: type 2 frames get a 54-byte BMP header from
 * BmpHeaderProvider prepended and near-white pixels made transparent, while other types are
 * decoded as they are. The visibility change and the bitmap swap are then posted to the UI thread.
 * Plain decoding also publishes the bitmap size and the draw size through StreamInputController's
 * static fields. In touch mode, frames are dropped and the primary view is hidden.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evvovia.gamestream.core.constant.ConstantData;

import java.io.ByteArrayOutputStream;

/**
 * 图像帧渲染器
 * 将接收到的图片数据解码后显示到 ImageView。
 */
public class StreamFrameRenderer {

    // 当前待显示的 Bitmap，回收旧图时用于比较
    private Bitmap currentBitmap;
    private final Activity activity;

    // BMP 图片头部生成工具类
    private final imaging.BmpHeaderProvider bmpHeaderProvider;

    // UI 渲染的两个 ImageView

    private final ImageView primaryImageView;
    private final ImageView secondaryImageView;

    /**
     * Both views must be non-null, because the secondary one is used without a null check.
     */
    public StreamFrameRenderer(Activity activity,
                                 ImageView leftImageView,
                                 ImageView rightImageView){
        this.activity=activity;
        this.primaryImageView = leftImageView;
        this.secondaryImageView = rightImageView;
        // 初始化 BMP 头
        bmpHeaderProvider = new imaging.BmpHeaderProvider();
        bmpHeaderProvider.init();

    }

    /**
     * Copies the image into a new ARGB_8888 bitmap and sets alpha to 0 where red, green and blue
     * are all at least 250. For example, (252,255,250) becomes transparent but (249,255,255)
     * stays. The input is recycled, so callers must not use it afterwards, and the per-pixel loop
     * costs width times height calls.
     */
    private Bitmap removeWhiteBackground(Bitmap bitmap) {
        if (bitmap == null) return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int g = Color.green(pixel);
                int r = Color.red(pixel);
                int b = Color.blue(pixel);
                int a = Color.alpha(pixel);

                if (g >= 250 && r >= 250 && b >= 250) {
                    a = 0;
                }
                result.setPixel(x, y, Color.argb(a, r, g, b));
            }
        }
        bitmap.recycle(); // 释放旧内存
        return result;
    }

    /**
     * 将 YUV 数据解码为 Bitmap
     */
    public Bitmap decodeYuvToBitmap(byte[] yuvData) {
        // The size is fixed at 20 by 20 NV21, so the input needs at least 600 bytes (400 luma plus
        // 200 chroma). It is round-tripped through JPEG at quality 80, which is lossy.
        YuvImage image = new YuvImage(yuvData, ImageFormat.NV21, 20, 20, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, 20, 20), 80, stream);
        byte[] jpegData = stream.toByteArray();
        return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
    }

    /**
     * 处理接收到的帧数据
     */
    public void onFrameReceived(byte[] frameData, int frameSize, int frameType, int drawWidth, int drawHeight) {
        // Touch mode skips decoding entirely and only hides the primary view if it is currently
        // visible.
        if (ConstantData.IS_TOUCH_MODE) {
            if (primaryImageView.getVisibility() == View.VISIBLE) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        primaryImageView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            return;
        }

        // 类型 2：补上 BMP 头后解码为 Bitmap，并去除白色背景
        if (frameType == 2) {
            // The buffer is 18 + 36 = 54 header bytes plus 4096 data bytes, 4150 in all. Frame
            // data beyond 4096 bytes is cut off, and shorter data leaves zeros in the rest. If
            // decoding fails, removeWhiteBackground passes the null through.
            byte[] tempBuffer = new byte[18 + 36 + 4096]; // 54 字节 BMP 头 + 4096 字节数据
            // 复制 BMP 头
            System.arraycopy(bmpHeaderProvider.getHeader(), 0, tempBuffer, 0, 54);
            // 复制帧数据
            System.arraycopy(frameData, 0, tempBuffer, 54, Math.min(frameData.length, tempBuffer.length - 54));
            // 解码 BMP 为 Bitmap
            currentBitmap = removeWhiteBackground(BitmapFactory.decodeByteArray(tempBuffer, 0, tempBuffer.length));
        } else {
            // 其他类型：直接解码图片数据
            try {
                // An OutOfMemoryError leaves currentBitmap holding the previous frame's bitmap,
                // which is then posted again, and the StreamInputController values unchanged.
                currentBitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
                if (currentBitmap != null) {
                    // 记录图片宽高
                    StreamInputController.drawOffsetX = currentBitmap.getWidth();
                    StreamInputController.drawOffsetY = currentBitmap.getHeight();
                }
                StreamInputController.drawWidth = drawWidth;
                StreamInputController.drawHeight = drawHeight;
            } catch (OutOfMemoryError err) {
                Runtime.getRuntime().gc();
            }
        }

        // Copied into a final local because the next frame may replace currentBitmap before this
        // UI runnable runs.
        final Bitmap frameBitmap = currentBitmap;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Types 3 and 4 only hide the primary view, types 1 and 2 show and fill both
                // views, and any other type changes nothing on screen.
                if (frameType == 3) {
                    if (primaryImageView != null && primaryImageView.getVisibility() != View.INVISIBLE)
                        primaryImageView.setVisibility(View.INVISIBLE);
                } else if (frameType == 4) {
                    if (primaryImageView != null && primaryImageView.getVisibility() != View.INVISIBLE)
                        primaryImageView.setVisibility(View.INVISIBLE);
                } else if (frameType == 1 || frameType == 2) {
                    // The primary view is made visible only outside small-screen mode and when the
                    // control type is not 3. The bitmap is still set even when the view stays
                    // hidden.
                    if (primaryImageView != null && primaryImageView.getVisibility() != View.VISIBLE
                            && !ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_CONTROL_TYPE != 3) {
                        primaryImageView.setVisibility(View.VISIBLE);
                    }
                    if (frameBitmap == null) return;

                    // 内存优化：回收旧的 Bitmap
                    if (primaryImageView.getDrawable() != null && primaryImageView.getDrawable() instanceof BitmapDrawable) {
                        Bitmap oldBitmap = ((BitmapDrawable) primaryImageView.getDrawable()).getBitmap();
                        // Recycles only if the old bitmap is not the one about to be shown, since
                        // recycling that one would leave the views drawing freed pixels. Both
                        // views usually hold the same bitmap, and the isRecycled check keeps the
                        // secondary pass from recycling it a second time.
                        if (oldBitmap != null && !oldBitmap.isRecycled() && !oldBitmap.equals(frameBitmap)) {
                            oldBitmap.recycle();
                        }
                    }

                    if (secondaryImageView.getDrawable() != null && secondaryImageView.getDrawable() instanceof BitmapDrawable) {
                        Bitmap oldBitmap = ((BitmapDrawable) secondaryImageView.getDrawable()).getBitmap();
                        if (oldBitmap != null && !oldBitmap.isRecycled() && !oldBitmap.equals(frameBitmap)) {
                            oldBitmap.recycle();
                        }
                    }

                    // 设置新的画面
                    primaryImageView.setImageBitmap(frameBitmap);
                    secondaryImageView.setImageBitmap(frameBitmap);
                }
            }
        });
    }



    // 如果有需要可以在这里添加生命周期方法

    public void onStop() {}
}

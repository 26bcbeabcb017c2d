/*
 * Turns cursor data from the stream into a bitmap and shows it on a main and a mirror ImageView.
 * updateCursor decodes on the calling thread, then posts the visibility and image changes to the
 * UI thread. Raw type 2 data is given a 54-byte header taken from the packet built in the
 * constructor, and its near-white pixels are made transparent. In touch mode the main view is
 * hidden and nothing is decoded.
 */
package com.lornelia.gamestream.core.binding.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.games.communication.dlstream.mouse.MouseCursorPacket;
import com.lornelia.gamestream.core.constant.ConstantData;

public class MouseCursorView {

    private final Activity activity;
    private final ImageView imageView;
    private final ImageView mirrorView;
    /**
     * toWritePacket is called on it once in the constructor, and its first 54 bytes then serve as
     * the header for every type 2 cursor.
     */
    private final MouseCursorPacket cursorPacket;
    private Bitmap cursorBitmap;

    public MouseCursorView(Activity activity, ImageView imageView, ImageView mirrorView) {
        this.activity = activity;
        this.imageView = imageView;
        this.mirrorView = mirrorView;
        cursorPacket = new MouseCursorPacket();
        cursorPacket.toWritePacket();
    }

    public void release() {
    }

    //去除白色区域
    private Bitmap removeWhiteBackground(Bitmap src) {

        // A failed decode reaches here as null and yields null, which the UI task treats as
        // nothing to draw.
        if (src == null) {
            return null;
        }

        // Copies into a new ARGB_8888 bitmap, setting alpha to 0 where red, green and blue are all
        // 250 or more and keeping every other pixel's alpha. Example: (255, 251, 250) becomes
        // transparent, while (249, 255, 255) keeps its alpha.
        Bitmap mutableBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        int w = src.getWidth();
        int h = src.getHeight();

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {

                int mColor = src.getPixel(j, i);

                int g = Color.green(mColor);
                int r = Color.red(mColor);
                int b = Color.blue(mColor);
                int a = Color.alpha(mColor);

                if (g >= 250 && r >= 250 && b >= 250) {
                    a = 0;
                }

                mutableBitmap.setPixel(j, i, Color.argb(a, r, g, b));
            }
        }
        // src is recycled here, so callers must not use it afterwards; only the copy is returned.
        src.recycle();

        return mutableBitmap;
    }

    /**
     * 更新鼠标指针
     *
     * @param cursor 指针数据
     * @param type   1,图片数据 2,4096字节原始数据 3/4,隐藏指针
     * @param w      写入 InputHelper.cursorWidth
     * @param h      写入 InputHelper.cursorHeight
     */
    public void updateCursor(final byte[] cursor, int x, final int type, final int w, final int h) {
        // Hides only the main view, leaving the mirror as it is, and returns before any decode.
        if (ConstantData.IS_TOUCH_MODE) {
            if (imageView.getVisibility() == View.VISIBLE) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            return;
        }
        // cursor must hold at least 4096 bytes or arraycopy throws; this path leaves InputHelper's
        // cursor size unchanged.
        if (type == 2) {
            // 54字节头 + 4096字节数据
            byte[] temp = new byte[4150];
            System.arraycopy(cursorPacket.getBuffer(), 0, temp, 0, 54);
            System.arraycopy(cursor, 0, temp, 54, 4096);
            cursorBitmap = removeWhiteBackground(BitmapFactory.decodeByteArray(temp, 0, 4150));
        } else {
            try {
                cursorBitmap = BitmapFactory.decodeByteArray(cursor, 0, cursor.length);
                if (cursorBitmap != null) {
                    cursorBitmap.getWidth();
                    cursorBitmap.getHeight();
                }
                InputHelper.cursorWidth = w;
                InputHelper.cursorHeight = h;
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError, cursorBitmap keeps the previous bitmap and the size is not
                // updated. The UI task then re-applies that bitmap without recycling it.
                Runtime.getRuntime().gc();
            }
        }
        // The task shows the bitmap of this update, even when a later update replaces cursorBitmap
        // before it runs.
        final Bitmap frameBitmap = cursorBitmap;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Types 3 and 4 only hide the main view; the mirror keeps its last image.
                if (type == 3) {
                    if (imageView != null && imageView.getVisibility() != View.INVISIBLE) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else if (type == 4) {
                    if (imageView != null && imageView.getVisibility() != View.INVISIBLE) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                } else if (type == 1 || type == 2) {
                    if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
                        // The main view is made visible only when not on a small screen and
                        // DL_CONTROL_TYPE is not 3. The images below are updated either way.
                        if (!ConstantData.DL_IS_SMALL_SCREEN && ConstantData.DL_CONTROL_TYPE != 3){
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                    // A null bitmap still allows the visibility change above but leaves both
                    // images unchanged.
                    if (frameBitmap == null) {
                        return;
                    }
                    // Each view's previous bitmap is recycled unless it is the one about to be
                    // shown, because recycling that one would break the new image.
                    if (imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable) {
                        Bitmap old = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        if (old != null && !old.isRecycled() && !old.equals(frameBitmap)) {
                            old.recycle();
                        }
                    }
                    if (mirrorView.getDrawable() != null && mirrorView.getDrawable() instanceof BitmapDrawable) {
                        Bitmap old = ((BitmapDrawable) mirrorView.getDrawable()).getBitmap();
                        if (old != null && !old.isRecycled() && !old.equals(frameBitmap)) {
                            old.recycle();
                        }
                    }
                    imageView.setImageBitmap(frameBitmap);
                    mirrorView.setImageBitmap(frameBitmap);
                }
            }
        });
    }

}

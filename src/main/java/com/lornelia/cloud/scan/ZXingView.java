/*
 * Decodes one preview frame per call as a QR code. The frame's luminance is binarised and read by
 * a single QRCodeReader that is kept across frames.
 */
package com.lornelia.cloud.scan;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lornelia.cloud.scan.core.QRCodeView;

/**
 * The QR scanner view decoding with ZXing.
 */
public class ZXingView extends QRCodeView {

    private final QRCodeReader reader = new QRCodeReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        // The crop is the whole frame: left 0, top 0, full width and height, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reader is reset after every frame, on success and on failure alike.
            reader.reset();
        }
    }
}

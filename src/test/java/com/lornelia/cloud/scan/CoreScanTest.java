/*
 * Builds a QR code with ZXing, writes it into a camera-style frame and checks that
 * ZXingView.processData decodes its text, while a frame of zeros, uniformly dark with no code in
 * it, gives null.
 */
package com.lornelia.cloud.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QR scan: a preview frame holding a code gives its text, a blank frame gives nothing. */
@RunWith(RobolectricTestRunner.class)
public class CoreScanTest {

    @Test
    public void aFrameWithACodeGivesItsText() throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode("https://127.0.0.1/qr", BarcodeFormat.QR_CODE, size, size);
        // A YUV 4:2:0 frame's size: 240 × 240 = 57600 luma bytes, then 28800 chroma bytes that
        // stay zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the luma plane is filled, row by row: a dark module becomes 0 and a light
                // one 255.
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        ZXingView view = new ZXingView(RuntimeEnvironment.getApplication(), null);

        assertEquals("https://127.0.0.1/qr", view.processData(frame, size, size));
        assertNull(view.processData(new byte[size * size * 3 / 2], size, size));
    }
}

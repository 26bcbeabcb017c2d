// Stand-in for Walle (com.meituan.android.walle, not served by Maven Central): reads the channel that the Walle
// packer writes into the APK Signing Block (id 0x71777777, a JSON object with "channel"); null when the APK
// holds none (as for every APK this build makes).
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Finds the ZIP end record in the last 64 KiB plus 22 bytes, follows the central directory offset
 * back to the APK Signing Block, and walks its id-value pairs; any failure gives the default.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String json = readBlock(context.getApplicationInfo().sourceDir);
            String channel = json == null ? null : new JSONObject(json).optString("channel", null);
            return channel != null ? channel : defaultChannel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readBlock(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long length = apk.length();
            int tail = (int) Math.min(length, 0xffff + 22);
            ByteBuffer end = ByteBuffer.allocate(tail).order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(length - tail);
            apk.readFully(end.array());
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = end.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(cdOffset - 24);
            apk.readFully(footer.array());
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(cdOffset - blockSize);
            apk.readFully(block.array());
            while (block.remaining() >= 12) {
                long size = block.getLong();
                int id = block.getInt();
                int valueSize = (int) size - 4;
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(block.array(), block.position(), valueSize, StandardCharsets.UTF_8);
                }
                block.position(block.position() + valueSize);
            }
            return null;
        }
    }
}

/*
 * Divides by 1024 until the value is under 1024 or the unit reaches TB. Whole bytes stay
 * unrounded.
 */
package com.lornelia.cloud.util;

import java.math.BigDecimal;

/** A byte count as text: "512B", "12.5KB", "3.2MB", "1.05GB". */
public class FileSizeFormatter {

    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + units[0];
        }
        // For example, 1536 bytes gives 1.5, which prints as "1.5KB" once rounded half-up to two
        // places and trailing zeros are dropped.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}

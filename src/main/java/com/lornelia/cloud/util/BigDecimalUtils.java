/*
 * Decimal arithmetic on numbers passed and returned as strings: each method parses its operands
 * with new BigDecimal(String), computes, and rounds half-up to the requested scale before
 * converting back with toString.
 */
package com.lornelia.cloud.util;

import java.math.BigDecimal;

public class BigDecimalUtils {
    /**
     * Example: add2("1.005", "0", 2) gives "1.01"; a negative scale throws before parsing, while
     * unparsable or null operands throw from the BigDecimal constructor.
     */
    public static String add2(String v1, String v2,int scale){
        if(scale < 0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * compareTo ignores scale, so "2.0" against "2" counts as equal and returns true.
     */
    public static boolean isGreaterOrEqual(String v1,String v2){
        return (new BigDecimal(v1)).compareTo(new BigDecimal(v2)) >= 0;
    }

    public static String divide2(String v1, String v2,int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounds inside the division, so "1" / "3" at scale 2 gives "0.33" instead of failing on
        // the non-terminating result; a zero divisor throws ArithmeticException.
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String multiply2(String v1, String v2,int scale) {
        if(scale < 0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式化
     */
    public static String roundTwoDecimals(String data) {
        BigDecimal bigDecimal = new BigDecimal(data);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String subtract2(String v1, String v2, int scale) {
        if(scale < 0){
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}

/*
 * Lenient conversions between strings and numbers, plus rounding, money formatting and Chinese
 * numerals. Most parsers catch any exception, including the one null input causes, and return 0 or
 * a default given by the caller. The int parsers first reject empty or non-digit text.
 * roundToTwoDecimals is the shared rounding step behind parseRoundedDouble and
 * divideToTwoDecimals. toChineseNumeral reads the lookup tables UNIT_NAMES and DIGIT_CHARS.
 */
package app.device;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class NumberUtils {
    public static double roundToTwoDecimals(Double value) {
        try {
            // valueOf goes through Double.toString, so 2.675 is taken as exactly 2.675 and rounds
            // to 2.68. A null value fails on unboxing and returns 0.0.
            BigDecimal bd = BigDecimal.valueOf(value);
            // HALF_UP rounds ties away from zero: 1.005 gives 1.01 and -1.005 gives -1.01.
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bd.doubleValue();
        } catch ( Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }
    /**
     * 安全转换字符串为int，转换失败时返回默认值
     *
     * @param str          待转换的字符串
     * @param defaultValue 默认值
     * @return 转换后的int值，失败时返回默认值
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        // isDigitsOnly rejects signs, so "-5" returns the default. An all-digit value too large
        // for int, such as "99999999999", passes this check and gets the default from the catch.
        if (TextUtils.isEmpty(str) || !TextUtils.isDigitsOnly(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0f;
        }
    }

    /**
     * 安全转换字符串为int，转换失败时返回0
     *
     * @param str 待转换的字符串
     * @return 转换后的int值，失败时返回0
     */
    public static int parseIntOrZero(String str) {
        // Same checks as parseIntOrDefault, with 0 as the default; parseDigitsOrZero repeats them.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        if (!TextUtils.isDigitsOnly(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            // Unlike the int parsers, this accepts a leading sign, so "-42" gives -42. Null or
            // malformed input gives 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0l;
        }
    }

    /**
     * 解析字符串为 Integer，解析失败返回 0
     */
    public static int parseDigitsOrZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        if (!TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将字符串转换为不带科学计数法的数字字符串
     * @param value 输入字符串
     * @return 不带科学计数法的数字字符串
     */
    public static String toPlainDecimalString(String value) {
        // This method has no guard, so null or non-numeric input throws to the caller. "1.0E7"
        // becomes "10000000" and "2.50" becomes "2.5".
        double number = Double.parseDouble(value);
        BigDecimal bigDecimal = BigDecimal.valueOf(number);
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    /**
     * 解析字符串为 Double，解析失败返回 0.0
     */
    public static double parseDoubleOrZero(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 解析字符串为 Double 并保留两位小数
     */
    public static double parseRoundedDouble(String value) {
        try {
            // "3.14159" gives 3.14; unparsable text gives 0.0.
            return roundToTwoDecimals(Double.parseDouble(value));
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 解析字符串为 long，解析失败返回默认值
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 解析字符串为 double
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * 解析字符串为 float，解析失败返回默认值
     */
    public static float parseFloatOrDefault(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 格式化为货币格式（最多两位小数）
     */
    public static String formatMoney(double amount) {
        // "#.00" always prints two decimals but no digit before the point when the integer part is
        // zero. For example, 0.5 formats as ".50", and the branches below add the missing 0. The
        // separator follows the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String result = decimalFormat.format(amount);
        if (result.charAt(0) == '.') {
            return "0" + result;
        } else if (result.startsWith("-.")) {
            return "-0" + result.substring(1);
        } else {
            return result;
        }
    }

    /**
     * 解析字符串为 double，空字符串返回 0.0，解析失败返回默认值
     */
    public static double parseDoubleOrDefault(String value, double defaultValue) {
        // Empty or null input returns 0.0, not defaultValue. defaultValue is used only when
        // parsing fails, as with "abc".
        if (TextUtils.isEmpty(value)) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 将 Double 转为字符串，只有一位小数时补零
     */
    public static String formatDoubleTwoDigits(double value) {
        // String.valueOf gives at least one fraction digit, so 1.5 becomes "1.50" and 3.0 becomes
        // "3.00". Values with more fraction digits are not cut.
        String strValue = String.valueOf(value);
        String part2 = strValue.split("\\.")[1];
        int length = part2.length();
        if (length==1) {
            strValue = strValue + "0";
        }
        return strValue;
    }

    /**
     * 格式化金额，保留两位小数
     */
    public static CharSequence formatCurrency(String value) {
        String formattedValue = value;
        try {
            // Works in cents. For "-3.5" the value becomes -350.00, which splits into quotient -3
            // and remainder -50 and prints as "-3.50". For "-0.05" the quotient is 0 and carries
            // no sign, so the remainder's sign supplies the "-", giving "-0.05". intValue drops
            // parts of a cent, so "12.345" gives "12.34". A parse failure returns the input
            // unchanged. Locale.CHINA keeps the output independent of the device locale.
            BigDecimal amount = new BigDecimal(value);
            BigDecimal oneHundred = new BigDecimal("100");
            BigDecimal[] parts = amount.multiply(oneHundred).setScale(2, RoundingMode.HALF_UP).divideAndRemainder(oneHundred);
            int intValue = parts[0].setScale(2, RoundingMode.HALF_UP).intValue();
            int fracValue = parts[1].setScale(2, RoundingMode.HALF_UP).intValue();
            formattedValue =String.format(Locale.CHINA, "%s%d.%02d", intValue == 0 && fracValue < 0 ? "-" : "", intValue, Math.abs(fracValue));
        } catch (Exception ignore) {
        }
        return formattedValue;
    }

    /**
     * 通用除法方法（用于整数或小数），结果保留两位小数
     */
    @SuppressLint("DefaultLocale")
    public static String divideToTwoDecimals(String value, int divisor) {
        double result;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {
            return value;
        }
        // "250" divided by 100 gives "2.50". A divisor of 0 yields Infinity or NaN, which
        // roundToTwoDecimals turns into 0.0, giving "0.00". Unparsable input is returned as it is,
        // and the format uses the default locale's decimal separator.
        result /= divisor;
        String formattedValue = value;
        try {
            formattedValue = String.format("%.2f", roundToTwoDecimals(result));
        } catch (Exception ignore) {

        }
        return formattedValue;
    }
    /**
     * Indexes 0–3 are units inside a four-digit group, and 万 (4) and 亿 (8) are appended at group
     * boundaries. For non-negative int input, only indexes 0–4 and 8 are read.
     */
    private static String[] UNIT_NAMES = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    private static char[] DIGIT_CHARS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    public static String toChineseNumeral(int number) {
        char[] digits = String.valueOf(number).toCharArray();
        int length = digits.length;
        StringBuilder numeral = new StringBuilder();
        // pendingZero holds back a 零 until the next nonzero digit, so trailing zeros add none:
        // 10000 gives "一万". groupHasDigit records whether the current four-digit group wrote
        // anything.
        boolean pendingZero = false;
        boolean groupHasDigit = false;
        for (int i = 0; i < length; ++i) {
            // For example, 1005 becomes "一千零五": the two zeros add a single 零 before 五,
            // and the final 五 takes the empty unit.
            int digitValue = Integer.valueOf("" + digits[i]);
            boolean isZero = digitValue == 0;
            // The unit is chosen by the digit's place within its group of four digits.
            int position = (length - 1) - i;
            String unit = UNIT_NAMES[position % 4];
            if (isZero) {
                // 连续的零只写一个
                if (length == 1) {
                    numeral.append(DIGIT_CHARS[digitValue]);
                } else {
                    pendingZero = true;
                }
            } else {
                if (pendingZero) {
                    numeral.append(DIGIT_CHARS[0]);
                    pendingZero = false;
                }
                numeral.append(DIGIT_CHARS[digitValue]);
                numeral.append(unit);
                groupHasDigit = true;
            }
            // At positions 4 and 8, the group unit is added only if that group had a nonzero
            // digit. pendingZero carries across groups, so 10001 gives "一万零一", while 10 gives
            // "一十".
            if (position > 0 && position % 4 == 0) {
                if (groupHasDigit) {
                    numeral.append(UNIT_NAMES[position]);
                }
                groupHasDigit = false;
            }
        }
        return numeral.toString();
    }
}

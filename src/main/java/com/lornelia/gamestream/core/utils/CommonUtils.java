/*
 * Static helpers shared across the streaming code: unit conversions, byte and number formatting,
 * device, network, clipboard and input-method queries, root detection and signature
 * fingerprinting. Many methods read a system service from the passed Context and return a
 * fallback, such as an empty string, false, 0 or a fixed address, when a value is missing. The
 * only shared state is the two static formatters and the preference stores that replaceSDKMsg
 * reads, where GameStreamActivity.isLocalMode picks local or regular storage. getMD5Sign chains
 * getRawSignature, toHexString and byte2Hex, isRooted relies on exec, and needAccelerate combines
 * isMeter with getNetworkOperate.
 */
package com.lornelia.gamestream.core.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * <b>Description:</b>  主流用到的工具方法集合<br>
 */
public class CommonUtils {

    /**
     * Prefix for the needAccelerate log line.
     */
    private static final String TAG = "CommonUtils";

    /**
     * Always prints two decimals, so 1.5 becomes "1.50"; used by getNetSpeed.
     */
    private static final DecimalFormat mShowFloatFormat = new DecimalFormat("0.00");

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. The instance is shared, which
     * is why getDate is synchronized.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Return codes of getNetworkOperate; needAccelerate treats codes 1, 2 and 3 as eligible and 0
     * and 4 as not.
     */
    public static final int NETWORK_OPERATE_TYPE_UN_KNOW = 0;//未知运营商
    public static final int NETWORK_OPERATE_TYPE_MOBILE = 1;//移动运营商  46000 46002 46004 46007
    public static final int NETWORK_OPERATE_TYPE_UNICOM = 2;//联通运营商  46001 46006 46009
    public static final int NETWORK_OPERATE_TYPE_TELECOM = 3;//电信运营商  46003 46005 46011
    public static final int NETWORK_OPERATE_TYPE_CTT = 4;//广电运营商  46020
    /**
     * Only index 1, the write permission, is checked by hasStoragePermission.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};



    /**
     * Adds 0.5 before the int cast to round to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28
     * px.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /** The keyboard views call the conversions as dip2px. */
    public static int dip2px(Context context, float dpVal) {
        // Goes to the float overload, so the result is rounded.
        return dp2px(context, dpVal);
    }

    public static int dip2px(Context context, int dp) {
        // Goes to the int overload, so the result is truncated, not rounded.
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        // applyDimension returns a float that the cast truncates: 10dp at density 2.75 gives 27,
        // where the float overload gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }


    public static int sp2px(Context context, int sp) {
        // Uses scaledDensity, so the user's font-size setting enlarges the result; it is truncated
        // like dp2px(int).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, context.getResources().getDisplayMetrics());
    }

    public static int px2Sp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of sp2px, but rounded: 45px at scaledDensity 2.0 gives 22.5 + 0.5, which becomes
        // 23.
        return (int) (px / scale + 0.5f);
    }


    public static String byteBufferToString(byte[] bytes) {

        // Null gives an empty string, unlike bytesToString, which returns "null".
        if (bytes == null) {
            return "";
        }
        // Decodes with the platform default charset. trim drops leading and trailing characters up
        // to space, including NUL padding, so {72, 105, 0, 0} gives "Hi".
        return new String(bytes).trim();
    }

    /**
     * Formats like Arrays.toString but as unsigned values: {1, -1} gives "[1, 255]".
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        int iMax = bytes.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        StringBuilder builder = new StringBuilder();
        builder.append('[');
        // The loop has no condition and ends through the return at the last index; the empty check
        // above makes index 0 valid.
        for (int i = 0; ; i++) {
            // & 0xFF widens the byte without its sign, so -1 prints as 255.
            builder.append(bytes[i] & 0xFF);
            if (i == iMax) {
                return builder.append(']').toString();
            }
            builder.append(", ");
        }
    }


    /**
     * 首字母大写
     *
     * @param str str
     * @return 首字母大写字符串
     */
    public static String capitalize(String str) {
        // Null and "" both give "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char first = str.charAt(0);
        // Input that already starts uppercase is returned as the same instance.
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            // Only the first char changes, so "abc" becomes "Abc" and the rest keeps its case.
            return Character.toUpperCase(first) + str.substring(1);
        }
    }


    /**
     * 复制内容到剪贴板
     *
     * @param context context
     * @param text    text
     */
    public static void copyContentToClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label comes from a string resource, and the text is stored as plain text.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.dl_program_crash_occurred_details_clipboard_label), text);
        clipboardManager.setPrimaryClip(clip);

    }

    /**
     * 判断当前时间距原始时间是否超出特定时长
     *
     * @param oldTime       原始时间  System.currentTimeMillis()
     * @param betweenMillis 超过期时长
     * @return 当前时间与原时间间隔期时长是否超出betweenMillis设定时长，超出为true，没超出为false
     */
    public static boolean isMoreThanSpecialTime(long oldTime, int betweenMillis) {
        // A non-positive start time counts as expired, so an unset timestamp of 0 always returns
        // true.
        if (oldTime <= 0) {
            return true;
        }
        // A non-positive window also returns true.
        if (betweenMillis <= 0) {
            return true;
        }
        long t = System.currentTimeMillis() - oldTime;
        // The comparison is strict: with oldTime 1000 and now 1500, a window of 500 returns false
        // and 499 returns true.
        return t > (long) betweenMillis;
    }

    /**
     * 判断是否是数字
     *
     * @param str str
     * @return true or false
     */
    public static boolean isNum(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts an optional leading sign followed by any mix of digits and dots, such as "12.5"
        // or "-3"; letters, as in "1e5", fail.
        return Pattern.compile("^[-\\+]?[.\\d]*$").matcher(str).matches();
    }

    /**
     * 保留一位小数
     */
    public static String floatFormat(float f) {

        // new BigDecimal(float) keeps the exact binary value, and ROUND_HALF_DOWN rounds exact
        // ties down: 0.25f gives "0.2" and 0.26f gives "0.3".
        return new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_DOWN).toString();
    }


    /**
     * 获取设备型号名称（首字母大写）
     *
     * @return 设备型号名称
     */
    public static String getDeviceModelName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // The test is case-sensitive. If the model already begins with the manufacturer, the model
        // is used alone; otherwise the two are joined without a separator, so "abc" and "X1" give
        // "AbcX1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + model;
        }
    }

    public static boolean hasStoragePermission(Context activity) {
        // Checks only WRITE_EXTERNAL_STORAGE, index 1.
        return ContextCompat.checkSelfPermission(activity,
                PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取文件的存储目录
     *
     * @return
     */
    public static String getFilePath(Context context) {
        String filePath;

        // Uses the external storage root when it is mounted or built in; otherwise it uses the
        // app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            filePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            filePath = context.getFilesDir().getPath();
        }
        return filePath;
    }



    /**
     * 获取自定义时间长度显示字符串
     *
     * @return 获取自定义时间长度显示字符串
     */
    public static String getCustomTime(Context context, int time) {
        // time counts minutes, with a day being 24*60 of them; zero or negative gives "".
        if (time <= 0) {
            return "";
        }
        Double d_time = (double) time;
        // Splits the minutes into parts: 1500 gives day 1, hour 25 - 24 = 1, and minute 1500 - 60
        // - 1440 = 0.
        Integer day = (int) (d_time / (24 * 60));
        Integer hour = (int) ((d_time / 60) - (day * 24));
        Integer minute = (int) (d_time - (hour * 60) - (day * 24 * 60));
        // Zero hour or minute parts are dropped after the leading day, so 1500 shows day 1 and
        // hour 1 with no minute part.
        if (day > 0) {
            return new StringBuilder().append("(").append(day)
                    .append(context.getResources().getString(R.string.dl_day))
                    .append(hour > 0 ? hour + context.getResources().getString(R.string.dl_hour) : "")
                    .append(minute > 0 ? minute + context.getResources().getString(R.string.dl_minute) : "")
                    .append(")").toString();
        } else if (hour > 0) {
            return new StringBuilder().append("(").append(hour).append(
                    context.getResources().getString(R.string.dl_hour)).append(minute > 0 ? minute + context.getResources().getString(R.string.dl_minute) : "").append(")").toString();
        } else {
            // Under an hour the minute part always shows, so 45 gives "(45" plus the minute label
            // plus ")".
            return "(" + minute + context.getResources().getString(R.string.dl_minute) + ")";
        }
    }

    /**
     * 获取当前的时间
     *
     * @return 获取当前的时间 (yyyy-MM-dd HH:mm:ss)
     */
    public static synchronized String getDate() {
        // Synchronized because the shared SimpleDateFormat is not thread-safe.
        return simpleDateFormat.format(new Date());
    }


    /**
     * 获取app的签名的MD5
     *
     * @return 以冒号分隔的十六进制MD5字符串
     */
    public static String getMD5Sign(Context context) {
        Signature[] signatures = getRawSignature(context);
        // No readable signatures yields "".
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        // Only the first signature is fingerprinted.
        Signature signature = signatures[0];
        String fp;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] publicKey = md5.digest(signature.toByteArray());
            // The result is uppercase hex pairs joined by colons, such as "0A:FF:...", 47
            // characters for the 16 MD5 bytes.
            fp = toHexString(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An MD5 algorithm missing from the runtime also yields "".
            fp = "";
        }
        return fp;
    }

    /**
     * 获取Signature
     *
     * @param context context
     * @return Signature[]
     */
    private static Signature[] getRawSignature(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        //GET_SIGNATURES = 64
        PackageInfo packageInfo;
        try {
            packageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 64);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives null, which getMD5Sign turns into "".
            return null;
        }
        if (packageInfo == null)
            return null;
        return packageInfo.signatures;
    }


    /**
     * @param speed 网速（KB/s）
     * @return 格式化后的网速字符串
     */
    public static String getNetSpeed(float speed) {
        double mRxSpeed = speed;
        String wurth;
        // At 1024 KB/s and above the unit switches to MB/s: 1536 gives "1.50 MB/s" and 512 gives
        // "512.00 KB/s".
        if (mRxSpeed >= 1024) {
            wurth = " MB/s";
            mRxSpeed = mRxSpeed / 1024;
        } else {
            wurth = " KB/s";
        }

        return mShowFloatFormat.format(mRxSpeed) + wurth;
    }

    /**
     * 获取网络运营商类型
     *
     * @param mContext mContext
     * @return NETWORK_OPERATE_TYPE_TELECOM = 3;//电信运营商  46003 46005 46011
     * <br>NETWORK_OPERATE_TYPE_MOBILE = 1;//移动运营商  46000 46002 46004 46007
     * <br>NETWORK_OPERATE_TYPE_UNICOM = 2;//联通运营商  46001 46006 46009
     * <br>NETWORK_OPERATE_TYPE_CTT = 4;//广电运营商  46020
     */
    public static int getNetworkOperate(Context mContext) {

        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return NETWORK_OPERATE_TYPE_UN_KNOW;
        }
        // getSimOperator returns the SIM's MCC+MNC code, which is compared against the fixed lists
        // below.
        String operator = telephonyManager.getSimOperator();

        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
                //中国移动
                return NETWORK_OPERATE_TYPE_MOBILE;

            } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                //中国联通
                return NETWORK_OPERATE_TYPE_UNICOM;
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                //中国电信
                return NETWORK_OPERATE_TYPE_TELECOM;
            } else if (operator.equals("46020")) {
                //中国广电运营商
                return NETWORK_OPERATE_TYPE_CTT;

            }
        }
        // Null or unlisted codes fall through to unknown.
        return NETWORK_OPERATE_TYPE_UN_KNOW;
    }

    /**
     * 健对应值置换（按比例换算货币数量并替换货币名称）
     *
     * @param msg
     * @return
     */
    public static String replaceSDKMsg(String msg) {
        // The default is true, so msg is returned unchanged unless the flag is stored as false.
        boolean isWhetherInternalrecharge = GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getBooleanValue("key_whether__internalrecharge", true) :
                SPController.getInstance().getBooleanValue("key_whether__internalrecharge", true);
        if (isWhetherInternalrecharge) {
            return msg;
        } else {
            // Multiplier applied to the amount; it defaults to 1 when unset.
            int ratio = GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 1) :
                    SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 1);

            String MSG_KEY = AppInfo.getContext().getString(R.string.dl_cloud_beans);
            String MSG_KEY_NEW = AppInfo.getContext().getString(R.string.dl_cloud_beans_new);
            // The dl_cloud_beans_new label is checked first, and only the number before its last
            // occurrence is converted.
            if (msg.contains(MSG_KEY_NEW)) {
                int indexOf = msg.lastIndexOf(MSG_KEY_NEW);
                int indexOfTemp = indexOf - 2;//向前取两位
                String tempStr = "";
                // Takes the two characters just before the label; when the label starts at index 0
                // or 1 there is nothing to take.
                String s = indexOfTemp >= 0 ? msg.substring(indexOfTemp, indexOf) : "";
                tempStr = tempStr + s;


                GSLog.info("---replaceSDKMsg--tempStr-1-> " + tempStr);
                GSLog.info("---replaceSDKMsg--ratio-1-> " + ratio);
                StringBuilder stringBuilder = new StringBuilder(msg);
                int target_num = 0;//转化后的金币数量
                // Two digits are converted: with ratio 10, "...50" plus the label becomes "...500"
                // plus the label.
                if (!TextUtils.isEmpty(tempStr) && TextUtils.isDigitsOnly(tempStr)) {
                    target_num = Integer.parseInt(tempStr) * ratio;
                    GSLog.info("---replaceSDKMsg--targetRatio-1-> " + ratio);
                    stringBuilder.replace(indexOfTemp, indexOf, String.valueOf(target_num));
                    msg = stringBuilder.toString();
                } else {
                    //向前取一位
                    indexOfTemp = indexOf - 1;
                    // Falls back to one digit, so "x5" plus the label with ratio 10 becomes "x50"
                    // plus the label; otherwise the text is left as it is.
                    String substring = indexOfTemp >= 0 ? msg.substring(indexOfTemp, indexOf) : "";
                    if (!TextUtils.isEmpty(substring) && TextUtils.isDigitsOnly(substring)) {
                        target_num = Integer.parseInt(substring) * ratio;
                        GSLog.info("---replaceSDKMsg--targetRatio-1.1-> " + ratio);
                        stringBuilder.replace(indexOfTemp, indexOf, String.valueOf(target_num));
                        msg = stringBuilder.toString();
                    }

                }
                // Replaces every occurrence of the dl_cloud_beans text, not only the converted
                // one, with the stored currency name, which is "" when unset.
                msg = msg.replace(MSG_KEY, GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getString("key_sdk_payment_currency", "") :
                        SPController.getInstance().getString("key_sdk_payment_currency", ""));
            } else if (msg.contains(MSG_KEY)) {
                // Same steps as the branch above, keyed on the dl_cloud_beans text.
                int indexOf = msg.lastIndexOf(MSG_KEY);
                int indexOfTemp = indexOf - 2;//向前取两位
                String tempStr = "";
                String s = indexOfTemp >= 0 ? msg.substring(indexOfTemp, indexOf) : "";
                tempStr = tempStr + s;

                GSLog.info("---replaceSDKMsg--tempStr-2-> " + tempStr);
                GSLog.info("---replaceSDKMsg--ratio-2-> " + ratio);
                StringBuilder stringBuilder = new StringBuilder(msg);
                int target_num = 0;//转化后的金币数量
                if (!TextUtils.isEmpty(tempStr) && TextUtils.isDigitsOnly(tempStr)) {
                    target_num = Integer.parseInt(tempStr) * ratio;
                    GSLog.info("---replaceSDKMsg--targetRatio-2-> " + ratio);
                    stringBuilder.replace(indexOfTemp, indexOf, String.valueOf(target_num));
                    msg = stringBuilder.toString();
                } else {
                    //向前取一位
                    indexOfTemp = indexOf - 1;
                    String substring = indexOfTemp >= 0 ? msg.substring(indexOfTemp, indexOf) : "";
                    if (!TextUtils.isEmpty(substring) && TextUtils.isDigitsOnly(substring)) {
                        target_num = Integer.parseInt(substring) * ratio;
                        GSLog.info("---replaceSDKMsg--targetRatio-2.2-> " + ratio);
                        stringBuilder.replace(indexOfTemp, indexOf, String.valueOf(target_num));
                        msg = stringBuilder.toString();
                    }

                }
                msg = msg.replace(MSG_KEY, GameStreamActivity.isLocalMode ? SPControllerLocal.getInstance().getString("key_sdk_payment_currency", "") :
                        SPController.getInstance().getString("key_sdk_payment_currency", ""));
            }
            // If neither label occurs, msg comes back unchanged.
            return msg;
        }
    }

    /**
     * 获取IP地址
     *
     * @param mContext mContext
     * @return ip地址
     */
    public static String getIpAddress(@NonNull Context mContext) {
        // On mobile data it returns the first non-loopback IPv4 address found on any interface; on
        // Wi-Fi it returns the address WifiManager reports.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface nif = en.nextElement();
                        Enumeration<InetAddress> inet = nif.getInetAddresses();
                        //获取本设备的所有IP地址
                        while (inet.hasMoreElements()) {
                            InetAddress ip = inet.nextElement();
                            // IPv6 and loopback addresses are skipped.
                            if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                return ip.getHostAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while enumerating are only logged, and control falls through to the
                    // fixed default.
                    GSLog.warning("getIpAddress e: " + e.getMessage());
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        return intIp2String(wifiInfo.getIpAddress());
                    }
                }
            }
        }
        // Returned when there is no connected network, another network type, or no address found.
        return "192.168.1.1";
    }

    private static String intIp2String(int intIp) {
        return ((intIp & 0xFF) + "."
                + ((intIp >> 8) & 0xFF) + "."
                + ((intIp >> 16) & 0xFF) + "."
                + (intIp >> 24 & 0xFF));
    }




    public static boolean isRooted() {
        // Looks for an su binary in each of these directories.
        String[] pathArr = {"/system/xbin/", "/system/bin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : pathArr) {
                String asPath = path + "su";
                File su = new File(asPath);
                //文件路径存在
                if (su.exists()) {
                    // Runs ls -l on the file that was found, through exec.
                    String[] params = {"ls", "-l", asPath};
                    String execResult = exec(params);
                    //ls -l 结果中出现两个root（属主与属组均为root）时视为已root
                    if (!TextUtils.isEmpty(execResult)) {
                        int firstIndex = execResult.indexOf("root");
                        int lastIndex = execResult.lastIndexOf("root");
                        boolean rooted = firstIndex != lastIndex;
                        if (rooted) {
                            // Stops at the first match; otherwise the remaining paths are still
                            // checked.
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            //出现异常时停止检测，视为未root
        }
        return false;
    }

    private static String exec(String[] params) {
        StringBuilder proc = new StringBuilder();
        ProcessBuilder processBuilder = new ProcessBuilder(params);
        try {
            Process process = processBuilder.start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are appended with no separator, so multi-line output becomes one string.
                proc.append(line);
            }
            InputStream inputStream = process.getInputStream();
            inputStream.close();
            // The process is destroyed after its output is read, and the exit code is not checked.
            process.destroy();
        } catch (Exception e) {
            //忽略异常，返回已读取的内容
        }
        // Anything read before an exception is still returned; a failed start gives "".
        return proc.toString();
    }


    /**
     * Joins hex pairs with ":" between them and none at the end: {10, -1} gives "0A:FF".
     */
    private static String toHexString(byte[] md) {
        StringBuffer out = new StringBuffer();
        int len = md.length;
        for (int i = 0; i < len; i++) {
            byte2Hex(md[i], out);
            if (i < len - 1) {
                out.append(":");
            }
        }
        return out.toString();
    }

    private static void byte2Hex(byte b, StringBuffer out) {
        final char[] DIGITS = "0123456789ABCDEF".toCharArray();
        // Masking with 0xF0 before the shift drops sign extension, so -1 gives 'F' for the high
        // digit and 'F' for the low one.
        char high = DIGITS[(b & 0xF0) >> 4];
        char low = DIGITS[b & 0xF];
        out.append(high);
        out.append(low);
    }

    public static String getClipboardText(@NonNull Context mContext) {
        String clipString = "";
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                // Items without text, such as those carrying only a URI, leave the result "".
                if (item!=null&&item.getText()!=null){
                    //默认取第0项的数据
                    clipString = item.getText().toString();
                    // The clipboard text is written to the log.
                    GSLog.info("common-c === " + clipString);
                }

            }
        }
        return clipString;
    }

    /**
     * 强制显示键盘
     * @param mContext
     * @param mEditText
     */
    public static void showSoftInput(Context mContext, EditText mEditText){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
            imm.showSoftInput(mEditText,0);
        }
    }

    /**
     * 隐藏输入法
     *
     * @param mContext 是否需要隐藏输入法
     */
    public static void hideSoftInput(Context mContext, EditText mEditText) {
        // A null context or view returns without doing anything.
        if (mContext == null || mEditText == null)
            return;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public static void getInputMethods(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取输入法列表
        if (imm != null) {
            List<InputMethodInfo> list = imm.getInputMethodList();
            for (InputMethodInfo info : list) {
            }
        }

    }

    /**
     * 是否是空列表
     */
    public static boolean isListEmpty(List list) {
        // Null and size 0 both count as empty.
        return list == null || list.size() == 0;
    }


    /**
     * 是否是计费网络连接
     *
     * @param context context
     * @return boolean
     */
    public static boolean isMeter(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is unavailable; otherwise it returns the system's metered
        // status for the active network.
        return connectivityManager != null && connectivityManager.isActiveNetworkMetered();
    }

    /**
     * Return whether wifi is available.
     * <p>Must hold
     * {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />}</p>
     *
     * @param context The context.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isWifiConnected(Context context) {
        // A null context returns false.
        if (context == null) return false;

        NetworkInfo networkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isAvailable reports whether Wi-Fi connectivity is possible, not that a connection is up.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 是否需要加速
     *
     * @param context context
     * @return boolean
     */
    public static boolean needAccelerate(Context context) {
        // True only on a metered network with a SIM of operator type 3, 2 or 1; type 4 and unknown
        // give false. getNetworkOperate may run up to three times.
        boolean re = isMeter(context) && (getNetworkOperate(context) == CommonUtils.NETWORK_OPERATE_TYPE_TELECOM || getNetworkOperate(context) == CommonUtils.NETWORK_OPERATE_TYPE_UNICOM || getNetworkOperate(context) == CommonUtils.NETWORK_OPERATE_TYPE_MOBILE);
        GSLog.info(TAG + " needAccelerate = " + re);
        return re;
    }

}

package com.obtaren.easdk.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obtaren.easdk.event.UploadEventManager;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class CommonUtils {
    private static final Random RANDOM = new Random();

    /** True when the text can be used (a pop-up's click target is set). */
    public static boolean checkStrInvalid(String s) {
        return !TextUtils.isEmpty(s) && !"null".equals(s);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to epoch milliseconds; 0 when it can't be read. */
    public static long dateStringToLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** No device id is read (the system refuses it to apps): always "". */
    public static String getIMEI(Context context) {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.e("CommonUtils", "getMac", e);
        }
        return "";
    }

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** A random delay in [0, bound) milliseconds, so that retries of many clients spread out. */
    public static int getRandom(int bound) {
        return bound <= 0 ? 0 : RANDOM.nextInt(bound);
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /** Reports a pop-up action (1 shown, 3 closed, 4 and 6 clicked) as an event of that pop-up. */
    public static void uploadEvent(String eventName, int type, String dialogId) {
        Map<String, Object> map = new HashMap<>();
        map.put("$dialog_id", dialogId);
        map.put("$dialog_type", type);
        UploadEventManager.getInstance().track(eventName, map);
    }
}

/*
 * Provides one shared, lazily created helper that vibrates the device through the system vibrator
 * service. vibrate checks the static vibrationEnabled switch, then passes a fixed 30 ms length to
 * vibrateFor, which does the actual vibration for any positive length.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {
    /**
     * The field is volatile so that a thread seeing a non-null instance also sees it fully
     * constructed, which the double check in getInstance relies on.
     */
    private static volatile  VibrationHelper instance;


    /**
     * 获取单例实例
     * @return VibrationHelper实例
     */
    public static VibrationHelper getInstance() {
        // 第一次检查（避免不必要的同步）
        if (instance == null) {
            // 同步块（保证线程安全）
            synchronized (VibrationHelper.class) {
                // 第二次检查（避免多实例问题）
                if (instance == null) {
                    instance = new VibrationHelper();
                }
            }
        }
        return instance;
    }

    // 震动已开启时进行一次短震动
    public void vibrate(Context context) {
        if (context == null || !vibrationEnabled ) return;

        long interval = 30; // 短震动 30ms

        vibrateFor(context, interval);
    }

    public void vibrateFor(Context context, long interval) {
        // A null context or a length of zero or less does nothing.
        if (context == null || interval <= 0 ) return;
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Any Exception here, such as a missing vibrator service or a denied permission, is
            // caught and ignored, so the call then has no effect.
            vibrator.vibrate(interval);
        } catch (Exception ignore) {
        }
    }

    /**
     * Global switch shared by all callers. Only vibrate checks it; vibrateFor vibrates
     * regardless.
     */
    public static boolean vibrationEnabled = false;
}

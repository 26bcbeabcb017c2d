/*
 * Gives key presses an optional short vibration through the system vibrator service, using one
 * shared instance and a global on/off flag.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    private volatile static VibratorUtil instance;

    public static VibratorUtil getInstance() {
        if (null == instance) {  // 如果是空则验证
            synchronized (VibratorUtil.class) {  // 同步锁
                if (null == instance) {  // 再一次验证
                    instance = new VibratorUtil();  // 此处使用new容易解析为两步，可能出现问题
                }
            }
        }
        return instance;
    }

    /**
     * Static and off by default, so vibrateIfEnabled does nothing until some code sets it true.
     */
    public static boolean vibrationEnabled = false;  //  控制按键震动是否开启

    public void vibrateIfEnabled(Context mContext) {
        if (mContext == null) {
            return;
        }
        if(vibrationEnabled) {
            vibrate(mContext, 30);
        }
    }

    public void vibrate(Context mContext, long milliseconds) {
        if (mContext == null || milliseconds <= 0) {
            return;
        }
        // A failed lookup or vibrate call, including a missing service, is swallowed so a key
        // press never throws here.
        try {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        }catch (Exception e){

        }
    }
}

/*
 * Holds one process-wide screen size, which starts as a 1080 by 1920 default until
 * updateScreenSize replaces it with the size from the system display metrics.
 */
package com.lornelia.cloud.core.common;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.lornelia.gamestream.core.utils.GSLog;

public class GlobalConfig {
    private static final String TAG = "GlobalConfig";
    public int screenWidth = 1080;
    public int screenHeight = 1920;

    /**
     * The holder class is only initialised on the first getInstance call, so class loading gives
     * lazy, thread-safe creation.
     */
    private static final class SingletonHolder {
        private static final GlobalConfig INSTANCE = new GlobalConfig();
    }

    public static GlobalConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Rect getScreenRect() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Rect outRect = new Rect(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        GSLog.info(TAG + " 宽高： "+outRect.width()+" "+outRect.height());
        return outRect;
    }

    public void updateScreenSize(){
        // Each getScreenRect call rereads the metrics and logs, so one update logs twice.
        screenWidth = getScreenRect().width();
        screenHeight = getScreenRect().height();
    }
}

/*
 * Decides once per process whether the display is long, meaning its long side is at least 1.97
 * times its short side. The answer is cached in static flags for all later calls. Below API 21 the
 * answer is always false.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    private static volatile boolean checked = false;
    private static volatile boolean longScreen = false;

    /**
     * 手机屏比例大于等于1.97为长屏
     */

    public static boolean isLongScreen(Context context) {
        // 已经检测到结果，直接返回
        if (checked) {
            return longScreen;
        }
        // 首次检测，设置已检测标记
        checked = true;
        // The checked flag is set before measuring, so later calls reuse this result even when no
        // window service was found.
        longScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            int width = size.x;
            int height = size.y;
            float min, max;
            if (width < height) {
                min = width;
                max = height;
            } else {
                max = width;
                min = height;
            }
            // Because min and max are sorted first, orientation does not matter. For example,
            // 2340x1080 gives about 2.17 and counts as long, while 1920x1080 gives about 1.78 and
            // does not.
            if (1.0f * max / min >= 1.97f) {
                longScreen = true;
            }
        }
        return longScreen;
    }
}

package com.lornelia.cloud.util;

import android.content.Context;
import android.content.Intent;

/**
 * The intent helpers of {@link IntentUtil}, under the names older callers use.
 */
public class IntentUtils {

    /** Opens a scheme link or an activity of this app by class name. */
    public static void openUrl(Context context, String url) {
        IntentUtil.startTarget(context, url);
    }

    /** Opens the page a tag names (a scheme link or an activity class name). */
    public static void openByTag(Context context, String tag) {
        IntentUtil.startTarget(context, tag);
    }

    /** Copies the query of a "dalong://pathName" link into the intent's extras. */
    public static boolean process(Intent intent, String pathName) {
        return IntentUtil.handleDalongScheme(intent, pathName);
    }
}

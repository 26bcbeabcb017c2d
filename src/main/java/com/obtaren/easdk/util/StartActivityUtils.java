package com.obtaren.easdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a pop-up's click target (a link or an app deep link). */
public class StartActivityUtils {
    public static void startActivity(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("StartActivityUtils", "startActivity " + url, e);
        }
    }
}

package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanvivia.voicemodel.base.App;

/** Short toasts on the module's application context; an empty text shows nothing. */
public class ToastUtil {
    public static void show(String msg) {
        if (TextUtils.isEmpty(msg) || App.get() == null) {
            return;
        }
        Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Static helpers for the voice and live-room screens: media loading chosen by URL extension,
 * colour, number and JSON parsing, window and view handling, resource lookup, and system notice
 * text. The notice helpers work as a chain. getBoxLevel turns a gift name into a notice type,
 * buildSystemNotice writes the text for that type, and highlightKeywords colours the receiver and
 * gift names in it. The only mutable shared state is lastActionTime, which every caller of
 * isIntervalElapsed shares.
 */
package com.lornelia.cloud.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.VoiceController;
import com.lornelia.cloud.dialog.AlertDialog;
import com.lornelia.cloud.net.RetrofitManager;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.wiget.FixSvgaImageView;

import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import listener.ClickListener;
import callback.SimpleCallback;

import appcontext.AppContextHolder;

public class VoiceModelUtils {
    private static final String TAG = "VoiceModelUtils";
    /**
     * Holds the time of the last call that passed isIntervalElapsed. Starting at 0, it lets the
     * first call pass once the given time exceeds the interval.
     */
    private static long lastActionTime;


    public final static String DEFAULT_IMAGE_URL = "https://resotest.example/live_reso/test/business/2020-12/1201608803485.png";


    public static void loadMedia(Context context, String url, FixSvgaImageView iv, int loop) {
        if (!TextUtils.isEmpty(url)) {
            // The extension is matched ignoring case against the whole URL. A URL such as
            // "a.gif?x=1" therefore misses every branch and goes to the default loader. ".zz" and
            // ".svga" both take the SVGA path, and an empty URL loads nothing.
            if (url.toLowerCase().endsWith(".zz") || url.toLowerCase().endsWith(".svga")) {
                SvgaKit.getInstance().loadRemoteSvgaSquare(url, iv, loop);
            } else if (url.toLowerCase().endsWith(".gif")) {
                ImageLoader.loadGifIntoView(context, url, iv);
            } else {
                ImageLoader.loadWithDefaultPlaceholder(context, url, iv);
            }
        }
    }


    public static boolean isHexColor(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // matches() already requires the whole string, so the pattern accepts only "#" plus
        // exactly 6 or 8 hex digits. For example, "#FF00AA" passes and "#FFF" fails.
        String reg = "#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        return Pattern.compile(reg).matcher(str).matches();
    }

    static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    static boolean contentEquals(@Nullable CharSequence cs1, @Nullable CharSequence cs2) {
        // Checks run from cheapest to costliest: identity, then null, then length, then
        // String.equals, and only then a char-by-char loop for other CharSequence types.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        // Step-by-step comparison of the characters
        int length = cs1.length();
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static void runCallback(SimpleCallback callback) {
        if (callback != null) {
            callback.callback();
        }
    }

    public static boolean isNumeric(String text) {
        // The pattern needs at least one ASCII digit and nothing else, so "" and "-1" are false.
        return text.matches("[0-9]+");
    }

    public static void setVoiceEnabled(boolean enabled) {
        if (enabled) {
            VoiceController.getInstance().enable();
        } else {
            VoiceController.getInstance().disable();
        }
    }

    public static String getFileMd5(String path) {
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            // The file is read in 1 KB chunks, and only the bytes actually read are fed to the
            // digest, so a short last chunk is handled.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to
                // keep two. For example, byte 0x0a gives 266, which is "10a" and becomes "0a", so
                // the result is 32 lowercase hex characters.
                builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            in.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }


        return null;
    }

    public static void removeViewFromParent(WindowManager wm, View v) {
        try {
            LogUtil.formatInfo(TAG, "removeWindodView " + v);
            // The view is detached from its ViewGroup parent directly. A view whose parent is not
            // a ViewGroup is left in place, and any exception is printed and swallowed.
            ViewParent vp = v.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ViewGroup pv = (ViewGroup) vp;
                pv.removeView(v);
                LogUtil.formatInfo(TAG, "remove addContent view success ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void removeViewImmediately(WindowManager wm, View v) {
        try {
            // removeViewImmediate removes the window synchronously, and any exception, for example
            // for a view not attached to this WindowManager, is printed and swallowed.
            wm.removeViewImmediate(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppName(Context context) {
        // The empty string is what the caller receives when the package lookup throws.
        String appName = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            if (info != null) {
                appName = context.getResources().getString(info.labelRes);
            }
        }

        return appName;
    }

    public static ComponentName resolveActivityComponent(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            // Resolves against the application context's PackageManager. Null is returned for a
            // null intent, an intent no activity can handle, or an exception.
            return intent.resolveActivity(AppContextHolder.getAppContext().getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static void unbindQuietly(Unbinder unbinder) {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showConfirmDialog(Activity activity, String msg, String cancel, ClickListener listener) {
        AlertDialog dialog = new AlertDialog(activity);
        // Only the cancel button is shown, labelled with the given text, and the listener receives
        // its click.
        dialog.setConfirmVisible(false);
        dialog.setCancelText(cancel);
        dialog.setReminderText(msg);
        dialog.setClickListener(listener);
        dialog.show();
    }


    @SuppressWarnings("unchecked")
    public static <T extends View> T addFloatingView(@LayoutRes int layoutId, final View.OnClickListener listener, Activity activity) {
        T view = null;
        if (activity != null) {
            //获得WindowManager对象
            Object service = activity.getSystemService(Context.WINDOW_SERVICE);
            if (service instanceof WindowManager) {
                WindowManager wm = (WindowManager) service;
                // Inflating with a null root means the layout's own root layout params are
                // dropped; the window params set below decide the size.
                view = (T) LayoutInflater.from(AppContextHolder.getAppContext()).inflate(layoutId, null);
                if (listener != null) {
                    view.setOnClickListener(listener);
                }
                //设置LayoutParam
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // An attached-dialog window anchored top-right with RIGHT gravity, so x is
                // measured from the right edge. The result is 32dp tall, as wide as its content,
                // and 12dp in from the right and top.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.height = DensityUtil.dpToPx(32);
                params.format = PixelFormat.RGBA_8888;
                params.x = DensityUtil.dpToPx(12);
                params.y = DensityUtil.dpToPx(12);

                // The window takes no focus and is not touch-modal, so touches outside it still
                // reach the windows behind.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                wm.addView(view, params);
            }
        }

        return view;
    }


    public static void playScaleAnimation(View view) {
        // Both axes grow from half size to full size together over 300 ms, giving a pop-in effect.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    public static boolean isActivityDestroyed(Activity act) {
        boolean result;
        // A null activity counts as destroyed. isDestroyed() is only called on API 17 and up, so
        // older devices rely on isFinishing().
        result = act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed());
        return result;
    }

    public static boolean isIntervalElapsed(long elapsedRealtime, long interval) {
        boolean result;
        // The check is strictly greater than. With lastActionTime 0 and an interval of 500, a call
        // at 300 returns false and a call at 600 returns true and moves lastActionTime to 600. A
        // later call at 1000 then fails, because 400 is not more than 500.
        if ((elapsedRealtime - lastActionTime) > interval) {
            lastActionTime = elapsedRealtime;
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    //判断是否是旧版本
    public static boolean isLegacyVersion(String jsonString) {
        // Empty input counts as not legacy, but JSON that cannot be parsed or lacks an int
        // "version" counts as legacy.
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        int version;
        try {
            JSONObject json = new JSONObject(jsonString);
            version = json.getInt("version");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        // For example, version 583 is legacy and 584 is not.
        return version <= 583;
    }


    public static String getCategoryName(int categoryId) {
        String categoryName;
        if (categoryId == 1) {
            categoryName = "礼物";
        } else if (categoryId == 2) {
            categoryName = "头像框";
        } else if (categoryId == 3) {
            categoryName = "进场特效";
        } else if (categoryId == 4) {
            categoryName = "气泡";
        } else {
            // Ids 1 to 4 get their own names; every other id, including 0 and negatives, gets this
            // last name.
            categoryName = "铭牌";
        }
        return categoryName;
    }


    public static int getLevelBucket(int level) {
        int tag;
        // Levels 1–29 fall in buckets of ten (0–2), and 30–64 fall in buckets of five (3–9).
        // Everything else, including 0, negatives and 65 and above, gives 10. For example, level
        // 47 gives 6.
        if (level > 0 && level < 10) {
            tag = 0;
        } else if (level > 9 && level < 20) {
            tag = 1;
        } else if (level > 19 && level < 30) {
            tag = 2;
        } else if (level > 29 && level < 35) {
            tag = 3;
        } else if (level > 34 && level < 40) {
            tag = 4;
        } else if (level > 39 && level < 45) {
            tag = 5;
        } else if (level > 44 && level < 50) {
            tag = 6;
        } else if (level > 49 && level < 55) {
            tag = 7;
        } else if (level > 54 && level < 60) {
            tag = 8;
        } else if (level > 59 && level < 65) {
            tag = 9;
        } else {
            tag = 10;
        }
        return tag;
    }


    public static int getGradeLevel(int newMoney) {
        // Checks run in order: 13140 to 33439 gives 2, any other value below 100000, including
        // those under 13140, gives 3, and 100000 and above gives 4. For example, 5000 gives 3.
        if (newMoney < 33440 && newMoney >= 13140) {
            return 2;
        } else if (newMoney < 100000) {
            return 3;
        }
        return 4;
    }


    public static int getColorCompat(@ColorRes int id) {
        // The colour is resolved through application resources with no theme, so theme-dependent
        // colour attributes are not applied.
        return AppContextHolder.getAppContext().getResources().getColor(id);
    }

    public static int getDimensionPixelSize(int id) {
        // The float dimension is truncated, not rounded, when cast to int; for example, 10.7px
        // gives 10.
        return (int) AppContextHolder.getAppContext().getResources().getDimension(id);
    }

    public static String optJsonString(@Nullable JSONObject json, String key) {
        String result = null;
        try {
            // A missing key or a non-string value that cannot be converted is printed and gives
            // null.
            result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getJsonString(@Nullable JSONObject json, String key) {
        String result = null;
        try {
            result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String dumpExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            Set<String> sets = bundle.keySet();
            if (sets == null) return "";
            StringBuilder sb = new StringBuilder();
            for (String key : sets) {
                // Each entry is written as key:value followed by a carriage return and a tab; for
                // example, extras {a=1} give "a:1\r\t".
                sb.append(key).append(":").append(bundle.get(key)).append("\r\t");
            }

            return sb.toString();
        }

        return "";
    }

    public static BaseApi getApi(int type) {
        return RetrofitManager.getInstance()
                .getApi(type);
    }

    public static int getFullFlag(String eventData) {
        if (TextUtils.isEmpty(eventData)) {
            return 0;
        }
        int result;
        try {
            JSONObject jObj = new JSONObject(eventData);
            // A missing or non-integer "full" field, or bad JSON, gives 0, the same as empty
            // input.
            result = jObj.getInt("full");
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    public static String getStringRes(@StringRes int res, Object... args) {
        // The varargs are passed on as format arguments for the string resource's placeholders.
        return AppContextHolder.getAppContext().getString(res, args);
    }

    public static <T extends View> T findChildViewById(int position, @IdRes int id, RecyclerView recyclerView) {
        // getChildAt indexes the children currently attached to the RecyclerView, not adapter
        // positions. An index outside that range gives null.
        View child = recyclerView.getChildAt(position);
        if (child == null) {
            return null;
        }
        return child.findViewById(id);
    }

    public static int getColorForLevel(int masterLevel) {
        int boxNameColor;
        switch (masterLevel) {
            case 1:
                boxNameColor = Color.parseColor("#FFE307");
                break;
            case 2:
                boxNameColor = Color.parseColor("#6cfff9");
                break;
            case 3:
            case 4:
                boxNameColor = Color.parseColor("#FFeb67");
                break;
            default:
                // Levels other than 1–4 give 0, which as an ARGB int is fully transparent black.
                boxNameColor = 0;
        }
        return boxNameColor;
    }

    public static String buildSystemNotice(int type, String sendUser, String recvUser, String giftName, String prizeName) {
        StringBuilder content = new StringBuilder();
        content.append("系统通知: ");
        // Types 1 to 4 differ only in the opening phrase and the closing exclamation. Any other
        // type leaves just the "系统通知: " prefix.
        switch (type) {
            case 1:
                content.append("天呀~！");
                content.append(sendUser).append("赠送给").append(recvUser).append("的").append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“! 快来围观啊!");
                break;
            case 2:
                content.append("这是何等的运气！? ");
                content.append(sendUser).append("赠送给").append(recvUser).append("的").append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“! 快来猛吸欧气啊!");
                break;
            case 3:
                content.append("天降祥瑞! 气运冲天 ");
                content.append(sendUser).append("赠送给").append(recvUser).append("的").append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“! ! 速速来围观!!");
                break;
            case 4:
                content.append("这，这，这简直不可思议! ");
                content.append(sendUser).append("赠送给").append(recvUser).append("的").append("‘").append(giftName).append("’")
                        .append("中开出了").append("“").append(prizeName).append("“! ! ! 快来看看天选之人!");
                break;
            default:
                break;
        }
        return content.toString();
    }

    public static String getSplitPart(String content, int index) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Tries the middle dot first, and falls back to "-" only when that gives fewer than two
        // parts. For example, "A·B" and "A-B" both give "B" for index 1, and an index past the end
        // gives "".
        String[] result = content.split("·");
        if (result.length < 2) {
            result = content.split("-");
        }
        if (result.length > index) {
            return result[index];
        }
        return "";
    }

    public static int getBoxLevel(String boxName) {
        int configType;
        // The two named boxes map to notice types 3 and 4; any other name, including null, maps to
        // 2.
        if (TextUtils.equals("高级盲盒", boxName)) {
            configType = 3;
        } else if (TextUtils.equals("华丽盲盒", boxName)) {
            configType = 4;
        } else {
            configType = 2;
        }
        return configType;
    }


    private static void setNoticeContent(View context, int index, String sendUser, String recvUser, String giftName, String prizeName) {
        TextView content = context.findViewById(R.id.tv_content);
        // The notice type comes from the gift name through getBoxLevel, so an unrecognised gift
        // gets the type-2 wording.
        String contentText = VoiceModelUtils.buildSystemNotice(VoiceModelUtils.getBoxLevel(giftName), sendUser, recvUser, giftName, prizeName);
        content.setText(contentText);
    }

    private static void setNameText(View context, String boxName) {
        TextView boxNameTv = context.findViewById(R.id.tv_name);
        boxNameTv.setText(boxName);
    }

    /**
     * 关键字高亮显示
     *
     * @param textView textView控件
     * @param content  文本内容
     * @param recvUser 需高亮的用户名
     * @param giftName 需高亮的礼物名
     */
    private static void highlightKeywords(TextView textView, String content, String recvUser, String giftName) {
        // indexOf finds only the first occurrence, so a name that appears twice is coloured once.
        // A name that is not found gets no colour.
        int index = content.indexOf(recvUser);
        LogUtil.formatInfo(TAG, "name index = %d", index);
        int giftStart = content.indexOf(giftName);
        LogUtil.formatInfo(TAG, "giftStart index = %d", giftStart);

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan boxNameColorSpan = new ForegroundColorSpan(VoiceModelUtils.getColorCompat(R.color.cl_ff554b));
        ForegroundColorSpan giftNameColorSpan = new ForegroundColorSpan(VoiceModelUtils.getColorCompat(R.color.cl_ffd54b));
        if (index > -1) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncoloured.
            spannableString.setSpan(boxNameColorSpan, index, index + recvUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (giftStart > -1) {
            spannableString.setSpan(giftNameColorSpan, giftStart, giftStart + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }
}

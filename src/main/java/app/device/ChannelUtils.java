package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * What the analytics events say about the app, the user and the device, read from the system or
 * from the values the app handed to the SDK (kept in PreferenceStore); plus the null checks, JSON
 * and storage encoding helpers the SDK uses.
 */
public class ChannelUtils {

    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_UID = "uid";
    public static final String KEY_INSTALL_DAY = "installFirstDay";

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static Context currentContext() {
        return AppContextHolder.getContext();
    }

    /** The form a record is stored in: Base64 of its UTF-8 text. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Drops entries without a key and turns null values and dates into text the server reads. */
    public static void sanitize(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            if (entry.getKey() == null) {
                it.remove();
            } else if (entry.getValue() == null) {
                entry.setValue("");
            } else if (entry.getValue() instanceof Date) {
                entry.setValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format((Date) entry.getValue()));
            }
        }
    }

    public static void putJsonField(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
    }

    /** Adds the app name and version code the app handed over, when it did. */
    public static void appendCommonParams(Map<String, Object> map) {
        Context context = currentContext();
        if (context == null) {
            return;
        }
        map.put("app_name", PreferenceStore.getString(context, KEY_APP_NAME, ""));
        map.put("version_code", PreferenceStore.getInt(context, KEY_VERSION_CODE, 0));
    }

    public static String getAppKey(Context context) {
        return PreferenceStore.getString(context, KEY_APP_KEY, "");
    }

    public static String getChannelCode(Context context) {
        return PreferenceStore.getString(context, KEY_CHANNEL, "");
    }

    /** The client id handed to the SDK under "clientId"; empty until one is stored. */
    public static String getClientId(Context context) {
        return PreferenceStore.getString(context, "clientId", "");
    }

    public static String getPartnerCode(Context context) {
        return PreferenceStore.getString(context, "partnerCode", "");
    }

    public static String getUid(Context context) {
        return PreferenceStore.getString(context, KEY_UID, "");
    }

    /** The account name: the app passes the user's name as the app name once signed in. */
    public static String getAccount(Context context) {
        return PreferenceStore.getString(context, KEY_APP_NAME, "");
    }

    public static String getVipGrade(Context context) {
        return PreferenceStore.getString(context, "vipGrade", "");
    }

    public static String getOaid(Context context) {
        return PreferenceStore.getString(context, "oaid", "");
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The day of the first event (yyyy-MM-dd), fixed at the first call. */
    public static String getInstallFirstDay(Context context) {
        String day = PreferenceStore.getString(context, KEY_INSTALL_DAY, null);
        if (day == null) {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            PreferenceStore.putString(context, KEY_INSTALL_DAY, day);
        }
        return day;
    }

    /** True until the app has been opened once. */
    public static boolean getInstallFirstOpen(Context context) {
        boolean first = PreferenceStore.getBoolean(context, "installFirstOpen", true);
        if (first) {
            PreferenceStore.putBoolean(context, "installFirstOpen", false);
        }
        return first;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkStatus(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** Not readable by apps since Android 10: always empty. */
    public static String getImei(Context context) {
        return "";
    }

    /** Not readable by apps since Android 6: always empty. */
    public static String getMac(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

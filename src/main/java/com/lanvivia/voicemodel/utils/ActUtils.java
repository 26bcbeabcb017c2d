/*
 * Turns banner clicks, deep-link URIs and path strings into started activities. clickBanner either
 * opens a web page or maps a JSON action name to an activity class and copies the other JSON
 * fields in as extras. It launches from the activity that ActivityMgr reports as last.
 * setIntentParamIfUrlLaunch copies a matching URI's query parameters into extras.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.ui.activity.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.CrystalActivity;
import com.lanvivia.voicemodel.ui.activity.FollowFriendActivity;
import com.lanvivia.voicemodel.ui.activity.GiftActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   @desc   :页面跳转管理类
 */
public class ActUtils {

    /**
     * Maps each action name to an activity class; it is filled once in the static block and read
     * by clickBanner. "follow" and "fans" open the same activity.
     */
    private static Map<String, Class> map;

    static {
        if (map == null){
            map = new HashMap<>();
        }
        map.put("voice", VoiceActivity.class);
        map.put("build", BuildRoomActivity.class);
        map.put("crystal", CrystalActivity.class);
        map.put("follow", FollowFriendActivity.class);
        map.put("fans", FollowFriendActivity.class);
        map.put("gift", GiftActivity.class);
    }

    public static void clickBanner(BannerModel model){
        try {
            Intent intent;
            // Type 2 treats the url as a web address for WebViewActivity; any other type treats it
            // as JSON object text.
            if (model.getUrl_type() == 2){
                intent = new Intent(ActivityMgr.INST.getLastActivity(), WebViewActivity.class);
                intent.putExtra("url",model.getUrl());
            }else {

                final JSONObject jsonObject = new JSONObject(model.getUrl());
                // get throws JSONException when there is no "action" key; the catch below prints
                // it and nothing starts.
                Class target = map.get(jsonObject.get("action"));
                LogUtil.e("---->clickBanner" + String.valueOf(target));
                // An action missing from the map opens nothing.
                if (target == null) {
                    return;
                }
                intent = new Intent(ActivityMgr.INST.getLastActivity(), target);
                // Example: {"action":"voice","id":12,"tag":"a"} opens VoiceActivity with int extra
                // id=12 and String extra tag="a"; the action key is not copied.
                Iterator i = jsonObject.keys();
                while (i.hasNext()) {
                    String key = (String) i.next();
                    if (key.equals("action")) {
                        continue;
                    }
                    // Only String, Integer, Boolean, Float and Long values become extras; Double
                    // (JSON decimals), nested objects, arrays and null are skipped without error.
                    Object data = jsonObject.opt(key);
                    if (data instanceof String){
                        intent.putExtra(key, (String) data);
                    }else if (data instanceof Integer){
                        intent.putExtra(key, (Integer) data);
                    }else if (data instanceof Boolean){
                        intent.putExtra(key, (Boolean) data);
                    }
                    else if (data instanceof Float){
                        intent.putExtra(key, (Float) data);
                    }
                    else if (data instanceof Long){
                        intent.putExtra(key, (Long) data);
                    }
                }
            }

            LogUtil.e("---->clickBanner start activity");
            ActivityMgr.INST.getLastActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent传参以url方式跳转
     */
    public static boolean setIntentParamIfUrlLaunch(Intent intent, String funName) {
        // Returns true only when the intent's URI has scheme "dalong" and a host equal to funName;
        // otherwise the intent is left untouched.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if (StringUtil.equals(uri.getScheme(), "dalong") && StringUtil.equals(uri.getHost(), funName)) {
                Set<String> paramNames = uri.getQueryParameterNames();
                for (String name : paramNames) {
                    String value = uri.getQueryParameter(name);
                    if (value != null && Boolean.parseBoolean(value)) {
                        intent.putExtra(name, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(name, value);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Context context, String path) {
        try {
            if (context != null && !StringUtil.isBlank(path)) {
                Intent intent;
                // A colon marks a URI opened with ACTION_VIEW; otherwise path is a full class name
                // inside this app's package.
                if (path.contains(":")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(path));
                } else {
                    intent = new Intent();
                    intent.setClassName(context.getPackageName(), path);
                }
                // Needed when context is not an Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures, such as no matching activity, are logged and swallowed.
            LogUtil.d("startActivity:", e);
        }
    }

}

/*
 * Trampoline for push taps. It copies the incoming URI, its query parameters, all extras and any
 * Xiaomi push message extras onto an intent for HomePageActivityNew, starts that activity and
 * finishes at once. The sources are added in order: query parameters, then the original bundle,
 * then the MiPushMessage map. A later source therefore overwrites an earlier one that uses the
 * same key.
 */
package com.lornelia.cloud.app.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.util.ParseUtils2;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Describe: 处理push转发过来的消息
 */
public class UriSchemeProcessActivity extends AppCompatActivity {

    private static final String TAG = "UriSchemeProcess";


    /**
     * 上报个推通道反馈数据
     */
    private void sendPushFeedback() {
        try {
            // The task id and action come from Getui extras, and the message id is the task id
            // joined to this device's client id. Any failure is printed and swallowed.
            String taskId = getIntent().getStringExtra("gttask");
            int action = getIntent().getIntExtra("gtaction", 0);
            String messageId = taskId + PushManager.getInstance().getClientid(this);
            PushManager.getInstance().sendFeedbackMessage(this, taskId, messageId, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取extras中的推送参数
     */
    public void logIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            StringBuilder openIdsb = new StringBuilder();
            // Only the activityId and $push_channel keys are copied into jsonPush, and
            // bundle.getString returns null when such a key holds a non-string value.
            openIdsb.append("Extras = ").append(JSON.toJSONString(bundle));
            Set<String> openIdKeys = bundle.keySet();

            Map<String, String> jsonPush = new HashMap<>();
            
            if (openIdKeys != null) {
                for (String key : openIdKeys) {
                    if ( key.equals("activityId") || key.equals("$push_channel")) {
                        jsonPush.put(key, bundle.getString(key));
                    }
                }
                if (jsonPush.containsKey("activityId")) {
                    jsonPush.containsKey("$push_channel");
                }
            }
            openIdsb.append("json：").append(jsonPush.toString());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logIntentExtras(getIntent());
        Intent targetIntent = new Intent(this, HomePageActivityNew.class);
        // The data URI is passed on unchanged, so the target can still read the deep link itself.
        targetIntent.setData(getIntent().getData());

        if (getIntent().getData() != null) {
            for (String name : getIntent().getData().getQueryParameterNames()) {
                String stringValue = getIntent().getData().getQueryParameter(name);
                // A value accepted by isBooleanString is stored as a boolean extra, and any other
                // value is stored as a String.
                if (ParseUtils2.isBooleanString(stringValue)) {
                    targetIntent.putExtra(name, ParseUtils2.parseBoolean(stringValue));
                } else {
                    targetIntent.putExtra(name, stringValue);
                }
            }
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // putExtras runs after the query loop, so an original extra with the same key as a
            // query parameter replaces it.
            targetIntent.putExtras(bundle);
        }

        try {
            // The cast sits inside the try, so a key_message value of another type only skips this
            // step. A missing value comes back as null and is skipped by the check.
            MiPushMessage miPushMessage = (MiPushMessage) targetIntent.getSerializableExtra("key_message");
            if (miPushMessage != null && miPushMessage.getExtra() != null) {
                for(Map.Entry<String, String> entry : miPushMessage.getExtra().entrySet()) {
                    targetIntent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CLEAR_TOP removes any activities above an existing HomePageActivityNew in the task.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(targetIntent);
        // Finishing right away keeps this activity out of the back stack.
        finish();
    }

    /**
     * 处理后台再次启动
     * @param intent intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new push rather than the first one.
        logIntentExtras(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume closes this activity, so it never stays on screen.
        finish();
    }
}

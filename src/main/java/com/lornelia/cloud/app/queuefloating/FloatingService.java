/*
 * Started service that owns one queue overlay controller and drives it from intents. The static
 * startFloating packs an action code and queue data into extras and starts the service;
 * onStartCommand reads them and switches on the action. The controller is created in onCreate and
 * hidden in onDestroy. stopFloating clears the stored queue status, publishes a stop event and
 * stops the service. The static running flag and productCode are shared by all callers and hold
 * the values from the last lifecycle call and the last intent.
 */
package com.lornelia.cloud.app.queuefloating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;

import event.FloatingStopEvent;
import app.log.Logger;

public class FloatingService extends Service {

    // 启动服务的 action
    public static final int ACTION_CREATE = 101;
    public static final int ACTION_SHOW_QUEUE = 102;
    public static final int ACTION_REMOVE = 103;
    public static final int ACTION_UPDATE_QUEUE = 104;
    public static final int ACTION_BLINK = 105;
    public static final int ACTION_SET_GAME_FLOATING = 106;
    public static final int ACTION_RESERVED = 107;
    public static final int ACTION_HIDE_QUEUE = 108;

    // 请求参数
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_QUEUE_NUM = "key_queue_num";
    public static final String KEY_VIP = "key_vip";
    public static final String KEY_PRODUCT_CODE = "key_product_code";
    public static final String KEY_POINT_X = "key_point_x";
    public static final String KEY_POINT_Y = "key_point_y";

    /**
     * readIntentExtras overwrites these fields on every command, and an absent extra becomes null
     * or -1000, so no value carries over from an earlier intent.
     */
    private String queueNum; // 队列位置
    private int pointX;
    private int pointY;
    private String vip;

    /**
     * Set true in onCreate and in each onStartCommand, and cleared in onDestroy; being static, it
     * can be read without a service instance.
     */
    public static boolean running;
    /**
     * Static so stopFloating, which has no instance, can clear the queue status for the last
     * product code received.
     */
    private static String productCode;

    private QueueFloatingView2 controller; // 对应控制器

    private void handleIntent(Intent intent) {
        // Commands are ignored until onCreate has built the controller.
        if (intent == null || controller == null) {
            return;
        }
        // Extras are read before the switch, so even unhandled action codes update productCode on
        // the controller.
        readIntentExtras(intent);
        int action = intent.getIntExtra(KEY_ACTION, 0);
        switch (action) {
            case ACTION_SHOW_QUEUE:
                if (!TextUtils.isEmpty(queueNum)) {
                    controller.setQueuePosition(queueNum);
                }
                // Clears the game-floating preference. When both coordinates are given the overlay
                // is shown there; otherwise only setQueueInfo(0, vip) is called and showAt is not.
                CloudDataStore.putAppPreference("IS_GAME_FLOATING", false);
                // -1000 表示未传入坐标
                if (pointX != -1000 && pointY != -1000) {
                    controller.showAt(pointX, pointY);
                } else {
                    controller.setQueueInfo(0, vip);
                }
                controller.refreshIcon();
                break;
            case ACTION_REMOVE:
                controller.hide();
                break;
            case ACTION_UPDATE_QUEUE:
                if (!TextUtils.isEmpty(queueNum)) {
                    controller.setQueuePosition(queueNum);
                }
                break;
            case ACTION_BLINK:
                // The position is set to "0" before the blink starts; when the blink ends, the
                // window stops the queue through the manager.
                controller.setQueuePosition("0");
                controller.startBlink();
                break;
            case ACTION_HIDE_QUEUE:
                controller.refreshIcon();
                break;
            case ACTION_SET_GAME_FLOATING:
                if (controller != null) {
                    CloudDataStore.putAppPreference("IS_GAME_FLOATING", true);
                    controller.setQueueInfo(1, vip);
                }
                break;
            // ACTION_CREATE, ACTION_RESERVED and any unknown code end here and do nothing.
            default:
                break;
        }
    }

    private void readIntentExtras(Intent intent) {
        queueNum = intent.getStringExtra(KEY_QUEUE_NUM);
        productCode = intent.getStringExtra(KEY_PRODUCT_CODE);
        vip = intent.getStringExtra(KEY_VIP);
        // The -1000 default marks an absent coordinate. startFloating never adds the point extras,
        // so its intents always take the setQueueInfo branch of ACTION_SHOW_QUEUE.
        pointX = intent.getIntExtra(KEY_POINT_X, -1000);
        pointY = intent.getIntExtra(KEY_POINT_Y, -1000);
        controller.setProductCode(productCode);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startFloating(int action, String queueNum, String vip, String productCode){
        // Uses the application context, so any caller can start the service. A start failure is
        // printed and reported as an analytics error instead of propagating.
        Context context = DalongApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, FloatingService.class);
        intent.putExtra(FloatingService.KEY_ACTION, action);
        intent.putExtra(FloatingService.KEY_QUEUE_NUM, queueNum);
        intent.putExtra(FloatingService.KEY_PRODUCT_CODE, productCode);
        intent.putExtra(FloatingService.KEY_VIP, vip);
        try {
            DalongApplication.getInstance().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //启动服务失败上报
            AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.wait_in_line), "", e.getMessage());
        }
    }

    public static void stopFloating() {
        // The status is cleared and the event published before stopService, so both happen even
        // when the service is not running; stopping a running service leads to onDestroy, which
        // hides the overlay.
        CloudDataStore.setVisualQueueStatus(productCode, false);
        RxBus.getInstance().publish(new FloatingStopEvent());
        Intent intent = new Intent(DalongApplication.getInstance().getApplicationContext(), FloatingService.class);
        DalongApplication.getInstance().stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logMessage("\u5f00\u542f\u670d\u52a1");
        running = true;
        controller = new QueueFloatingView2(this);
    }

    @Override
    public void onDestroy() {
        Logger.logMessage("\u7ed3\u675f\u670d\u52a1");
        running = false;
        if (controller != null) {
            controller.hide();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // On API 23 and up, commands are dropped while overlay permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                handleIntent(intent);
            }
        } else {
            handleIntent(intent);
        }
        // The default superclass result asks for a sticky restart, and a restart delivers a null
        // intent, which handleIntent ignores.
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Tracks whether the app is in the foreground and which activity is current, all through one
 * Application lifecycle callback that registerLifecycleCallbacks installs. The callback counts
 * started activities and stores the latest created, started or resumed activity. When the count
 * drops to zero the app is treated as in the background and the current activity is cleared. The
 * same callback reacts to the game stream activity: starting it dismisses the queue, stopping it
 * refreshes the queue, and destroying it either reconnects the IM socket or offers the floating
 * ball and its overlay permission. The membership hint dialog is built on the tracked current
 * activity, so it needs registration to have happened and an activity in the foreground.
 */
package com.lornelia.cloud.core.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.imwebsocket.ImWebSocketInit;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.components.lifecycle.ActivityManager2;
import com.lornelia.cloud.util.PermissionKit;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.dlbaselib.weight.PermissionDialog2;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;

import event.LocalGameExitEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 判断整个APP的生命周期，是否处于后台。
 */
public class ActivityLifeCycleManager {
    /**
     * Both fields below are written only from the lifecycle callbacks, which Android delivers on
     * the main thread.
     */
    private static final String TAG = "ActivityLifeCycleManager";
    /**
     * Goes up in onActivityStarted and down in onActivityStopped. For example, A starts (1), B
     * starts (2), A stops (1): the app is still in the foreground.
     */
    private int startedCount = 0;
    /**
     * Null before the first activity is created and again whenever startedCount reaches zero.
     */
    private Activity currentActivity;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final ActivityLifeCycleManager instance = new ActivityLifeCycleManager();
    }

    public static ActivityLifeCycleManager getInstance() {
        return ActivityLifeCycleManager.SingletonHolder.instance;
    }

    /**
     * Cancel/OK labels are set first and replaced only for type 0 (membership) and type 1
     * (recharge). Any other type keeps the defaults and has no click action.
     */
    public void showMembershipHint(String mContent, String mTitle, final int type) {
        HintDialog mVipHintDialog = new HintDialog(currentActivity);
        mVipHintDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel), ResourceUtil.getStringRes(R.string.ok));
        if (type == 0) {
            mVipHintDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.not_playing_anymore), ResourceUtil.getStringRes(R.string.join_membership));
        } else if (type == 1) {
            mVipHintDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.not_playing_anymore), ResourceUtil.getStringRes(R.string.dl_use_information_go_to_recharge));
        }
        mVipHintDialog.setContent(mContent);
        mVipHintDialog.setButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int selectedButton) {
                // Only button 2 navigates. Both types open the same DURATION_PKG_URL page and
                // differ only in the title string passed along.
                if (selectedButton == 2) {
                    if (type == 0) {
                        // currentActivity is read when the button is clicked, not when the dialog
                        // was built.
                        String model = currentActivity.getString(R.string.dl_open_vip);
                        DLInteractiveApp.getInstance().startWebViewActivity(model, Urls.DURATION_PKG_URL, false, "");
                    } else if (type == 1) {
                        String model = currentActivity.getString(R.string.dl_recharge);
                        DLInteractiveApp.getInstance().startWebViewActivity(model, Urls.DURATION_PKG_URL, false, "");
                    }
                }
            }
        });
        mVipHintDialog.show();
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Also true before any activity has started, because the count starts at zero.
     */
    public boolean isInBackground() {
        return startedCount == 0;
    }

    /**
     * Call once with the Application. A second registration would count every start and stop
     * twice.
     */
    public void registerLifecycleCallbacks(Application mApplication) {
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;//获取当前界面
                GSLog.info(TAG + "-----onActivityCreated----> " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is raised before anything else in this callback.
                startedCount++;
                currentActivity = activity;//获取当前界面
                GSLog.info(TAG + "-----onActivityStarted----> " + activity.getClass().getName());
                // Entering the stream activity dismisses the waiting queue, passing false.
                if (activity instanceof GameStreamActivity) {//进入游戏，解散队列
                    QueueFloatingManager.getInstance().dismissQueue(false);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

                currentActivity = activity;
                GSLog.info(TAG + "-----onActivityResumed----> " + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                GSLog.info(TAG + "-----onActivityPaused----> " + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the incoming activity before it stops the outgoing one, so the
                // count does not touch zero during a normal switch between two activities.
                startedCount--;
                GSLog.info(TAG + "-----onActivityStopped----> " + activity.getClass().getName());

                // Leaving the stream activity refreshes the queue. This runs whether or not the
                // app is also going to the background.
                if (activity instanceof GameStreamActivity) {
                    //退出游戏，刷新排队
                    QueueFloatingManager.getInstance().refreshQueue();
                }

                // Zero started activities means nothing is visible, so the stored activity is
                // dropped.
                if (startedCount == 0) {//退到后台
                    GSLog.info(TAG + "---------> App in the background");
                    currentActivity = null;
                    Map<String, String> result = new HashMap<>();
                    result.put("last_visit_time", CommonUtils.getDate());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                GSLog.info(TAG + "-----onActivitySaveInstanceState----> " + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                GSLog.info(TAG + "-----onActivityDestroyed----> " + activity.getClass().getName());

                // The branch is chosen by the static GameStreamActivity.isLocalMode flag at
                // destroy time. Local mode reconnects the IM websocket and announces the exit on
                // RxBus.
                if ((activity instanceof GameStreamActivity) && GameStreamActivity.isLocalMode) {
                    //重新将Socket 连接
                    ImWebSocketInit.init(DalongApplication.getInstance());
                    RxBus.getInstance().publish(new LocalGameExitEvent());
                } else if ((activity instanceof GameStreamActivity) && !GameStreamActivity.isLocalMode) {
                    // With overlay permission granted, the "service_logout" flag acts once: if it
                    // is set, it is reset to false and no floating ball opens. Otherwise the ball
                    // opens with 106.
                    if (PermissionKit.hasOverlayPermission(ActivityManager2.INSTANCE.currentActivity())) {
                        if (SPController.getInstance().getBooleanValue("service_logout", false)) {
                            SPController.getInstance().setBooleanValue("service_logout", false);
                        } else {
                            QueueFloatingManager.getInstance().openFloatingBall(106);
                        }
                    } else {
                        // Once the user has refused overlay permission, HAVE_REFUSED stays 1 and
                        // this prompt is never shown again.
                        if (SpUtils.readAppPreference("HAVE_REFUSED", 0) == 1) {
                            //用户拒绝过悬浮窗权限
                            return;
                        }
                        if (SPController.getInstance().getBooleanValue("service_logout", false)) {
                            SPController.getInstance().setBooleanValue("service_logout", false);
                        } else {
                            // A dialog cannot be attached to a finishing or destroyed activity
                            // without failing, so the prompt is skipped in that case.
                            Activity topActivity = ActivityManager2.INSTANCE.currentActivity();
                            if (topActivity != null) {
                                if (topActivity.isFinishing() || topActivity.isDestroyed()) {
                                    return;
                                }
                                PermissionDialog2 dialog = new PermissionDialog2(ActivityManager2.INSTANCE.currentActivity());
                                dialog.show();
                                dialog.setPermission(PermissionUtils.PermissionType.PERMISSION_WINDOW_TYPE);
                                dialog.setCallback(new PermissionDialog2.PermissionCallback() {
                                    @Override
                                    public void onResult(boolean accept) {
                                        // Accepting opens the overlay settings screen. Refusing
                                        // stores HAVE_REFUSED = 1, which stops the earlier check
                                        // from ever prompting again.
                                        if (accept) {
                                            PermissionKit.openOverlaySettings(ActivityManager2.INSTANCE.currentActivity());
                                        } else {
                                            SpUtils.putAppPreference("HAVE_REFUSED", 1);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }
}

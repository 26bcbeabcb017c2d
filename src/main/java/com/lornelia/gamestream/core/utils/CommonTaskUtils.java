/*
 * Starts a recharge from any entry point and reports it to analytics. When the key_is_sdk flag in
 * the active preference store (local or regular, chosen by GameStreamActivity.isLocalMode) is
 * false, the event position picks which recharge dialog DLInteractiveApp shows. Otherwise a
 * broadcast hands the request to the host's receiver. Both paths then send the tracking event, and
 * doRechargeTrackOnly can be called alone when only the event is wanted.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import constants.ApiConstants;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 公用的业务方法（多个业务入口共同调用的方法）
 * </pre>
 */
public class CommonTaskUtils {


    /**
     * 充值h方法封装
     *
     * @param mActivity
     * @param ceEventPosition ceEventPosition
     * @param remark          预留字段
     * @param tag             预留字段
     */
    public static void doRecharge(Activity mActivity, String ceEventPosition, String remark, String tag) {


        // Delegates with isTurn2End set to false.
        doRecharge(mActivity, ceEventPosition, remark, tag, false);
    }

    /**
     * 充值h方法封装
     *
     * @param mActivity
     * @param ceEventPosition ceEventPosition
     * @param remark          预留字段
     * @param tag             预留字段
     * @param isTurn2End      预留字段
     */
    public static void doRecharge(Activity mActivity, String ceEventPosition, String remark, String tag, boolean isTurn2End) {
        //重置充值相关状态
        ApiConstants.rechargeState = 0x0;


        // Reads key_is_sdk from the store that matches the mode; false, which is also the default,
        // means the recharge is handled in-app.
        if (GameStreamActivity.isLocalMode ? !SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false) : !SPController.getInstance().getBooleanValue("key_is_sdk", false)) {
            // 65535 is a sentinel that matches no case below, so any unlisted position, such as
            // "1", falls to the default dialog type 1. The String switch throws
            // NullPointerException if ceEventPosition is null.
            char c = 65535;
            switch (ceEventPosition) {
                case "4":
                    c = 0;
                    break;
                case "5":
                    c = 1;
                    break;
                case "6":
                    c = 2;
                    break;
                case "7":
                    c = 3;
                    break;
                case "99":
                    c = 4;
                    break;

            }
            // Maps positions to dialog types: "4" to 4, "5" and "7" to 3, "6" to 8, and "99" to
            // 99.
            switch (c) {
                case 0:
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 4);
                    break;
                case 1:
                case 3:
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 3);
                    break;
                case 2:
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 8);
                    break;
                case 4:
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 99);
                    break;
                default:
                    DLInteractiveApp.getInstance().showRechargeDialog(mActivity, 1);
                    break;

            }
        } else {
            //sdk模式，通过广播交由宿主处理充值
            Intent intent = new Intent("AppReceiver_Action_ReCharge");
            // ComponentName(Context, String) uses the activity's own package, so the broadcast
            // goes only to that receiver class.
            intent.setComponent(new ComponentName(mActivity, "com.lornelia.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver"));
            intent.putExtra("ce_event_position"
                    , ceEventPosition
            );
            mActivity.sendBroadcast(intent);
        }

        // Runs after either branch, so every call of this overload is tracked.
        doRechargeTrackOnly(ceEventPosition);
    }

    /**
     * 仅上报线上控件埋点
     *
     * @param ceEventPosition ceEventPosition
     */
    public static void doRechargeTrackOnly(String ceEventPosition) {

        // Null or empty positions send no event.
        if (!TextUtils.isEmpty(ceEventPosition)) {
            Map<String, Object> map = new HashMap<>(1);
            map.put("CE_event_position", ceEventPosition);
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "tab_CE_button", map);
        }
    }
}

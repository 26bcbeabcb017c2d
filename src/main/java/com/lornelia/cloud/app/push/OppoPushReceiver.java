/*
 * Handles the callbacks of the heytap mcssdk push client. Only a successful registration changes
 * app state: the id is saved as a PushBean through CacheCleaner and reported to ObtarenAgent. The
 * unregister, push-time, status and alias callbacks only write a log line under LOG_TAG. The tag
 * and user-account callbacks do nothing.
 */
package com.lornelia.cloud.app.push;

import com.obtaren.ObtarenAgent;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.util.CacheCleaner;
import com.lornelia.dlbaselib.util.AppLogger;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

public class OppoPushReceiver implements PushCallback {
    private final String LOG_TAG="BY000";
    @Override
    public void onRegister(int i, String s) {
        // A code of 0 means success, and only then is s the registration id. It is stored where the login reads it
        // (CacheCleaner) and reported to analytics under "$OPPO", so both hold the same id. On failure s
        // is a message and nothing is stored, so any earlier PushBean is kept.
        if (i==0){
            PushBean pushBean=new PushBean("oppo",s);
            CacheCleaner.savePushBean(pushBean);
            ObtarenAgent.setPushID(DalongApplication.getInstance(),"$OPPO",s);
            AppLogger.log(LOG_TAG,"oppo - 注册成功 registerId:"+s);
        }else {
            AppLogger.log(LOG_TAG,"oppo - 注册失败 code="+i+",msg="+s);
        }
    }

    @Override
    public void onUnRegister(int i) {
        // Unregistering leaves the PushBean saved by onRegister in place; only the outcome code is
        // logged.
        if (i==0){
            AppLogger.log(LOG_TAG,"oppo - 注销成功 code:"+i);
        }else {
            AppLogger.log(LOG_TAG,"oppo - 注销失败 code="+i);
        }
    }

    @Override
    public void onSetPushTime(int i, String s) {
        AppLogger.log(LOG_TAG,"oppo - onSetPushTime code = "+i+" , result "+s);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        // A status is logged as abnormal only when both the response code and the status are
        // non-zero, so code 0 with status 1, or code 1 with status 0, takes the normal branch.
        if (responseCode!=0&&status!=0){
            AppLogger.log(LOG_TAG,"oppo - push状态异常 code = "+responseCode+" , "+status);
        }else {
            AppLogger.log(LOG_TAG,"oppo - push状态正常 code = "+responseCode+" , "+status);
        }
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        // Uses the same rule as onGetPushStatus: both values must be non-zero to be logged as
        // abnormal.
        if (responseCode!=0&&status!=0){
            AppLogger.log(LOG_TAG,"oppo - 通知状态异常 code = "+responseCode+" , "+status);
        }else {
            AppLogger.log(LOG_TAG,"oppo - 通知状态正常 code = "+responseCode+" , "+status);
        }
    }

    /**
     * The tag results are ignored and the SubscribeResult list is never read.
     */
    @Override
    public void onSetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onSetAliases(int i, List<SubscribeResult> list) {
        // The alias callbacks log only the result code and do not inspect the SubscribeResult
        // list.
        if (i==0){
            AppLogger.log(LOG_TAG,"oppo - 设置别名成功 code:"+i);
        }else {
            AppLogger.log(LOG_TAG,"oppo - 设置别名失败 code="+i);
        }
    }

    @Override
    public void onUnsetAliases(int i, List<SubscribeResult> list) {
        if (i==0){
            AppLogger.log(LOG_TAG,"oppo - 取消别名成功 code:"+i);
        }else {
            AppLogger.log(LOG_TAG,"oppo - 取消别名失败 code="+i);
        }

    }

    @Override
    public void onSetUserAccounts(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetUserAccounts(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetTags(int i, List<SubscribeResult> list) {

    }

    @Override
    public void onGetAliases(int i, List<SubscribeResult> list) {
        if (i==0){
            AppLogger.log(LOG_TAG,"oppo - 获取别名成功 code:"+i);
        }else {
            AppLogger.log(LOG_TAG,"oppo - 获取别名失败 code="+i);
        }

    }
}

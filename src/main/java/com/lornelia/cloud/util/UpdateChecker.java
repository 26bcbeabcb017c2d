/*
 * Asks the open API whether a newer app version exists and reacts to the answer. checkUpdate may
 * show a loading dialog, builds a signed parameter map and enqueues the request. The callbacks
 * dismiss that dialog and pass a successful body to handleUpdateInfo, which shows the update
 * dialog, a toast or nothing. Most outcomes that show no update dialog publish a RetryEvent on
 * RxBus 1.5 seconds later.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.AboutUsActivity;
import com.lornelia.cloud.bean.UpdateInfo;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.UpdateAppDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.meituan.android.walle.WalleChannelReader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import event.RetryEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateChecker {
    /**
     * The weak reference holds the caller's context for dialogs and liveness checks; context keeps
     * the application context for resources, toasts and request parameters.
     */
    private  final WeakReference<Context> contextRef;
    private  final Context context;
    private UpdateAppDialog updateDialog;
    private LoadingDialog loadingDialog;

    public UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
        contextRef = new WeakReference<>(context);
    }

    /**
     * Each listed package signs with its own key, and any other package gets the default one.
     */
    private String getSignKey() {
        String packageName = context.getPackageName();
        switch (packageName) {
            case "com.yswk.wk":
                return "YOUR_SIGN_KEY_2";
            case "com.kol.qudaobao":
                return "YOUR_SIGN_KEY_4";
            case "com.kuaishou.qudaobao":
                return "YOUR_SIGN_KEY_1";
            case "com.lanvivia.cloud":
                return "YOUR_SIGN_KEY_3";
            default:
                return "YOUR_SIGN_KEY_DEFAULT";

        }
    }
    private String getStringRes(int id) {
        return context.getResources().getString(id);
    }

    private boolean isContextGone() {
        Context ctx = contextRef == null ? null : contextRef.get();
        // A cleared reference or a finishing activity counts as gone; any other kind of context
        // stays alive while referenced.
        return ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing());
    }


    private void postRetryEvent() {
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread,
        // such as the main thread where Retrofit delivers callbacks on Android.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().publish(new RetryEvent());
            }
        }, 1500);
    }

    /**
     * 检测版本更新
     */
    public void checkUpdate(boolean isShowDialog) {
        // The loading dialog needs the caller's context, so it is only created and shown while
        // that context is alive.
        if(isShowDialog && !isContextGone()) {
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog(contextRef.get());
            }
            loadingDialog.show();
        }
        final HashMap<String, String> map = new HashMap<>();
        String channelCode = WalleChannelReader.getChannel(context);
        if (channelCode == null) {
            channelCode = ChannelUtil.getChannel(context);
        }
        String nonce = RandomUtil.randomString(20);
        map.put("appkey", PartnerDataManager.getAppKey());
        map.put("channel_code", channelCode);
        map.put("version", "" + PhoneInfoUtils.getAppVersion(context, context.getPackageName()));
        map.put("partner_code", "YOUR_PARTNER_CODE");
        map.put("nonce", nonce);
        // sign is added last, once the map holds every other parameter, and is a digest of the
        // string SignUtils builds from that map and the package's key.
        map.put("sign", CryptoUtils.digest(SignUtils.buildSignStringWithSecret(map, getSignKey())));
        ApiFactory.getOpenApi().checkUpdate(map).enqueue(new Callback<UpdateInfo>() {
            @Override
            public void onFailure(Call<UpdateInfo> call, Throwable t) {
                // The retry is scheduled before the liveness check, so it is posted even after the
                // screen has gone.
                postRetryEvent();
                if (isContextGone()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Toast.makeText(context, getStringRes(R.string.server_err), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                if (isContextGone()) {
                    postRetryEvent();
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    handleUpdateInfo(response.body());
                } else {
                    postRetryEvent();
                }
            }
        });
    }


    public void handleUpdateInfo(UpdateInfo updateInfo) {
        if (updateInfo.isStatus() && updateInfo.getCode().equals("200")) {   //200代表成功,否则后台有对应提示信息返回
            UpdateInfo.DataBean data = updateInfo.getData();
            if (data != null) {
                // On the about screen the user gets a toast; elsewhere the check stays silent and
                // only the retry is scheduled.
                if ("2".equals(data.getIs_force())) {  //不需要更新
                    if (contextRef.get() instanceof AboutUsActivity){
                        ToastUtil.getInstance().show(getStringRes(R.string.notUpdate));
                    }else {
                        postRetryEvent();
                    }
                } else {
                    // The dialog is built once with the first live context and is made
                    // non-cancelable.
                    if (updateDialog == null) {
                        updateDialog = new UpdateAppDialog(contextRef.get());
                        updateDialog.setCancelable(false);
                    }
                    // is_force "1" passes false to setConfirmEnabled; any other value reaching
                    // here, e.g. "0", passes true.
                    updateDialog.setConfirmEnabled(!"1".equals(data.getIs_force()));
                    updateDialog.setUpdateInfo(updateInfo);
                    updateDialog.show();
                }
            }
        } else {
            if (!TextUtils.isEmpty(updateInfo.getMsg())) {
                Toast.makeText(context, updateInfo.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getStringRes(R.string.server_err), Toast.LENGTH_SHORT).show();
            }
            postRetryEvent();
        }
    }
}

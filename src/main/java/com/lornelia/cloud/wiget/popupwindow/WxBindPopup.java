/*
 * Shows a full-width popup from the bottom of the screen that either asks the user to bind a
 * WeChat account or confirms a withdrawal to the bound account. The caller calls setState and
 * setWxInfo before showPopup, and showPopup uses bindState to choose which views to fill. When the
 * popup is shown, the host window is dimmed, and onDismiss restores it. The single button first
 * dismisses the popup. In the bound state it then sends a signed and encrypted withdrawal request
 * and reports the result to the PutforwardListener. Otherwise it starts WeChat authorization.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.DecryptUtil;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.wxapi.WechatManager;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * des:微信绑定提现弹窗
 */
public class WxBindPopup extends BasePopup implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * These are the values that showPopup and onClick compare with bindState. Any other value,
     * including the default 0 before setState, fills no views and makes the button do nothing.
     */
    public static final int STATE_NOT_BIND = 1;
    public static final int STATE_BIND = 2;
    private ImageView imgQrCode, iconView;
    private TextView tipsView, nicknameView;
    private int bindState;
    /**
     * The bound state shows avatarUrl and nickname, and submitWithdraw sends cashCode as
     * "cashcode".
     */
    private String avatarUrl;
    private String nickname;
    private String cashCode;

    /**
     * May be null, so every call site checks it first.
     */
    PutforwardListener callback;

    public WxBindPopup(Context context) {
        super(context, R.layout.pop_wx_bind);
        setAnimationStyle(R.style.downToUpAnim);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Registering itself here lets onDismiss undo the dimming however the popup is closed.
        setOnDismissListener(this);
        initViews();
    }

    private void initViews() {
        imgQrCode = (ImageView) findViewById(R.id.pop_wx_id_img);
        iconView = (ImageView) findViewById(R.id.pop_wx_id_icon);
        nicknameView = (TextView) findViewById(R.id.pop_wx_nickname);
        tipsView = (TextView) findViewById(R.id.pop_wx_id_tips);
        ((Button) findViewById(R.id.pop_wx_id_button)).setOnClickListener(this);
    }


    @Override
    public void setWindowAlpha(float alpha) {
        // The context is cast to Activity, so the popup must be built with an Activity context or
        // this throws ClassCastException. The alpha applies to the whole activity window behind
        // the popup.
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(params);
    }

    /**
     * 提现提交
     */
    public void submitWithdraw() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // With no network it returns without calling the listener, so the caller gets no
            // result at all.
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("status", "1");
        params.put("cashcode", cashCode);
        params.put("event", "confirmCashOrder");
        // The sign string is built from status, cashcode and event only. "auth" is added after it,
        // so it is not part of what gets signed. The whole map, including auth, is then encrypted
        // under the named secret.
        String paramString = SignUtils.buildSignString(params);
        params.put("auth", CryptoUtils.encrypt(paramString));

        Map<String, String> secret = CryptoUtils.encryptWithSecret(params, "officalNetworkSecret");
        ApiFactory.getYunApi().confrimPurtforward(secret).enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // The listener hears the decrypted result for HTTP-successful responses with a body;
                // any other response, or a transport failure, is reported as not succeeded.
                if (response.isSuccessful() && response.body() != null) {
                    // Decrypts with the same secret name used to encrypt the request. The listener
                    // receives the decrypted response's success flag.
                    ApiResponse apiResponse = DecryptUtil.decrypt(response.body(), "officalNetworkSecret");
                    if (callback != null) callback.showPutforwardState(apiResponse.isSuccess());
                } else if (callback != null) {
                    callback.showPutforwardState(false);
                }

            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                DebugLog.logVerbose("BY", "wxBindPop---putforward onFailure : " + t.getMessage());
                if (callback != null) callback.showPutforwardState(false);
            }
        });
    }

    /**
     * Must be called before showPopup, because showPopup reads the state only while it is showing.
     */
    public void setState(int state) {
        bindState = state;
    }

    public void setPutforwardListener(PutforwardListener callback) {
        this.callback = callback;
    }

    /**
     * In showPopup, an empty head or nickname leaves the view's previous image or text in place.
     */
    public void setWxInfo(String head, String nickname, String cashCode) {
        this.avatarUrl = head;
        this.nickname = nickname;
        this.cashCode = cashCode;
    }

    public void showPopup(View anchor) {
        DebugLog.logVerbose("BY", "WxBindPop--show");
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Dims the host window only after the popup is showing; onDismiss sets it back to 1.
        setWindowAlpha(0.7F);

        //未绑定
        if (bindState == STATE_NOT_BIND) {
            tipsView.setText(getString(R.string.not_bind_wechat));
            nicknameView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            // When unbound, the QR view shows a placeholder background instead of an image.
            imgQrCode.setBackgroundResource(R.mipmap.wx_no_bind);
        } else if (bindState == STATE_BIND) {
            //已绑定
            nicknameView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            tipsView.setText(getString(R.string.putforward_your_wechat));
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The avatar is loaded into the same view as the QR image, skipping the memory
                // cache.
                ImageLoader.loadUrlWithoutMemoryCache(getContext(), imgQrCode, avatarUrl);
            }
            if (!TextUtils.isEmpty(nickname)) {
                nicknameView.setText(nickname);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (bindState == STATE_BIND) {//提现
            // Dismissing first restores the window alpha before the request or the authorization
            // flow begins.
            dismiss();

            submitWithdraw();
        } else if (bindState == STATE_NOT_BIND) {

            dismiss();

            WechatManager.getInstance().requestAuthorize(false);
        }
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1);
    }


    /**
     * Called once per submitWithdraw that passes the network check, with false on HTTP errors,
     * empty bodies or transport failures.
     */
    public interface PutforwardListener {
        void showPutforwardState(boolean isSucceed);
    }

}

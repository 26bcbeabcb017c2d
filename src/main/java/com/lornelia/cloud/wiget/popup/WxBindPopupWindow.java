/*
 * Bottom sheet popup whose content and button action depend on bindStatus. Callers set the status
 * with setBindStatus, and the avatar URL, nickname and cash code with setBindInfo, before show;
 * show picks the not-bound or bound layout and dims the Activity window. In the bound state the
 * button dismisses and sends a signed, encrypted confirmCashOrder request through ApiClient, then
 * reports success or failure to OnWxBindResultListener. In the not-bound state it dismisses and
 * starts authorization through WeChatManager.
 */
package com.lornelia.cloud.wiget.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.ApiResponseParser;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.wxapi.WeChatManager;
import com.lornelia.dlbaselib.crypto.CryptoUtil;
import com.lornelia.dlbaselib.crypto.ParamSigner;

import app.date.AppLog;
import app.date.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WxBindPopupWindow extends BasePopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * 未绑定微信
     */
    public static final int STATUS_NOT_BOUND = 1;
    /**
     * 已绑定微信
     */
    public static final int STATUS_BOUND = 2;

    /**
     * Only STATUS_NOT_BOUND and STATUS_BOUND have any effect; the default of 0 makes show leave
     * the views as inflated and makes the button do nothing.
     */
    private int bindStatus;
    private String avatarUrl;
    private String nickname;
    private ImageView avatarView;
    private TextView nicknameText;
    private ImageView iconView;
    private TextView tipsText;
    private Button bindButton;
    /**
     * Sent as the cashcode request parameter; set through setBindInfo.
     */
    private String cashCode;

    OnWxBindResultListener resultListener;

    public WxBindPopupWindow(Context context) {
        super(context, R.layout.pop_wx_bind);

        setAnimationStyle(R.style.downToUpAnim);
        // Full-width sheet, replacing the base class's wrap-content width.
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setOnDismissListener(this);

        initViews();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.pop_wx_id_img);
        iconView = (ImageView) findViewById(R.id.pop_wx_id_icon);
        nicknameText = (TextView) findViewById(R.id.pop_wx_nickname);
        tipsText = (TextView) findViewById(R.id.pop_wx_id_tips);
        bindButton = (Button) findViewById(R.id.pop_wx_id_button);
        bindButton.setOnClickListener(this);
    }

    public void show(View anchor) {
        AppLog.log("BY","WxBindPop--show");
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);

        // The status is read at each show, so setBindStatus must come before show for the right
        // layout to appear.
        if (bindStatus == STATUS_NOT_BOUND) {
            //未绑定微信
            tipsText.setText(getString(R.string.not_bind_wechat));
            nicknameText.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            // Sets a background resource, whereas the bound branch loads the avatar into the same
            // view through Glide.
            avatarView.setBackgroundResource(R.mipmap.wx_no_bind);
        } else if (bindStatus == STATUS_BOUND) {
            //已绑定微信
            nicknameText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.putforward_your_wechat));
            // A null or empty URL or nickname leaves the view's previous content, either an
            // earlier show's values or the layout default.
            if (!TextUtils.isEmpty(avatarUrl)) {
                GlideUtils.loadContextImage(getContext(),avatarView,avatarUrl);
            }
            if (!TextUtils.isEmpty(nickname)) {
                nicknameText.setText(nickname);
            }
        }
    }

    /**
     * 实现提现接口
     */
    public void requestPutforward() {
        // Without a connection the method returns silently and the result listener is not called.
        if (!NetworkUtil2.isConnected(getContext())) return;
        Map<String, String> params = new HashMap<>();
        params.put("status", "1");
        params.put("cashcode", cashCode);
        params.put("event", "confirmCashOrder");

        // The signature text is built from the three params before auth is added, so auth is not
        // part of what it signs; all four are then encrypted together.
        String verifyCode = ParamSigner.buildSignText(params);
        String verify = CryptoUtil.encode(verifyCode);
        params.put("auth", verify);

        String encryptedData = CryptoUtil.encryptParams(params, "officalNetworkSecret");

        // enqueue runs the call asynchronously, and Retrofit delivers the callbacks on the Android
        // main thread.
        ApiClient.getService().confrimPurtforward(encryptedData).enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                // A failure is logged and reported as not succeeded.
                AppLog.log("BY", "wxBindPop---putforward onFailure : " + t.getMessage());
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // A non-2xx reply or an empty body is also reported as not succeeded.
                if (response.isSuccessful() && response.body() != null) {

                    // Decrypts with the same key name used for the request; the reported result is
                    // the decrypted response's isSuccess.
                    ApiResponse<?> reposeBean = ApiResponseParser.decryptApiResponse(response.body(), "officalNetworkSecret");
                    if (resultListener != null) {
                        resultListener.onResult(reposeBean.isSuccess());
                    }
                } else if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (bindStatus == STATUS_BOUND) {
            // Both branches dismiss first, so onDismiss restores the window alpha before the
            // request or the authorization starts.
            this.dismiss();
            //发送提现请求
            requestPutforward();
        } else if (bindStatus == STATUS_NOT_BOUND) {
            //绑定微信
            this.dismiss();
            // The popup does not observe the outcome of this authorization.
            WeChatManager.getInstance().authorize(false);
        }
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    public void setBindStatus(int status) {
        bindStatus = status;
    }

    /**
     * The values are only stored: show reads the avatar and nickname, and requestPutforward reads
     * cashCode.
     */
    public void setBindInfo(String avatarUrl, String nickname,String cashCode) {
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.cashCode = cashCode;
    }

    private void setWindowAlpha(float alpha) {
        // Casts the stored Context, so this popup needs an Activity context for showing and
        // dismissing to work.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    public void setResultListener(OnWxBindResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnWxBindResultListener {
        void onResult(boolean result);
    }
}

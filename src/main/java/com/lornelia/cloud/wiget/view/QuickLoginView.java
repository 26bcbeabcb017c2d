/*
 * A login options panel with password, verification-code, WeChat and QQ entries plus a
 * just-looking-around link, all from one inflated layout. Every constructor runs initView, which
 * hides the link through ViewHelper.setViewsGone and routes clicks on all five views to onClick.
 * The host chooses which entries appear through updateButtonVisibility and receives taps through
 * one listener. WeChat and QQ taps reach that listener only after a stored agreement flag is set;
 * otherwise a toast asks the user to agree to the service terms first.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.util.PhoneInfoUtils;
import com.lornelia.cloud.util.ToastHelper;
import com.lornelia.cloud.util.ViewHelper;

public class QuickLoginView  extends LinearLayout implements View.OnClickListener{

    /**
     * Bracketed link labels for the user agreement and privacy policy texts.
     */
    public static final String LINK_TEXT_1 = "《用户协议》";
    public static final String LINK_TEXT_2 = "《隐私政策》";

    private TextView justLookingAroundView;

    private LinearLayout wechatLoginLayout;

    private LinearLayout qqLoginLayout;

    private LinearLayout passwordLoginLayout;

    private LinearLayout verificationLoginLayout;

    private OnQuickLoginListener quickLoginListener;

    /** The phone number typed on the one-key login page, as that page hands it over. */
    private String operatorCode;

    public QuickLoginView(Context context) {
        super(context);
        initView(context);
    }

    public QuickLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickLoginView(Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_login, this);

        justLookingAroundView = findViewById(R.id.tv_just_looking_around);
        // The link starts hidden but keeps its click listener, so it still reacts if it is shown
        // later.
        ViewHelper.setViewsGone(true,justLookingAroundView);
        passwordLoginLayout = findViewById(R.id.ll_password_login);
        verificationLoginLayout = findViewById(R.id.ll_verification_code_login);
        wechatLoginLayout = findViewById(R.id.ll_wechat_login);
        qqLoginLayout = findViewById(R.id.ll_qq_login);

        justLookingAroundView.setOnClickListener(this);
        passwordLoginLayout.setOnClickListener(this);
        verificationLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
    }

    /**
     * 用户是否已阅读协议
     * @return 是否已阅读
     */

    public boolean hasReadAgreement(){
        // Reads the key_has_read flag through SPController; a flag that was never written counts
        // as not read.
        return  SPController.getInstance().getBooleanValue("key_has_read",false);
    }

    public void updateButtonVisibility(boolean isVerificationLoginEnabled,
                                       boolean isPasswordLoginEnabled,
                                       boolean isWechatLoginEnabled,
                                       boolean isQqLoginEnabled) {
        // Tablets never show WeChat or QQ, whatever the flags say. Example: (true, true, true,
        // false) on a tablet shows only the verification and password entries, while on a phone it
        // also shows WeChat.
        boolean isTablet = PhoneInfoUtils.isTabletDevice();
        verificationLoginLayout.setVisibility(isVerificationLoginEnabled ? VISIBLE : GONE);
        passwordLoginLayout.setVisibility(isPasswordLoginEnabled ? VISIBLE : GONE);
        wechatLoginLayout.setVisibility(isWechatLoginEnabled && !isTablet ? VISIBLE : GONE);
        qqLoginLayout.setVisibility(isQqLoginEnabled && !isTablet ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every click is ignored, including the agreement toast.
        if (quickLoginListener != null) {
            if (view.equals(justLookingAroundView)) {
                quickLoginListener.onJustLookingAroundClick();
            } else if (view.equals(passwordLoginLayout)) {
                quickLoginListener.onPasswordLoginClick();
            } else if (view.equals(verificationLoginLayout)) {
                quickLoginListener.onVerificationCodeLoginClick();
            } else if (view.equals(wechatLoginLayout)) {
                // The agreement flag is read again on each tap, so agreeing later takes effect
                // without rebuilding the view.
                if(hasReadAgreement()){
                    quickLoginListener.onWechatLoginClick();
                }else {
                    ToastHelper.showToast(getContext(),"请先同意服务协议");
                }
            } else if (view.equals(qqLoginLayout)) {
                if(hasReadAgreement()){
                    quickLoginListener.onQqLoginClick();
                }else {
                    ToastHelper.showToast(getContext(),"请先同意服务协议");
                }

            }
        }
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public void setOnQuickLoginListener(QuickLoginView.OnQuickLoginListener listener) {
        // Replaces any previous listener; passing null turns off all click handling.
        this.quickLoginListener = listener;
    }

    public interface OnQuickLoginListener {
        void onJustLookingAroundClick();

        void onPasswordLoginClick();

        void onVerificationCodeLoginClick();

        void onWechatLoginClick();

        void onQqLoginClick();
    }

}

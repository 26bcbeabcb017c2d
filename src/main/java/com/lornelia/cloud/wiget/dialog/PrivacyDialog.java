/*
 * Shows a non-cancelable privacy consent dialog with four active views. The two text links open
 * the terms and the privacy policy in WebViewActivity while the dialog stays up. Agree records
 * consent and chains into a phone permission prompt, and decline hands over to PrivacyHintDialog.
 * onAgree is reached here only through the permission prompt's callback, or through the follow-up
 * dialog. context is kept for launching pages and dialogs, and requester is used to ask for
 * runtime permissions.
 */
package com.lornelia.cloud.wiget.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.splash.SplashPresenter;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.ScreenUtils;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.Urls;

import java.util.HashMap;
import java.util.Map;

public class PrivacyDialog extends AlertDialog implements View.OnClickListener {
    private final Context context;
    private final SplashPresenter requester;
    private OnAgreeListener listener;

    public interface OnAgreeListener{
        void onAgree();
    }

    private TextView serviceTermsView,privacyView;
    private Button notUsedButton,agreeButton;

    public PrivacyDialog(Context context, SplashPresenter requester){
        super(context, R.style.loading_dialog);
        this.context=context;
        this.requester=requester;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        serviceTermsView=findViewById(R.id.dlg_privacy_id_service_terms);
        privacyView=findViewById(R.id.dlg_privacy_id_privacy_statement);

        notUsedButton=findViewById(R.id.dlg_privacy_id_not_used);
        agreeButton=findViewById(R.id.dlg_privacy_id_agree);

        serviceTermsView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        notUsedButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    public void setListener(OnAgreeListener listener) {
        this.listener = listener;
    }



    @Override
    public void onClick(View v) {
        // The two link branches start an activity without dismissing, so the user comes back to
        // this same dialog.
        if (v.equals(serviceTermsView)){
            //点击跳转用户协议页面
            WebViewActivity.startActivity(context,context.getString(R.string.terms_of_service_title), Urls.SERVICE_CLAUSE_URL);
        }else if (v.equals(privacyView)){
            //点击跳转隐私政策页面
            WebViewActivity.startActivity(context,context.getString(R.string.privacy_statement_title), Urls.PRIVACY_POLICY_URL);
        }else if(v.equals(agreeButton)){
            //点击同意当前弹窗消失
            SpUtils.putAppPreference("already_agree_use_app",Boolean.TRUE);
            // already_agree_use_app is stored first, so it is already set when the application's
            // onCreate runs again on its singleton instance.
            this.dismiss();
            DalongApplication.getInstance().onCreate();

            // The permission hint is opened with this dialog's context after this dialog has been
            // dismissed; everything after agreeing happens in its callback.
            PermissionJumper.showPhonePermissionHint(context, new PermissionHintDialog.OnHintBtnClickListener() {
                @Override
                public void onHintBtnClicked(int code) {
                    // Only agreeCode triggers the request for phone state, phone numbers and
                    // external storage, with a null first argument; disagree skips the request,
                    // yet both codes still reach onAgree below.
                    if(PermissionHintDialog.agreeCode==code){   //如果权限同意就请求一次权限
                        requester.requestPermission(null,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_PHONE_NUMBERS,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    
                    // listener is read when the hint button is pressed, not when agree was
                    // clicked, so a setListener call made in between still takes effect.
                    if (listener!=null){
                        listener.onAgree();
                    }
                }
            });
    
            // 统计参数仅构建，未上报
            Map<String, String> map = new HashMap<>(1);
            map.put("trigger_number", "6");
        }else if(v.equals(notUsedButton)){
            //点击不同意，关闭弹窗，弹出提醒窗
            this.dismiss();
            // Declining never calls OnAgreeListener itself. The follow-up PrivacyHintDialog gets the
            // same context, requester and listener, which its agree calls.
            PrivacyHintDialog privacyHintDialog=new PrivacyHintDialog(context,requester);
            privacyHintDialog.setListener(listener);
            privacyHintDialog.show();
    
            Map<String, String> map = new HashMap<>(1);
            map.put("trigger_number", "7");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_dl_privacy);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Same sizing as PermissionHintDialog: short side minus the px208 dimension, height
        // wrapping its content, centred.
        params.width = (int) (ScreenUtils.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        params.gravity = Gravity.CENTER;
        
        // Runs after setContentView so findViewById can find all four clickable views.
        initViews();
    }
}

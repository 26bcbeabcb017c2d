/*
 * Centred, cancellable guide dialog that loads a cover image and an acknowledge-button image from
 * remote addresses. Tapping the button image dismisses the dialog. Every dismissal, including the
 * back key and outside touches, stores today's value from DateHelper in app preferences under a
 * fixed key.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.SpUtils;

public class InviteShareGuideDialog extends AlertDialog {
    public InviteShareGuideDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    private void initViews() {
        ImageView iv_cover = findViewById(R.id.iv_cover);
        ImageView iv_know = findViewById(R.id.iv_know);
        iv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cover image loads with the application context, while the button image uses its own
        // view's context.
        ImageLoader.loadModelIntoView(DalongApplication.getInstance(), "https://cdn.example/activity/shareInvite/guide.png", iv_cover);
        ImageLoader.loadModelIntoView(iv_know.getContext(), "https://cdn.example/activity/shareInvite/know.png", iv_know);
    }

    @Override
    public void dismiss() {
        // Storing the date in dismiss, rather than in the click handler, records every way the
        // dialog can close.
        super.dismiss();
        SpUtils.putAppPreference("key_invite_share_close_showed_time", DateHelper.getToday());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_share_guide);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取dialog布局的参数
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        initViews();
    }
}

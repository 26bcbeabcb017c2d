/*
 * Shows a fixed-size, non-cancelable prompt whose two buttons each dismiss it and then report the
 * choice to ExperienceOverListener as onFinish or onOpenVip. show refuses to open over a finishing
 * Activity, and it sizes and centers the window once shown.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

/**
 * Description：体验时长过期对话框
 */

public class ExperienceOverDialog extends AlertDialog implements View.OnClickListener {

    private ExperienceOverListener listener;

    public interface ExperienceOverListener{
        void onFinish();
        void onOpenVip();
    }

    public ExperienceOverDialog(Context context, ExperienceOverListener listener) {
        super(context, R.style.dl_style_prompt_dialog);
        this.listener = listener;
        // Neither the back key nor an outside touch closes it, so only the two buttons end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_experience_finish) {
            // dismiss is requested before the listener runs; with a null listener the button only
            // closes the dialog.
            dismiss();
            if (null != listener){
                listener.onFinish();
            }
        }else if (v.getId() == R.id.btn_open_vip){
            dismiss();
            if (null != listener){
                listener.onOpenVip();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_experience_over);
        findViewById(R.id.btn_experience_finish).setOnClickListener(this);
        findViewById(R.id.btn_open_vip).setOnClickListener(this);
    }

    @Override
    public void show() {
        try {
            // Not shown when the host activity is finishing. Any exception during show or sizing
            // is swallowed.
            // getContext() is the dialog's theme wrapper; its base is the context passed in.
            Context host = ((ContextWrapper) getContext()).getBaseContext();
            if (host instanceof Activity) {
                if (((Activity) host).isFinishing()) {
                    return;
                }
            }
            super.show();
            // The size comes from the px550 and px300 dimens, read through the application context
            // from AppInfo and applied after super.show(). The ContextWrapper cast above throws
            // for other contexts; that exception is swallowed, so the dialog is then not shown.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = AppInfo.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.px550);
            lp.height = AppInfo.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.px300);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }
}

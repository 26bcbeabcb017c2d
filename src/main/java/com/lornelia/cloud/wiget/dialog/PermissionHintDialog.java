/*
 * Shows a non-cancelable agree or disagree prompt and reports the choice to a listener as
 * agreeCode or disagreeCode. The layout, window size and button wiring are all set up in onCreate,
 * which runs on the first show, so the buttons exist only from then on.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionHintDialog extends AlertDialog implements View.OnClickListener {
    public interface OnHintBtnClickListener{
        void onHintBtnClicked(int code);
    }
    private OnHintBtnClickListener listener;

    private Button agreeButton,disagreeButton;

    /**
     * Values passed to OnHintBtnClickListener: 1 for disagree and 2 for agree.
     */
    public static final int disagreeCode=1;
    public static final int agreeCode=2;

    public PermissionHintDialog(Context context){
        super(context, R.style.loading_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        agreeButton=findViewById(R.id.btn_agree);
        disagreeButton=findViewById(R.id.btn_disagree);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    public OnHintBtnClickListener getListener() {
        return listener;
    }

    public void setListener(OnHintBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss(), so the dialog is still showing during the callback;
        // either branch ends in the dismiss below.
        if(v.equals(agreeButton)){
            if(listener!=null)
                listener.onHintBtnClicked(agreeCode);
            
            // 统计参数仅构建，未上报
            Map<String, String> map = new HashMap<>(1);
                map.put("trigger_number", "6");
        }else if(v.equals(disagreeButton)){

            if(listener!=null)
                listener.onHintBtnClicked(disagreeCode);
            
            Map<String, String> map = new HashMap<>(1);
                map.put("trigger_number", "7");
        }

        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_dl_permission_hint);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen's short side minus the px208 dimension, truncated to int: a 1080 px
        // short side and a 200 px dimension give 880.
        params.width = (int) (ScreenUtils.getShortSide() - getContext().getResources().getDimension(R.dimen.px208));
        params.gravity = Gravity.CENTER;

        // Must follow setContentView, since findViewById finds nothing before the layout is set.
        initViews();
    }
}

/*
 * Centred, cancellable yes/no dialog on a transparent background. btn_no calls onNo and btn_yes
 * calls onYes on the KingCardListener, when one is set, and each then dismisses the dialog.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.cloud.R;

import java.util.HashMap;
import java.util.Map;

public class KingCardDialog extends AlertDialog implements View.OnClickListener{

    private KingCardListener listener;
    private final String urlDomain;

    public KingCardDialog(Context context, String urlDomain) {
        super(context, R.style.loading_dialog);
        this.urlDomain = urlDomain;
    }


    public void setListener(KingCardListener listener){
        this.listener = listener;
    }

    /**
     * Branches on view id. Other ids do nothing, and the back key or an outside touch closes the
     * dialog without a callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_no){
            // The listener runs before dismiss, while the dialog is still showing.
            if(listener != null) {
                listener.onNo();
            }
            Map<String, Object> params = new HashMap<>();
            params.put("$url_domain", urlDomain);
            params.put("page_name", "联通宝卡活动");
            params.put("page_sign", "aliBabyCard");
            params.put("type", "残忍拒绝");
            params.put("award", "联通宝卡");
            dismiss();
        }else if(id == R.id.btn_yes){
            if(listener != null) {
                listener.onYes();
            }
            Map<String, Object> params = new HashMap<>();
            params.put("$url_domain", urlDomain);
            params.put("page_name", "联通宝卡活动");
            params.put("page_sign", "aliBabyCard");
            params.put("type", "继续填写");
            params.put("award", "联通宝卡");
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unicom_king_card);
        setCancelable(true);//可以取消
        setCanceledOnTouchOutside(true);//可以换回触摸取消
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();  //获取dialog布局的参数
        // Both dimensions wrap the content, so the layout's own size decides the dialog size.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Handlers are attached after setContentView because the buttons exist only once the
        // layout is set.
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
    }

    public interface KingCardListener {
        void onNo();
        void onYes();
    }
}

/*
 * Prompt with a tips text, a close icon and a claim button, laid out inside the hint-dialog frame.
 * Both clicks dismiss first and then notify the listener: close calls onCancel and the claim
 * button calls onConfirm. With no listener set, they only dismiss.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class SecondPromptDialog extends BaseHintDialog implements View.OnClickListener {

    private SecondPromptListener listener;
    private final TextView tipsView;

    public SecondPromptDialog(Context context) {
        super(context, R.layout.dialog_second_prompt);
        ImageView closeView = (ImageView) findView(R.id.prompt_dialog_close);
        Button getWelfareView = (Button) findView(R.id.prompt_dialog_get_welfare);
        tipsView = (TextView) findView(R.id.prompt_dialog_tips);
        closeView.setOnClickListener(this);
        getWelfareView.setOnClickListener(this);
    }

    /**
     * Can be called before show, because the tips view is found in the constructor from the
     * already inflated frame.
     */
    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setListener(SecondPromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.prompt_dialog_close){
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }else if (id==R.id.prompt_dialog_get_welfare){
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface SecondPromptListener {
        void onCancel();
        void onConfirm();
    }
}

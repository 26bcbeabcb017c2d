/*
 * Hint dialog built on BaseHintDialog with a close image, a welfare button and a tips text; either
 * control dismisses it and then calls the matching PromptListener method if one is set.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class PromptDialog2 extends BaseHintDialog implements View.OnClickListener {

    public interface PromptListener {
        void onCancel();

        void onGetWelfare();
    }

    private ImageView closeButton;
    private TextView tipsView;
    private Button welfareButton;
    private PromptListener listener;

    public PromptDialog2(Context context) {
        // The views are looked up right after the base constructor gets the layout, so setTips can
        // be used on a new instance.
        super(context, R.layout.dialog_second_prompt);
        closeButton = (ImageView) findView(R.id.prompt_dialog_close);
        welfareButton = (Button) findView(R.id.prompt_dialog_get_welfare);
        tipsView = (TextView) findView(R.id.prompt_dialog_tips);
        closeButton.setOnClickListener(this);
        welfareButton.setOnClickListener(this);
    }

    /**
     * Optional; without a listener both controls still dismiss.
     */
    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by view id; any other id does nothing.
        if (id == R.id.prompt_dialog_close) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.prompt_dialog_get_welfare) {
            dismiss();
            if (listener != null) {
                listener.onGetWelfare();
            }
        }
    }

}

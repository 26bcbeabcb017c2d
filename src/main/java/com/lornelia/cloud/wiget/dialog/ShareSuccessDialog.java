/*
 * Share-result dialog on a transparent background, with left and right buttons and a close icon.
 * The buttons report LEFT_BUTTON or RIGHT_BUTTON to the listener and then dismiss; the close icon
 * dismisses without a callback.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;

import com.lornelia.cloud.R;

public class ShareSuccessDialog extends BaseHintDialog implements View.OnClickListener{

    private ShareSuccessListener listener;

    public static final int LEFT_BUTTON = 1;
    public static final int RIGHT_BUTTON = 2;

    public ShareSuccessDialog(Context context) {
        super(context, R.layout.dialog_share_success);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        findView(R.id.dialog_hint_leftBtn).setOnClickListener(this);
        findView(R.id.dialog_hint_rightBtn).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
    }

    public void setListener(ShareSuccessListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_hint_leftBtn){
            // The listener runs before dismiss, the opposite order to MemberDialog.
            if(listener != null){
                listener.onHintBtnClicked(LEFT_BUTTON);
            }
            dismiss();
        }else if(v.getId() == R.id.dialog_hint_rightBtn){
            if(listener != null){
                listener.onHintBtnClicked(RIGHT_BUTTON);
            }
            dismiss();
        }else if(v.getId() == R.id.iv_close){
            dismiss();
        }
    }

    public interface ShareSuccessListener {

        void onHintBtnClicked(int buttonCode);

    }
}

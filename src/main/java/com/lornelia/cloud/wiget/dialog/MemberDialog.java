/*
 * Membership prompt built on BaseHintDialog's layout constructor. It sets a title, a tip and two
 * button labels, and reports the user's choice through MemberListener. The close icon and the left
 * button both dismiss and call onCancel. The member button dismisses and calls onConfirm.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloud.R;

public class MemberDialog extends BaseHintDialog implements View.OnClickListener{

    private MemberListener listener;
    private final TextView titleView2;
    private final TextView firstTipView;
    private final Button btnMember;
    private final Button btnLeft;

    public MemberDialog(Context context) {
        super(context, R.layout.dialog_to_be_member);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        btnMember = findView(R.id.btn_member);
        titleView2 = findView(R.id.tv_title);
        firstTipView = findView(R.id.tv_first_tip);
        btnLeft = findView(R.id.btn_left);
        findView(R.id.iv_close).setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnMember.setOnClickListener(this);
    }

    /**
     * Null or empty titles are ignored, so the layout's own title stays.
     */
    @Override
    public void setTitleText(String text){
        if (!TextUtils.isEmpty(text)) {
            titleView2.setText(text);
        }
    }

    /**
     * Unlike the title, the tip and the button labels are applied as given, including empty text.
     */
    public void setFirstTip(String tip) {
        firstTipView.setText(tip);
    }

    public void setLeftText(String text) {
        btnLeft.setText(text);
    }

    public void setRightText(String text) {
        btnMember.setText(text);
    }

    public void setListener(MemberListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close || v.getId() == R.id.btn_left){
            // dismiss runs before the listener, so the callback sees a dialog that is already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }if(v.getId() == R.id.btn_member){
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface MemberListener {
        void onCancel();
        void onConfirm();
    }
}

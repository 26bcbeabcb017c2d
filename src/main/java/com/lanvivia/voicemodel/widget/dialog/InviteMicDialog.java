package com.lanvivia.voicemodel.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseDialog2;
import com.lanvivia.voicemodel.ui.activity.VoiceActivity;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

/**
 *Des 坐下弹窗
 */
public class InviteMicDialog extends BaseDialog2 {
    @BindView(R.id.root)
    View root;

    private int micIndex = 0;



    /**
     * micIndex is stored as given and passed unchanged to onSeatOperation.
     */
    public InviteMicDialog(@NonNull Context context, int micIndex) {
        super(context, R.style.CommonDialog);
        this.micIndex = micIndex;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_mic;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the right button acts, and only when the context is a VoiceActivity: it calls
        // onSeatOperation with micIndex, ACTION_TAKE_SEAT and null. The left button does nothing.
        setListener(new DialogClickListener() {
            @Override
            public void onRightClickListener(View view) {
                if (context instanceof VoiceActivity) {
                    ((VoiceActivity) context).onSeatOperation(micIndex, SeatOperationDialog.ACTION_TAKE_SEAT, null);
                }
            }

            @Override
            public void onLeftClickListener(View view) {

            }
        });
    }
}

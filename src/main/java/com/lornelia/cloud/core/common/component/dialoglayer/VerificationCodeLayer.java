package com.lornelia.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lornelia.base.widget.SlidingLockView;
import com.lornelia.cloud.R;

/**
 * Wraps the sliding lock and forwards its result to the listener.
 */
public class VerificationCodeLayer extends LinearLayout {
    public interface OnVerificationCodeListener{
        void onOpenLocked(boolean isOpenLock);
    }

    private OnVerificationCodeListener listener;

    public VerificationCodeLayer(Context context) {
        super(context);
        initLockView();
    }

    public VerificationCodeLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLockView();
    }

    public VerificationCodeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLockView();
    }

    private void initLockView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_verification_code, this);
        SlidingLockView verificationCodeView = findViewById(R.id.dialog_sliding_lock_view);
        // The listener field is read when the event fires, so a listener set after inflation still
        // receives results. With none set, results are dropped.
        verificationCodeView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean isOpenLock) {
                if (listener != null) {
                    listener.onOpenLocked(isOpenLock);
                }
            }
        });
    }

    public void setOnVerificationCodeListener(OnVerificationCodeListener listener){
        this.listener = listener;
    }
}

/*
 * Shows a non-cancelable member reminder from the dialog_member_reminded layout, with a close
 * image and a become-member image, and reports which one was tapped. onCreate binds both images
 * and routes their clicks to onClick. onClick dismisses first and then calls the optional
 * listener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lornelia.cloud.R;

public class MemberRemindedDialog extends Dialog implements View.OnClickListener {


    private ImageView close_dialog;
    private ImageView become_member;
    private MemberRemindedListener listener;

    public MemberRemindedDialog(@NonNull Context context) {
        super(context, R.style.dl_style_game_stream_guide_dialog);
    }

    private void initEvent() {
        close_dialog.setOnClickListener(this);
        become_member.setOnClickListener(this);

    }

    public void setListener(MemberRemindedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two images are registered, so the else branch covers the become-member image.
        // Dismissal comes before the callback in both branches, so the listener runs while this
        // dialog is already closing.
        if (v.getId() == R.id.iv_close_dialog) {
            MemberRemindedDialog.this.dismiss();
            if (listener != null) {
                listener.onCloseClicked();
            }
        } else {
            MemberRemindedDialog.this.dismiss();
            if (listener != null) {
                listener.onBecomeMemberClicked();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_reminded);
        close_dialog = findViewById(R.id.iv_close_dialog);
        become_member = findViewById(R.id.iv_become_member);
        initEvent();
        setCancelable(false);
    }

    public interface MemberRemindedListener {
        void onCloseClicked();

        void onBecomeMemberClicked();
    }

    @Override
    public void show() {
        // Exceptions from showing are caught and dropped, so the dialog stays unshown and the
        // caller is not told.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}

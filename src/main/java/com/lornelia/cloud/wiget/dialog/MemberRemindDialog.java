/*
 * Non-cancelable reminder dialog with a close image and a become-member image; either click
 * dismisses it and then reports the choice through the optional MemberRemindListener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.cloud.R;

public class MemberRemindDialog extends Dialog implements View.OnClickListener {

    private MemberRemindListener listener;
    private ImageView closeImage;
    private ImageView becomeMemberImage;


    public MemberRemindDialog(@NonNull Context context) {
        super(context, R.style.dl_style_game_stream_guide_dialog);

    }

    private void bindClicks() {
        closeImage.setOnClickListener(this);
        becomeMemberImage.setOnClickListener(this);
    }

    public interface MemberRemindListener {
        void onBecomeMember();
        void onClose();
    }

    @Override
    public void onClick(View v) {
        // Any click whose id is not the close image, which here means the become-member image,
        // counts as the become-member choice; the dialog is dismissed before the listener runs.
        if (v.getId() == R.id.iv_close_dialog) {
            this.dismiss();
            if (listener != null) {
                listener.onClose();
            }
        } else {
            this.dismiss();
            if (listener != null) {
                listener.onBecomeMember();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_reminded);
        closeImage = findViewById(R.id.iv_close_dialog);
        becomeMemberImage = findViewById(R.id.iv_become_member);
        bindClicks();
        // The back key does not close it, so only the two images dismiss it.
        setCancelable(false);
    }

    @Override
    public void show() {
        // Exceptions from showing are swallowed, so callers need no guard.
        try {
            super.show();
        } catch (Exception e) {
            // show failures are ignored
        }
    }

    /**
     * May be null; clicks then only dismiss.
     */
    public void setListener(MemberRemindListener listener) {
        this.listener = listener;
    }
}

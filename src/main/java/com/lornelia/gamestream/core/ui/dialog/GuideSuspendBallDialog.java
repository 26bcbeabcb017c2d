/*
 * Shows a one-image guide dialog. Tapping the image forwards the tapped view to BallClickListener,
 * closes the dialog and stores true under key_guide_suspension_ball_view in SPController.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lornelia.base.db.SPController;
import com.lornelia.base.dialog.BaseDialog2;
import com.lornelia.gamestream.core.R;

/**
 * 悬浮球指引
 */
public class GuideSuspendBallDialog extends BaseDialog2 {

    private BallClickListener ballListener;

    public interface BallClickListener {
        void onBallClick(View view);
    }

    public GuideSuspendBallDialog(@NonNull Context context, BallClickListener listener) {
        super(context);
        this.ballListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_suspendball_zswk);
        bindClickListener();
    }

    private void bindClickListener() {
        findViewById(R.id.dl_guide_suspendball_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ballListener != null) {
                    ballListener.onBallClick(view);
                }
                dismiss();
                // The flag is written only from this tap handler, after the listener and the
                // dismiss, so closing the dialog any other way leaves it unset.
                SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
            }
        });
    }
}

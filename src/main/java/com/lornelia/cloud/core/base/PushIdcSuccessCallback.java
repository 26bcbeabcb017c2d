/*
 * Runs after a push-to-IDC connect succeeds. It connects the pushed product through ServiceHelper,
 * stops the floating queue, and sets mPushByQueueConnect so the activity suppresses its next
 * wait-success or timeout dialog once.
 */
package com.lornelia.cloud.core.base;

import app.callback2.OnSuccessListener;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.components.ServiceHelper;

class PushIdcSuccessCallback implements OnSuccessListener {
    final PushIdcHintListener hintListener;

    PushIdcSuccessCallback(PushIdcHintListener hintListener) {
        this.hintListener = hintListener;
    }

    @Override
    public void success() {
        ServiceHelper.getInstance().connectWithFlag(hintListener.activity, hintListener.pushData.getProductcode(), true);
        QueueFloatingManager.getInstance().stopQueue();
        hintListener.activity.mPushByQueueConnect = true;
    }
}

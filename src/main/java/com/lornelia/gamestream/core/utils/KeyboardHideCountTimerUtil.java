/*
 * Counts down for the given time without acting on ticks, and when it finishes posts a
 * KeyConfigType event with code 101 on the default EventBus.
 */
package com.lornelia.gamestream.core.utils;

import android.os.CountDownTimer;

import org.greenrobot.eventbus.EventBus;
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType;

public class KeyboardHideCountTimerUtil extends CountDownTimer {
    public KeyboardHideCountTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Subscribers receive this event on the thread that finishes the timer, which is the
        // thread the timer was created on.
        EventBus.getDefault().post(new KeyConfigType(101));
    }
}

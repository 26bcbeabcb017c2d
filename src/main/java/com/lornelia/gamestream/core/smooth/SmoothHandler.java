package com.lornelia.gamestream.core.smooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Moves a {@link SmoothPercentTarget} from its current percent to a new one in steps of about one
 * frame, on the main thread. A percent set on the target from outside (commitPercent) stops the
 * running move. The target is held weakly.
 */
public class SmoothHandler extends Handler {
    private static final int MSG_STEP = 1;
    private static final long STEP_MS = 16;
    private static final long DEFAULT_DURATION_MS = 300;

    private final WeakReference<SmoothPercentTarget> targetRef;
    private float fromPercent;
    private float toPercent;
    private long startTime;
    private long duration;
    private boolean stepping;

    public SmoothHandler(WeakReference<SmoothPercentTarget> targetRef) {
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    public void setSmoothPercent(float percent) {
        setSmoothPercent(percent, DEFAULT_DURATION_MS);
    }

    public void setSmoothPercent(float percent, long duration) {
        SmoothPercentTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        removeMessages(MSG_STEP);
        fromPercent = target.getPercent();
        toPercent = percent;
        startTime = SystemClock.uptimeMillis();
        this.duration = duration > 0 ? duration : DEFAULT_DURATION_MS;
        sendEmptyMessage(MSG_STEP);
    }

    /** The target's percent was set to this from outside: a running move stops there. */
    public void commitPercent(float percent) {
        if (!stepping) {
            removeMessages(MSG_STEP);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_STEP) {
            return;
        }
        SmoothPercentTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        stepping = true;
        try {
            target.setPercent(fromPercent + (toPercent - fromPercent) * fraction);
        } finally {
            stepping = false;
        }
        if (fraction < 1f) {
            sendEmptyMessageDelayed(MSG_STEP, STEP_MS);
        }
    }
}

/*
 * Progress bar that maps a fraction from 0 to 1 onto its integer progress scale of 0 to getMax and
 * hands smooth changes to a SmoothHandler. The handler is created on first use and holds this view
 * through a weak reference.
 */
package com.lornelia.gamestream.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lornelia.gamestream.core.smooth.SmoothHandler;
import com.lornelia.gamestream.core.smooth.SmoothPercentTarget;

import java.lang.ref.WeakReference;

/**
 * 自带数字缓增的进度条
 */
public class SmoothProgressBar extends ProgressBar implements SmoothPercentTarget {

    private SmoothHandler smoothHandler;

    /**
     * Created lazily on the first smooth call.
     */
    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<SmoothPercentTarget>(this));
        }
        return smoothHandler;
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        getSmoothHandler().setSmoothPercent(percent, duration);
    }

    public SmoothProgressBar(Context context) {
        super(context);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public float getPercent() {
        // Progress 30 of max 100 gives 0.3.
        return getProgress() / (float) getMax();
    }

    @Override
    public void setPercent(float percent) {
        // Rounds up: 0.301 of max 100 is 30.1, stored as 31.
        setProgress((int) Math.ceil(percent * getMax()));
    }


    @Override
    public synchronized void setProgress(int progress) {
        // The handler is told about direct progress changes only once it exists, that is, after a
        // smooth call.
        if (smoothHandler != null) {
            smoothHandler.commitPercent(progress / (float) getMax());
        }
        super.setProgress(progress);
    }

    @Override
    public void setSmoothPercent(float percent) {
        getSmoothHandler().setSmoothPercent(percent);
    }


}

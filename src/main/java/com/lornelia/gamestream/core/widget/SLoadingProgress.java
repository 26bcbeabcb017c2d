/*
 * A black, clickable overlay with a horizontal progress bar and a tip line under it. setGStreamApp
 * resets the count and starts a tick that posts itself again every 50 ms, advancing the bar one
 * step each time. With a maximum of 100, the bar fills in about five seconds; then listener.onHide
 * is called once and ticking stops, while hiding the view is left to the listener. Detaching from
 * the window removes any pending tick.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.lornelia.gamestream.core.bean.LoadingTips;

import java.util.List;

/**
 * Loading screen shown over the stream on first login: a progress bar that fills while the game's
 * loading tips rotate; when it is full the listener is told to hide it.
 */
public class SLoadingProgress extends FrameLayout {

    public interface SLoadingListener {
        void onHide();
    }

    private static final int STEP_MILLIS = 50;
    /**
     * The tip changes every 40 steps, which is two seconds; with a maximum of 100 that happens at
     * steps 40 and 80.
     */
    private static final int TIP_EVERY_STEPS = 40;

    private final ProgressBar progressBar;
    private final TextView tipView;
    private List<LoadingTips> tips;
    private SLoadingListener listener;
    private int step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            progressBar.setProgress(step);
            if (tips != null && !tips.isEmpty() && step % TIP_EVERY_STEPS == 0) {
                // The index is step / 40 modulo the tip count: with three tips, step 40 shows
                // tips[1] and step 80 tips[2]; with two tips, step 80 wraps back to tips[0].
                tipView.setText(tips.get(step / TIP_EVERY_STEPS % tips.size()).getContent());
            }
            // The chain stops at the maximum instead of posting again, so onHide fires once per
            // start; with no listener the full bar simply stays up.
            if (step >= progressBar.getMax()) {
                if (listener != null) {
                    listener.onHide();
                }
            } else {
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public SLoadingProgress(Context context) {
        this(context, null);
    }

    public SLoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        // Clickable so touches end on this overlay and do not reach the views beneath it.
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        tipView = new TextView(context);
        tipView.setTextColor(0xffffffff);
        column.addView(progressBar, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        column.addView(tipView);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Takes the loading tips of the game and starts filling the bar. */
    public void setGStreamApp(GStreamApp app) {
        // app must be non-null; a missing LoadingBean or an empty tip list leaves the tip line
        // unchanged, while the bar still runs.
        LoadingBean bean = app.getLoadingBean();
        tips = bean == null ? null : bean.getLoadingTips();
        if (tips != null && !tips.isEmpty()) {
            tipView.setText(tips.get(0).getContent());
        }
        step = 0;
        // The pending tick is removed first, so a second call does not start a second chain that
        // would fill the bar twice as fast.
        removeCallbacks(tick);
        postDelayed(tick, STEP_MILLIS);
    }

    public void setOnSloadingListener(SLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

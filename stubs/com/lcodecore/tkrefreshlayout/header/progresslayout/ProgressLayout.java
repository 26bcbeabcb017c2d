// Stand-in for TwinklingRefreshLayout 1.0 (com.lcodecore.tkrefreshlayout, not served by Maven Central): ProgressLayout, a spinning progress header.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * A plain 40 dp ProgressBar with a quarter-size margin above and below; onFinish answers the
 * listener at once.
 */
public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER);
        lp.topMargin = lp.bottomMargin = size / 4;
        addView(progress, lp);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progress.setIndeterminate(true);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
    }
}

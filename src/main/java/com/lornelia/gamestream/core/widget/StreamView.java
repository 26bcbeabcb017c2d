package com.lornelia.gamestream.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lornelia.gamestream.core.utils.GSLog;

/**
 * 视频流绘制View
 */
public class StreamView extends SurfaceView {
    /**
     * 16.0f / 9 is float arithmetic, about 1.7777778. Zero disables fitting.
     */
    private double desiredAspectRatio = 16.0f / 9;
    private OnSizeChangedListener sizeChangedListener;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero leaves measuring entirely to SurfaceView.
        if (desiredAspectRatio == 0.0) {
            // No aspect ratio constraint
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The specs' sizes are used whatever their mode. 2000x900 at 16:9 becomes 1600x900, and
        // 1280x1000 becomes 1280x720. Casting to int truncates the fractions.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        double widthForHeight = height * desiredAspectRatio;
        int measureWidth, measureHeight;
        if (width > widthForHeight) {
            // the width of the view is too wide, set to the maximum
            measureWidth = (int) widthForHeight;
            measureHeight = height;
        } else {
            // the height of the view is too tall, set to the maximum
            measureWidth = width;
            measureHeight = (int) (width / desiredAspectRatio);
        }
        GSLog.info("StreamView " +
                "width = " + width +
                " height = " + height +
                " measureWidth = " + measureWidth +
                " measureHeight = " + measureHeight);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            // The listener is called only after super has handled the change, and only when the
            // size actually differs.
            sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    /**
     * Set the ratio of this view. For example, video's width and height.
     *
     * @param desiredAspectRatio Aspect ratio to enforce on this view. Set to 0 for no constraint.
     */
    public void setDesiredAspectRatio(double desiredAspectRatio) {
        // No layout is requested here. The value applies on whichever measure pass comes next.
        this.desiredAspectRatio = desiredAspectRatio;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }
}

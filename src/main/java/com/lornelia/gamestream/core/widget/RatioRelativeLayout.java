/*
 * Sizes a RelativeLayout to an aspect ratio in one of two ways. When ratio is positive, whether
 * set from the dl_frame_ratio attribute as "width:height" or through setRatio, one side comes from
 * the normal measurement and the other is derived from it. Otherwise desiredAspectRatio, 16:9 by
 * default, fits the largest box of that shape into the spec sizes, and a value of 0 leaves plain
 * RelativeLayout measuring.
 */
package com.lornelia.gamestream.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

public class RatioRelativeLayout extends RelativeLayout {
    
    /**
     * Width divided by height; the default of 0 turns the ratio pass off.
     */
    private float ratio;
    private double desiredAspectRatio = 16f / 9;

    public RatioRelativeLayout(Context context) {
        super(context);

        applyAttributes(context, null, 0, 0);
    }

    public RatioRelativeLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs, 0, 0);
    }

    public RatioRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Both sides must be digits only, so "16:9" gives 1.777…, while "16/9", "1.5:1" or "-4:3"
     * throw IllegalArgumentException. An empty or missing attribute leaves ratio at 0.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DLRatioRelativeLayout, 
                defStyle1, defStyle2);
        String ratio = typedArray.getString(R.styleable.DLRatioRelativeLayout_dl_frame_ratio);
        typedArray.recycle();

        if (!TextUtils.isEmpty(ratio)) {
            String[] values = ratio.split(":");
            if (values.length != 2 || !TextUtils.isDigitsOnly(values[0]) || !TextUtils.isDigitsOnly(values[1])) {
                throw new IllegalArgumentException("app:ratio should be a string in the format \"<width>:<height>\": " + ratio);
            }
            this.ratio = Integer.parseInt(values[0]) / (float)Integer.parseInt(values[1]);
        }
    }
    
    /**
     * 1920 by 1080 gives 1.777…, the same as "16:9".
     */
    public void setRatioFromSize(float width, float height) {
        setRatio(width / height);
    }
    
    public float getRatio() {
        return ratio;
    }
    
    public void setRatio(float ratio) {
        // An unchanged value skips the relayout; the check uses exact float equality.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
            invalidate();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so the children are measured and the measured width and height exist for the
        // ratio pass to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (ratio > 0) {
            int width;
            int height;
            // An exact height wins: height 900 at 16:9 gives width round(1600.0) = 1600. Otherwise
            // the width drives, so 1280 gives height 720. On API levels above 16 the derived side
            // is raised to the view's minimum.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = getMeasuredHeight();
                width = Math.round(ratio * height);
                if (Build.VERSION.SDK_INT > 16) {
                    width = Math.max(width, getMinimumWidth());
                }
            } else {
                width = getMeasuredWidth();
                height = Math.round(width / ratio);
                if (Build.VERSION.SDK_INT > 16) {
                    height = Math.max(height, getMinimumHeight());
                }
            }
            setMeasuredDimension(width, height);
            return;
        }

        // This pass runs only when the ratio pass is off. Setting 0 switches back to
        // plain RelativeLayout measuring.
        if(desiredAspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The spec sizes are used whatever the measure mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measureWidth;
        int measureHeight;

        // Fits inside both limits. At 16:9, 2400 by 1080 is wider than 1920, so the result is 1920
        // by 1080; 1080 by 2400 keeps width 1080 and gives height (int) 607.5 = 607.
        if (widthSize > heightSize * desiredAspectRatio) {
            // maxHeight constraint
            measureHeight = heightSize;
            measureWidth = (int) (heightSize * desiredAspectRatio);
        } else {
            // maxWidth constraint
            measureWidth = widthSize;
            measureHeight = (int) (widthSize / desiredAspectRatio);
        }

        GSLog.info("RatioFrameLayout width = " + widthSize + " height = " + heightSize
                + " measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Takes effect only while ratio is not positive; pass 0 to fall back to RelativeLayout
     * measuring.
     */
    public void setDesiredAspectRatio(double desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
        requestLayout();
    }
}

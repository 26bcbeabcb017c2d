/*
 * An image view that keeps a width-to-height ratio, read from the dl_img_ratio attribute as
 * "width:height" or set in code. After the normal measure it derives one side from the other. A
 * ratio of zero or less keeps the ordinary measure.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lornelia.gamestream.core.R;

public class RatioImageView extends AppCompatImageView {

    private float ratio;

    public RatioImageView(Context context) {
        super(context);
        parseRatioAttributes(context, null, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseRatioAttributes(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseRatioAttributes(context, attrs, defStyleAttr);
    }

    /**
     * For "16:9" the ratio becomes 16/9, about 1.78. An absent or empty attribute leaves ratio at
     * 0. A string that does not split into exactly two all-digit parts throws
     * IllegalArgumentException while the view is being built.
     */
    private void parseRatioAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DLRatioImageView, defStyleAttr, 0);

        String ratioString = typedArray.getString(R.styleable.DLRatioImageView_dl_img_ratio);
        // The TypedArray is recycled as soon as the string has been read, before any parsing that
        // could throw.
        typedArray.recycle();

        if (!TextUtils.isEmpty(ratioString)) {
            String[] ratioAttrs = ratioString.split(":");
            if (ratioAttrs.length != 2 || !TextUtils.isDigitsOnly(ratioAttrs[0]) || !TextUtils.isDigitsOnly(ratioAttrs[1])) {
                throw new IllegalArgumentException("app:ratio should be a string in the format \"<width>:<height>\": " + ratioString);
            }

            float width = Integer.parseInt(ratioAttrs[0]);
            float height = Integer.parseInt(ratioAttrs[1]);
            ratio = width / height;
        }
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (ratio > 0.0f) {
            int measuredWidth;
            int measuredHeight;
            // With an exact height, the width follows from it: a height of 90 at ratio 16/9 gives
            // a width of 160.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                measuredHeight = getMeasuredHeight();
                measuredWidth = Math.round(measuredHeight * ratio);
                // ensure that view compared with getMinimumWidth() only above Android 4.1 JB
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    measuredWidth = Math.max(measuredWidth, getMinimumWidth());
                }
            } else {
                // Otherwise the width from super.onMeasure drives the height: a width of 320 at
                // ratio 16/9 gives a height of 180.
                measuredWidth = getMeasuredWidth();
                measuredHeight = Math.round(measuredWidth / ratio);
                // ensure that view compared with getMinimumHeight() only above Android 4.1 JB
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    measuredHeight = Math.max(measuredHeight, getMinimumHeight());
                }
            }

            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public void setRatio(float ratio) {
        // A layout and redraw are requested only when the value actually changes.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
            invalidate();
        }
    }

    /**
     * For example, (4, 3) gives a ratio of about 1.33.
     */
    public void setRatioByDimensions(float width, float height) {
        setRatio(width / height);
    }

}

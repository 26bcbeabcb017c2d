package com.lornelia.gamestream.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

public class RatioView extends View {
    /**
     * 16.0f / 9 is computed in float and then widened, so the default is about 1.7777778. Any
     * non-zero value fits the view into the largest box of that ratio.
     */
    private double desiredAspectRatio = 16.0f / 9;
    private float ratio;

    /**
     * Parses the "<width>:<height>" attribute into ratio, so "4:3" gives about 1.33. An absent or
     * empty attribute leaves ratio at 0, which skips the ratio step. Malformed input throws.
     */
    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLRatioView, defStyleAttr, defStyleRes);
        String ratioText = a.getString(R.styleable.DLRatioView_dl_view_ratio);
        // The string is already copied out, so the TypedArray can be recycled before parsing.
        a.recycle();
        if (!TextUtils.isEmpty(ratioText)) {
            String[] parts = ratioText.split(":");
            if (parts.length != 2 || !TextUtils.isDigitsOnly(parts[0]) || !TextUtils.isDigitsOnly(parts[1])) {
                throw new IllegalArgumentException("app:ratio should be a string in the format \"<width>:<height>\": " + ratioText);
            }
            ratio = Integer.parseInt(parts[0]) / (float) Integer.parseInt(parts[1]);
        }
        // This runs in every constructor, whatever the attributes, so the view can always take
        // focus in touch mode.
        setFocusableInTouchMode(true);
    }

    public RatioView(Context context) {
        super(context);
        initFromAttributes(context, null, 0, 0);
    }

    public RatioView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0, 0);
    }

    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the ratio of width / height
     */
    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through super first fills getMeasuredWidth/Height, which the ratio step
        // adjusts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //update width/height based on ratio
        if (ratio > 0.0f) {
            int width, height;
            // An exact height sets the width as height * ratio. Otherwise the width sets the
            // height as width / ratio. For example, width 1200 at ratio 2 gives height 600.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                // Fixed size height
                height = getMeasuredHeight();
                width = Math.round(height * ratio);
                // The minimum size getters exist from API 16. The guard applies them only above
                // API 16.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    width = Math.max(width, getMinimumWidth());
                }
            } else {
                // Fixed size width
                width = getMeasuredWidth();
                height = Math.round(width / ratio);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    height = Math.max(height, getMinimumHeight());
                }
            }
            setMeasuredDimension(width, height);
            return;
        }
        // Zero means no box constraint. Measuring again through super keeps the default size.
        if (desiredAspectRatio == 0.0) {
            // No aspect ratio constraint
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The largest box of desiredAspectRatio that fits the spec sizes. For 2000x900 at 16:9
        // that is 1600x900. For 1280x1000 it is 1280x720.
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

        GSLog.info("RatioFrameLayout " +
                "width = " + width +
                " height = " + height +
                " measureWidth = " + measureWidth +
                " measureHeight = " + measureHeight);
        // This runs only when the ratio step is skipped and desiredAspectRatio is non-zero.
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Set the ratio of this view. For example, video's width and height.
     *
     * @param desiredAspectRatio Aspect ratio to enforce on this view. Set to 0 for no constraint.
     */
    public void setDesiredAspectRatio(double desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
        // The new value only applies on the next measure pass.
        requestLayout();
    }

    /**
     * Sets the ratio to a given value. This should be in the format width / height.
     * <p>
     * Calling this method with a new ratio will cause a resize request to be issued.
     *
     * @param ratio : the ratio as width / height
     */
    public void setRatio(float ratio) {
        // Equal values return without requesting layout or redraw.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            // We need to request a layout since we changed a layout affecting attribute.
            requestLayout();
            invalidate();
        }
    }

    /**
     * Sets the ratio to the given size.
     * <p>
     * Calling this method with a new ratio will cause a resize request to be issued.
     *
     * @param width:  the width of the image
     * @param height: the height of the image
     */
    public void setRatioFromSize(float width, float height) {
        // This is float division: height 0 gives Infinity or NaN instead of throwing.
        setRatio(width / height);
    }
}

/*
 * An image view whose height is computed from its width divided by an aspect ratio. The ratio
 * comes from the cimgAspectRatio attribute, with 1.426 as the default.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lornelia.cloud.R;

import app.date.AppLog;

public class CloudImageView extends AppCompatImageView {
    /**
     * Width over height: a width of 713 px gives a height of 500 px.
     */
    private float aspectRatio=1.426f;
    public CloudImageView(Context context) {
        this(context, null);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored, and the cast truncates: 1080 / 1.426 = 757.36
        // becomes 757.
        int height = (int) (width / aspectRatio);
        AppLog.log("ming", "imgimg:" + width + "," + height+","+aspectRatio);
        setMeasuredDimension(width, height);
    }
    public CloudImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CloudImageView);
        // When the attribute is absent, the default ratio already in the field is kept.
        aspectRatio=a.getFloat(R.styleable.CloudImageView_cimgAspectRatio,aspectRatio);
        a.recycle();
    }
}

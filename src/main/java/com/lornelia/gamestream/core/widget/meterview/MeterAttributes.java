/*
 * Reads the DLMeterView styled attributes once, in the constructor, into fields that the gauge
 * view copies out through plain getters. Any attribute left unset falls back to a default. After
 * construction, the text and tick-label fields are the only ones that can be null. The TypedArray
 * is recycled before the constructor returns, so every value has to be read inside it.
 */
package com.lornelia.gamestream.core.widget.meterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class MeterAttributes {

    private int textSize;
    private int textColor;
    /**
     * The constructor overwrites this initial value, and it stores null when the text attribute is
     * absent.
     */
    private String text = "";
    private int progressStrokeWidth;
    private int backgroundColor;
    private int startColor;
    private int endColor;
    private int padding;
    private int progressColor;
    private CharSequence[] tickLabels;
    private int tickLabelColor;
    private float tickLabelSize;
    private int centerColor;

    public MeterAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DLMeterView, defStyle, 0);

        // The fallback is 24 sp, converted by the shared helper; getDimensionPixelSize returns
        // whole pixels.
        textSize = ta.getDimensionPixelSize(R.styleable
                .DLMeterView_android_textSize, CommonUtils.sp2px(context, 24));
        text = ta.getString(R.styleable.DLMeterView_android_text);
        // A set dimension is already scaled to pixels. The fallback 24 is used as raw pixels,
        // unlike the text-size default, and the cast drops any fraction.
        progressStrokeWidth = (int) ta.getDimension(R.styleable.DLMeterView_progressStrokeWidth, 24);
        textColor = ta.getColor(R.styleable.DLMeterView_textColor,
                context.getResources().getColor(R.color.dl_textColor));
        // Zero means unset here: the view skips the background fill when this is 0 and skips the
        // gradient when either start or end colour is 0.
        backgroundColor = ta.getColor(R.styleable.DLMeterView_backgroundColor, 0);
        startColor = ta.getColor(R.styleable.DLMeterView_startProgressColor, 0);
        endColor = ta.getColor(R.styleable.DLMeterView_endProgressColor, 0);
        // The padding attribute is read as a plain integer and passed through the sp helper. The
        // view treats a result of 0 as unset and derives its own padding from the stroke width.
        padding = CommonUtils.sp2px(context, ta.getInt(R.styleable.DLMeterView_padding, 0));
        progressColor = ta.getColor(R.styleable.DLMeterView_meterProgressColor,
                context.getResources().getColor(R.color.dl_skyblue));

        tickLabels = ta.getTextArray(R.styleable.DLMeterView_tikeStrArray);
        tickLabelColor = ta.getColor(R.styleable.DLMeterView_tikeStrColor, context.getResources().getColor(android.R.color.black));
        // This default of 10 is used as raw pixels, without scaling.
        tickLabelSize = ta.getDimension(R.styleable.DLMeterView_tikeStrSize, 10);
        centerColor = ta.getColor(R.styleable.DLMeterView_centerCircleColor,
                context.getResources().getColor(R.color.dl_outSideBlue));
        // No attribute may be read from the array after it is recycled.
        ta.recycle();
    }

    public CharSequence[] getTickLabels() {
        return tickLabels;
    }

    public int getTickLabelColor() {
        return tickLabelColor;
    }

    public float getTickLabelSize() {
        return tickLabelSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCenterColor() {
        return centerColor;
    }


    public int getEndColor() {
        return endColor;
    }

    public int getPadding() {
        return padding;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public int getStartColor() {
        return startColor;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

}

/*
 * A view that draws a single rounded bar under pager tabs and slides it between tabs as the pager
 * scrolls. onPositionDataProvide supplies each tab's bounds. onPageScrolled places the bar between
 * the current and next tab according to the mode, optionally blends a color or builds a gradient
 * shader, then invalidates. onDraw only paints the rectangle computed there, so until position
 * data arrives the rectangle stays empty.
 */
package com.lornelia.cloud.app.home.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalong.tablayoutindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

import indicatorutil.ColorUtils;
import com.lornelia.cloud.util.ViewUtils2;

import com.dalong.tablayoutindicator.buildins.commonnavigator.base.PagerIndicator;

/**
 * 直线指示器, 支持按模式计算线条位置及渐变色
 */
public class GradientLinearIndicator extends View implements PagerIndicator {
    /**
     * How the bar's edges are derived. EXACTLY insets the whole tab bounds by mXOffset, MATCH_EDGE
     * insets the tab's content bounds, and WRAP_CONTENT centers a fixed mLineWidth within the tab.
     * mMode starts at 0, which is EXACTLY.
     */
    public static final int MODE_EXACTLY = 0;
    public static final int MODE_MATCH_EDGE = 1;
    public static final int MODE_WRAP_CONTENT = 2;

    /**
     * mYOffset raises the bar above the bottom of the view, and mXOffset narrows it by the same
     * amount on each side.
     */
    private float mYOffset;
    private float mXOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * The left and right edges have separate interpolators, so one edge can lead the other during
     * a scroll.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private int mMode;

    private Paint mPaint;
    private List<PositionData> mPositionDataList;
    private final RectF mLineRect = new RectF();

    // 随滑动变化的颜色
    private List<Integer> mColors;
    // 渐变起始结束颜色
    private List<GradientColor> mGradientColors;
    /**
     * Rebuilt on every scroll callback because its coordinates follow the moving bar.
     */
    Shader mShader;

    public GradientLinearIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        // Default bar size is 4dp tall and 10dp wide, and the width is only used in WRAP_CONTENT
        // mode.
        mLineHeight = ViewUtils2.dip2px(context, 4.0);
        mLineWidth = ViewUtils2.dip2px(context, 10.0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab bounds there is nothing to place the bar against, so the previous rectangle
        // stays.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // 计算当前颜色变化
        if (mColors != null && mColors.size() > 0) {
            // Blends the colors of the current and next tab by positionOffset. The modulo cycles
            // the list, so with 3 colors, position 4 blends index 1 into index 2.
            int currentColor = ColorUtils.evaluate(positionOffset,
                    mColors.get(Math.abs(position) % mColors.size()),
                    mColors.get(Math.abs(position + 1) % mColors.size()));
            mPaint.setColor(currentColor);
        }

        // 计算锚点位置
        int currentPosition = Math.min(mPositionDataList.size() - 1, position);
        int nextPosition = Math.min(mPositionDataList.size() - 1, position + 1);
        PositionData current = mPositionDataList.get(currentPosition);
        PositionData next = mPositionDataList.get(nextPosition);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mMode == MODE_EXACTLY) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            // The bar is centered in the tab. For example, a tab at left 100 with width 60 and a
            // line width of 10 gives a left of 125 and a right of 135.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        } else { // MODE_MATCH_EDGE
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        }
        // Each edge moves from the current tab toward the next. With a linear interpolator and
        // offset 0.5, a left of 125 moving toward 225 gives 175.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The bar hugs the bottom of the view and is lifted by mYOffset.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        // 设置渐变色
        if (mGradientColors != null && mGradientColors.size() > 0) {
            // The gradient is picked from the current position only, so it changes all at once
            // when the position changes instead of blending. Once a shader is set, it replaces the
            // paint color from mColors in the fill.
            GradientColor gradientColor = mGradientColors.get(Math.abs(position) % mGradientColors.size());
            if (gradientColor != null) {
                mShader = new LinearGradient(mLineRect.left, mLineRect.top, mLineRect.right, mLineRect.bottom, new int[]{gradientColor.getStartColor(), gradientColor.getEndColor()}, null, Shader.TileMode.REPEAT);
            }else {
                // A null entry in the gradient list falls back to a fixed pair of colors.
                mShader = new LinearGradient(mLineRect.left, mLineRect.top, mLineRect.right, mLineRect.bottom, new int[]{Color.parseColor("#3AC524"), Color.parseColor("#69F323")}, null, Shader.TileMode.REPEAT);
            }
            mPaint.setShader(mShader);
        }

        // Schedules onDraw with the new rectangle.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public int getMode() {
        return mMode;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0, the default, draws square corners.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array in a fixed-size list.
        mColors = Arrays.asList(colors);
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
        // Null is replaced with a linear interpolator so onPageScrolled can always call
        // getInterpolation.
        if (mEndInterpolator == null) {
            mEndInterpolator = new LinearInterpolator();
        }

    }

    public void setGradientColors(GradientColor... gradientColors) {
        mGradientColors = Arrays.asList(gradientColors);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setMode(int mode) {
        // Any value other than the three mode constants is rejected with IllegalArgumentException,
        // and the current mode is kept.
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }

    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up on the next scroll.
     */
    public void setGradientColors(List<GradientColor> mGradientColors) {
        this.mGradientColors = mGradientColors;
    }
}

// Stand-in for MPAndroidChart 3.x (not served by Maven Central): LineChart keeps its LineData and draws each visible
// set as a line over the visible x range (the last visibleXRangeMaximum units up to the x moved to, or all), scaled to
// the left axis' fixed range or the data's widened by the axis spaces; values in each set's text colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each visible data set as a polyline, plus its y values as plain text when enabled, over an
 * x window. Without setVisibleXRangeMaximum the window runs from 0 to the largest x. With it, the
 * window is that many units ending at the larger of the data's last x and moveViewToX. Y spans the
 * left axis's fixed range, or the data range widened by its space percents, and flat data first
 * gets ±1. Unlike MPAndroidChart, no axes, grid, legend, description, circles or highlights are
 * drawn, the right axis is ignored and touches are not handled.
 */
public class LineChart extends View {
    private LineData mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private Float mViewX;
    private boolean mTouchEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    public void moveViewToX(float xValue) {
        mViewX = xValue;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Drag, scale, pinch zoom and grid background setters do nothing in this stub, while
     * MPAndroidChart uses them to switch those gestures and the grid on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                xMax = Math.max(xMax, set.getXMax());
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
        float right = mViewX != null && mVisibleXRangeMaximum != Float.MAX_VALUE ? Math.max(xMax, mViewX) : xMax;
        float left = mVisibleXRangeMaximum == Float.MAX_VALUE ? 0 : right - mVisibleXRangeMaximum;
        float yRange = yMax - yMin;
        if (yRange == 0f) {
            yMax += 1f;
            yMin -= 1f;
            yRange = yMax - yMin;
        }
                yMin = mAxisLeft.getFixedMinimum() != null ? mAxisLeft.getFixedMinimum()
                : yMin - yRange / 100f * mAxisLeft.getSpaceBottom();
        yMax = mAxisLeft.getFixedMaximum() != null ? mAxisLeft.getFixedMaximum()
                : yMax + yRange / 100f * mAxisLeft.getSpaceTop();
        float w = getWidth() - mOffsetLeft - mOffsetRight;
        float h = getHeight() - mOffsetTop - mOffsetBottom;
        float xSpan = Math.max(right - left, 1e-6f);
        float ySpan = Math.max(yMax - yMin, 1e-6f);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            Path path = new Path();
            boolean first = true;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < left || e.getX() > right) {
                    continue;
                }
                float x = mOffsetLeft + (e.getX() - left) / xSpan * w;
                float y = mOffsetTop + h - (Math.min(Math.max(e.getY(), yMin), yMax) - yMin) / ySpan * h;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setColor(set.getValueTextColor());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getX() >= left && e.getX() <= right) {
                        float x = mOffsetLeft + (e.getX() - left) / xSpan * w;
                        float y = mOffsetTop + h - (Math.min(Math.max(e.getY(), yMin), yMax) - yMin) / ySpan * h;
                        canvas.drawText(String.valueOf(e.getY()), x, y, mTextPaint);
                    }
                }
            }
        }
    }
}

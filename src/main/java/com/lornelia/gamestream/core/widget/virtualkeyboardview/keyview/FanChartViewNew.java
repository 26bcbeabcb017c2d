/*
 * Draws the labels of up to three chart items as text inside a custom view, at fixed fractions of
 * the view's width and height. setFanChartData stores the item list and capitalizes every label in
 * place. onMeasure caches the measured width, height and half of the smaller side. onDraw hands
 * each visible label, the visible count and the label's position to drawLabel, which picks the
 * layout and sizes the text from that cached half-side.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.List;

public class FanChartViewNew extends View {

    private Paint paint;
    private RectF arcBounds;
    private float radius;
    private float centerX;
    private float centerY;
    private List<ChartItem> chartItems;
    private float viewWidth;
    private float viewHeight;

    public FanChartViewNew(Context context) {
        this(context, null);
    }

    public FanChartViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanChartViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context ctx) {
        paint = new Paint();
        // One paint object is shared by every label, and drawLabel resets its text size on each
        // call.
        paint.setColor(getResources().getColor(R.color.dl_vkey_alias_color));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 15f));
        arcBounds = new RectF();
    }

    private void drawCharts(Canvas canvas) {
        // The visible count is 0 for a null list and is capped at 3. For example, five items draw
        // only the first three, and one item draws nothing, because drawLabel handles only counts
        // of 2 and 3.
        int visibleChartItems = chartItems == null ? 0 : (chartItems.size() > 3 ? 3: chartItems.size());
        if (visibleChartItems > 0 && chartItems != null) {
            for (int i = 0; i < visibleChartItems; i++) {
                drawLabel(canvas, chartItems.get(i).getLabel(), visibleChartItems, i);
            }
        }
    }

    /**
     * need is the visible count and picks the layout; index picks the slot within it. Three labels
     * go top-left, top-right and bottom-centre; two labels go top-centre and bottom-centre.
     */
    private void drawLabel(Canvas canvas, String label, int need, int index) {
        // The text size works out to radius / 15, passed through dip2px. For example, radius 150
        // gives labelRadius 10 and a requested size of dip2px(20).
        float labelRadius = radius * 2 / 60 ;
        paint.setTextSize(CommonUtils.dip2px(getContext(), labelRadius * 2));
        Rect bounds = new Rect();
        // The measured text bounds let each label be centred: x moves left by half the text width,
        // and the baseline moves down by half the text height around the target point.
        paint.getTextBounds(label, 0, label.length(), bounds);

        int w = bounds.width();
        int h = bounds.height();

        //需要三个按键
        if (need == 3) {
            if (index == 0) {
                // With a width of 400 and a height of 320, the first label centres on x = 120 (0.3
                // of the width) and y = 120 (3/8 of the height).
                float xOffset = viewWidth * 1.2f / 4 - w / 2f;
                float yOffset = (viewHeight * 3f / 8) + h / 2f;
                canvas.drawText(label, 0, label.length(), xOffset, yOffset, paint);
            } else if (index == 1) {
                // 2.75 / 4 puts this label at 0.6875 of the width, mirroring the first label's 0.3
                // about the middle.
                float xOffset = viewWidth * 2.75f / 4 - w / 2f;
                float yOffset = (viewHeight * 3f / 8) + h / 2f;
                canvas.drawText(label, 0, label.length(), xOffset, yOffset, paint);
            } else if (index == 2) {
                //第三个底部
                float xOffset = viewWidth / 2 - w / 2f;
                // 11 / 16 of the height puts this label in the lower part of the view, below the
                // top pair at 3 / 8.
                float yOffset = (viewHeight * 11f / 16) + h / 2f;
                canvas.drawText(label, 0, label.length(), xOffset, yOffset, paint);
            }
        } else if (need == 2) {
            if (index == 0) {
                //顶部
                float xOffset = viewWidth / 2 - w / 2f;
                // With two labels, the top one sits at 5 / 16 of the height, centred horizontally.
                float yOffset = (viewHeight * 5f / 16) + h / 2f;
                canvas.drawText(label, 0, label.length(), xOffset, yOffset, paint);
            } else if (index == 1) {
                //底部
                float xOffset = viewWidth / 2 - w / 2f;
                float yOffset = (viewHeight * 11f / 16) + h / 2f;
                canvas.drawText(label, 0, label.length(), xOffset, yOffset, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCharts(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Half the smaller side is the radius that drawLabel uses for text size. For example, a
        // 300 x 200 view gives radius 100 and centre (150, 100).
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2f;
        centerX = getMeasuredWidth() / 2f;
        centerY = getMeasuredHeight() / 2f;
        arcBounds.left = centerX - radius;
        arcBounds.top = centerY - radius;
        arcBounds.right = centerX + radius;
        arcBounds.bottom = centerY + radius;
    }

    public void setFanChartData(List<ChartItem> chartData) {
        // A null list is ignored and leaves any previously set list in place.
        if (chartData == null){
            return;
        }
        // The caller's list and items are kept by reference, so the capitalization below also
        // changes the caller's item objects.
        chartItems = chartData;
        for (int i = 0; i < chartItems.size(); i++) {
            chartItems.get(i).setLabel(CommonUtils.capitalize(chartItems.get(i).getLabel()));
        }
    }
}

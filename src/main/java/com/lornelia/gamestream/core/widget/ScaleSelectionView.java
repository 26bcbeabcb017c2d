/*
 * Draws a horizontal track with one tick per data entry, text under the first and last ticks, and
 * a round thumb, and lets the user pick an entry by dragging the thumb or tapping the track. The
 * constructor reads the attributes and builds the paints. onLayout turns the width, padding and
 * thumb radius into one tick point per entry and places the thumb once. onDraw paints from those
 * points. Touch events move thumbX, and animateToNearest maps an x back to a tick index, animates
 * the thumb there and reports the index and its text to the listener. setData swaps the entries
 * and resets the thumb.
 */
package com.lornelia.gamestream.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 水平刻度滑动条
 */
public class ScaleSelectionView extends View {
    private int lineColor;
    private int circleColor;
    private int textColor;
    //刻度长度
    private int tickLength = 15;

    //滑块圆心X坐标
    private int thumbX = -1;

    private Point tempPoint;
    //所有原点
    private List<Point> points;
    //每个刻度项显示的内容
    private List<String> data;
    //画笔
    private Paint linePaint;
    private Paint circlePaint;
    private Paint textPaint;
    //内容显示文本大小（px）
    private int textSize;
    //滑块中心Y坐标
    private int centerY = 50;
    //滑块半径大小
    private int thumbRadius = 50;
    //按下时的坐标
    private int downX, downY;

    /**
     * Called at the end of each snap animation with the chosen index and its text; may stay null.
     */
    private OnScaleSelectionListener listener;

    /**
     * Pixels from the tick baseline up to the label baseline.
     */
    private int labelOffset = 50;


    /**
     * Read only by onLayout, and only while thumbX is -1, to place the thumb; snapping by touch
     * does not update it.
     */
    private int selectedIndex = 0;
    //刻度占用长度
    private int trackLength;
    //每段刻度长度
    private int itemSpacing;
    //动画插值器
    private TimeInterpolator interpolator = null;

    public void setOnScaleSelectionListener(OnScaleSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnScaleSelectionListener {
        void onScaleSelected(int index, String content);
    }

    public ScaleSelectionView(Context context) {
        this(context, null);
    }

    public ScaleSelectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Starts with an empty data list and replaces it with the string-array resource when one is
     * given. Radius 29 and text size 42 are raw pixel defaults. Without an interpolator resource
     * the field stays null and ValueAnimator keeps its own default.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {

        //默认数据
        data = new ArrayList<>();
        //从属性中初始化数据
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLScaleSelectionView);
        lineColor = a.getColor(R.styleable.DLScaleSelectionView_scale_selction_line_color, Color.LTGRAY);
        textColor = a.getColor(R.styleable.DLScaleSelectionView_scale_selection_text_color, Color.DKGRAY);
        circleColor = a.getColor(R.styleable.DLScaleSelectionView_scale_selection_circle_color, Color.parseColor("#0189FF"));
        int dataId = a.getResourceId(R.styleable.DLScaleSelectionView_scale_selection_data, 0);
        if (dataId != 0) {
            String[] array = context.getResources().getStringArray(dataId);
            data.clear();
            Collections.addAll(data, array);
        }
        // onLayout uses this value as an index into points, so it has to be below the number of
        // data entries.
        selectedIndex = a.getInt(R.styleable.DLScaleSelectionView_scale_selection_default_index, 0);
        thumbRadius = a.getDimensionPixelOffset(R.styleable.DLScaleSelectionView_scale_selection_circle_radius, 29);
        textSize = a.getDimensionPixelSize(R.styleable.DLScaleSelectionView_scale_selection_text_size, 42);
        int interpolatorId = a.getResourceId(R.styleable.DLScaleSelectionView_scale_selection_interpolator, 0);
        if (interpolatorId != 0) interpolator = AnimationUtils.loadInterpolator(context, interpolatorId);

        a.recycle();
        initPaints();
    }

    /**
     * Called once from the constructor, after the colors and text size are read, because the
     * paints copy them.
     */
    private void initPaints() {

        tempPoint = new Point();
        points = new ArrayList();

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(3);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);


        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);

        boolean isEditor = isInEditMode();
        if (!isEditor) {
            //硬件加速不支持阴影，使用软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //透明阴影
            int color = circlePaint.getColor();
            // The shadow uses the thumb color at alpha 50 of 255, blurred by 5 px and shifted 10
            // px down.
            int transColor = Color.argb(50, Color.red(color), Color.green(color), Color.blue(color));
            circlePaint.setShadowLayer(5.0f, 0.0f, 10.0f, transColor);
        }


        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    /**
     * The track runs from half a thumb radius inside the left padding to half a radius plus 5 px
     * inside the right padding, at height/2 + 5, the same y as the tick points.
     */
    private void drawScale(Canvas canvas) {
        canvas.drawLine(
                getPaddingLeft() + thumbRadius / 2, getHeight() / 2 + 5,//起点
                getWidth() - getPaddingRight() - thumbRadius / 2 - 5, getHeight() / 2 + 5, //终点
                linePaint
        );
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            //如果是首尾一个项目，就画长刻度
            int realLength = tickLength;
            // The first and last ticks are drawn twice as long, 30 px instead of 15, rising upward
            // from the track.
            if (i == 0 || i == points.size() - 1) realLength += tickLength;
            canvas.drawLine(
                    point.x, point.y,
                    point.x, point.y - realLength,//终点
                    linePaint
            );
        }
    }

    /**
     * 设置要展示的刻度文本
     *
     * @param data         刻度文本
     * @param defaultIndex 默认滑块所在刻度位置
     */
    public void setData(List<String> data, int defaultIndex) {
        // The list is kept by reference. thumbX is reset here, so onLayout moves the thumb to
        // defaultIndex.
        if (data == null) throw new IllegalArgumentException("data = null");
        // An empty list always fails this check, because no index can be at least 0 and below 0.
        if (defaultIndex < 0 || defaultIndex >= data.size())
            throw new IllegalArgumentException("defaultIndex error");
        this.data = data;
        this.selectedIndex = defaultIndex;
        this.thumbX = -1;
        requestLayout();
    }

    /**
     * centerY is height/2, so the thumb center sits 5 px above the track line at height/2 + 5.
     */
    private void drawThumb(Canvas canvas) {
        //画圆
        canvas.drawCircle(thumbX, centerY, thumbRadius, circlePaint);
    }

    /**
     * A start x is worked out for every entry, but only the first and last labels are drawn. The
     * first is shifted left by half the left padding. The last is right-aligned to its tick and
     * shifted right by half the right padding.
     */
    private void drawLabels(Canvas canvas) {

        for (int i = 0; i < data.size(); i++) {
            //刻度起点
            Point point = points.get(i);
            //获取每个文本区域信息
            Rect rect = new Rect();
            textPaint.getTextBounds(data.get(i), 0, data.get(i).length(), rect);
            int textWidth = rect.width();
            //计算文本坐标位置
            int textStartX = 0;

            if (i == 0) {
                textStartX = point.x - getPaddingLeft() / 2;
            } else if (i == data.size() - 1) {
                textStartX = point.x - textWidth + getPaddingRight() / 2;
            } else {
                textStartX = point.x - textWidth / 2;
            }

            if (i == 0 || i == data.size() - 1) {
                canvas.drawText(data.get(i), textStartX, point.y - labelOffset, textPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb is drawn last so it covers the track and ticks beneath it.
        drawScale(canvas);
        drawLabels(canvas);
        drawThumb(canvas);
    }


    /**
     * Example: width 600, no padding, thumbRadius 29 and 5 entries give trackLength 571 and
     * itemSpacing 571 / 4 = 142. startX is 14, so the ticks fall at x 14, 156, 298, 440 and 582.
     * Math.max(1, …) keeps a single entry from dividing by zero.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //实际用来滑动距离（减去头和尾得区域）
        trackLength = getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius;
        //自己的文本坐标系统依然按照自己得内边距来计算
        int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        //每段刻度的长度
        itemSpacing = trackLength / Math.max(1, data.size() - 1);
        //刻度原点
        points.clear();

        int startX = getPaddingLeft() + thumbRadius / 2;
        for (int i = 0; i < data.size(); i++) {
            tempPoint = new Point();
            tempPoint.x = startX + i * itemSpacing;
            tempPoint.y = getHeight() / 2 + 5;
            points.add(tempPoint);
        }
        //初始化指示器X坐标
        if (thumbX == -1) {
            // thumbX is set only while it is -1, so later layouts keep the dragged or animated
            // position. With no entries the thumb is centered.
            if (points.size() > 0) thumbX = points.get(selectedIndex).x;
            else thumbX = getWidth() / 2;

        }
        //滑块中心Y坐标
        centerY = getHeight() / 2;
    }

    private boolean dragging = false;

    /**
     * Returns true for every event so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A drag starts only when the press lands inside the thumb's hit area.
                dragging = isInsideThumb(downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    animateToNearest(thumbX);
                } else {
                    // Counts as a tap when the finger moved less than 10 px on both axes; the
                    // thumb then snaps to the tick nearest the tap.
                    boolean isClick = Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10;
                    if (isClick) animateToNearest((int) event.getX());
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) animateToNearest(thumbX);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) break;
                // Each move applies only the change since the last event, because downX is
                // advanced every time. thumbX is not bounded here; the snap clamps the target
                // index afterwards.
                int delta = (int) (event.getX() - downX);
                downX = (int) event.getX();
                thumbX += delta;

                invalidate();
                break;
        }
        return true;
    }

    /**
     * The parameter x only chooses the target tick; the animation starts from the field
     * this.thumbX.
     */
    private void animateToNearest(int thumbX) {
        //找到离滑块最近的刻度
        if (points.isEmpty()) return;
        // Adding half a spacing rounds to the nearest tick. With the layout example, x 230 gives
        // (230 - 14 + 71) / 142 = 2.02, which is index 2 at x 298.
        int targetIndex = (int) ((thumbX - getPaddingLeft() - thumbRadius / 2 + 0.5 * itemSpacing) / itemSpacing);
        if (targetIndex >= points.size()) targetIndex = points.size() - 1;
        else if (targetIndex < 0) targetIndex = 0;
        //需要动画的最终位置
        int targetX = points.get(targetIndex).x;

        final ValueAnimator animator = ValueAnimator.ofInt(this.thumbX, targetX);
        if (interpolator != null) animator.setInterpolator(interpolator);
        // 200 ms, interpolated when an interpolator was set.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ScaleSelectionView.this.thumbX = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        final int finalTargetIndex = targetIndex;
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Fires after every snap, even when the index has not changed.
                        if (listener != null)
                            listener.onScaleSelected(finalTargetIndex, data.get(finalTargetIndex));

                    }
                }
        );
        animator.start();
    }

    /**
     * Dividing by 0.5 doubles r², so the hit radius is r·√2: with r 29 a press up to about 41 px
     * from the center counts.
     */
    private boolean isInsideThumb(int downX, int downY) {
        int distanceSquared = (downX - thumbX) * (downX - thumbX) + (downY - centerY) * (downY - centerY);
        return distanceSquared <= thumbRadius * thumbRadius / 0.5;
    }
}

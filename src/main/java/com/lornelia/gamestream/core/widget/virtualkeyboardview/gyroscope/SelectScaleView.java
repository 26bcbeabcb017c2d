/*
 * Draws a row of evenly spaced ticks, with an optional background bar and thumb bitmap, and lets
 * the user choose one tick by dragging the thumb or tapping. Styled attributes supply the bitmaps,
 * line color, radius and interpolator once, at construction. onLayout then turns the view size and
 * scaleCount into tick points and a step width, which onDraw and the touch handling share. A drag
 * moves thumbX freely. On release, cancel or tap, animateToPosition snaps the thumb to the nearest
 * tick over 200 ms and reports that tick's index when the animation ends.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：多个等分点的刻度SeekBar</p>
 */
public class SelectScaleView extends View {

    private int scaleCount = 10; // 刻度总数
    private int defaultIndex = 0; // 默认选中的刻度下标，从0开始
    private Paint tickPaint; // 画刻度线的笔
    private Paint thumbPaint; // 画滑块的笔
    private Paint backgroundPaint; // 画背景的笔
    private Bitmap thumbBitmap; // 滑块图片
    private Bitmap backgroundBitmap; // 背景图
    private int thumbRadius; // 滑块的半径
    private int lastTouchX; // 记录上次触摸的x坐标
    private int touchDownY; // 记录按下时的y坐标
    /**
     * -1 means the thumb has not been placed yet; onLayout then moves it to the defaultIndex tick.
     */
    private int thumbX = -1; // 滑块的x坐标
    private int thumbY = 0; // 滑块的y坐标
    private int stepWidth; // 每一步的宽度
    private int tickLength; // 刻度线的长度
    private boolean dragging = false; // 是否在拖拽滑块
    private int lineColor; // 刻度线颜色
    private TimeInterpolator interpolator = null; // 插值器
    /**
     * Only 2 and 3 cause drawing. loadAttributes sets backgroundBitmap in both of those branches,
     * so drawBackground can rely on it there.
     */
    private int backgroundMode = 4; // 2: 位图, 3: 由Drawable转换的位图, 4: 不绘制
    private int thumbMode = 4; // 2: 位图, 3: 由Drawable转换的位图, 4: 不绘制
    private int barTop; // 背景的y坐标
    private final List<Point> points = new ArrayList<>(); // 刻度点的集合
    private OnScaleSelectionListener scaleListener; // 刻度选择监听器对象
    /**
     * onLayout reassigns this to each new tick, so after a layout it refers to the last tick.
     */
    private Point lastPoint; // 上一个刻度点对象

    public SelectScaleView(Context context) {
        this(context, null);
    }

    public SelectScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 配置刻度总数
     *
     * @param count 刻度总数
     * @param pos   默认选中的刻度下标
     */
    public void setScaleCount(int count, int pos) {
        // Negative values are ignored. A later layout rebuilds the ticks and moves the thumb onto
        // the default tick.
        if (count < 0 || pos < 0) {
            return;
        }
        this.scaleCount = count;
        this.defaultIndex = pos;
        thumbX = -1;
        requestLayout(); // 重新测量
    }

    /**
     * 将Drawable绘制成Bitmap
     *
     * @param drawable 要转换的Drawable
     * @param width    宽度，小于等于0时使用Drawable的原生宽度
     * @param height   高度，小于等于0时使用Drawable的原生高度
     */
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // 处理width或者height为-1的情况 也就是drawable的大小
        if (width <= 0 || height <= 0) {
            // 这种情况下 获取drawable的原生宽度和高度
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }

        // 通过上方拿到的宽度和高度 创建一个空白的 bitmap
        Bitmap bitmap = Bitmap.createBitmap(width,height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
        // 通过上方创建的bitmap 创建一个画布 准备一些绘制该bitmap的工具 画笔/路径/颜料等工具
        Canvas canvas = new Canvas(bitmap);
        // 将图像外边框指定到bitmap创建的画布上
        drawable.setBounds(0,0,width,height);
        // 将drawable的图像绘制到bitmap中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        lastPoint = new Point();
        // 初始化背景笔
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);

        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(lineColor);
        tickPaint.setStrokeWidth(3);
        tickPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setAntiAlias(true);
    }

    /**
     * 移动滑块到指定位置
     *
     * @param touchX x坐标
     */
    private void animateToPosition(int touchX) {
        // 计算最近的刻度下标，加上半个步长后取整
        int round = (int) ((touchX - getPaddingLeft() - thumbRadius + stepWidth * 0.5d) / stepWidth);
        // A thumb dragged past either end maps to the first or last tick.
        if (round >= points.size()) {
            round = points.size() - 1;
        } else if (round < 0) {
            round = 0;
        }
        // 通过round取索引，获取对应的刻度点对象
        final int selected = round;
        int destX = points.get(round).x;
        // 用动画从这坐标[thumbX, destX]移动滑块
        final ValueAnimator animator = ValueAnimator.ofInt(thumbX, destX);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                thumbX = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        // 添加动画结束监听器
        animator.addListener(new AnimatorListenerAdapter() {
            // The listener gets the index only once, after the thumb has settled, never on each
            // frame.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scaleListener != null) {
                    scaleListener.onScaleSelected(selected);
                }
            }
        });
        // 开始动画
        animator.start();
    }

    /**
     * 初始化Scale部分View
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void init(Context context, AttributeSet attrs) {
        // Attributes load first because initPaints gives tickPaint the loaded lineColor.
        loadAttributes(context, attrs);
        initPaints();
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas) {
        switch (backgroundMode) {
            case 2:
            case 3:
                //[0, 0, width, height]
                Rect rectSrc = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                // The bitmap is drawn at its own size. Its left edge sits at padding plus
                // thumbRadius, the first tick's x, and barTop centres it vertically in the padded
                // height.
                Rect rectDst = new Rect(getPaddingLeft() + thumbRadius, getPaddingTop() + barTop, backgroundBitmap.getWidth() + getPaddingLeft() + thumbRadius, backgroundBitmap.getHeight() + getPaddingTop() + barTop);
                canvas.drawBitmap(backgroundBitmap, rectSrc, rectDst, backgroundPaint);
                break;
            case 0:
            case 1:
            case 4:
            default:
                break;
        }
    }

    /**
     * 判断触摸点是否在滑块内部
     *
     * @param x 触摸点x坐标
     * @param y 触摸点y坐标
     * @return 触摸点在滑块内部则返回true，否则返回false
     */
    private boolean isInsideThumb(int x, int y) {
        // The squared distance is compared with 2·r², so the hit area is a circle of radius r·√2,
        // larger than the drawn thumb. With r = 10, touches up to about 14 px from the centre
        // start a drag.
        return (x - thumbX) * (x - thumbX) + (y - thumbY) * (y - thumbY) <= thumbRadius * thumbRadius * 2;
    }

    /**
     * 从给定的AttributeSet中加载属性
     *
     * @param context 上下文对象，用于获取资源
     * @param attrs   包含自定义属性的AttributeSet对象
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DLSelectScaleView);

        // 加载背景资源
        Drawable backgroundDrawable = a.getDrawable(R.styleable.DLSelectScaleView_scale_select_background);
        if (backgroundDrawable != null) {
            // A BitmapDrawable's bitmap is used as-is. A LayerDrawable is rendered into a 198×13
            // dp bitmap. Any other type leaves mode 4, so no background is drawn.
            if (backgroundDrawable instanceof BitmapDrawable) {
                backgroundBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                backgroundMode = 2;
            } else if (backgroundDrawable instanceof LayerDrawable) {
                backgroundBitmap = drawableToBitmap(backgroundDrawable,CommonUtils.dip2px(getContext(),198),CommonUtils.dip2px(getContext(),13));
                backgroundMode = 3;
            } else {
                backgroundMode = 4;
            }
        } else {
            backgroundMode = 4;
        }

        // 加载拇指资源
        Drawable thumbDrawable = a.getDrawable(R.styleable.DLSelectScaleView_scale_select_thumb);
        if (thumbDrawable != null) {
            if (thumbDrawable instanceof BitmapDrawable) {
                thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
                thumbMode = 2;
            } else if (thumbDrawable instanceof GradientDrawable) {
                // A GradientDrawable thumb is rendered at 22×22 dp, twice the 11dp default radius,
                // so drawThumb's radius offset centres it.
                thumbBitmap = drawableToBitmap(thumbDrawable,CommonUtils.dip2px(getContext(),22),CommonUtils.dip2px(getContext(), 22));
                thumbMode = 3;
            } else {
                thumbMode = 4;
            }
        } else {
            thumbMode = 4;
        }

        // 加载线条颜色
        lineColor = a.getColor(R.styleable.DLSelectScaleView_scale_select_line_color, Color.parseColor("#222d26"));

        // 加载默认选项索引
        defaultIndex = a.getInt(R.styleable.DLSelectScaleView_scale_select_default_index, 0);

        // 加载拇指半径
        thumbRadius = a.getDimensionPixelOffset(R.styleable.DLSelectScaleView_scale_select_thumb_radius, CommonUtils.dip2px(getContext(), 11));

        // 加载拇指动画插值器
        int interpolatorResId = a.getResourceId(R.styleable.DLSelectScaleView_scale_select_interpolator, 0);
        // 0 means the attribute is absent, and the animator keeps ValueAnimator's default
        // interpolator.
        if (interpolatorResId != 0) {
            interpolator = AnimationUtils.loadInterpolator(context, interpolatorResId);
        }

        a.recycle();
    }

    /**
     * 绘制刻度线
     *
     * @param canvas 画布
     */
    private void drawTicks(Canvas canvas) {
        // 遍历点集合，绘制刻度线
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            int offset = tickLength;
            // The first and last ticks get zero length; only inner ticks extend tickLength
            // downward from the bar top.
            if (i == 0 || i == points.size() - 1) {
                // 第一个和最后一个刻度线的偏移量为0
                offset = 0;
            }
            canvas.drawLine(p.x, p.y, p.x, p.y + offset, tickPaint);
        }
    }

    /**
     * 绘制可拖动的滑块
     *
     * @param canvas 画布
     */
    private void drawThumb(Canvas canvas) {
        switch (thumbMode) {
            case 2:
            case 3:
                // Offsetting the top-left corner by thumbRadius centres a bitmap 2·thumbRadius
                // wide on (thumbX, thumbY).
                canvas.drawBitmap(thumbBitmap, thumbX - thumbRadius, thumbY - thumbRadius, thumbPaint);
                break;
            case 0:
            case 1:
            case 4:
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing runs back to front, so ticks cover the bar and the thumb covers both.
        drawBackground(canvas);
        drawTicks(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 可绘制区域计算
        int drawableHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        // A thumb radius is removed on each side, so the end ticks sit where the whole thumb still
        // fits in the view.
        int drawableWidth = ((getWidth() - getPaddingLeft()) - getPaddingRight()) - thumbRadius * 2;

        if (backgroundBitmap != null) {
            // Without a background bitmap, barTop keeps its previous value, which is 0 until a
            // bitmap exists.
            barTop = (drawableHeight - backgroundBitmap.getHeight()) / 2;
            tickLength = backgroundBitmap.getHeight() - CommonUtils.dip2px(getContext(), 3);
        } else {
            tickLength = CommonUtils.dip2px(getContext(), 13);
        }

        // Math.max keeps scaleCount 0 or 1 from dividing by zero. With width 500, no padding,
        // radius 25 and 10 ticks, the width is 450 and the step is 450/9 = 50, so ticks fall at
        // 25, 75 … 475. Integer division can leave a few pixels unused on the right.
        stepWidth = drawableWidth / Math.max(1, scaleCount - 1);
        points.clear();

        // 计算刻度线位置
        int startX = getPaddingLeft() + thumbRadius;
        for (int i = 0; i < scaleCount; i++) {
            lastPoint = new Point();
            // 计算刻度线位置
            lastPoint.x = (stepWidth * i) + startX;
            // Ticks start 3dp below barTop, and tickLength is the bar height minus 3dp, so inner
            // ticks end at the bar's bottom edge.
            lastPoint.y = barTop + CommonUtils.dip2px(getContext(), 3);
            points.add(lastPoint);
        }

        // 这部分主要是初始化 thumb 的 x 坐标
        if (thumbX == -1) {
            if (points.size() > 0) {
                // defaultIndex must be below scaleCount here, or this lookup is out of range.
                thumbX = points.get(defaultIndex).x;
            } else {
                thumbX = getWidth() / 2;
            }
        }
        // 这部分主要是初始化 thumb 的 y 坐标
        thumbY = getHeight() / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 记录触摸点X坐标
                lastTouchX = (int) event.getX();
                // 判断触摸点是否在滑块范围内
                touchDownY = (int) event.getY();
                // Whether this gesture drags the thumb is decided only on the down event.
                dragging = isInsideThumb(lastTouchX, touchDownY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    // 计算触摸点X坐标与上一次触摸点X坐标的差值
                    int deltaX = (int) (event.getX() - lastTouchX);
                    // 更新上一次触摸点X坐标
                    lastTouchX = (int) event.getX();
                    // 更新滑块X坐标
                    thumbX = thumbX + deltaX;
                    // 重新绘制
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    animateToPosition(thumbX);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // 停止拖拽，将滑块移动到最近的坐标点
                    animateToPosition(thumbX);
                } else {
                    // 判断是否在点击范围内（防抖）
                    boolean isClicked = Math.abs(event.getX() - lastTouchX) < 10 && Math.abs(event.getY() - touchDownY) < 10;
                    if (isClicked) {
                        // 移动滑块到触摸点X坐标
                        animateToPosition((int) event.getX());
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * 设置刻度选择监听器
     *
     * @param listener 刻度选择监听器对象
     */
    public void setOnScaleSelectionListener(OnScaleSelectionListener listener) {
        this.scaleListener = listener;
    }

    /**
     * 刻度选择监听器
     */
    public interface OnScaleSelectionListener {
        /**
         * 刻度选择回调方法
         *
         * @param position 选择的刻度索引
         */
        void onScaleSelected(int position);
    }
}

/*
 * Draws a slide-to-unlock bar and tracks a drag of its lock thumb from left to right. Construction
 * reads the styled attributes and decodes both bitmaps. onMeasure scales the bitmaps to the view
 * height. onDraw paints the grey track, the tip text, the green progress bar and the thumb from
 * the shared slidePosition and isDragging state. onTouchEvent moves slidePosition and calls the
 * listener once the thumb reaches the end. Releasing the thumb short of the end animates it back
 * to the start.
 */
package com.lornelia.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;

/**
 * 滑动解锁控件
 */
public class SlidingLockView extends View {
    private Paint progressPaint; //进度条画笔
    private Paint trackPaint; //背景条画笔
    /**
     * Corner radii for both rounded bars; they stay 0 until onMeasure sets them to one nineteenth
     * of the scaled thumb width.
     */
    private int roundRadiusX;
    private int roundRadiusY;

    private Bitmap unlockBitmap; //解锁图片
    private Bitmap thumbBitmap; //锁图片
    private Paint textPaint; // 文本和图片的画笔

    /**
     * Left offset in px of the thumb and the right end of the progress bar. It is 0 at rest and
     * can go briefly negative during animateReset, when the animation starts below zero.
     */
    private float slidePosition; //触摸点x位置
    /**
     * Radius of the circle that accepts a drag. It is also used twice as a right margin: the track
     * stops 2 * radius before the view's right edge.
     */
    private int radius; //触摸圆的半径

    private String tipsText; //提示文本
    private String successText; //解锁成功文本
    private int textColor; //提示文本颜色
    private int textSize; //提示文本的大小，单位px
    /**
     * Shared scratch rect: onDraw first fills it with the canvas clip bounds, then overwrites it
     * with the measured text bounds.
     */
    private Rect textBounds = new Rect(); //获取文本宽、高、左、底信息
    private RectF progressRect = new RectF();
    private RectF trackRect = new RectF();

    private int unlockDrawableId;  // 解锁图片
    private int lockedDrawableId;  //锁图片

    private OnOpenLockListener listener;

    private Matrix scaleMatrix; //缩放矩阵
    /**
     * True only between an ACTION_DOWN inside the thumb circle and either reaching the end or
     * ACTION_UP; animateReset checks it to stop when a new drag starts.
     */
    private boolean isDragging = false; //是否可拖动

    public SlidingLockView(Context context) {
        this(context, null);
    }

    public SlidingLockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 初始化自定义属性
     *
     * @param context      上下文
     * @param attrs        属性集
     * @param defStyleAttr Attrubutes中设置的样式id
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads all attributes before validating, so the constructor throws
        // IllegalArgumentException if either drawable attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DLSlidingView, defStyleAttr, 0);

        unlockDrawableId = typedArray.getResourceId(R.styleable.DLSlidingView_lock_unlock_drawable, -1);
        lockedDrawableId = typedArray.getResourceId(R.styleable.DLSlidingView_lock_locked_drawable, -1);
        // Defaults are a 1 px radius and a 12 px text size, both in raw pixels, when the
        // attributes are not set.
        radius = typedArray.getDimensionPixelOffset(R.styleable.DLSlidingView_lock_radius, 1);
        tipsText = typedArray.getString(R.styleable.DLSlidingView_lock_tips_txt);
        successText = typedArray.getString(R.styleable.DLSlidingView_lock_tips_success_txt);
        textColor = typedArray.getColor(R.styleable.DLSlidingView_lock_tips_txt_color, Color.BLACK);
        textSize = typedArray.getDimensionPixelSize(R.styleable.DLSlidingView_lock_tips_txt_size, 12);

        if (unlockDrawableId == -1) {
            throw new IllegalArgumentException("Please set unLockDrawableId");
        }
        if (lockedDrawableId == -1) {
            throw new IllegalArgumentException("Please set lockedDrawableId");
        }

        typedArray.recycle();

        initResources();
    }

    /**
     * 初始化资源
     */
    private void initResources() {
        scaleMatrix = new Matrix();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#41d85e"));
        progressPaint.setAntiAlias(true);
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#d6d6d6"));
        trackPaint.setAntiAlias(true);

        // Bitmaps are decoded at resource size here; onMeasure replaces them with scaled copies.
        unlockBitmap = BitmapFactory.decodeResource(getResources(), unlockDrawableId);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), lockedDrawableId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 规格化unlockBitmap大小，保证unlockBitmap与thumbBitmap大小一致
        int unlockBitmapWidth = unlockBitmap.getHeight();
        // The scale is taken from the unlock bitmap's height and applied to both bitmaps. For
        // example, a measured height of 120 and a source height of 60 give scale 2, so a 60x60
        // thumb becomes 120x120.
        float scale = getMeasuredHeight() * 1.0f / unlockBitmapWidth;
        scaleMatrix.setScale(scale, scale);
        // createBitmap returns new bitmaps that replace the fields on every measure pass, so later
        // passes scale the already-scaled images.
        unlockBitmap = Bitmap.createBitmap(unlockBitmap, 0, 0, unlockBitmap.getWidth(), unlockBitmap.getHeight(), scaleMatrix, true);
        thumbBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight(), scaleMatrix, true);

        // For example, a thumb 190 px wide gives corner radii of 10 px.
        roundRadiusX = thumbBitmap.getWidth() / 19;
        roundRadiusY = roundRadiusX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height of the drawing area are taken from the clip bounds before textBounds is
        // reused for the text.
        canvas.getClipBounds(textBounds); //获取绘图区域边界
        int height = textBounds.height();
        int width = textBounds.width();

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.getTextBounds(tipsText, 0, tipsText.length(), textBounds);
        //计算baseline居中显示
        float tipsTextX = (width / 2f - textBounds.width() / 2f - textBounds.left);
        float tipsTextY = (height / 2f + textBounds.height() / 2f - textBounds.bottom);

        // For example, a 400 px wide view with radius 20 gives a track end of 360.
        int rightPosition = getWidth() - radius * 2;
        progressRect.left = 10;
        // The progress bar runs from x=10 to 20 px past slidePosition, so it reaches under the
        // thumb.
        progressRect.right = (int) slidePosition + 20;
        progressRect.top = 0;
        progressRect.bottom = thumbBitmap.getHeight();

        // Restores the tip colour on each draw, because the end-reached branch below switches
        // textPaint to white.
        textPaint.setColor(textColor);
        trackRect.left = 10;
        trackRect.right = rightPosition;
        trackRect.top = 0;
        trackRect.bottom = thumbBitmap.getHeight();
        canvas.drawRoundRect(trackRect, roundRadiusX, roundRadiusY, trackPaint); // 绘制提示条
        canvas.drawText(tipsText, tipsTextX, tipsTextY, textPaint); //绘制提示条文本

        // A negative position draws only the thumb at x=0, with no progress bar.
        if (slidePosition < 0) {// 未开始滑动
            canvas.drawBitmap(thumbBitmap, 0, 0, textPaint);
        } else if (slidePosition >= rightPosition - thumbBitmap.getWidth()) {  // 到达滑动终点
            canvas.drawRoundRect(progressRect, roundRadiusX, roundRadiusY, progressPaint); // 画进度条
            canvas.drawBitmap(unlockBitmap, rightPosition - thumbBitmap.getWidth(), 0, textPaint);

            textPaint.getTextBounds(successText, 0, successText.length(), textBounds);
            float successTextX = (width / 2f - textBounds.width() / 2f - textBounds.left);
            float successTextY = (height / 2f + textBounds.height() / 2f - textBounds.bottom);
            textPaint.setColor(Color.WHITE); //更改文本颜色
            canvas.drawText(successText, successTextX, successTextY, textPaint); //绘制成功提示文本
        } else { // 滑动中
            canvas.drawRoundRect(progressRect, roundRadiusX, roundRadiusY, progressPaint); // 画进度条
            if (isDragging) {
                // While dragging, the thumb is centred on slidePosition once that exceeds half the
                // thumb width. Closer to the start, its left edge sits at slidePosition so it does
                // not run off the left side.
                if (slidePosition > thumbBitmap.getWidth() / 2) {
                    canvas.drawBitmap(thumbBitmap, slidePosition - thumbBitmap.getWidth() / 2, 0, textPaint);
                } else {
                    canvas.drawBitmap(thumbBitmap, slidePosition, 0, textPaint);
                }
            } else {
                canvas.drawBitmap(thumbBitmap, slidePosition, 0, textPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final float x = event.getX();
                final float y = event.getY();

                // A drag starts only when the touch lies inside the circle centred at
                // (slidePosition + radius, radius). Otherwise MOVE and UP are ignored until the
                // next DOWN.
                if (!isTouchOutsideThumb(x, y)) {
                    // The thumb's left edge is set one radius left of the touch x, with no
                    // clamping on DOWN.
                    slidePosition = x - radius;
                    isDragging = true;
                    invalidate();
                } else {
                    isDragging = false;
                }

                // DOWN is always consumed, so later MOVE and UP events of the gesture reach this
                // view even when no drag started.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    return true;
                }

                // Recomputed on each move from the current width, so it matches the value onDraw
                // uses.
                int rightPosition = getWidth() - radius * 2;
                float actualX = event.getX();
                updateSlidePosition(actualX, rightPosition);
                invalidate();

                // Reaching the end ends the drag and snaps slidePosition to rightPosition. It then
                // notifies the listener, so the following UP sees isDragging false and returns
                // early.
                if (slidePosition >= rightPosition - thumbBitmap.getWidth()) {
                    isDragging = false;
                    slidePosition = rightPosition;
                    invalidate();
                    if (listener != null) {
                        listener.onOpenLocked(true);
                    }
                }

                return true;

            case MotionEvent.ACTION_UP:
                // A gesture that never started a drag, or that already unlocked during MOVE, stops
                // here.
                if (!isDragging) {
                    return true;
                }
                isDragging = false;
                // 到达终点,解锁
                rightPosition = getWidth() - radius * 2;
                // The listener is called with true only in this method, from MOVE or UP, whenever
                // the end threshold is met.
                if (slidePosition >= rightPosition - thumbBitmap.getWidth()) {
                    if (listener != null) {
                        listener.onOpenLocked(true);
                    }
                }
                // 滑动距离不够解锁距离,松手后重置状态
                rightPosition = getWidth() - radius * 2;
                // Any release short of the threshold starts the return animation.
                if (slidePosition < rightPosition - thumbBitmap.getWidth()) {
                    // 回到原始状态
                    animateReset();
                }
                break;
        }
        // Only a dragging ACTION_UP and unhandled actions reach the View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * 触摸位置是否在以半径为界的圆形区域之外
     *
     * @param x 触摸点的x坐标
     * @param y 触摸点的y坐标
     * @return true or false
     */
    private boolean isTouchOutsideThumb(float x, float y) {
        // The circle centre leads slidePosition by one radius horizontally and sits one radius
        // down.
        float dx = x - (slidePosition + radius);
        float dy = y - radius;
        // For example, with radius 20 and slidePosition 0 the centre is (20, 20). A touch at (30,
        // 25) gives 100 + 25 = 125, which is not above 400, so the touch counts as inside.
        return dx * dx + dy * dy > radius * radius;
    }

    /**
     * 动画重置
     */
    private void animateReset() {
        // Animates from half a thumb width left of the current position down to 0 over 400 ms. For
        // example, position 200 with an 80 px thumb runs 160 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(slidePosition - thumbBitmap.getWidth() / 2, 0);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A new drag that starts mid-animation cancels it, so the animator no longer
                // overwrites slidePosition.
                if (isDragging) {
                    animation.cancel();
                    return;
                }
                slidePosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


    /**
     * Only one listener is held; a new call replaces the previous one, and null disables
     * notification.
     */
    public void setOnOpenLockListener(OnOpenLockListener listener) {
        this.listener = listener;
    }

    /**
     * Receives true when the thumb reaches the end of the track.
     */
    public interface OnOpenLockListener {
        void onOpenLocked(boolean open);
    }

    /**
     * 更新滑动条位置
     *
     * @param actualX       触摸点x位置
     * @param rightPosition 最右边位置 控件总宽度 - 2倍半径
     */
    private void updateSlidePosition(float actualX, int rightPosition) {
        // Clamps the position to [0, rightPosition]. For example, radius 20, rightPosition 360 and
        // touch x 500 give 480, clamped to 360.
        slidePosition = actualX - radius;
        if (slidePosition < 0) { // 向左滑动到头
            slidePosition = 0;
        } else if (slidePosition > rightPosition) { // 向右滑动到头
            slidePosition = rightPosition;
        }
    }

    /**
     * 重置坐标
     */
    public void reset() {
        // Moves the thumb back to the start without animation and leaves isDragging unchanged.
        slidePosition = 0;
        invalidate();
    }

}

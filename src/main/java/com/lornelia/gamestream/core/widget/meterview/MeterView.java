/*
 * Draws a round gauge: ticks with optional labels, an arc track filled up to the current value, a
 * two-tone needle, a centre disc and ring, and stacked text rows below the centre. The constructor
 * copies the attribute values from MeterAttributes and then builds all paints. Each size change
 * rebuilds the arc rectangle and gradient. A value passed to setPercent (0 to 100) is animated
 * from the last settled value, and each frame stores currentValue and invalidates. onDraw moves
 * the origin to the view centre, then paints background, ticks and centre, arc and needle, then
 * texts, so later layers cover earlier ones.
 */
package com.lornelia.gamestream.core.widget.meterview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.interpolator.ElasticInterpolator;

/**
 * 仪表盘控件：刻度、弧形进度条、指针以及中间的文字
 */
public class MeterView extends View {
    /**
     * This is set in onSizeChanged and is zero until the first layout. Geometry derived from it in
     * the constructor therefore starts at zero.
     */
    private int viewWidth;
    private int viewHeight;
    private Paint progressTrackPaint;
    private Paint progressPaint;
    private Paint tickPaint;
    /*刻度数字画笔*/
    private Paint tickLabelPaint;
    /*刻度单位画笔*/
    private Paint tickUnitPaint;
    private RectF progressBounds;
    private int strokeWidth;
    private int textColor;
    private int textSize;
    private int progressColor;
    private Context context;
    private Paint backgroundPaint;
    private Paint shadowPaint;
    /**
     * A value of 0 means no background fill is drawn.
     */
    private int backgroundColor = 0;
    private Paint textPaint;
    private String text;
    /**
     * The setters for speed, aveSpeed and aveText only store the value and do not invalidate, so
     * new text shows on the next redraw.
     */
    private String speed;
    private String aveSpeed;
    private String aveText;
    /*带数字的刻度之间的间隔*/
    private int tickInterval = 3;
    private CharSequence[] tickLabels = null;
    /**
     * This is the inset in pixels from the view edge to the arc rectangle. initValues replaces it.
     */
    private int padding = 30;
    /**
     * Angles follow the Canvas arc convention, degrees clockwise from the positive x axis. A start
     * of 150 with a sweep of 240 runs from lower left over the top to lower right, ending at 390,
     * which is 30.
     */
    private int startAngle = 150;
    private int sweepAngle = 240;
    /**
     * This is the value drawn right now, on the 0 to 100 scale, and it changes on every animation
     * frame.
     */
    private float currentValue;
    /**
     * This is the last settled target; each new animation starts from it.
     */
    private float percent = 0;
    private ValueAnimator animator;
    private int startColor;
    private int endColor;
    private TimeInterpolator interpolator = new ElasticInterpolator();
    private long animDuration;
    /*中心圆环颜色*/
    private int centerColor;
    /*刻度总数*/
    private int tickCount;
    /*指针及中心圆画笔*/
    private Paint insidePaint, needleRightPaint, needleLeftPaint, centerFillPaint, centerRingPaint;
    /*
     * 整个圆的中心圈
     * */
    private int centerRadius;
    /**
     * drawCenter derives this from centerRadius. It is both the ring radius and the unit for the
     * text rows.
     */
    private int textBaseline;
    private RectF needleBounds;

    public MeterView(Context context) {
        this(context, null);
    }

    public MeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes must exist before init, because initValues and initPaints both read them.
        attributes = new MeterAttributes(context, attrs, defStyle);
        init(context);
    }

    /**
     * 绘制弧形进度条
     */
    private void drawProgress(Canvas canvas, float currentPercent) {
        // The full track is drawn first so the coloured arc lies on top of it.
        canvas.drawArc(progressBounds, startAngle, sweepAngle, false, progressTrackPaint);
        float value = currentPercent;
        // Values above 1 are clamped so the arc never passes the sweep. For example, 0.5 fills 120
        // of the 240 degrees.
        if (currentPercent > 1f) {
            value = 1f;
        }
        if (value <= 0) return;
        canvas.drawArc(progressBounds, startAngle, value * sweepAngle, false, progressPaint);
    }

    private void drawFrame(Canvas canvas) {
        /*绘制刻度*/
        drawTicks(canvas);
        /*中间圆盘*/
        drawCenter(canvas);
    }

    private void setAnimator(final float value) {
        if (value < 0 || value > 100) {
            return;
        }
        // Cancelling also runs the old end listener. That listener records the old target in
        // percent before the new animation reads percent as its start.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        /*绘制dial动画*/
        animDuration = (long) (Math.abs(value - percent)) * (20);
        animator = ValueAnimator.ofFloat(percent, value).setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentValue = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The target becomes the start point for later animations only once the animation
                // ends.
                percent = value;
                // A final value outside 0 to 100, which an overshooting interpolator can produce,
                // is clamped and redrawn.
                if (currentValue < 0) {
                    currentValue = 0.0f;
                    invalidate();
                }
                if (currentValue > 100) {
                    currentValue = 100.0f;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*百分比*/
        float drawPercent = currentValue / 100;
        /*平移画布到中心，后面都以中心为原点绘制*/
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Order matters: the needle covers the arc, and drawCenter sets textBaseline before
        // drawTexts reads it.
        drawBackground(canvas);
        drawFrame(canvas);
        drawGauge(canvas, drawPercent);
        drawTexts(canvas, drawPercent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is measured on its own. EXACTLY specs are used as given, and AT_MOST and
        // UNSPECIFIED both get 200 dp regardless of any limit.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached size feeds the arc rectangle, which updateGradient rebuilds.
        viewWidth = getWidth();
        viewHeight = getHeight();
        /*更新进度弧范围和渐变色*/
        updateGradient();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The drawn value snaps to the last settled target, so frames missed while hidden are not
        // replayed.
        currentValue = percent;
    }

    public void setAveSpeed(String aveSpeed) {
        this.aveSpeed = aveSpeed;
    }
    public void setAveText(String aveText) {
        this.aveText = aveText;
    }

    public void setEndColor(int color) {
        // The gradient is only applied once both colours are non-zero.
        endColor = color;
        updateGradient();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setPercent(float percent) {
        // This takes a value on the 0 to 100 scale. Values outside that range are ignored.
        setAnimator(percent);
    }


    public void setProgressStroke(int size) {
        // The size is given in dp and converted. Both arc paints share the width, so the coloured
        // arc lines up with the track.
        this.strokeWidth = CommonUtils.dp2px(context, size);
        progressPaint.setStrokeWidth(strokeWidth);
        progressTrackPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStartColor(int color) {
        startColor = color;
        updateGradient();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        // The size is in pixels as given, and drawTexts applies it on the next draw.
        this.textSize = size;
        invalidate();
    }

    private void drawGauge(Canvas canvas, float currentPercent) {
        drawProgress(canvas, currentPercent);
        drawNeedle(canvas, currentPercent);
    }

    private void init(Context context) {
        this.context = context;

        initValues();
        initPaints();
    }

    private MeterAttributes attributes;

    /**
     * 绘制刻度及刻度文字
     */
    private void drawTicks(Canvas canvas) {
        canvas.save();
        // Each tick is drawn straight up, at canvas angle 270. Rotating by -(180 - startAngle +
        // 90), which is -120 for 150, brings it to 150, the arc start.
        canvas.rotate(-(180 - startAngle + 90), 0, 0);
        // Ticks start just inside the arc. Their distance from the centre is half the height minus
        // padding minus stroke width.
        int tickPosY = -viewHeight / 2 + padding + strokeWidth;
        // This is the angle between neighbouring ticks, so the first and last land on the arc
        // ends. For example, 36 ticks give 240 / 35, about 6.86 degrees.
        float everyAngle = sweepAngle / ((tickCount - 1) * 1f);
        for (int i = 0; i < tickCount; i++) {
            canvas.save();
            /*每转一定角度 画一次*/
            canvas.rotate(i * everyAngle, 0, 0);
            // Every tickInterval-th tick, counting from the first, is long and labelled with label
            // i / tickInterval. With 5 labels and an interval of 5, ticks 0, 5, 10, 15 and 20 take
            // labels 0 to 4.
            if (i == 0 || (i % tickInterval) == 0) {
                /*带数字的长刻度*/
                canvas.drawLine(0, tickPosY + 5, 0, tickPosY + 25, tickPaint);
                if (tickLabels.length > (i % tickInterval)) {
                    /*长度大于2时，末两位作为单位*/
                    String label = tickLabels[i / tickInterval].toString();
                    String value;
                    String valueText;
                    // For example, '120km' splits into the number '120' (valueText) and the unit
                    // 'km' (value). Labels of two characters or fewer get no unit.
                    if (label.length() > 2) {
                        value = label.substring(label.length() - 2, label.length());
                        valueText = label.substring(0, label.length() - 2).trim();
                    } else {
                        value = "";
                        valueText = label;
                    }
                    Paint.FontMetricsInt fontMetrics = tickLabelPaint.getFontMetricsInt();
                    /*刻度数字*/
                    int baseLineY = tickPosY + 40 + (fontMetrics.bottom - fontMetrics.top) / 2;
                    // The x offset is the whole label's width, unit included, divided by 2.5 and
                    // negated. It shifts the number left so that number and unit sit near the tick
                    // line together.
                    canvas.drawText(valueText, -measureTextWidth(tickLabelPaint, label) / 2.5f, baseLineY, tickLabelPaint);
                    Paint.FontMetricsInt fontMetricsUnit = tickUnitPaint.getFontMetricsInt();
                    /*刻度单位*/
                    int baseLineYUnit = tickPosY + 45 + (fontMetricsUnit.bottom - fontMetricsUnit.top) / 2;
                    // The unit starts right of the tick line, offset by a third of its own width,
                    // in the smaller unit paint.
                    canvas.drawText(value, measureTextWidth(tickUnitPaint, value) / 3f, baseLineYUnit, tickUnitPaint);
                }
            } else {
                // A short tick is 10 px long, where a long one is 20.
                canvas.drawLine(0, tickPosY + 5, 0, tickPosY + 15, tickPaint);
            }
            // Each per-tick rotation is undone before the next, so i * everyAngle is always
            // measured from the start tick and rotations never pile up.
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * 绘制刻度盘周围text
     */
    private void drawTexts(Canvas canvas, float currentPercent) {
        // The size is set again each draw because the value rows leave this shared paint at 1.2
        // times the size.
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        // Rows sit at 2, 2.5, 3 and 3.5 times textBaseline below the centre. In a 300 px wide
        // view, centerRadius is 20 and textBaseline is 41, so the first row's baseline is at y =
        // 82.
        canvas.drawText(text, -textWidth / 2, textBaseline * 2f, textPaint);
        textPaint.setTextSize(textSize * 1.2f);
        // With no speed, the average rows are skipped too.
        if (TextUtils.isEmpty(speed)) return;
        float valueWidth = textPaint.measureText(speed);
        canvas.drawText(speed, -valueWidth / 2, textBaseline * 2.5f, textPaint);
        /*平均速度*/
        if (TextUtils.isEmpty(aveSpeed) || TextUtils.isEmpty(aveText)) return;
        textPaint.setTextSize(textSize);
        float textWidth2 = textPaint.measureText(aveText);
        canvas.drawText(aveText, -textWidth2 / 2, textBaseline * 3f, textPaint);
        textPaint.setTextSize(textSize * 1.2f);
        float valueWidth2 = textPaint.measureText(aveSpeed);
        canvas.drawText(aveSpeed, -valueWidth2 / 2, textBaseline * 3.5f, textPaint);
    }

    private void drawCenter(Canvas canvas) {
        // This is recomputed each draw from the current width, as one fifteenth of it.
        centerRadius = viewWidth / 15;
        // For a radius of 20 this is 40 + 1 = 41.
        textBaseline = centerRadius * 2 + centerRadius / 20;
        /* 调整三园的颜色 */
        centerRingPaint.setStrokeWidth(centerRadius);
        centerFillPaint.setColor(centerColor);
        canvas.drawCircle(0, 0, centerRadius, centerFillPaint);
        centerFillPaint.setColor(this.getResources().getColor(R.color.dl_scale));
        canvas.drawCircle(0, 0, centerRadius, centerFillPaint);
        canvas.drawCircle(0, 0, textBaseline, centerRingPaint);
    }

    private void initValues() {
        // viewWidth is still 0 here, so centerRadius stays 0 until drawCenter or drawNeedle
        // recomputes it.
        centerRadius = viewWidth / 15;
        tickLabels = attributes.getTickLabels();
        tickInterval = 5;
        // With no labels, 36 plain ticks are drawn. With n labels there are (n - 1) * 5 + 1 ticks,
        // so label k falls on tick 5k; for example, 7 labels give 31 ticks.
        if (tickLabels == null || tickLabels.length == 0) {
            tickLabels = new String[0];
            tickCount = 36;
        } else {
            tickCount = (tickLabels.length - 1) * tickInterval + 1;
        }
        textSize = attributes.getTextSize();
        textColor = attributes.getTextColor();
        text = attributes.getText();
        strokeWidth = attributes.getProgressStrokeWidth();
        backgroundColor = attributes.getBackgroundColor();
        startColor = attributes.getStartColor();
        endColor = attributes.getEndColor();
        progressColor = attributes.getProgressColor();
        centerColor = attributes.getCenterColor();
        // An unset padding becomes stroke width plus 10 px. The arc rectangle is inset by that
        // much, and its stroke reaches only half the width outward, so the stroke stays inside the
        // view.
        if (attributes.getPadding() == 0) {
            padding = strokeWidth + 10;
        } else {
            padding = attributes.getPadding();
        }
        if (Build.VERSION.SDK_INT >= 14) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(2);
        shadowPaint.setColor(this.getResources().getColor(R.color.dl_shadow));
        shadowPaint.setDither(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setDither(true);

        // The track and progress paints share stroke width and round caps, so the coloured arc
        // overlays the track exactly.
        progressTrackPaint = new Paint();
        progressTrackPaint.setAntiAlias(true);
        progressTrackPaint.setStrokeWidth(strokeWidth);
        progressTrackPaint.setStyle(Paint.Style.STROKE);
        progressTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressTrackPaint.setColor(this.getResources().getColor(R.color.dl_shadow));
        progressTrackPaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // This flat colour is used until updateGradient installs a shader, which needs both start
        // and end colours to be set.
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true);

        centerFillPaint = new Paint();
        centerFillPaint.setAntiAlias(true);
        centerFillPaint.setStyle(Paint.Style.FILL);
        centerFillPaint.setDither(true);

        centerRingPaint = new Paint();
        centerRingPaint.setAntiAlias(true);
        centerRingPaint.setColor(centerColor);
        // centerRadius is still 0 here; drawCenter sets the real width on every draw.
        centerRingPaint.setStrokeWidth(centerRadius);
        centerRingPaint.setStyle(Paint.Style.STROKE);
        centerRingPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);

        tickPaint = new Paint();
        tickPaint.setColor(this.getResources().getColor(R.color.dl_scale));
        tickPaint.setStrokeWidth(2);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setDither(true);

        needleRightPaint = new Paint();
        needleRightPaint.setAntiAlias(true);
        needleRightPaint.setColor(getResources().getColor(R.color.dl_rightRight));
        needleRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        needleRightPaint.setDither(true);

        needleLeftPaint = new Paint();
        needleLeftPaint.setAntiAlias(true);
        needleLeftPaint.setColor(getResources().getColor(R.color.dl_leftRight));
        needleLeftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        needleRightPaint.setDither(true);

        insidePaint = new Paint();
        insidePaint.setAntiAlias(true);
        /*中间圆*/
        insidePaint.setColor(this.getResources().getColor(R.color.dl_insideCircle));
        insidePaint.setStyle(Paint.Style.FILL);
        insidePaint.setDither(true);

        tickLabelPaint = new Paint();
        tickLabelPaint.setAntiAlias(true);
        tickLabelPaint.setStyle(Paint.Style.FILL);
        tickLabelPaint.setTextAlign(Paint.Align.LEFT);
        tickLabelPaint.setColor(attributes.getTickLabelColor());
        tickLabelPaint.setTextSize(attributes.getTickLabelSize());

        tickUnitPaint = new Paint();
        tickUnitPaint.setAntiAlias(true);
        tickUnitPaint.setStyle(Paint.Style.FILL);
        tickUnitPaint.setTextAlign(Paint.Align.LEFT);
        tickUnitPaint.setColor(attributes.getTickLabelColor());
        // Units are drawn at 70% of the label size.
        tickUnitPaint.setTextSize(attributes.getTickLabelSize() * 0.7F);
    }

    private void updateArcBounds() {
        // The rectangle is centred on the origin because onDraw translates to the view centre, and
        // it is inset by padding plus the view's own padding on each side. A 300 x 300 view with
        // padding 34 and no view padding spans -116 to 116 on both axes.
        progressBounds = new RectF(-viewWidth / 2 + padding + getPaddingLeft(), -viewHeight / 2
                + padding + getPaddingTop(), viewWidth / 2 - padding - getPaddingRight(),
                viewHeight / 2 - padding - getPaddingBottom());
    }

    private void updateGradient() {
        updateArcBounds();
        if (startColor != 0 && endColor != 0) {
            // The sweep blends from start to end clockwise from the positive x axis. The 90 degree
            // rotation moves the seam to straight down, inside the gap below the arc. The arc,
            // from 150 to 390, then covers the blend fractions 1/6 to 5/6.
            SweepGradient sweepGradient = new SweepGradient(0, 0, new int[]{startColor,
                    endColor}, null);
            Matrix gradientMatrix = new Matrix();
            gradientMatrix.preRotate(90, 0, 0);
            sweepGradient.setLocalMatrix(gradientMatrix);
            progressPaint.setShader(sweepGradient);
        }
    }

    private void drawBackground(Canvas canvas) {
        // The outline ring sits 2 px inside the edge. The fill radius is 2 px smaller again, so
        // the outline stays visible.
        canvas.drawCircle(0, 0, viewWidth / 2 - 2, shadowPaint);
        canvas.save();
        if (backgroundColor != 0) {
            backgroundPaint.setColor(backgroundColor);
            canvas.drawCircle(0, 0, viewWidth / 2 - 4, backgroundPaint);
        }
    }

    private void drawNeedle(Canvas canvas, float currentPercent) {
        centerRadius = viewWidth / 15;
        // The base circle of the needle has a radius of half centerRadius, in whole pixels.
        needleBounds = new RectF(-centerRadius / 2, -centerRadius / 2, centerRadius / 2,
                centerRadius / 2);
        canvas.save();
        // The paths point down, at canvas angle 90. Rotating by sweepAngle * (p - 0.5) - 180 turns
        // p = 0 to 150, p = 0.5 to 270 (straight up) and p = 1 to 30, matching the arc ends.
        canvas.rotate(sweepAngle * (currentPercent - 0.5f) - 180f, 0, 0);
        Path pathtoRight = new Path();
        pathtoRight.moveTo(0, centerRadius / 2);
        // Each path joins a quarter of the base circle to the tip. Sweeping -90 and +90 from 270
        // puts the two on opposite sides of the needle axis, and they are filled in two colours.
        pathtoRight.arcTo(needleBounds, 270, -90);
        // The tip reaches the same radius where the ticks start, just inside the arc.
        pathtoRight.lineTo(0, viewHeight / 2 - padding - strokeWidth);
        pathtoRight.lineTo(0, centerRadius / 2);
        pathtoRight.close();

        Path pathtoLeft = new Path();
        pathtoLeft.moveTo(0, centerRadius / 2);
        pathtoLeft.arcTo(needleBounds, 270, 90);
        pathtoLeft.lineTo(0, viewHeight / 2 - padding - strokeWidth);
        pathtoLeft.lineTo(0, centerRadius / 2);
        pathtoLeft.close();
        /*中间园*/
        Path path3Small = new Path();
        // A small cap of a quarter centerRadius is drawn last, over the base of both halves.
        path3Small.addCircle(0, 0, centerRadius / 4, Path.Direction.CW);

        canvas.drawPath(pathtoLeft, needleLeftPaint);
        canvas.drawPath(pathtoRight, needleRightPaint);
        canvas.drawPath(path3Small, insidePaint);
        canvas.restore();
    }

    private float measureTextWidth(Paint paint, String text) {
        // Null or empty text measures 0, so a label with no unit adds no offset.
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        return paint.measureText(text);
    }

    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = CommonUtils.dp2px(context, 200);
        }
        return result;
    }
}

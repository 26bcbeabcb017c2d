/*
 * Draws a pie of ChartItem slices inside the largest circle that fits the view. Each slice is
 * filled with the color resource named by the item's key code and outlined, with its label centred
 * halfway along the slice's middle line. setData computes one sweep per item and a start angle
 * based on the item count. onMeasure fixes the circle's centre, radius and bounds, and onDraw
 * walks the slices from the start angle, adding each sweep in turn.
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

/**
 * <p>描述：扇形图，按数据等分或按比例显示</p>
 */
public class FanChartView extends View {

    // 背景画笔
    private Paint fillPaint;
    // 边框画笔，用于绘制扇形边框
    private Paint strokePaint;
    // 扇区画笔，用于绘制扇形圆环底色
    private Paint slicePaint;
    // 字体画笔
    private Paint textPaint;
    // 扇形数据
    private List<ChartItem> data;
    private Context context;
    // 扇形开始角度
    private float startAngle = -90f;
    // 角度数组，对应每个扇形的角度大小
    private Float[] sweeps;
    // 绘制的圆的半径
    private float radius;
    private RectF bounds;
    private float centerX;
    private float centerY;

    public FanChartView(Context context) {
        this(context, null);
    }

    public FanChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FanChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // 背景画笔
        fillPaint = new Paint();
        fillPaint.setColor(0xed3535); // 设置颜色
        fillPaint.setAntiAlias(true); // 抗锯齿
        fillPaint.setStyle(Paint.Style.FILL); // 填充样式
        // setAlpha after setColor replaces the color's alpha byte with 110.
        fillPaint.setAlpha(110); // 设置透明度

        slicePaint = new Paint();
        slicePaint.setStyle(Paint.Style.FILL);
        slicePaint.setAntiAlias(true);
        slicePaint.setAlpha(0xFF);

        // 边框笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true); // 抗锯齿
        strokePaint.setStyle(Paint.Style.STROKE); // 绘制边框样式
        strokePaint.setStrokeWidth(CommonUtils.dip2px(context, 1));
        strokePaint.setColor(0x8000FFD8);
        // This replaces the 0x80 alpha given by setColor, so the outline is drawn fully opaque.
        strokePaint.setAlpha(255); // 透明度

        // 字体画笔
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.dl_game_keyboard_green_color)); // 设置字体颜色
        textPaint.setAntiAlias(true); // 抗锯齿
        textPaint.setTextSize(CommonUtils.dip2px(context, 8)); // 设置大小
        textPaint.setStrokeWidth(CommonUtils.dip2px(context, 15)); // 画笔宽度

        bounds = new RectF();

    }

    private void drawSlices(Canvas canvas) {
        int keysCount = 0;
        if (data == null) {
            keysCount = 0;
        } else {
            keysCount = data.size();
        }

        // A null or empty list draws nothing.
        if (keysCount <= 0) {
            return;
        }
        if (data == null) {
            return;
        }
        float sa = startAngle; // 扇形起始角度为
        if (sweeps == null) {
            // 检查角度数组是否为空
            sweeps = new Float[keysCount];
        }
        // 遍历每个道具，并绘制对应的扇形区域
        for (int i = 0; i < keysCount; i++) {
            int colorWhite = R.color.dl_transparent;
            // Key code −1 selects the transparent color resource; any other key code is used
            // directly as a color resource id.
            slicePaint.setColor(getResources().getColor(data.get(i).getKeyCode() == -1 ? colorWhite :  data.get(i).getKeyCode()));
            // useCenter true closes each arc to the centre, giving a wedge. The fill is drawn
            // first so the outline stays on top.
            canvas.drawArc(bounds, sa, sweeps[i], true, slicePaint);
            canvas.drawArc(bounds, sa, sweeps[i], true, strokePaint); // 边框笔
            drawLabel(canvas, sa, sweeps[i], data.get(i).getKeyCode(),  data.get(i).getLabel());

            // 更新起始角度，以便下一个扇形区域的绘制
            sa += sweeps[i];
        }

    }

    private void drawLabel(Canvas canvas, float sa, float sweep, int color, String label) {
        float centerX = getMeasuredWidth() / 2; // 圆心 x 坐标
        float centerY = getMeasuredHeight()/ 2; // 圆心 y 坐标

        // This is the middle angle, sa + sweep/2, in radians. For example, a slice starting at
        // −90° with a 120° sweep has its middle at −30°.
        double angle = ((sa * 2 + sweep) / 2) * Math.PI / 180; // 计算出扇形中线的弧度
        float sin = (float) Math.sin(angle); // 计算 sin 值
        float cos = (float) Math.cos(angle); // 计算 cos 值
        float radiusX = radius; // 本次旋转的半径
        Rect rect = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), rect);
        int textHeight = rect.height();
        int textWidth = rect.width();
        // The label centre sits at half the radius along the middle line, shifted left by half its
        // width and down by half its height. With radius 100 and a middle angle of 0, x is centerX
        // + 50 − width/2.
        canvas.drawText(label, 0, label.length(),
                centerX + cos * radiusX / 2 - textWidth / 2,
                centerY + radiusX * sin / 2 + textHeight / 2,
                textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画扇形区域
        drawSlices(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 按照测量区域计算半径
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f - CommonUtils.dip2px(context, 1);
        centerX = getMeasuredWidth() / 2.0f;
        centerY = getMeasuredHeight() / 2.0f;
        bounds.left = centerX - radius;
        bounds.top = centerY - radius;
        bounds.right = centerX + radius;
        bounds.bottom = centerY + radius;
    }

    public void setData(List<ChartItem> data) {
        this.data = data;
        if (sweeps == null && data != null) {
            sweeps = new Float[data.size()];
        }
        if (data == null) {
            return;
        }
        sweeps = new Float[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // Enabled items share 360 by integer division; 7 items get 51° each, leaving a 3° gap.
            // Disabled items use getValue directly as their sweep in degrees.
            sweeps[i] = data.get(i).isEnabled() ? (360 / data.size()) : data.get(i).getValue();
        }
        // Two items start at −180°, three at −150°, and any other count at −90°, which is the top
        // because Canvas angles run clockwise from the right.
        if (data.size() == 2){
            startAngle = -180f;
        } else if (data.size() == 3) {
            startAngle = -150f;
        } else {
            startAngle = -90f;
        }

    }

}

package com.lornelia.cloud.core.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * 创建圆角的 Drawable
 */
public class DrawableUtils {

    /**
     * 创建一个各边相同的 GradientDrawable 对象，仅支持单色，如果想要渐变色，请编写xml文件
     *
     * @param color  单色
     * @param radius 弧度
     * @return GradientDrawable
     */
    public static Drawable createRoundDrawable(int color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        // 设置矩圆形的弧度
        gd.setCornerRadius(radius);
        // 矩形的内部填充颜色
        gd.setColor(color);
        return gd;
    }

    /**
     * 各边弧度不同的 GradientDrawable 对象
     *
     * @param color 单色
     * @param radii 弧度数组, 每个角两个值 <br/>
     *              [top-left, top-right, bottom-right, bottom-left]
     * @return GradientDrawable
     */
    public static Drawable createRadiiDrawable(int color, float[] radii) {
        // radii needs 8 values, an x/y pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left.
        GradientDrawable gd = new GradientDrawable();
        // 设置矩圆形的弧度
        gd.setCornerRadii(radii);
        // 矩形的内部填充颜色
        gd.setColor(color);
        return gd;
    }

    /**
     * 描边效果
     *
     * @param color  填充色
     * @param radii  弧度数组, 每个角两个值 <br/>
     *               [top-left, top-right, bottom-right, bottom-left]
     * @param stroke 边框宽度
     * @param sColor 边框颜色
     * @return GradientDrawable
     */
    public static Drawable createStrokeDrawable(int color, float[] radii, int stroke, int sColor) {
        GradientDrawable gd = new GradientDrawable();
        // The stroke width is in pixels, not dp.
        gd.setCornerRadii(radii);
        // stroke : 属性来控制边框
        gd.setStroke(stroke, sColor);
        // 矩形的内部填充颜色
        gd.setColor(color);
        return gd;
    }

    /**
     * 组合状态 Pressed / Normal
     *
     * @param context      上下文
     * @param radius       弧度
     * @param mainColor    主色(正常情况的填充色)
     * @param pressedColor 按压情况的颜色
     * @param shape        图形: 0 左下圆角; 1 右下圆角; -1 底部两角圆角; -2 全圆角
     * @return StateListDrawable
     */
    public static StateListDrawable createSelectorDrawable(Context context, float radius, int mainColor, int pressedColor, int shape) {
        // radius is given in dp and converted to pixels before any corner array is built.
        radius = CommonUtils.dp2px(context, radius);
        Drawable main = null;
        Drawable pressed = null;
        StateListDrawable sld = new StateListDrawable();
        // Pairs map to corners: shape 0 sets indices 6–7 (bottom-left), shape 1 sets 4–5
        // (bottom-right), shape -1 sets both bottom pairs and shape -2 rounds all four.
        if (shape == 0) {
            main = createRadiiDrawable(mainColor,
                    new float[]{0, 0, 0, 0, 0, 0, radius, radius});
            pressed = createRadiiDrawable(pressedColor,
                    new float[]{0, 0, 0, 0, 0, 0, radius, radius});
        } else if (shape == 1) {
            main = createRadiiDrawable(mainColor,
                    new float[]{0, 0, 0, 0, radius, radius, 0, 0});
            pressed = createRadiiDrawable(pressedColor,
                    new float[]{0, 0, 0, 0, radius, radius, 0, 0});
        } else if (shape == -1) {
            main = createRadiiDrawable(mainColor, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            pressed = createRadiiDrawable(pressedColor, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        } else if (shape == -2) {
            main = DrawableUtils.createRoundDrawable(mainColor, radius);
            pressed = DrawableUtils.createRoundDrawable(pressedColor, radius);
        }

        // For any other shape value, main and pressed stay null. The two states are mutually
        // exclusive, so every touch state matches exactly one entry.
        sld.addState(new int[]{-android.R.attr.state_pressed}, main);
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        return sld;
    }

}

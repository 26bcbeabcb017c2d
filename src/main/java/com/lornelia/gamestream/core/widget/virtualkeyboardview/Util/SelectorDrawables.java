/*
 * Builds state-list backgrounds for key views from hex color strings: a normal fill, a
 * half-transparent fill for the pressed or checked state, and one stroke color shared by both.
 * Each create method checks the strings and turns the alpha into a two-digit hex prefix for the
 * normal fill. It then forces alpha 0x80 onto the pressed fill and passes the colors to
 * DrawableBuilder as ovals, single-radius rectangles or per-corner rectangles. The apply methods
 * pass fixed colors with the alpha from CoreConfig.keyAlpha and set the result as the view's
 * background.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.lornelia.gamestream.core.config.CoreConfig;

public class SelectorDrawables {


    /**
     * Checks only the '#' prefix and a length of 7. The digits themselves are checked later by
     * Color.parseColor, which throws IllegalArgumentException if one is invalid.
     */
    private static boolean isHexColor(String hex) {
        if (!hex.startsWith("#")) return false;
        // 检查长度是否为 7 (即 #RRGGBB)
        return hex.length() == 7;
    }



    /**
     * 椭圆形选择器背景，描边宽度 2
     */
    public static void applyStrokeBackground(View v) {
        if (null == v) return;
        // If createDrawable rejects the colors it returns null, and setBackground(null) removes
        // the view's background.
        v.setBackground(createDrawable(CoreConfig.keyAlpha, "#000000", "#22877b", "#8000ffd8", 2));
    }
    /**
     * 圆角（半径 12）矩形选择器背景
     */
    public static void applyRoundedBackground(View v) {
        if(null == v) return;
        v.setBackground(createRoundedDrawable(CoreConfig.keyAlpha, "#000000", "#22877b", "#99000000", 5, 12));
    }
    /**
     * 圆角（半径 20）矩形选择器背景
     */
    public static void applyLargeRoundedBackground(View v) {
        if(null == v) return;
        v.setBackground(createRoundedDrawable(CoreConfig.keyAlpha, "#000000", "#4bffe3", "#66898989", 5, 20));
    }
    /**
     * 椭圆形选择器背景，描边宽度 5
     */
    public static void applyDefaultBackground(View v) {
        if(null == v) return;
        v.setBackground(createDrawable(CoreConfig.keyAlpha, "#000000", "#4bffe3", "#66898989", 5));
    }

    /**
     * 椭圆形选择器背景：默认态填充色为 alpha + defaultBg，按下/选中态填充色为半透明的 pressedBg
     */
    public static Drawable createDrawable(int alpha, String defaultBg, String pressedBg, String pressedStroke, int strokeWidth) {


        // 输入校验
        if (!isHexColor(defaultBg) || !isHexColor(pressedBg)) {
            // Invalid strings give a null result rather than an exception.
            return null;
        }
        // 校验 pressedStroke: 必须是 #RRGGBB 或 #AARRGGBB 格式
        if (!pressedStroke.startsWith("#") || (pressedStroke.length() != 7 && pressedStroke.length() != 9)) {
            return null;
        }
        // 1. 将 alpha 值转为两位十六进制
        String key = Integer.toHexString(alpha);
        if(key.length() < 2){
            key = "0"+key;
        }
        key = "#"+key;

        // 2. 创建 solid: 透明度为 alpha，RGB 为 defaultBg
        int solid = parseColor(key + defaultBg.substring(1).toUpperCase());

        // 3. 处理 pressedBg: 强制透明度为0.5 (alpha = 0x80)
        // 将 #RRGGBB 转为 #80RRGGBB
        String processedPressedBg = "#80" + pressedBg.substring(1).toLowerCase();
        int pressedSolid = parseColor(processedPressedBg);

        // 4. 创建 strokeColor
        int strokeColor = parseColor(pressedStroke);

        // 5. 创建并返回 StateDrawable
        return createSelectorDrawable(solid, pressedSolid, strokeColor, strokeWidth);
    }

    /**
     * Uses the same color handling as createDrawable, but the result is a rectangle with
     * cornerRadius on every corner.
     */
    public static Drawable createRoundedDrawable(int alpha, String defaultBg, String pressedBg, String pressedStroke, int strokeWidth, float cornerRadius) {

        // 输入校验
        if (!isHexColor(defaultBg) || !isHexColor(pressedBg)) {
            return null;
        }
        // 校验 pressedStroke: 必须是 #RRGGBB 或 #AARRGGBB 格式
        if (!pressedStroke.startsWith("#") || (pressedStroke.length() != 7 && pressedStroke.length() != 9)) {
            return null;
        }
        // 1. 将 alpha 值转为两位十六进制
        String key = Integer.toHexString(alpha);
        if (key.length() < 2) {
            key = "0" + key;
        }
        key = "#" + key;

        // 2. 创建 solid: 透明度为 alpha，RGB 为 defaultBg
        int solid = parseColor(key + defaultBg.substring(1).toUpperCase());

        // 3. 处理 pressedBg: 强制透明度为0.5 (alpha = 0x80)
        // 将 #RRGGBB 转为 #80RRGGBB
        String processedPressedBg = "#80" + pressedBg.substring(1).toUpperCase();
        int pressedSolid = parseColor(processedPressedBg);

        // 4. 创建 strokeColor
        int strokeColor = parseColor(pressedStroke);

        // 5. 创建并返回 StateDrawable，使用传入的圆角半径
        return createStateDrawable(solid, pressedSolid, strokeColor, strokeWidth, cornerRadius);
    }

    /**
     * 椭圆形选择器背景，黑色描边
     */
    public static void applyPlainBackground(View v) {
        if(null == v) return;
        v.setBackground(createDrawable(CoreConfig.keyAlpha, "#000000", "#22877b", "#000000", 5));
    }

    // 辅助方法：创建带圆角的 StateDrawable
    private static StateListDrawable createStateDrawable(int solid, int pressedSolid, int strokeColor, int strokeWidth, float cornerRadius) {
        // Each state gets its own builder, so the normal and pressed drawables are separate
        // objects that differ only in fill.
        return buildStateList(
                new DrawableBuilder(GradientDrawable.RECTANGLE)
                        .setSolidColor(solid)
                        .setStroke(strokeWidth, strokeColor)
                        .setCornerRadius(cornerRadius)
                        .build(),
                new DrawableBuilder(GradientDrawable.RECTANGLE)
                        .setSolidColor(pressedSolid)
                        .setStroke(strokeWidth, strokeColor)
                        .setCornerRadius(cornerRadius)
                        .build());
    }


    //###########################################
    //pressedSolid: 按下的填充色
    //solid: 默认填充色
    //strokeColor：描边色
    //strokeWidth： 描边厚度
    //###########################################
    private static StateListDrawable createSelectorDrawable(int solid, int pressedSolid, int strokeColor, int strokeWidth) {
        return buildStateList(
                new DrawableBuilder(GradientDrawable.OVAL).setSolidColor(solid).setStroke(strokeWidth, strokeColor).build(),
                new DrawableBuilder(GradientDrawable.OVAL).setSolidColor(pressedSolid).setStroke(strokeWidth, strokeColor).build()
        );
    }

    // 辅助方法：构建 StateListDrawable
    private static StateListDrawable buildStateList(Drawable normalDrawable, Drawable pressedDrawable) {
        if (normalDrawable == null) return null;
        if (pressedDrawable == null) {
            pressedDrawable = normalDrawable; // 如果按下状态为 null，则使用普通状态
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the pressed and checked
        // entries must come before the empty set, which matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable); // 可选：带选中状态
        stateListDrawable.addState(new int[]{}, normalDrawable); // default state

        return stateListDrawable;
    }

    /**
     * Same as createRoundedDrawable, but with one radius per corner; a null array leaves every
     * corner square.
     */
    public static Drawable createDrawableWithRadii(int alpha, String defaultBg, String pressedBg, String pressedStroke, int strokeWidth, float[] cornerRadii) {


        // 输入校验
        if (!isHexColor(defaultBg) || !isHexColor(pressedBg)) {
            return null;
        }
        // 校验 pressedStroke: 必须是 #RRGGBB 或 #AARRGGBB 格式
        if (!pressedStroke.startsWith("#") || (pressedStroke.length() != 7 && pressedStroke.length() != 9)) {
            return null;
        }
        // 1. 将 alpha 值转为两位十六进制
        String key = Integer.toHexString(alpha);
        if (key.length() < 2) {
            key = "0" + key;
        }
        key = "#" + key;

        // 2. 创建 solid: 透明度为 alpha，RGB 为 defaultBg
        int solid = parseColor(key + defaultBg.substring(1).toUpperCase());

        // 3. 处理 pressedBg: 强制透明度为0.5 (alpha = 0x80)
        // 将 #RRGGBB 转为 #80RRGGBB
        String processedPressedBg = "#80" + pressedBg.substring(1).toUpperCase();
        int pressedSolid = parseColor(processedPressedBg);

        // 4. 创建 strokeColor
        int strokeColor = parseColor(pressedStroke);

        // 5. 创建并返回 StateDrawable，使用传入的各角圆角半径
        return createStateDrawable(solid, pressedSolid, strokeColor, strokeWidth, cornerRadii);
    }


    private static int parseColor(String hex) {
        return Color.parseColor(hex); // 解析十六进制颜色字符串
    }

    // 辅助方法：创建各角圆角半径可不同的 StateDrawable
    private static StateListDrawable createStateDrawable(int solid, int pressedSolid, int strokeColor, int strokeWidth, float[] cornerRadius) {

        return buildStateList(
                new DrawableBuilder(GradientDrawable.RECTANGLE)
                        .setSolidColor(solid)
                        .setStroke(strokeWidth, strokeColor)
                        .setCornerRadii(cornerRadius)
                        .build(),
                new DrawableBuilder(GradientDrawable.RECTANGLE)
                        .setSolidColor(pressedSolid)
                        .setStroke(strokeWidth, strokeColor)
                        .setCornerRadii(cornerRadius)
                        .build());
    }


}

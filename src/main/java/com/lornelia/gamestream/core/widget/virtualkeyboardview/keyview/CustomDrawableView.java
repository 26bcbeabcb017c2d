/*
 * A text view for a key that shows an icon above or beside its label, or an icon as its whole
 * background. XML attributes give a first drawable, its size and its side, which are applied at
 * construction. applyKeyLabel later chooses a mouse-button or scroll icon when the label contains
 * a matching string, sizes it from the key height and applies it again. drawableApplied records
 * whether any icon or background has been set; callers read it through isDrawableApplied.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.lornelia.gamestream.core.R;

/**
 * <p>描述：自定义定义键盘按钮的文字以及贴图样式，主要应用于鼠标左键、右键以及中键等</p>
 */
public class CustomDrawableView extends AppCompatTextView {
    private Drawable drawable;
    private int drawableWidth;
    private int drawableHeight;
    // 1: 左, 2: 上, 3: 右, 4: 下
    private int drawableGravity;
    private Context context;
    /**
     * This becomes true once an icon or scroll background is set; no shown code sets it back to
     * false.
     */
    private boolean drawableApplied;

    public CustomDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            loadAttributes(context, attrs);
        }
    }

    /**
     * Only BitmapDrawable and GradientDrawable are handled; any other type returns without
     * changes. A GradientDrawable is used at its own size, ignoring drawableWidth and
     * drawableHeight.
     */
    private void applyCompoundDrawable() {
        if (drawable == null) {
            return;
        }
        Drawable tempDrawable = null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A width or height of 0 means no size was given, so the bitmap is copied at its
            // original size.
            if (drawableWidth == 0 || drawableHeight == 0) {
                // Use default size if width and height are not specified
                tempDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            } else {
                tempDrawable = new BitmapDrawable(getResources(), scaleBitmap(bitmap, drawableWidth, drawableHeight));
            }
        } else if (drawable instanceof GradientDrawable) {
            tempDrawable = drawable;
        }
        if (tempDrawable == null) {
            return;
        }
        // This flag is set before the side is checked, so a side outside 1–4 marks it applied
        // while attaching nothing.
        drawableApplied = true;
        switch (drawableGravity) {
            case 3:
                setCompoundDrawablesWithIntrinsicBounds(null, null, tempDrawable, null);
                break;
            case 1:
                setCompoundDrawablesWithIntrinsicBounds(tempDrawable, null, null, null);
                break;
            case 2:
                setCompoundDrawablesWithIntrinsicBounds(null, tempDrawable, null, null);
                break;
            case 4:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, tempDrawable);
                break;
            default:
                break;
        }

    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DLCustomMousekeyView);
        drawableWidth = ta.getDimensionPixelSize(R.styleable.DLCustomMousekeyView_drawable_width, 0);
        drawableHeight = ta.getDimensionPixelSize(R.styleable.DLCustomMousekeyView_drawable_height, 0);
        drawable = ta.getDrawable(R.styleable.DLCustomMousekeyView_drawable_src);
        // The default side is 2, the top.
        drawableGravity = ta.getInt(R.styleable.DLCustomMousekeyView_drawable_location, 2);
        ta.recycle();
        applyCompoundDrawable();
    }

    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth(); // 获取原始图片的宽度
        int height = origin.getHeight(); // 获取原始图片的高度
        Matrix matrix = new Matrix(); // 创建一个矩阵
        // Each axis scales independently, so the aspect ratio can change; 100×50 scaled to 40×20
        // uses 0.4 on both axes.
        matrix.postScale((float) newWidth / width, (float) newHeight / height); // 设置缩放比例
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true); // 按照矩阵进行缩放
    }

    public boolean isDrawableApplied() {
        return drawableApplied;
    }

    public void setKeyLabel(String keyLabel, int keyViewHeight, float textHeight) {
        applyKeyLabel(keyLabel, keyViewHeight, textHeight, false);
    }

    /**
     * Matches are substrings checked in order: left, right, middle, scroll down, then scroll up. A
     * label containing several keywords takes the first branch that matches. showTranslate swaps
     * each icon for the translate image.
     */
    public void applyKeyLabel(String keyLabel, int keyViewHeight, float textHeight, boolean showTranslate) {
        if (TextUtils.isEmpty(keyLabel)) {
            return;
        }
        if (keyLabel.contains(context.getString(R.string.dl_keylabel_leftkey))) {
            drawable = showTranslate ?
                    context.getResources().getDrawable(R.mipmap.dl_keyboard_translate) :
                    context.getResources().getDrawable(R.mipmap.dl_keyboard_left_mouse);
            // setupLayout sets the size and side that the applyCompoundDrawable call at the end
            // then uses.
            setupLayout(keyViewHeight, textHeight);
        } else if (keyLabel.contains(context.getString(R.string.dl_keylabel_rightkey))) {
            drawable = showTranslate ?
                    context.getResources().getDrawable(R.mipmap.dl_keyboard_translate) :
                    context.getResources().getDrawable(R.mipmap.dl_keyboard_right_mouse);
            setupLayout(keyViewHeight, textHeight);
        } else if (keyLabel.contains(context.getString(R.string.dl_keylabel_middlekey))) {
            drawable = showTranslate ?
                    context.getResources().getDrawable(R.mipmap.dl_keyboard_translate) :
                    context.getResources().getDrawable(R.mipmap.dl_keyboard_middle_mouse);
            setupLayout(keyViewHeight, textHeight);
        } else if (keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_down_show))) {
            drawableApplied = true;
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // keyViewHeight/2 is integer division. With height 100 and text height 20, (50−20)/2 −
            // 1 = 14, and the padding becomes 12.
            int spaceHeight = (int) ((keyViewHeight / 2 - textHeight) / 2) - 1;
            int padding = spaceHeight >= 2 ? spaceHeight - 2 : spaceHeight;
            setPadding(0, 0, 0, padding);
            if (showTranslate) {
                setBackground(context.getResources().getDrawable(R.mipmap.dl_keyboard_translate));
            } else {
                setBackground(context.getResources().getDrawable(R.mipmap.dl_keyboard_scroll_down));
            }
        } else if (keyLabel.contains(context.getString(R.string.dl_keylabel_scroll_up_show))) {
            drawableApplied = true;
            setGravity(Gravity.CENTER_HORIZONTAL);
            int spaceHeight = (int) ((keyViewHeight / 2 - textHeight) / 2) - 1;
            int padding = (spaceHeight >= 2 ? spaceHeight - 2 : spaceHeight);
            setPadding(0, padding, 0, 0);
            if (showTranslate) {
                setBackground(context.getResources().getDrawable(R.mipmap.dl_keyboard_translate));
            } else {
                setBackground(context.getResources().getDrawable(R.mipmap.dl_keyboard_scroll_up));
            }
        }
        // For scroll labels, or for no match, drawable is unchanged, so any icon set earlier is
        // applied again.
        applyCompoundDrawable();

    }

    /**
     * The icon is half the key height, and its width follows the fixed ratio. Height 100 gives an
     * icon of 50×35. With a text height of 20 the inset is 15, so top and bottom padding are 13
     * each. Insets below 2 are not reduced.
     */
    private void setupLayout(int height, float asset) {
        // 图标宽高比为0.717948717948718
        drawableHeight = (height / 2);
        drawableWidth = (int) (drawableHeight * 0.717948717948718);
        drawableGravity = 2;
        setGravity(Gravity.CENTER);
        int inset = (int) ((drawableHeight - asset) / 2);
        int size = inset < 2 ? inset : inset - 2;
        setPadding(0, size, 0, inset >= 2 ? inset - 2 : inset);
    }

}

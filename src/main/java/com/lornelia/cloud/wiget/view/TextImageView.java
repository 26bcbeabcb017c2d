/*
 * Text view that resizes its compound drawables to a width and height given in XML attributes. The
 * attribute constructors read the sizes and then resize the drawables already set from the layout.
 * Drawables set later, or in a view built with the context-only constructor, keep their own
 * bounds. When only one dimension is given, the other is derived from the drawable's intrinsic
 * aspect ratio.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lornelia.cloud.R;

public class TextImageView extends AppCompatTextView {

    /**
     * Target size in pixels from tivDrawableWidth and tivDrawableHeight; 0 means the dimension is
     * unset.
     */
    private int drawableWidth;
    private int drawableHeight;

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void fitDrawableBounds(Drawable drawable, int newWidth, int newHeight) {
        if (drawable != null) {
            double aspectRatio = drawable.getIntrinsicHeight() / (double)drawable.getIntrinsicWidth();

            // When neither size is set, the drawable's existing bounds are left unchanged.
            if (newWidth == 0 && newHeight == 0) {
                return;
            }

            drawable.setBounds(0, 0, newWidth, newHeight);

            Rect bounds = drawable.getBounds();

            if (bounds.right == 0) {
                // Derives width from height: a 40x20 intrinsic drawable (ratio 0.5) given height
                // 30 gets width 60.
                bounds.right = (int) (bounds.bottom / aspectRatio);
                drawable.setBounds(bounds);
            }

            if (bounds.bottom == 0) {
                // Derives height from width: the same 40x20 drawable given width 30 gets height
                // 15.
                bounds.bottom = (int) (bounds.right * aspectRatio);
                drawable.setBounds(bounds);
            }
        }
    }

    private void resizeCompoundDrawables() {
        Drawable[] compoundDrawables = getCompoundDrawables();

        for(int i = 0; i < compoundDrawables.length; ++i) {
            switch(i) {
                case 0:
                    fitDrawableBounds(compoundDrawables[0], drawableWidth, drawableHeight);
                    break;
                case 1:
                    fitDrawableBounds(compoundDrawables[1], drawableWidth, drawableHeight);
                    break;
                case 2:
                    fitDrawableBounds(compoundDrawables[2], drawableWidth, drawableHeight);
                    break;
                case 3:
                    fitDrawableBounds(compoundDrawables[3], drawableWidth, drawableHeight);
                    break;
            }
        }

        // setCompoundDrawables uses the bounds just set rather than intrinsic sizes; the entries
        // are left, top, right and bottom, and any of them may be null.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextImageView);

        drawableWidth = ta.getDimensionPixelOffset(R.styleable.TextImageView_tivDrawableWidth, 0);
        drawableHeight = ta.getDimensionPixelOffset(R.styleable.TextImageView_tivDrawableHeight, 0);

        ta.recycle();

        resizeCompoundDrawables();
    }
}

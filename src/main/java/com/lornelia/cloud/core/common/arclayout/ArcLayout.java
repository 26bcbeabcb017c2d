package com.lornelia.cloud.core.common.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.cloud.R;

/**
 * 弧度布局
 * <p>使用时要注意:</p>
 * <ol>
 *     <li>在使用时，一般在布局的下面，确保弧度显示完整</li>
 *     <li>在xml文件中，需要设置背景色。如没设置，则会获取activity的windowBackground，如仍然获取不到则会使用默认的<code>#FF0000</code></li>
 * </ol>
 */
public class ArcLayout extends FrameLayout{

    private float arcHeight = 0;
    private float arcInset = 0;
    private float scale = 1f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * 获取主题的window背景颜色
     * @param defromColor 获取不到时的默认颜色
     * @return 主题的windowBackground颜色
     */
    private int resolveBackgroundColor(int defromColor) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
        int back = defromColor;

        // windowBackground can resolve to a drawable rather than a color. Only color types are
        // used; anything else keeps the default.
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            back = typedValue.data;
        }

        return back;
    }

    /**
     * Without attributes, arcHeight and arcInset stay 0 and the paint keeps its default black, so
     * nothing visible is drawn.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        if (attributeSet != null) {
            // The indices are positions in R.styleable.ArcLayout and must follow any change to
            // that attribute set. The 60 defaults are pixels.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ArcLayout);
            // 弧度
            arcHeight = typedArray.getDimension(R.styleable.ArcLayout_arcHeight, 60);
            arcInset = typedArray.getDimension(R.styleable.ArcLayout_arcEdgeInset, 60);
            // 弧度颜色
            int arcColor = typedArray.getColor(R.styleable.ArcLayout_arcFillColor, resolveBackgroundColor(Color.RED));
            paint.setColor(arcColor);

            typedArray.recycle();
        }
    }

    public ArcLayout(@NonNull Context context) {
        this(context, null);
    }

    public ArcLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * A ViewGroup skips onDraw unless it has a background, which is why the layout must set one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval is centred on the bottom edge, so only its upper half shows. For example,
        // height 200, arcHeight 60 and scale 1 give top 140 and bottom 260, a 60px cap. arcInset
        // widens it past both sides to flatten the ends.
        arcRect.set(-arcInset, getHeight() - arcHeight * scale, getWidth() + arcInset, getHeight() + arcHeight * scale);

        canvas.drawOval(arcRect, paint);
    }

    /**
     * 设置弧度颜色
     * @param color 颜色
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Negative scales clamp to 0, which collapses the arc to nothing.
     */
    public void setScale(float scale) {
        if (scale < 0f) {
            scale = 0;
        }
        this.scale = scale;
        invalidate();
    }
}

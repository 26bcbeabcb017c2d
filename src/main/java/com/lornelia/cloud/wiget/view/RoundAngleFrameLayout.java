/*
 * Clips a FrameLayout and everything drawn in it to a rounded rectangle through its outline; the
 * provider reads the radius on every outline rebuild, which setRadius triggers.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners (banners, cards).
 */
public class RoundAngleFrameLayout extends FrameLayout {

    /** Corner radius in px, 8dp unless set. */
    private int radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast truncates: 8dp at density 2.625 is 21px.
        radius = (int) (8 * context.getResources().getDisplayMetrics().density);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Without this the old radius stays until something else invalidates the outline.
        invalidateOutline();
    }
}

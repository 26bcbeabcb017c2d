/*
 * Clips the image to a rounded rectangle through the view outline: the provider reads the radius
 * field each time the outline is rebuilt, so changing the field and invalidating the outline
 * reshapes the clip.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to rounded corners.
 */
public class CustomRoundAngleImageView extends AppCompatImageView {

    private float radius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp by default; at density 3 this is 18px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape the shadow, not clip the drawn image.
        setClipToOutline(true);
    }

    /**
     * Radius in pixels.
     */
    public void setCornerRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}

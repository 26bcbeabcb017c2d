/*
 * Same rounded clipping as its parent, 6dp corners unless setCornerRadius changes them; both
 * constructors only pass through.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner image of the ad carousel dialog.
 */
public class RoundedImageView extends CustomRoundAngleImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

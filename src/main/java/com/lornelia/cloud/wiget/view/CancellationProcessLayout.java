package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Three-step progress strip of the cancellation and phone-replacement flows (apply, review,
 * result). Steps up to the current one are marked done.
 */
public class CancellationProcessLayout extends LinearLayout {
    private static final String[] STEPS = {"1", "2", "3"};
    private final TextView[] stepViews = new TextView[STEPS.length];
    private int currentStep;

    public CancellationProcessLayout(Context context) {
        this(context, null);
    }

    public CancellationProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STEPS.length; i++) {
            TextView step = new TextView(context);
            step.setText(STEPS[i]);
            step.setGravity(Gravity.CENTER);
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            stepViews[i] = step;
        }
        setCurrentStep(1);
    }

    /**
     * step counts from 1; steps 1..step are shown as reached.
     */
    public void setCurrentStep(int step) {
        currentStep = step;
        for (int i = 0; i < stepViews.length; i++) {
            stepViews[i].setSelected(i < step);
            stepViews[i].setAlpha(i < step ? 1f : 0.4f);
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }
}

/*
 * Draws one character cell of a code entry row: a text view that shows either a character or a
 * hint string, above a line view whose color marks whether the cell is the active one. Colors are
 * read from the VerificationCodeInput attributes when the cell is built. setColors can replace
 * them later, but the new colors only appear on the next call that repaints the text or the line.
 */
package com.lornelia.cloud.core.common.component.verificationcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;

public class VerificationInputSlotView extends LinearLayout {
    private TextView textView;
    private View lineView;
    private int filledTextColor, hintColor, activeLineColor, lineColor;
    /**
     * attrs and styleAttr hold constructor arguments only so initAttributes can read them; the
     * one-argument constructor leaves them null and 0.
     */
    private AttributeSet attrs;
    private int styleAttr;

    public VerificationInputSlotView(Context context) {
        super(context);
        initAttributes(context);
    }

    private void initAttributes(Context context) {
        if (context == null) {
            return;
        }


        // Inflates the cell layout into this view itself; both lookups below need those children
        // to exist.
        LinearLayout.inflate(context, R.layout.layout_input_slot_view, this);

        textView = (TextView) findViewById(R.id.tv_input_slot);
        lineView = findViewById(R.id.view_input_slot);
        // With no attributes, the BLACK and LTGRAY defaults apply.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput, styleAttr, 0);
        filledTextColor = ta.getColor(R.styleable.VerificationCodeInput_vcTextColor, Color.BLACK);
        hintColor = ta.getColor(R.styleable.VerificationCodeInput_vcHintColor, Color.LTGRAY);
        activeLineColor = ta.getColor(R.styleable.VerificationCodeInput_vcActiveLineColor, Color.BLACK);
        lineColor = ta.getColor(R.styleable.VerificationCodeInput_vcLineColor, Color.LTGRAY);
        ta.recycle();
    }

    private void applyInactiveLine() {
        lineView.setBackgroundColor(lineColor);
    }

    private void setText(String text) {
        if (text == null) return;
        textView.setText(text);
    }

    private void setTextColor(int color) {
        textView.setTextColor(color);
    }


    public void reset() {
        showHint();
    }

    /**
     * Empty state: hint text, with the line in the hint color and forced visible. clearToHint
     * differs by leaving the line's color and visibility alone.
     */
    public void showHint() {
        textView.setTextColor(hintColor);
        lineView.setBackgroundColor(hintColor);
        lineView.setVisibility(VISIBLE);
        textView.setText(getContext().getString(R.string.input_slot_hint));
    }

    /**
     * A null string keeps the previous text but still applies the filled color and returns the
     * line to lineColor.
     */
    public void showCharacter(String c) {
        setTextColor(filledTextColor);
        setText(c);
        applyInactiveLine();
    }

    public void clearToHint() {
        setTextColor(hintColor);
        setText(getContext().getString(R.string.input_slot_hint));
    }

    public void setActive(boolean active) {
        updateLine(active, false);
    }

    /**
     * active shows the line in activeLineColor, otherwise lineColor; inactive then repaints
     * lineColor, so (true, true) ends in lineColor. Only the active branch makes the line visible.
     */
    public void updateLine(boolean active, boolean inactive) {
        if (active) {
            lineView.setVisibility(VISIBLE);
            lineView.setBackgroundColor(activeLineColor);
        } else {
            lineView.setBackgroundColor(lineColor);
        }
        if (inactive) {
            applyInactiveLine();
        }
    }

    public void setColors(int textTypeColor, int hintColor, int activeLineColor, int lineColor) {
        this.filledTextColor = textTypeColor;
        this.hintColor = hintColor;
        this.activeLineColor = activeLineColor;
        this.lineColor = lineColor;
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }


    public VerificationInputSlotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attrs must be stored before initAttributes runs, since it reads the field rather than
        // this parameter.
        this.attrs = attrs;
        initAttributes(context);
    }

    public VerificationInputSlotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.styleAttr = defStyleAttr;
        initAttributes(context);
    }

}

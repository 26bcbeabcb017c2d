/*
 * Lays out a horizontal row of slot views, one per code character, and writes characters, hints
 * and focus lines into them by index. Length, mode and colors must be set before rebuildSlots,
 * which discards the old slots and makes fresh ones in the hint state from the values held at that
 * moment. In password mode every slot shows the same masking string instead of its character.
 * Indexes outside the row are ignored.
 */
package com.lornelia.cloud.core.common.component.verificationcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;

import java.util.ArrayList;

public class VerificationInputView extends LinearLayout {
    /**
     * passwordLength starts at 0, so rebuildSlots adds nothing until a positive length is set.
     */
    private int passwordLength = 0, filledTextColor, hintColor, activeLineColor, lineColor;
    private boolean passwordType;
    private AttributeSet attrs;
    private int styleAttr;
    /**
     * Kept in the same order as the child views; index i is the i-th character position.
     */
    private final ArrayList<VerificationInputSlotView> slots = new ArrayList<>();

    public VerificationInputView(Context context) {
        super(context);
        initAttributes(context);
    }

    private void addSlot() {
        // Built with no attributes, so the slot's own defaults are replaced by the row's colors
        // before showHint paints it.
        VerificationInputSlotView slot = new VerificationInputSlotView(getContext());
        slot.setColors(filledTextColor, hintColor, activeLineColor, lineColor);
        slot.showHint();

        slots.add(slot);
        addView(slot);
    }

    private void initAttributes(Context context) {
        setOrientation(HORIZONTAL);
        if (context == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput, styleAttr, 0);
        filledTextColor = ta.getColor(R.styleable.VerificationCodeInput_vcTextColor, Color.BLACK);
        hintColor = ta.getColor(R.styleable.VerificationCodeInput_vcHintColor, Color.LTGRAY);
        activeLineColor = ta.getColor(R.styleable.VerificationCodeInput_vcActiveLineColor, Color.BLACK);
        lineColor = ta.getColor(R.styleable.VerificationCodeInput_vcLineColor, Color.LTGRAY);
        ta.recycle();
    }

    /**
     * 字段的字符串
     *
     * @param ch char
     * @return 字段的字符串
     */
    private String getSlotText(char ch) {
        // Password mode ignores ch and returns the same string resource for every slot.
        return passwordType ? getContext().getString(R.string.input_slot) : String.valueOf(ch);
    }

    /***
     * 重置, 清除状态
     */
    public void reset() {
        rebuildSlots();
    }

    public void rebuildSlots() {
        // Child views and list are cleared together so they stay in step; a length of 0 or less
        // leaves the row empty.
        removeAllViews();
        slots.clear();

        if (passwordLength <= 0) return;

        for (int i = 0; i < passwordLength; i++) {
            addSlot();
        }
    }

    /***
     * 根据传入字符，动态填充格子
     *
     * @param index   索引
     * @param nextKey 字符
     */
    public void setSlotText(int index, char nextKey) {
        if (slots == null || index < 0 || index >= slots.size()) return;
        final VerificationInputSlotView view = slots.get(index);
        view.showCharacter(getSlotText(nextKey));
    }


    /***
     * 根据索引清除指定格子
     *
     * @param index int
     */
    public void clearSlot(int index) {
        if (slots == null || index < 0 || index >= slots.size()) return;
        final VerificationInputSlotView view = slots.get(index);
        view.clearToHint();
    }

    /**
     * 边框焦点的动画样式
     *
     * @param hasFocus 焦点状态
     * @param position 焦点位置
     */
    public void setFocusedSlot(boolean hasFocus, int position) {
        // position may equal the slot count, meaning every slot is filled; then only the last slot
        // is reset below. Every line is made visible first.
        if (slots == null || position < 0 || position > slots.size()) return;
        for (VerificationInputSlotView slot : slots) {
            slot.setLineVisibility(VISIBLE);
        }

        // Without focus, only the slot before position goes back to lineColor. With focus at
        // position 2 of 6: slot 1 gets lineColor, slot 2 activeLineColor, slot 3 lineColor.
        if (!hasFocus) {
            if (position > 0) {
                slots.get(position - 1).setActive(false);
            }
            return;
        }
        // 上一个恢复为未激活
        if (position > 0) {
            slots.get(position - 1).updateLine(false, true);
        }

        // 激活当前
        if (position < slots.size()) {
            slots.get(position).setActive(true);
        }

        // 下一个可见但未激活
        if (position + 1 < slots.size()) {
            slots.get(position + 1).updateLine(false, false);
        }
    }

    public void setColors(int textTypeColor, int hintColor, int activeLineColor, int lineColor) {
        this.filledTextColor = textTypeColor;
        this.hintColor = hintColor;
        this.activeLineColor = activeLineColor;
        this.lineColor = lineColor;
    }

    /**
     * Returns false when no length is set, code is empty, or the slots were not rebuilt for the
     * current length. Otherwise it rebuilds and writes the first passwordLength characters; charAt
     * throws on a shorter code.
     */
    public boolean fillCode(String code) {
        if (passwordLength <= 0 || TextUtils.isEmpty(code)) {
            return false;
        }
        if (slots.isEmpty() || slots.size() != passwordLength) {
            return false;
        }

        reset();
        for (int i = 0; i < passwordLength; i++) {
            setSlotText(i, code.charAt(i));
        }
        return true;
    }

    public void setPasswordLength(int length) {
        this.passwordLength = length;
    }


    public void setPasswordType(boolean isPassword) {
        this.passwordType = isPassword;
    }

    public VerificationInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        initAttributes(context);
    }

    public VerificationInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.styleAttr = defStyleAttr;
        initAttributes(context);
    }

}

/*
 * Static helpers for views: switching visibility, receiving text-change callbacks, and reading
 * text with an empty-string fallback. Text watching adapts Android's TextWatcher to the one-method
 * TextChangeListener and forwards only onTextChanged.
 */
package com.lornelia.cloud.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 视图基础操作工具
 */
public class ViewUtils2 {
    /** dp to px as {@link DensityUtil#dpToPx(float)}, under the name the home indicator calls. */
    public static int dip2px(android.content.Context context, double dp) {
        // The context is not used, and the double is narrowed to float before conversion.
        return DensityUtil.dpToPx((float) dp);
    }

    /**
     * 切换视图的可见状态
     * @param view 目标视图
     */
    public static void toggleVisibility(View view) {
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE. VISIBLE becomes
        // GONE, so the view also gives up its layout space.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置视图隐藏状态
     * @param hidden 是否隐藏
     * @param views 目标视图
     */
    public static void setViewsHidden(boolean hidden, View... views) {
        for (View v : views) {
            v.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 添加文本改变监听器
     */
    public static void addTextWatchers(TextChangeListener l, EditText... textViews) {
        // A null array does nothing; otherwise each EditText gets its own watcher calling the same
        // listener.
        if (textViews == null)
            return;
        for (EditText text : textViews) {
            addTextChangeListener(text, l);
        }
    }

    /**
     * 添加文字变化监听器，在onTextChanged调用
     * @param textView 文本框
     * @param listener 监听器
     */
    public static void addTextChangeListener(EditText textView, final TextChangeListener listener) {
        textView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the whole current text, not just the changed range.
                listener.onTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static String getTextOrEmpty(TextView view) {
        String content = "";
        // Returns "" for a null view, null text, or text that StringUtils.isNotBlank rejects;
        // otherwise returns the text unchanged.
        if (view != null && view.getText() != null && StringUtils.isNotBlank(view.getText().toString())) {
            content = view.getText().toString();
        }
        return content;
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }
}

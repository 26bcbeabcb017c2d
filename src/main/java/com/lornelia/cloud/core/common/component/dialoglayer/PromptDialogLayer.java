package com.lornelia.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.DrawableUtils;

public class PromptDialogLayer extends DialogLayer {

    private TextView titleView;

    private TextView contentView;

    private TextView negativeView;

    private TextView positiveView;

    public PromptDialogLayer(Context context) {
        super(context);
        initViews(context);
    }

    public PromptDialogLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_prompt_dialog, this);
        titleView = findViewById(R.id.tv_prompt_title);
        contentView = findViewById(R.id.tv_prompt_content);
        negativeView = findViewById(R.id.tv_prompt_negative);
        positiveView = findViewById(R.id.tv_prompt_positive);

        // Both buttons use the same colors and differ only in the last argument.
        negativeView.setBackground(DrawableUtils.createSelectorDrawable(getContext(),
                8, Color.parseColor("#ffffff"),
                Color.parseColor("#E3E3E3"), 0));
        positiveView.setBackground(DrawableUtils.createSelectorDrawable(getContext(),
                8, Color.parseColor("#ffffff"),
                Color.parseColor("#E3E3E3"), 1));
    }

    @Override
    public void setIntById(int resId, int value) {
        super.setIntById(resId, value);
    }

    @Override
    public void setTextById(int resId, String value) {
        super.setTextById(resId, value);
        if (resId == R.id.tv_prompt_positive) {
            positiveView.setText(value);
        } else if (resId == R.id.tv_prompt_negative) {
            negativeView.setText(value);
        } else if (resId == R.id.tv_prompt_title) {
            // A null or empty title or content hides its view with GONE so it takes no space.
            // Button labels are set as given.
            if (!TextUtils.isEmpty(value)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(value);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else if (resId == R.id.tv_prompt_content) {
            if (!TextUtils.isEmpty(value)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(value);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setNegativeBtnListener(OnClickListener listener) {
        negativeView.setOnClickListener(listener);
    }

    @Override
    public void setPositiveBtnListener(OnClickListener listener) {
        positiveView.setOnClickListener(listener);
    }
}

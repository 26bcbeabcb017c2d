package com.lornelia.cloud.core.common.component.dialoglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;

public class DLProgressbarLayer extends LinearLayout {

    public DLProgressbarLayer(Context context) {
        super(context);
        initView();
    }

    public DLProgressbarLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DLProgressbarLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_bar, this);
    }

    /**
     * Setting text also makes the label visible; the text view is looked up on each call.
     */
    public void setText(String text) {
        TextView tvText = findViewById(R.id.tv_progress_text);
        tvText.setText(text);
        tvText.setVisibility(View.VISIBLE);
    }
}

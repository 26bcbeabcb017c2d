package com.lornelia.cloud.app.messagenew;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

/**
 * Opened from the message list for a message whose end_time has passed: shows its title (extra
 * "title") and that it has expired.
 */
public class MessageOverdueActivity extends BaseAcitivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_overdue;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        TextView title = findViewById(R.id.tv_overdue_title);
        title.setText(getIntent().getStringExtra("title"));
    }
}

package com.lornelia.cloud.app.setting;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.NotificationSettings;

/**
 * Message notification settings, opened from the settings screen: push messages (bound to the
 * push alias) and service notifications (queue and machine notices from the cloud-PC socket).
 */
public class NotificationManagerActivity extends BaseAcitivity {
    CheckBox mPush;
    CheckBox mService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPush = findViewById(R.id.notificationAct_push);
        mService = findViewById(R.id.notificationAct_service);
        mPush.setChecked(NotificationSettings.isPushEnabled());
        mService.setChecked(NotificationSettings.isServiceEnabled());
        mPush.setOnCheckedChangeListener((v, checked) -> NotificationSettings.setPushEnabled(this, checked));
        mService.setOnCheckedChangeListener((v, checked) -> NotificationSettings.setServiceEnabled(checked));
    }
}

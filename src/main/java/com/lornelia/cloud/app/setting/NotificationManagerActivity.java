package com.lornelia.cloud.app.setting;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.NotificationSettings;

import butterknife.BindView;

/**
 * Message notification settings, opened from the settings screen: push messages (bound to the
 * push alias) and service notifications (queue and machine notices from the cloud-PC socket).
 */
public class NotificationManagerActivity extends BaseAcitivity {
    @BindView(R.id.notificationAct_push)
    CheckBox mPush;
    @BindView(R.id.notificationAct_service)
    CheckBox mService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        mPush.setChecked(NotificationSettings.isPushEnabled());
        mService.setChecked(NotificationSettings.isServiceEnabled());
        mPush.setOnCheckedChangeListener((v, checked) -> NotificationSettings.setPushEnabled(this, checked));
        mService.setOnCheckedChangeListener((v, checked) -> NotificationSettings.setServiceEnabled(checked));
    }
}

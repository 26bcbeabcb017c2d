/*
 * Shows whether six permissions are granted and opens a rules web page for each one. initEvent
 * gives each item view a click listener bound to its own rules URL. onResume re-reads every status
 * each time the screen comes to the front, so grants or revocations made in system settings show
 * up when the user returns.
 */
package com.lornelia.cloud.app.privilegemanagement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.PermissionKit;
import com.lornelia.cloud.util.Urls;
import com.lornelia.cloud.wiget.view.PrivilegeManagementItemView;

public class PrivilegeManagementActivity extends BaseAcitivity {


    @BindView(R.id.privilege_management_item_camera)
    PrivilegeManagementItemView mItemCamera;
    @BindView(R.id.privilege_management_item_microphone)
    PrivilegeManagementItemView mItemMicrophone;
    @BindView(R.id.privilege_management_item_storage)
    PrivilegeManagementItemView mItemStorage;
    @BindView(R.id.privilege_management_item_notification)
    PrivilegeManagementItemView mItemNotification;
    @BindView(R.id.privilege_management_item_equipment_info)
    PrivilegeManagementItemView mItemEquipmentInfo;
    @BindView(R.id.privilege_management_item_floating)
    PrivilegeManagementItemView mItemFloating;
    
    /**
     * Callers should pass an Activity context, as no new-task flag is added to the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivilegeManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privilege_management;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        // Each item gets its own listener carrying its rules URL, while the page title is the same
        // string for all of them.
        mItemCamera.setPermissionIntroduceListener(createIntroClickListener(Urls.CAMERA_RULE_URL));
        mItemMicrophone.setPermissionIntroduceListener(createIntroClickListener(Urls.SOUND_RULE_URL));
        mItemStorage.setPermissionIntroduceListener(createIntroClickListener(Urls.STORAGE_RULE_URL));
        mItemNotification.setPermissionIntroduceListener(createIntroClickListener(Urls.NOTICE_RULE_URL));
        mItemEquipmentInfo.setPermissionIntroduceListener(createIntroClickListener(Urls.DEVICE_RULE_URL));
        mItemFloating.setPermissionIntroduceListener(createIntroClickListener(Urls.NOTICE_RULE_URL));
    }

    @Override
    public void onNetChangeListener(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the items follow changes made in
        // system settings while this screen was hidden.
        refreshPermissions();
    }

    private void refreshPermissions() {
        mItemCamera.updateStatus(Manifest.permission.CAMERA);
        mItemMicrophone.updateStatus(Manifest.permission.RECORD_AUDIO);
        mItemStorage.updateStatus(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Notification and overlay access are read through helper checks, and the result is passed
        // as a boolean to setOpenStatus instead of giving a permission name to updateStatus.
        mItemNotification.setOpenStatus(PermissionJumper.isNotificationEnabled(this));
        mItemEquipmentInfo.updateStatus(Manifest.permission.READ_PHONE_STATE);
        mItemEquipmentInfo.updateStatus(Manifest.permission.READ_PHONE_NUMBERS);
        mItemFloating.setOpenStatus(PermissionKit.hasOverlayPermission(mContext));
    }

    /**
     * The anonymous listener captures url, so each item opens its own page when tapped.
     */
    private View.OnClickListener createIntroClickListener(String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startActivity(PrivilegeManagementActivity.this,
                        getString(R.string.rules_of_permission), url);
            }
        };
    }

    @Nullable
    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}

/*
 * An update prompt that shows a version and a message from UpdateInfo. On confirm it downloads the
 * new APK, shows its progress, installs it and finishes all activities. setUpdateInfo must be
 * called before show to fill the texts, and before confirm for a download to start. Confirm first
 * checks storage access, using all-files access from SDK level R on and a runtime storage
 * permission below it. Every dismiss publishes an UpdateDialogDismissEvent on the RxBus.
 */
package com.lornelia.cloud.wiget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.AppInfo;
import com.lornelia.cloud.bean.UpdateInfo;
import com.lornelia.cloud.util.ActivityStack;
import com.lornelia.cloud.util.ApkDownloadHelper;
import com.lornelia.cloud.util.ApkInstaller;
import com.lornelia.cloud.util.LooperUtil;
import com.lornelia.cloud.util.PermissionJumper;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import event.UpdateDialogDismissEvent;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UpdateAppDialog extends BaseHintDialog implements View.OnClickListener {

    private final Button cancelButton;
    private final TextView versionText, contentText;
    private UpdateInfo updateInfo;
    /**
     * Held as a WeakReference, so each use calls get() again; the download callback checks it for
     * null first.
     */
    private final WeakReference<Context> contextRef;

    private final ProgressBar progressBar;
    private final LinearLayout progressLayout, buttonLayout;
    private final TextView progressText;

    public UpdateAppDialog(Context context) {
        // Every view is looked up once here, so the layout must contain each id. The confirm
        // button stays a local variable because only its listener is needed.
        super(context, R.layout.dl_dialog_update_app);
        contextRef = new WeakReference<>(context);
        versionText = (TextView) findView(R.id.upadate_dialog_app_version);
        contentText = (TextView) findView(R.id.update_dialog_content);
        cancelButton = (Button) findView(R.id.update_dialog_cancelBtn);
        Button confirmBtn = (Button) findView(R.id.update_dialog_confirmBtn);
        buttonLayout = (LinearLayout) findView(R.id.update_dialog_btns);
        progressLayout = (LinearLayout) findView(R.id.update_dialog_progress_layout);
        progressText = (TextView) findView(R.id.update_dialog_progress_text);
        progressBar = (ProgressBar) findView(R.id.update_dialog_progressBar);
        cancelButton.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    // 下载更新包，完成后安装
    private void startDownload() {
        // Without update info nothing happens, and the buttons stay visible.
        if (updateInfo == null) return;
        buttonLayout.setVisibility(View.GONE);
        // Once the buttons are hidden, confirm cannot be tapped again while the download runs.
        progressLayout.setVisibility(View.VISIBLE);

        ApkDownloadHelper.prepareDownloadDir(App.getDownloadDir());

        AppInfo app = new AppInfo();
        app.setUrl(updateInfo.getData().getUrl());
        // The package name serves as both the id and the package name; only the URL comes from the
        // update info.
        app.setId(contextRef.get().getPackageName());
        app.setPackage_name(contextRef.get().getPackageName());

        ApkDownloadHelper.getDownloader().download(app, new ApkDownloadHelper.DownloadListener() {
            @Override
            public void onDownloadUpdate(AppInfo app, int progress, byte downloadStatus) {
                // Callbacks that arrive after the context has been collected are dropped.
                if (contextRef == null || contextRef.get() == null)
                    return;
                // -3：下载完成，-1：下载出错
                if (downloadStatus == -3) {
                    // On success the dialog is dismissed, the installer gets the file path derived
                    // from the download URL, and then every activity is finished.
                    UpdateAppDialog.this.dismiss();

                    ApkInstaller.install(contextRef.get(), ApkDownloadHelper.getApkFilePath(app.getUrl()));
                    ActivityStack.getInstance().finishAllActivities();

                } else if (downloadStatus == -1) {
                    // On error the download is cancelled, a toast is shown and the button row is
                    // restored, returning the layout to its starting state.
                    UpdateAppDialog.this.dismiss();
                    ApkDownloadHelper.cancelDownload(app.getUrl());
                    Toast.makeText(contextRef.get(), getStringValue(R.string.net_err), Toast.LENGTH_SHORT).show();
                    buttonLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(progress);
                    // The bar is set directly. The text update goes through LooperUtil with the
                    // method name given as a string, so that name must keep matching
                    // updateProgressTextUI.
                    LooperUtil.dispatch(UpdateAppDialog.this, "updateProgressTextUI", progress);
                }
            }
        });
    }

    /**
     * Handles the storage permission result below SDK level R. A denial shows a long toast and
     * leaves the dialog as it is.
     */
    private void handleStoragePermission(boolean ret) {
        if (ret) {
            startDownload();
        } else {
            ToastUtil2.showLongText(getStringValue(R.string.permission_storage_request));
        }
    }

    private void requestStoragePermission() {

        RxPermissions rxPermissions = new RxPermissions((Activity) contextRef.get());
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // All requested permissions are granted
                            startDownload();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // At least one permission is denied without never ask again
                        } else {
                            // At least one denied permission with ask never again
                            // Need to go to the settings
                            OneButtonDialog.showWithButtonTextAndListener(contextRef.get(), getStringValue(R.string.content_storage_permisson), getStringValue(R.string.action_open_now), new OneButtonDialog.OneButtonListener() {
                                @Override
                                public void oneBtnClicked() {
                                    PermissionJumper.jumpPermissionPage();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dismiss itself, on every path: cancel, download success and download
        // error.
        RxBus.getInstance().publish(new UpdateDialogDismissEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_dialog_cancelBtn:
                /* 点击取消埋点 */
                HashMap<String, String> eventMapCancel = new HashMap<>();
                eventMapCancel.put("trigger_number", "13");
                dismiss();
                break;
            case R.id.update_dialog_confirmBtn:
                /* 点击确定埋点 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" +  contextRef.get().getPackageName());
                        intent.setData(uri);
                        contextRef.get().startActivity(intent);
                    }else {
                        startDownload();
                    }
                }else {
                    // Below SDK level R, the storage permission is requested and the lambda passes
                    // the result to handleStoragePermission.
                    PermissionUtils.requestPermission(((Activity) contextRef.get()), ret -> handleStoragePermission(ret),PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE);

                }
                HashMap<String, String> eventMapConfirm = new HashMap<>();
                eventMapConfirm.put("trigger_number", "14");

                break;
        }
    }


    /**
     * 设置取消按钮是否可用
     */
    public void setConfirmEnabled(boolean enabled) {
        // Toggles both the enabled and the clickable state of the cancel button, and greys its
        // text when it is disabled.
        cancelButton.setEnabled(enabled);
        cancelButton.setClickable(enabled);
        if (enabled) {
            cancelButton.setTextColor(getColorValue(R.color.black));
        } else {
            cancelButton.setTextColor(getColorValue(R.color.gray_text));
        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    @Override
    public void show() {
        super.show();
        // Each show resets progress to zero and brings back the button row. It then fills in the
        // version and message only when both the info and its data are present.
        progressBar.setProgress(0);
        progressLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        if (updateInfo != null && updateInfo.getData() != null) {
            versionText.setText(updateInfo.getData().getShow_version());
            contentText.setText(updateInfo.getData().getMsg());
        }
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    protected void updateProgressTextUI(int progress) {
        // Shows the value as a percentage; for example, 45 becomes "45%".
        progressText.setText(progress + "%");
    }
}

/*
 * Shows a share board dialog with four share targets, a copy-link button and a close button, each
 * of which closes the dialog after acting. Share data is taken from ConfigFromApp.SHARE_DATA or
 * built from default strings, then cached for the dialog's life. Share results come back through a
 * listener that shows them as a toast. A static helper checks the storage permission: it shows an
 * explanation prompt the first time and requests the permission directly on later calls.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class ShareDialog2 extends AlertDialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout wechatButton;
    private LinearLayout qqButton;
    private LinearLayout wechatCircleButton;
    private LinearLayout qqZoneButton;
    private LinearLayout linkButton;
    private ImageView closeButton;
    private IUMShare.ShareListener shareListener;
    private ShareData shareData;

    public ShareDialog2(Activity context) {
        super(context, R.style.dl_style_prompt_dialog);
        this.activity = context;
    }

    /**
     * Returns true only when the permission is already held; otherwise it returns false at once,
     * and the caller has to try again after a grant. The preference flag, true when unset, makes
     * the first call without permission show the explanation and clear the flag, so later calls go
     * straight to the system request. Any exception also yields false.
     */
    public static boolean checkStoragePermission(Activity activity) {
        try {
            if (CommonUtils.hasStoragePermission(activity)) {
                return true;
            } else {
                if (SPController.getInstance().getBooleanValue("key_storage_permission_tips_show", true)) {
                    showPermissionTip(activity);
                    SPController.getInstance().setBooleanValue("key_storage_permission_tips_show", false);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void initViews() {
        // Neither back nor a touch outside closes the board, so one of its buttons has to be
        // pressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // These lookups rely on onCreate having set the content view first.
        wechatButton = findViewById(R.id.ll_share_wechat);
        qqButton = findViewById(R.id.ll_share_qq);
        wechatCircleButton = findViewById(R.id.ll_share_wechat_circle);
        qqZoneButton = findViewById(R.id.ll_share_qq_zoom);
        linkButton = findViewById(R.id.ll_share_link);
        closeButton = findViewById(R.id.img_share_close);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareListener = new IUMShare.ShareListener() {
            @Override
            public void onShareResult(boolean isDlShare, String message) {
                // No toast is shown once the activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                ToastUtil.getInstance().show(message);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each share target passes its own platform string to DLUMshare and dismisses at once,
        // without waiting for the result. The link button copies the jump URL instead and confirms
        // with a toast.
        if (v.equals(wechatButton)) {
            DLUMshare.getInstance().onShare(activity, "WeChat", getShareData(), shareListener);
            dismiss();
        } else if (v.equals(wechatCircleButton)) {
            DLUMshare.getInstance().onShare(activity, "WeChatCircle", getShareData(), shareListener);
            dismiss();
        } else if (v.equals(qqButton)) {
            DLUMshare.getInstance().onShare(activity, "QQ", getShareData(), shareListener);
            dismiss();
        } else if (v.equals(qqZoneButton)) {
            DLUMshare.getInstance().onShare(activity, "QQZoom", getShareData(), shareListener);
            dismiss();
        } else if (v.equals(linkButton)) {
            CommonUtils.copyContentToClipboard(activity, getShareData().getJumpUrl());
            ToastUtil.getInstance().show(activity.getString(R.string.dl_copy_link_success));
            dismiss();
        } else if (v.equals(closeButton)) {
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_share_board);
        initViews();
    }


    @Override
    public void show() {
        try {
            // A finishing activity gets no dialog at all.
            if (activity.isFinishing()) {
                return;
            }
            super.show();
            // The size is applied after super.show(), using two dimension resources read through
            // the application context, and the window is centred. Any exception in this block is
            // ignored.
            WindowManager.LayoutParams param = getWindow().getAttributes();  //获取dialog布局的参数
            param.width = AppInfo.getContext().getResources().getDimensionPixelOffset(R.dimen.px690);  //宽高可设置具体大小
            param.height = AppInfo.getContext().getResources().getDimensionPixelOffset(R.dimen.px454);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(param);
        } catch (Exception e) {
        }
    }

    private ShareData getShareData() {
        // Cached after the first call, so a later change to ConfigFromApp.SHARE_DATA does not
        // reach this dialog.
        if (shareData != null) {
            return shareData;
        }
        ShareData data = ConfigFromApp.SHARE_DATA;
        // Without app-supplied data, a default is built from string resources, with an empty icon
        // and a fixed jump URL.
        if (data == null) {
            shareData = new ShareData();
            shareData.setShareTitle(activity.getString(R.string.dl_default_share_title));
            shareData.setShareDesc(activity.getString(R.string.dl_default_share_desc));
            shareData.setShareIcon("");
            shareData.setJumpUrl("https://www.share-home.example");
        } else {
            shareData = data;
        }
        return shareData;
    }

    private static void showPermissionTip(final Activity activity) {
        PromptDialog permissionDialog = new PromptDialog(activity);
        // The second string in the template depends on two flags. With CoreConfig.isZswk it is
        // dl_zswk_tip, with only the SDK preference it is empty, and with neither it is
        // dl_cloud_pc_tip.
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false) || CoreConfig.isZswk) {
            if (CoreConfig.isZswk) {
                permissionDialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission),
                        activity.getResources().getString(R.string.dl_zswk_tip)));
            } else {
                permissionDialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), ""));
            }
        } else {
            permissionDialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission),
                    activity.getResources().getString(R.string.dl_cloud_pc_tip)));
        }
        permissionDialog.setCancelText(activity.getResources().getString(R.string.dl_action_cancel));
        permissionDialog.setConfirmText(activity.getResources().getString(R.string.dl_to_setting));
        permissionDialog.showCancelButton(true);
        // Confirm closes the prompt and then requests the permission with the same request code
        // that checkStoragePermission uses.
        permissionDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        });
        permissionDialog.show();
        permissionDialog.showCancelButton(true);
        permissionDialog.setNoTitle();
    }
}

/*
 * Non-cancellable dialog that downloads an APK from url and installs it. A tap on the download
 * button first asks for storage permission, and only a grant leads to startDownload. That method
 * hides the button, shows progress, and reacts to each download callback by status. Completion
 * installs the APK, then dismisses the dialog and finishes every activity in ActivityStack;
 * failure clears the download and shows a network error; any other status posts a progress update
 * through the main-thread handler.
 */
package com.lornelia.cloud.app.home.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.AppInfo
import com.lornelia.cloud.util.ActivityStack
import com.lornelia.cloud.util.ApkDownloadHelper
import com.lornelia.cloud.util.ApkInstaller
import com.lornelia.cloud.util.PermissionJumper
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.wiget.dialog.BaseDialog2
import com.lornelia.cloud.wiget.dialog.OneButtonDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

class X86apkUpdateDialog(context: Context, val url: String) : BaseDialog2(context) {
    @BindView(R.id.ll_progress)
    lateinit var mLlProgress: LinearLayout

    @BindView(R.id.pb_schedule)
    lateinit var mPbSchedule: ProgressBar

    @BindView(R.id.tv_progress)
    lateinit var mTvProgress: TextView
    /**
     * Built on the main looper in onInitView, so progress from the download callback updates the
     * views on the main thread.
     */
    lateinit var mHandler: Handler
    override fun onInitView(bundle: Bundle?) {
        mHandler = Handler(Looper.getMainLooper())
        // Neither an outside touch nor back closes it; only a finished or failed download
        // dismisses it.
        setCanceledOnTouch(false)
        setCancelable(false)
        setGravity(BaseDialog2.GRAVITY_CENTER)
        setWidthMargin(40)
        // Starts at 0 so the text matches the empty bar before any callback arrives.
        mTvProgress.text =
            ResourceUtil.getStringRes(
                R.string.downloading,
                0
            ) + "%"
        mPbSchedule.progress = 0
    }

    @OnClick(R.id.tv_download_now)
    fun downloadNow(view: View) {
        // The dialog's context must be an Activity, or this cast throws.
        val activity = context as Activity
        RxPermissions(activity)
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    // If granted, the download starts. If denied with "don't ask again", a dialog
                    // offers the permission settings page. A plain denial does nothing, so the
                    // user can tap again.
                    if (permission.granted) {
                        startDownload(view)
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        OneButtonDialog.showWithButtonTextAndListener(
                            context,
                            ResourceUtil.getStringRes(R.string.content_storage_permisson),
                            ResourceUtil.getStringRes(R.string.action_open_now)
                        ) { PermissionJumper.jumpPermissionPage() }
                    }
                }
            })
    }

    fun startDownload(view: View) {
        // The tapped button is hidden, so a second download cannot be started from it.
        view.visibility = View.GONE
        mLlProgress.visibility = View.VISIBLE
        val apkInfo = AppInfo()
        apkInfo.url = url
        // Both id and package_name are this app's own package name, so the download stands for the
        // app itself.
        apkInfo.id = context.packageName
        apkInfo.package_name = context.packageName
        ApkDownloadHelper.getInstance().download(apkInfo) { info, progress, status ->
            // -3: download finished, -1: download failed
            if (status.toInt() == -3) {
                ApkInstaller.install(
                    context,
                    ApkDownloadHelper.getApkPath(info.url)
                )
                dismiss()
                // Finishing all activities leaves the system installer in front.
                ActivityStack.getInstance().finishAllActivities()
            } else if (status.toInt() == -1) {
                // The entry for this url is removed before the error is shown and the dialog
                // closes.
                ApkDownloadHelper.removeDownload(info.url)
                Toast.makeText(
                context,
                ResourceUtil.getStringRes(R.string.net_err),
                Toast.LENGTH_SHORT
            ).show()
                dismiss()
            } else {
                // Every other status counts as progress. For example, a progress of 42 sets the
                // bar to 42 and shows the downloading text formatted with 42, followed by "%".
                mHandler.post {
                    mPbSchedule.progress = progress
                    mTvProgress.text = ResourceUtil.getStringRes(
                        R.string.downloading,
                        progress
                    ) + "%"
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_x86apk_update
    }
}

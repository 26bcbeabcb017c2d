/*
 * Asks the UMeng share API whether the app behind a share target is installed. If it is not, it
 * shows a toast, and the returned flag tells the caller to stop sharing.
 */
package com.lornelia.cloud.util

import android.app.Activity
import com.lornelia.cloud.R
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lornelia.dlbaselib.util.ToastUtils

object ShareAppChecker {

    /**
     * 检查指定的社交媒体应用是否已安装。
     * 若未安装，弹出提示。
     *
     * @param activity        当前 Activity
     * @param media    要检查的社交媒体应用
     * @return true 表示未安装（已提示用户），false 表示已安装可正常分享
     */
    fun showMissingAppHint(activity: Activity, media: SHARE_MEDIA): Boolean {
        val isInstalled = UMShareAPI.get(activity).isInstall(activity, media)
        if (!isInstalled) {
            // Only QQ and QZONE put a name into the hint; every other target formats it with an
            // empty name.
            val appName = when (media) {
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> ""
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> "QQ"
                SHARE_MEDIA.SINA -> ""
                else -> ""
            }
            ToastUtils.show(ResourceUtil.getStringRes(R.string.share_no_app_hint, appName))
        }
        return !isInstalled
    }
}

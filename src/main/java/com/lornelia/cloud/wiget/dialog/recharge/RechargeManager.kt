/*
 * Decides how a recharge prompt is shown and builds a coloured points label. showRechargeDialog
 * takes one of three paths. For supported channels and certain types, it opens the charge web
 * page. Inside a GameStreamActivity, it shows an ExperienceOverDialog whose buttons report to
 * DialogListener. Everywhere else, it requests pay-user info and lets PayInfoCallback choose a
 * dialog from the reply. showNonMemberGuide also makes a request, and NonMemberCallback shows the
 * guide dialog when the reply allows it. The only shared state is currentDialog, which holds the
 * most recently created ExperienceOverDialog.
 */
package com.lornelia.cloud.wiget.dialog.recharge

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import app.config.SettingsHolder
import app.exception.HttpException2
import com.lornelia.cloud.R
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.NonMemberBeanNew
import com.lornelia.cloud.bean.PayUserInfo
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.util.ChannelHelper
import com.lornelia.cloud.util.IdcSelector
import com.lornelia.cloud.util.RequestHelper
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.cloud.util.Urls
import com.lornelia.cloud.wiget.dialog.NonMemberGuideDialog
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import response.ApiResponse2

/**
 * 充值管理器
 *
 * 使用方法：
 *   RechargeManager.showRecharge(activity)
 *   RechargeManager.showRechargeForType(activity, type)
 */
object RechargeManager {

        /**
         * Overwritten on each in-game prompt. Nothing here clears it when the dialog closes.
         */
        var currentDialog: ExperienceOverDialog? = null

    // ========== 公开 API（供 Java 调用） ==========

    fun showNonMemberGuide(context: Context?) {
        // For this one channel id, no request is made at all.
        if (ChannelHelper.channelId == "dalong_kuaishou") return
        RequestHelper.subscribe(
            IdcSelector.businessCenterApi.getNonMember(),
            NonMemberCallback(context)
        )
    }

    /**
     * bean is always shown. giveBean is added as a second yundou amount only when it is above 0,
     * and giveGrow as grow_num only when it is above 0. The four branches cover every sign
     * combination, so a string is always returned.
     */
    fun buildPointsText(context: Context, bean: Int, giveBean: Int, giveGrow: Int): SpannableString? {
        // Every number is coloured #FF9914, and the unit texts keep the default colour. Example:
        // bean 100, giveBean 20, giveGrow 0, and a yundou text of 2 characters. Then step is 3,
        // the text reads 100, yundou, +, 20, yundou, and the spans cover 0..3 and 6..8.
        val beanStr = bean.toString()
        val giveBeanStr = giveBean.toString()
        val growNumStr = giveGrow.toString()
        var str: SpannableString? = null
        // A number after the first starts past the yundou text and "+".
        val step = context.getString(R.string.yundou).length + 1

        if (giveBean <= 0 && giveGrow <= 0) {
            str = SpannableString("${beanStr}${context.getString(R.string.yundou)}")
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after a number take on its colour,
            // but text inserted before it does not.
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                0, beanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (giveBean > 0 && giveGrow <= 0) {
            str = SpannableString(
                "$beanStr${context.getString(R.string.yundou)}" + "+" + giveBeanStr + context.getString(
                    R.string.yundou
                )
            )
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                0, beanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                step + beanStr.length,
                step + beanStr.length + giveBeanStr.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (giveBean <= 0 && giveGrow > 0) {
            str = SpannableString(
                "${beanStr}${context.getString(R.string.yundou)}" + "+" + growNumStr + context.getString(
                    R.string.grow_num
                )
            )
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                0, beanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                step + beanStr.length,
                step + beanStr.length + growNumStr.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (giveBean > 0 && giveGrow > 0) {
            // With bean 100, giveBean 20, giveGrow 5 and step 3, the text reads 100, yundou, +,
            // 20, yundou, +, 5, grow_num, and the spans are 0..3, 6..8 and 11..12.
            str = SpannableString(
                (beanStr + context.getString(
                    R.string.yundou
                ) + "+" + giveBeanStr + context.getString(R.string.yundou)) + "+" + growNumStr
                        + context.getString(R.string.grow_num)
            )
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                0, beanStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                step + beanStr.length,
                step + beanStr.length + giveBeanStr.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Here the third number starts after a second yundou text and "+", again one step.
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF9914")),
                step + beanStr.length + giveBeanStr.length + step,
                step + beanStr.length + giveBeanStr.length + step + growNumStr.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return str
    }

    /**
     * Type -1 passes the web page check in showRechargeDialog, so on a supported channel this
     * opens the charge page instead of any dialog.
     */
    fun showRecharge(activity: Activity) =
        showRechargeDialog(activity, false, -1)

    fun showRechargeForType(activity: Activity, type: Int) =
        showRechargeDialog(activity, false, type)

    /**
     * fromGuide matters only on the request path, where it forces NoBalanceDialog.
     */
    fun showRechargeWithFlag(activity: Activity, fromGuide: Boolean) =
        showRechargeDialog(activity, fromGuide, -1)

    fun showRechargeDialog(activity: Activity, fromGuide: Boolean, type: Int) {
        // type 的字符串包含在 "-1,3,8" 中时直接跳转充值网页
        if (ChannelHelper.isSupported) {
            // Example: type 8 opens the web page and returns. Type 2 does not match and continues
            // below.
            if ("-1,3,8".contains(type.toString())) {
                WebViewActivity.startActivity(
                    activity,
                    ResourceUtil.getStringRes(R.string.charge),
                    Urls.DURATION_PKG_URL
                )
                return
            }
        }
        // The in-game dialog is used only when the class is exactly GameStreamActivity. A subclass
        // or any other Activity takes the request path instead.
        if (!activity.isFinishing && !activity.isDestroyed &&
            activity.javaClass == GameStreamActivity::class.java
        ) {
            currentDialog =ExperienceOverDialog(activity, type,DialogListener(activity))

            if (!activity.isFinishing && !activity.isDestroyed) {
                currentDialog?.show()
            }

        } else {
            // The second argument is "1" when the settings label equals "a", and "2" otherwise.
            // PayInfoCallback handles the reply asynchronously.
            RequestHelper.subscribe(
                IdcSelector.businessCenterApi.getPayUserInfo(
                    "2",
                    if (TextUtils.equals("a", SettingsHolder.getLabel())) "1" else "2",
                    ChannelHelper.channelId
                ), PayInfoCallback(fromGuide, activity)
            )

        }
    }

    // ========== 内部回调类 ==========

    /**
     * 非会员引导信息回调
     */
    private class NonMemberCallback(private val context: Context?) :
        CommonSubscriber<ApiResponse2<NonMemberBeanNew>>() {

        /**
         * Adds nothing beyond the parent's handling of the HTTP error.
         */
        override fun handHttpExceptionResponse(exception: HttpException2?) {
            super.handHttpExceptionResponse(exception)
        }

        /**
         * Shows the guide only when the reply has non-null data, code 200, and both isUse_code and
         * isUse_vip_server set to true. Any other reply is dropped without a message.
         */
        override fun onNext(result: ApiResponse2<NonMemberBeanNew>) {
            val userInfo = result.data

            if (result.data==null){
                return
            }
            if (result.code!= 200) {
                return
            }

            // use_code 与 use_vip_server 均满足时显示非会员引导弹窗
            if (userInfo != null && userInfo.isUse_code && userInfo.isUse_vip_server) {
                val guideDialog = NonMemberGuideDialog(context)
                guideDialog.show()
            }
        }
    }

    /**
     * 支付用户信息回调
     */
    private class PayInfoCallback(
        private val fromGuide: Boolean,
        private val activity: Activity
    ) : CommonSubscriber<ApiResponse2<PayUserInfo>>() {

        /**
         * Null data shows nothing. fromGuide forces NoBalanceDialog. Otherwise, vip_status 0 shows
         * ToBeVipRechargeDialog, 1 shows NoBalanceDialog, and any other value shows nothing.
         */
        override fun onNext(t: ApiResponse2<PayUserInfo>) {
            val bean = t.data
            if (bean != null) {
                if (fromGuide) {
                    val dialog = NoBalanceDialog(activity)
                    dialog.setPayUserInfo(bean)
                    dialog.show()
                } else when (bean.vip_status) {
                    0 -> ToBeVipRechargeDialog(activity).apply {
                        setPayUserInfo(bean)
                        show()
                    }

                    1 -> NoBalanceDialog(activity).apply {
                        setPayUserInfo(bean)
                        show()
                    }
                }
            }
        }
    }

    // ========== 弹窗按钮回调 ==========

    private class DialogListener(private val activity: Activity) :
        ExperienceOverDialog.Listener {

        /**
         * Opens the same charge web page as the supported-channel path in showRechargeDialog.
         */
        override fun onRecharge() {
            WebViewActivity.startActivity(
                activity,
                ResourceUtil.getStringRes(R.string.charge),
                Urls.DURATION_PKG_URL
            )
        }

        /**
         * Nothing more happens here, because the dialog has already dismissed itself.
         */
        override fun onFinish() { /* 留空 */
        }
    }
}

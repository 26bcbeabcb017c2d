/*
 * Shows a centred prompt dialog of fixed size that tells the user to recharge or open a
 * membership. The integer type passed in chooses the body text. The caller supplies a Listener,
 * and each of the two buttons dismisses the dialog before calling onFinish or onRecharge on it.
 * Only these buttons can close the dialog, and show() does not open it when the hosting Activity
 * is already finishing.
 */
package com.lornelia.cloud.wiget.dialog.recharge

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lornelia.cloud.R
import com.lornelia.cloud.util.ResourceUtil
import com.lornelia.gamestream.core.utils.CommonUtils

/**
 * 游戏体验结束/提示充值弹窗
 */
class ExperienceOverDialog
    (context: Context?, val type: Int, private val listener: Listener?) :
    AlertDialog(context, R.style.dl_style_prompt_dialog), View.OnClickListener {

    /**
     * 内容文本
     */
    var contentView: TextView? = null

    /**
     * 标题
     */
    var titleView: TextView? = null

    /**
     * 下次再说
     */
    var confirmButton: Button? = null

    /**
     * 开通云会员
     */
    var openVipButton: Button? = null

    // Each callback runs after the dialog has been dismissed. With a null listener, the buttons
    // only close the dialog.
    interface Listener {
        /**
         * 去充值
         */
        fun onRecharge()

        /**
         * 下次再说
         */
        fun onFinish()
    }

    // Back presses and taps outside the dialog cannot close it, so the user must press one of the
    // two buttons.
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    // The views exist only after setContentView, so every lookup comes after it. openVipButton
    // keeps the text the layout gives it, except for types 4 to 7.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dl_dialog_experience_over)
        contentView = findViewById(R.id.tv_content)
        titleView = findViewById(R.id.tv_title)
        titleView?.text = "温馨提示"
        confirmButton = findViewById(R.id.btn_experience_finish)
        confirmButton?.text = "下次再说"
        openVipButton = findViewById(R.id.btn_open_vip)
        confirmButton?.setOnClickListener(this)
        openVipButton?.setOnClickListener(this)

        // 根据不同 type 设置文案
        when (type) {
            1, 3 -> {
                contentView?.text = context.getString(R.string.yunbean_charge)
            }

            2 -> {
                contentView?.text = context.getString(R.string.select_recharge_level)
            }

            // Type 5 fills the string with "3", and type 4 fills it with "10".
            4, 5 -> {
                contentView?.text = ResourceUtil.getStringRes(
                    R.string.no_money_vip_Mins,
                    if (type == 5) "3" else "10"
                )
                openVipButton?.text = "去充值"
            }

            // Type 7 fills the string with "3", and type 6 fills it with "1".
            6, 7 -> {
                contentView?.text = ResourceUtil.getStringRes(
                    R.string.no_money_no_vip_Mins,
                    if (type == 7) "3" else "1"
                )
                openVipButton?.text = "去开通"
            }

            else -> {
                // Any type not listed above, such as 0 or -1, gets this text.
                contentView?.text = context.getString(R.string.no_money_to_recharge)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_experience_finish -> {
                dismiss()
                listener?.onFinish()
            }

            R.id.btn_open_vip -> {
                dismiss()
                listener?.onRecharge()
            }
        }
    }

    // Unwraps the context through baseContext until it finds an Activity. Returns null when the
    // chain ends at a context that is not a wrapper.
    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    // Size and gravity are applied after super.show(), which gives a 275 by 150 dp window
    // converted to device pixels. Any exception raised while showing or sizing is caught and not
    // rethrown.
    override fun show() {
        try {
            if (findActivity()?.isFinishing == true) return
            super.show()
            val attributes = window!!.attributes
            attributes.width = CommonUtils.dip2px(context, 275f)
            attributes.height = CommonUtils.dip2px(context, 150f)
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = attributes
        } catch (e: Exception) {
            e.toString()
        }
    }
}

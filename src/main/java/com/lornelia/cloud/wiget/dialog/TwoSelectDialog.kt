/*
 * Centered dialog with a message, left and right options and a close icon. Its views exist only
 * after onCreate inflates dialog_two_select. Option taps go to an optional OnSelectListener, and
 * the close icon dismisses the dialog. Neither show nor dismiss does anything while the host
 * Activity is finishing.
 */
package com.lornelia.cloud.wiget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lornelia.cloud.R
import com.lornelia.dlbaselib.util.ScreenUtil

class TwoSelectDialog(context: Context) : Dialog(context, R.style.loading_dialog), View.OnClickListener {

    private lateinit var mContentView: View

    private lateinit var mTvContent: TextView
    private lateinit var mTvLeft : TextView
    private lateinit var mTvRight : TextView
    private lateinit var mImgClose: ImageView

    private var listener : OnSelectListener? = null

    /**
     * The view fields are lateinit, so this and the other setters throw if they run before
     * onCreate, which Dialog calls on the first show or create.
     */
    fun setContent(msg: String) {
        mTvContent.text  = msg
    }

    fun setLeftText(msg: String) {
        mTvLeft.text = msg
    }

    fun setRightText(msg: String) {
        mTvRight.text = msg
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_two_select, null)
        setContentView(mContentView)

        mTvContent = mContentView.findViewById(R.id.tv_content)
        mTvLeft = mContentView.findViewById(R.id.tv_left)
        mTvRight = mContentView.findViewById(R.id.tv_right)
        mImgClose = mContentView.findViewById(R.id.img_close)

        mTvLeft.setOnClickListener(this)
        mTvRight.setOnClickListener(this)
        mImgClose.setOnClickListener(this)
    }

    override fun show() {
        if (context is Activity) {
            if ((context as Activity).isFinishing) return
        }
        super.show()
        // Size is set after super.show, once the window is set up: the width becomes
        // ScreenUtil.dp2px of 256 and the dialog is centered, which overrides the theme's size.
        window?.let {
            val params: WindowManager.LayoutParams = it.attributes
            params.width = ScreenUtil.dp2px(context, 256f)
            it.setGravity(Gravity.CENTER)
            it.attributes = params
        }
    }

    override fun dismiss() {
        if (context is Activity) {
            if ((context as Activity).isFinishing) return
        }
        super.dismiss()
    }

    /**
     * Option taps only notify the listener and leave the dialog open. With no listener set they do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            mTvLeft -> {
                listener?.onLeftSelected()
            }
            mTvRight -> {
                listener?.onRightSelected()
            }
            mImgClose -> {
                dismiss()
            }
        }
    }

    interface OnSelectListener {
        fun onLeftSelected()
        fun onRightSelected()
    }
}

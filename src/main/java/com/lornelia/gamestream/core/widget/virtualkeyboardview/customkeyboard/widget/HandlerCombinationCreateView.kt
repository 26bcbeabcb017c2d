/*
 * Lets the user build a combination of up to three keys in three input fields and hands the result
 * to a callback. Keys arrive through setKey, which writes into the field at focusedIndex and moves
 * focus forward. Focus changes keep focusedIndex in step when the user taps a field. showView
 * stores preset keys and slides the panel in, and the presets are replayed through setKey only
 * when that animation ends; hideView slides the panel out and then sets it GONE. The four buttons
 * clear the fields, close the panel, or validate the keys and report them joined with "@" before
 * resetting the fields.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import com.lornelia.base.components.AppInfo
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import android.widget.TextView

/**
 * 组合键创建视图
 */
class HandlerCombinationCreateView : FrameLayout, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * 存放组合键值的字符串,中间用@隔开
     */
    private var combinationKeys: String? = null
    /**
     * 获取当前焦点的输入框的index
     */
    private var focusedIndex = 1
    /**
     * Receives created combinations, finish and tracking events. With no callback set, the close
     * and clear buttons still reset the inputs, but both save buttons do nothing.
     */
    private var callback: CombinationCreateView.CombinationCreateCallback? = null
    /**
     * Passed to every onEditTracked call. Only showView sets it, and only when from is 1 or 2;
     * otherwise it keeps its earlier value, which is null before the first such call.
     */
    private var entryPage: String? = null
    /**
     * 出入场动画
     */
    private lateinit var showAnimation: Animation

    private lateinit var hideAnimation: Animation
    /**
     * 要修改的组合键id
     */
    private var editIdentity = -1

    /**
     * Each of these getters calls findViewById on every access, so they work only after initView
     * has inflated the layout.
     */
    private val edt_combintion_key1: EditText get() = findViewById(R.id.edt_combintion_key1)
    private val edt_combintion_key2: EditText get() = findViewById(R.id.edt_combintion_key2)
    private val edt_combintion_key3: EditText get() = findViewById(R.id.edt_combintion_key3)
    private val rlt_handle_key: HandleKeyAddView get() = findViewById(R.id.rlt_handle_key)
    private val tv_combination_hide: TextView get() = findViewById(R.id.tv_combination_hide)
    private val tv_one_click_clear: TextView get() = findViewById(R.id.tv_one_click_clear)
    private val tv_save_create: TextView get() = findViewById(R.id.tv_save_create)
    private val tv_save_combination: TextView get() = findViewById(R.id.tv_save_combination)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The two shorter constructors delegate here, so every construction path inflates the layout
     * and loads both animations once.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
        initAnimations()
    }

    /**
     * Joins the non-empty fields in order 1 to 3 with "@", trimming each one; an empty field is
     * skipped rather than leaving a gap. Example: fields "A", "" and " B " give "A@B", and all
     * empty fields give an empty string.
     */
    private fun getCombinationKeys(): String {
        var result: String? = null
        if (!TextUtils.isEmpty(edt_combintion_key1.text)) {
            result = edt_combintion_key1.text.toString().trim { it <= ' ' }
        }
        if (!TextUtils.isEmpty(edt_combintion_key2.text)) {
            if (null == result) {
                result = edt_combintion_key2.text.toString().trim { it <= ' ' }
            } else {
                result += "@" + edt_combintion_key2.text.toString().trim { it <= ' ' }
            }
        }
        if (!TextUtils.isEmpty(edt_combintion_key3.text)) {
            if (null == result) {
                result = edt_combintion_key3.text.toString().trim { it <= ' ' }
            } else {
                result += "@" + edt_combintion_key3.text.toString().trim { it <= ' ' }
            }
        }
        return result.orEmpty()
    }

    /**
     * Counts the non-empty fields wherever they are, so filling fields 1 and 3 gives 2.
     * validateKeyCount relies on this count matching the number of "@"-separated parts from
     * getCombinationKeys.
     */
    private fun getCombinationKeysSize(): Int {
        var size = 0
        if (!TextUtils.isEmpty(edt_combintion_key1.text.toString())) {
            size++
        }
        if (!TextUtils.isEmpty(edt_combintion_key2.text.toString())) {
            size++
        }
        if (!TextUtils.isEmpty(edt_combintion_key3.text.toString())) {
            size++
        }
        return size
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_combination_handle_view, this)
        rlt_handle_key.setSplitCross(true)
        tv_combination_hide.setOnClickListener(this)
        tv_one_click_clear.setOnClickListener(this)
        tv_save_create.setOnClickListener(this)
        tv_save_combination.setOnClickListener(this)
        // TYPE_NULL stops the soft keyboard from editing the fields, so their text changes only
        // through setKey and clearEditText.
        edt_combintion_key1.inputType = InputType.TYPE_NULL
        edt_combintion_key2.inputType = InputType.TYPE_NULL
        edt_combintion_key3.inputType = InputType.TYPE_NULL
        // Focus tracking is what lets a tap on a field choose where the next setKey writes.
        edt_combintion_key1.onFocusChangeListener = this
        edt_combintion_key2.onFocusChangeListener = this
        edt_combintion_key3.onFocusChangeListener = this
        // 拦截触摸事件,避免穿透到下层视图
        this.setOnTouchListener { _, _ -> true }
    }

    private fun initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.dl_anim_slide_in_bottom)
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}

            // Presets are replayed only after the slide-in finishes, starting at the current
            // focusedIndex, which resetInputs puts back to 1. Example: with "A@B" and focusedIndex
            // 1, field 1 gets A and field 2 gets B, and focus ends on field 3. Any part beyond the
            // third overwrites field 3.
            override fun onAnimationEnd(animation: Animation) {
                if (TextUtils.isEmpty(combinationKeys)) {
                    edt_combintion_key1.requestFocus()
                } else {
                    combinationKeys!!.split("@".toRegex()).toTypedArray()
                        .forEach {
                            setKey(it)
                        }
                }
            }
        })
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.dl_anim_slide_out_bottom)
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // The view becomes GONE only here, so it stays visible and keeps blocking touches
                // while it slides out.
                visibility = View.GONE
            }
        })
    }

    /**
     * Puts focus and focusedIndex back on field 1, so after a reset the next setKey writes to the
     * first field.
     */
    private fun resetInputs() {
        clearEditText(edt_combintion_key1)
        clearEditText(edt_combintion_key2)
        clearEditText(edt_combintion_key3)
        edt_combintion_key1.requestFocus()
        focusedIndex = 1
    }

    private fun clearEditText(text: EditText?) {
        text?.setText("")
    }

    /**
     * Cancels whatever animation is attached to this view before starting the slide-out.
     */
    fun hideView() {
        if (animation != null) {
            animation.cancel()
        }
        startAnimation(hideAnimation)
    }

    /**
     * identity is kept in editIdentity and sent back with the created combination. The view is
     * made VISIBLE before the animation starts, so the slide-in can be drawn.
     */
    fun showView(initCombinationKeys: String, identity: Int, from: Int) {
        combinationKeys = initCombinationKeys
        editIdentity = identity
        when (from) {
            1 -> {
                entryPage = resources.getString(R.string.dl_keyboard_edit_page_entry)
            }
            2 -> {
                entryPage = resources.getString(R.string.dl_keyboard_handle_combination_edit_page_entry)
            }
        }
        visibility = View.VISIBLE
        startAnimation(showAnimation)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Closing resets the inputs and calls onFinish, but it does not run hideView itself.
            tv_combination_hide    -> {
                resetInputs()
                if (callback != null) {
                    callback?.onFinish()
                    callback?.onEditTracked(3, entryPage)
                }
            }
            tv_one_click_clear     -> {
                resetInputs()
                if (callback != null) {
                    callback?.onEditTracked(4, entryPage)
                }
            }
            // The keys and the count are read before resetInputs, which would otherwise empty the
            // fields first. Clearing editIdentity to -1 afterwards means a later save reports no
            // edit id while the panel stays open for another combination.
            tv_save_create         -> {
                if (callback != null) {
                    if (!validateKeyCount(getCombinationKeysSize())) {
                        return
                    }

                    callback?.onCombinationCreated(
                        getCombinationKeys(), getCombinationKeysSize(),
                        5, editIdentity
                    )
                    editIdentity = -1
                    callback?.onEditTracked(
                        2,
                        entryPage
                    )
                    resetInputs()
                }
            }
            // Unlike the create button, this one keeps editIdentity unchanged, then resets the
            // fields and calls onFinish.
            tv_save_combination    -> {
                if (callback != null) {
                    // 允许用户只设定两个按键时进行保存,均为空时不可进行保存
                    if (!validateKeyCount(getCombinationKeysSize())) {
                        return
                    }

                    callback?.onCombinationCreated(
                        getCombinationKeys(), getCombinationKeysSize(),
                        5, editIdentity
                    )
                    resetInputs()
                    callback?.onFinish()
                    callback?.onEditTracked(
                        1,
                        entryPage
                    )
                }
            }
        }
    }

    /**
     * 校验输入的组合键数量,至少两个键,且不能相同
     * @param keySize
     * @return true-校验通过,false-校验不通过
     */
    private fun validateKeyCount(keySize: Int):Boolean {
        // 允许用户只设定两个按键时进行保存,均为空时不可进行保存
        if (keySize < 2) {
            // If fewer than two fields are filled, it shows a toast and fails before any split.
            ToastHelper.getInstance().show(AppInfo.getContext(), resources.getString(R.string.dl_keyboard_combination_least))
            return false
        }

        // The split parts line up with keySize because both skip empty fields. The comparisons
        // ignore case, so "A@a" fails with the repeat message.
        val keys = getCombinationKeys().split("@".toRegex()).toTypedArray()
        if (keySize == 2) {
            // 两个按键不能相同
            if (keys[0].equals(keys[1], true)) {
                ToastHelper.getInstance().show(AppInfo.getContext(), resources.getString(R.string.dl_keyboard_combination_not_repeat))
                return false
            }
        }else if (keySize == 3) {
            // 三个按键不能相同
            if (keys[0].equals(keys[1], true) || keys[0].equals(keys[2], true) || keys[1].equals(keys[2], true)) {
                ToastHelper.getInstance().show(AppInfo.getContext(), resources.getString(R.string.dl_keyboard_combination_not_repeat))
                return false
            }
        }


        return true
    }

    /**
     * Only gaining focus updates focusedIndex; losing focus leaves it as it is, so the last field
     * focused is where setKey writes.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            when (v) {
                edt_combintion_key1 -> {
                    focusedIndex = 1
                }
                edt_combintion_key2 -> {
                    focusedIndex = 2
                }
                edt_combintion_key3 -> {
                    focusedIndex = 3
                }
            }
        }
    }

    fun setCombinatinCallback(callback: CombinationCreateView.CombinationCreateCallback) {
        this.callback = callback
    }

    /**
     * Writes keyName into the field at focusedIndex and moves focus to the next field. At field 3
     * it stays there, so later keys replace the third. Example: with focusedIndex 2, setKey("B")
     * fills field 2 and moves to 3.
     */
    fun setKey(keyName: String) {
        when (focusedIndex) {
            1 -> {
                edt_combintion_key1.setText(keyName)
                edt_combintion_key2.requestFocus()
                focusedIndex = 2
            }
            2 -> {
                edt_combintion_key2.setText(keyName)
                edt_combintion_key3.requestFocus()
                focusedIndex = 3
            }
            3 -> {
                edt_combintion_key3.setText(keyName)
            }
        }
    }

    /**
     * Passes the listener through to the embedded HandleKeyAddView.
     */
    fun setOnHandleAddListener(listener: HandleKeyAddView.OnHandleAddListener) {
        rlt_handle_key.setOnHandleAddListener(listener)
    }
}

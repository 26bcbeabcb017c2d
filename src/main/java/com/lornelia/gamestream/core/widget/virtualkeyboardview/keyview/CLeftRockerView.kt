/*
 * Builds a directional pad widget: four arrow key views sit at the top, right, bottom and left
 * edges of a frame, with a rocker in the center and a background layer underneath. initViews
 * creates all children once from the constructor chain and gives each arrow a key configuration
 * from createKeyConfig. updateSize later scales the children from the frame's smaller side, and
 * setRockerType rebinds the rocker. Rocker angle changes go to whatever listener is passed through
 * setOnAngleChangeListener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import constants.ApiConstants
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew

class CLeftRockerView : FrameLayout {

    /**
     * The four arrow views and the rocker are created with the instance and reused; updateSize and
     * the listener setters act on these same objects.
     */
    val upView = CustomKeyViewNew(context)
    val rightView = CustomKeyViewNew(context)
    val downView = CustomKeyViewNew(context)
    val leftView = CustomKeyViewNew(context)
    val rocker = CRockerView(context)
    var mKeyConfig: KeyConfig? = null

    /**
     * Every constructor funnels into the three-argument one, so initViews runs exactly once per
     * instance.
     */
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility", "RtlHardcoded")
    private fun initViews() {
        // This full-size view is added first, so it sits beneath the arrows and rocker and only
        // gets touches that land outside them.
        val bgView = View(context)
        val bgLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        bgView.layoutParams = bgLp

        upView.setKeyConfig(createKeyConfig(resources.getString(R.string.dl_keyboard_lfr_up)))
        upView.background = resources.getDrawable(R.drawable.dl_rocker_direction_up_btn)
        val upLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        upLp.gravity = Gravity.CENTER_HORIZONTAL
        upView.layoutParams = upLp

        rightView.setKeyConfig(createKeyConfig(resources.getString(R.string.dl_keyboard_lfr_right)))
        rightView.background = resources.getDrawable(R.drawable.dl_rocker_direction_right_btn)
        val rightLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rightLp.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        rightView.layoutParams = rightLp

        downView.setKeyConfig(createKeyConfig(resources.getString(R.string.dl_keyboard_lfr_down)))
        // The bottom arrow reuses the top arrow drawable, and the 180 degree rotation makes it
        // point down; the left arrow below does the same with the right drawable.
        downView.background = resources.getDrawable(R.drawable.dl_rocker_direction_up_btn)
        downView.rotation = 180F
        val downLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        downLp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        downView.layoutParams = downLp

        leftView.setKeyConfig(createKeyConfig(resources.getString(R.string.dl_keyboard_lfr_left)))
        leftView.background = resources.getDrawable(R.drawable.dl_rocker_direction_right_btn)
        leftView.rotation = 180F
        val leftLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        leftLp.gravity = Gravity.CENTER_VERTICAL
        leftView.layoutParams = leftLp

        // mKeyConfig is still null here; setRockerType rebinds the rocker once a configuration is
        // supplied.
        rocker.bindConfig(mKeyConfig, false, null, null, null)
        val rockerLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rockerLp.gravity = Gravity.CENTER
        rocker.layoutParams = rockerLp
        bgView.setOnTouchListener(TouchBlocker)

        // The order of addView sets the drawing order, because later children draw above earlier
        // ones: the rocker is topmost and the background lowest.
        addView(bgView, bgLp)
        addView(upView, upLp)
        addView(rightView, rightLp)
        addView(downView, downLp)
        addView(leftView, leftLp)
        addView(rocker, rockerLp)
    }

    /**
     * All four arrow keys get the same shape, style, combo index and mode; only the displayed name
     * differs.
     */
    fun createKeyConfig(mkeyRealName: String): KeyConfig {
        val config = KeyConfig()
        // 设置实际显示文本
        config.setKeyRealName(mkeyRealName)
        //形状 圆形 or 方形
        config.setKeyShape(1)
        //边框
        config.setKeyStyle(0)
        //组合键 显示权重
        config.setComboIndex(1)
        //组合键 类型
        config.setKeyMode(5)
        return config
    }

    /**
     * Sizes all children as fractions of the smaller of w and h on a 420-unit scale. For w=840 and
     * h=420, the top and bottom arrows become 240x72, the side arrows 72x240, and the rocker
     * 320x320. A zero or negative side leaves the layout unchanged.
     */
    fun updateSize(w: Int, h: Int) {
        val smallerValue = 1f * w.coerceAtMost(h)
        if (smallerValue <= 0) return
        val upLp = upView.layoutParams as LayoutParams
        upLp.width =
            (smallerValue * 240 / 420).toInt()
        upLp.height =
            (smallerValue * 72 / 420).toInt()
        upView.layoutParams = upLp

        val downLp = downView.layoutParams as LayoutParams
        downLp.width = upLp.width
        downLp.height = upLp.height
        downView.layoutParams = downLp

        val rightLp = rightView.layoutParams as LayoutParams
        // The side arrows swap the top arrow's width and height, because they are the same bar
        // turned on end.
        rightLp.width = upLp.height
        rightLp.height = upLp.width
        rightView.layoutParams = rightLp

        val leftLp = leftView.layoutParams as LayoutParams
        leftLp.width = upLp.height
        leftLp.height = upLp.width
        leftView.layoutParams = leftLp

        val rockerLp = rocker.layoutParams as LayoutParams
        rockerLp.height =
            (smallerValue * 320 / 420).toInt()
        rockerLp.width = rockerLp.height
        rocker.layoutParams = rockerLp
    }

    fun setOnAngleChangeListener(listener: CRockerView.RockerDirectionListener) {
        rocker.setOnAngleChangeListener(listener)
    }

    fun setRockerType(keyConfig: KeyConfig?) {
        // A null config is ignored, so the previous configuration and rocker binding stay in
        // place.
        if (keyConfig == null) return
        this.mKeyConfig = keyConfig
        keyConfig.getRockerType()
        rocker.bindConfig(keyConfig, false, null, null, null)
    }

    /**
     * Touch listener for the background layer: returning true consumes the event here, and with
     * pass-through on it returns false and leaves the event unconsumed for other handlers.
     */
    private object TouchBlocker : OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Consume touches on the background unless pass-through is enabled
            return !ApiConstants.touchPassThrough
        }
    }

}

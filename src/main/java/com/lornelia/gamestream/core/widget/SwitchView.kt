/*
 * Wraps a Switch between two labels in a FrameLayout. Its texts and optional thumb and track
 * drawables come from XML attributes when the view inflates. The setters change these later and
 * look up the child views again on each call. Checked-state changes reach the single registered
 * OnCheckChangedListener only while the switch is pressed, so setChecked changes the state without
 * notifying.
 */
package com.lornelia.gamestream.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import com.lornelia.gamestream.core.R

class SwitchView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attributeSet, def) {
    private var onCheckChangedListener: OnCheckChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_view_switch, this)
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.dl_view_switch)
        val leftTxt = typedArray.getString(R.styleable.dl_view_switch_text_left)
        val rightTxt = typedArray.getString(R.styleable.dl_view_switch_text_right)
        // -1 is the default when the attribute is absent; only non-negative ids are applied below,
        // otherwise the layout's own drawables stay.
        val thumbRes = typedArray.getResourceId(R.styleable.dl_view_switch_thumb_res,-1)
        val trackRes = typedArray.getResourceId(R.styleable.dl_view_switch_track_res,-1)
        findViewById<TextView>(R.id.tv_left).text = leftTxt
        findViewById<TextView>(R.id.tv_right).text = rightTxt
        if (thumbRes>=0){
            findViewById<Switch>(R.id.dl_switch).setThumbResource(thumbRes)
        }
        if (trackRes>=0){
            findViewById<Switch>(R.id.dl_switch).setTrackResource(trackRes)
        }
        // Recycled after all attribute reads; the TypedArray must not be used after this point.
        typedArray.recycle()
        findViewById<Switch>(R.id.dl_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }

            onCheckChangedListener?.onCheckChanged(
                buttonView,
                isChecked
            )
        }
    }

    fun setChecked(checked: Boolean) {
        findViewById<Switch>(R.id.dl_switch).isChecked = checked
    }

    fun setEnable(enable: Boolean) {
        findViewById<Switch>(R.id.dl_switch).isEnabled = enable
    }

    fun setLeftText(text: String) {
        findViewById<TextView>(R.id.tv_left).text = text
    }

    fun setOnCheckChangedListener(onCheckChangedListener: OnCheckChangedListener) {
        // Replaces any earlier listener, because only one is kept.
        this.onCheckChangedListener = onCheckChangedListener
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_right).text = text
    }

    fun setThumbRes(resId: Int){
        findViewById<Switch>(R.id.dl_switch).setThumbResource(resId)
    }
    fun setTrack(resId: Int){
        findViewById<Switch>(R.id.dl_switch).setTrackResource(resId)
    }
    interface OnCheckChangedListener {
        fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean)
    }
}

/*
 * An ImageView whose width follows its drawable's aspect ratio at the height it is given, ignoring
 * the width spec.
 */
package com.lornelia.cloud.wiget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

class ResizableImageView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(
    context!!, attributeSet, defStyleAttr
) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (drawable != null) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            // Example: a 200 by 100 drawable at height 50 gives width 100; fractional widths round
            // up through ceil.
            val width = drawable.intrinsicWidth / drawable.intrinsicHeight.toFloat() * height
            setMeasuredDimension(ceil(width.toDouble()).toFloat().toInt(), height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

/*
 * A RecyclerView that fades only its bottom edge, always at full strength whatever the scroll
 * position, and never its top edge.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FadingBottomEdgeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    override fun getBottomFadingEdgeStrength(): Float = 1f
    override fun getTopFadingEdgeStrength(): Float = 0f
}

/*
 * Gives each member-rights cell half the gap on all four sides, so two neighbours add up to one
 * full gap.
 */
package com.lornelia.cloud.wiget.dialog.recharge.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of [spaceDp] dp around each member-rights cell.
 */
class VipRightsDecoration(private val spaceDp: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // For example, 10 dp at density 3 is 30 px, which gives 15 px on each side.
        val half = (spaceDp * view.resources.displayMetrics.density / 2).toInt()
        outRect.set(half, half, half, half)
    }
}

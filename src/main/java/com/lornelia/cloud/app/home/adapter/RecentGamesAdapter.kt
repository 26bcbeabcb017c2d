/*
 * Shows recent games with a name and an icon loaded by Glide. A single flag shared by every row
 * decides whether each row's delete mark is shown. A tap on the mark only reports the game's
 * product code to the listener, which is left to remove it. showDeleteMode and exitDeleteMode flip
 * the flag and rebind all rows.
 */
package com.lornelia.cloud.app.home.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.ProductCodeBeanNew
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The home tab's recently played games. A long press switches to delete mode, where each game
 * shows a delete mark that removes it from the list.
 */
class RecentGamesAdapter : BaseQuickAdapter<ProductCodeBeanNew.ProductBean, BaseViewHolder>(R.layout.main_item_recent_game, ArrayList()) {

    private var deleteMode = false
    /**
     * Stays null until setOnDeleteListener is called, and until then taps on the delete mark do
     * nothing.
     */
    private var onDeleteListener: ((productCode: String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: ProductCodeBeanNew.ProductBean) {
        helper.setText(R.id.main_recent_game_name, item.game_name)
        Glide.with(mContext).load(item.game_icon).into(helper.getView<ImageView>(R.id.main_recent_game_icon))
        val delete = helper.getView<View>(R.id.main_recent_game_delete)
        delete.visibility = if (deleteMode) View.VISIBLE else View.GONE
        // The listener is set again on every bind, so a recycled row always reports the product
        // code of the item it shows now.
        delete.setOnClickListener { onDeleteListener?.invoke(item.product_code) }
    }

    fun setOnDeleteListener(listener: (productCode: String) -> Unit) {
        onDeleteListener = listener
    }

    fun showDeleteMode() {
        deleteMode = true
        // Every row is rebound so that all the delete marks appear together.
        notifyDataSetChanged()
    }

    fun exitDeleteMode() {
        // When delete mode is already off, the method returns without rebinding the rows.
        if (deleteMode) {
            deleteMode = false
            notifyDataSetChanged()
        }
    }
}

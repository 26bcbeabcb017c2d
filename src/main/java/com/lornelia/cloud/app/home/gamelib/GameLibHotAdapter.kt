/*
 * Binds recommended products into grid cards showing a title, a description and an icon loaded
 * through a Fresco controller that auto-plays animated images. BaseQuickAdapter takes the item
 * layout and the list, then calls convert for each row it binds. Besides filling the views,
 * convert rewrites the card's side margins according to the row's column.
 */
package com.lornelia.cloud.app.home.gamelib

import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.dlbaselib.util.DensityUtils as DensityUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The default empty list lets callers create the adapter before any products are loaded.
 */
class GameLibHotAdapter(list: List<MaybeLikeProductBean.ProductBean> = ArrayList()) :
    BaseQuickAdapter<MaybeLikeProductBean.ProductBean, BaseViewHolder>(
        R.layout.item_game_lib_list,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: MaybeLikeProductBean.ProductBean) {

        helper.setText(R.id.item_game_lib_tv_title, item.product_name)
        helper.setText(R.id.item_game_lib_tv_desc, item.desc)


        // A new controller is built on every bind, so a recycled view switches to the current
        // item's icon.
        helper.getView<SimpleDraweeView>(R.id.item_game_lib_iv).controller =
            Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.product_icon).build()

        val llItem = helper.getView<RelativeLayout>(R.id.ll_item)

        // The cast needs a GridLayoutManager, and any other layout manager makes it throw
        // ClassCastException.
        val layoutParams = llItem.layoutParams as GridLayoutManager.LayoutParams
        // The two grid columns get mirrored side margins
        if (helper.layoutPosition % 2 == 0) {
            // Even positions (0, 2, ...) get a 4dp left and 12dp right margin, and odd positions
            // get the reverse, which is the mirror of GameLibSteamAdapter.
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 4f)
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 12f)
        } else {
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 12f)
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 4f)
        }

        // Assigning the params back requests a layout, so the changed margins take effect on the
        // recycled view.
        llItem.layoutParams = layoutParams
    }
}

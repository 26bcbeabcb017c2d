/*
 * Binds Steam games into grid cards that use the same item layout as the hot-product adapter,
 * showing the game name, a description and an auto-playing icon through Fresco. BaseQuickAdapter
 * calls convert for each row, and convert also sets the card's side margins according to its
 * column.
 */
package com.lornelia.cloud.app.home.gamelib

import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SteamGameList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.dlbaselib.util.DensityUtils as DensityUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class GameLibSteamAdapter(list: MutableList<SteamGameList> = ArrayList()) :
    BaseQuickAdapter<SteamGameList, BaseViewHolder>(
        R.layout.item_game_lib_list,
        list
    ) {
    override fun convert(helper: BaseViewHolder, item: SteamGameList) {

        helper.setText(R.id.item_game_lib_tv_title, item.product_info_name)
        helper.setText(R.id.item_game_lib_tv_desc, item.lib_depict)


        // Each bind builds a new controller, so a reused view loads the current game's icon.
        helper.getView<SimpleDraweeView>(R.id.item_game_lib_iv).controller =
            Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.product_info_icon).build()

        val llItem = helper.getView<RelativeLayout>(R.id.ll_item)

        // The cast requires a GridLayoutManager, and any other layout manager throws
        // ClassCastException.
        val layoutParams = llItem.layoutParams as GridLayoutManager.LayoutParams
        // The two grid columns get mirrored side margins
        if (helper.layoutPosition % 2 == 0) {
            // Even positions get a 12dp left and 4dp right margin, and odd positions get 4dp and
            // 12dp, mirroring GameLibHotAdapter.
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 12f)
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 4f)
        } else {
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 4f)
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 12f)
        }

        // Setting the params back requests a layout, so the new margins apply to the recycled
        // view.
        llItem.layoutParams = layoutParams
    }
}

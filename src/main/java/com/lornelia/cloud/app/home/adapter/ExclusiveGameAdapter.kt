/*
 * Binds each ExclusiveBean to a row of the exclusive-games list: the name text, the tags text and
 * the icon loaded from the game_icon source.
 */
package com.lornelia.cloud.app.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.ExclusiveBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The home tab's exclusive games: icon, name and tags.
 */
class ExclusiveGameAdapter : BaseQuickAdapter<ExclusiveBean, BaseViewHolder>(R.layout.main_item_exclusive_game, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: ExclusiveBean) {
        helper.setText(R.id.main_exclusive_game_name, item.game_name)
        // The tags are joined with single spaces, so two tags give "a b" and an empty list gives
        // empty text.
        helper.setText(R.id.main_exclusive_game_tags, item.tags.joinToString(" "))
        // Glide loads the icon into this row's ImageView, bound to the adapter's context.
        Glide.with(mContext).load(item.game_icon).into(helper.getView<ImageView>(R.id.main_exclusive_game_icon))
    }
}

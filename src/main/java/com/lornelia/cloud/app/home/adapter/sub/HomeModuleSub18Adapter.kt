/*
 * Adapter for the module 18 list, mapping item types 1, 2 and 3 to a bind-steam row, a hint row
 * and a game row with picture. convert adds click handling only for types 1 and 3, and fills in
 * text and image only for type 3, so the hint row stays static. getItemView swaps in a default
 * layout for the -404 marker.
 */
package com.lornelia.cloud.app.home.adapter.sub

import android.view.View
import android.view.ViewGroup
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeGameBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

class HomeModuleSub18Adapter(data: MutableList<HomeGameBean> = ArrayList()) :
    BaseMultiItemQuickAdapter<HomeGameBean, BaseViewHolder>(data) {
    /**
     * The view type of each row comes from the item type each HomeGameBean reports; these calls
     * give every type its layout.
     */
    init {
        addItemType(
            1,
            R.layout.item_item_home_module_18_bind_steam
        )
        addItemType(
            2,
            R.layout.item_item_home_module_18_hint
        )
        addItemType(
            3,
            R.layout.item_item_home_module_18
        )
    }

    override fun convert(helper: BaseViewHolder?, item: HomeGameBean?) {
        // A null helper matches no branch, so nothing is bound.
        when (helper?.itemViewType) {
            1 -> {
                // The click goes to the adapter's child-click listener, not the item-click
                // listener.
                helper.addOnClickListener(R.id.item_module_18_bind_steam_ll)
            }
            2 -> {
            }
            3 -> {
                helper.addOnClickListener(R.id.item_module_18_pic_ll)
                helper.setText(R.id.item_module_18_pic_tv_name, item?.product_info_name)
                helper.setText(R.id.item_module_18_pic_tv_des, item?.lib_depict)
                val view = helper.getView<SimpleDraweeView>(R.id.item_module_18_pic_iv)
                // Animated images start playing as soon as they load.
                val controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true) //设置自动播放动图
                    .setUri(item?.product_info_icon)
                    .build()
                view.controller = controller
            }
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        // -404 marks an item type without a registered layout; fall back to the default layout
        val itemView = if (-404 == layoutResId){
            super.getItemView(R.layout.item_home_module_default, parent)
        }else{
            super.getItemView(layoutResId, parent)
        }

        return itemView
    }
}

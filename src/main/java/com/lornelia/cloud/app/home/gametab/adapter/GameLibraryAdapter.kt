/*
 * Binds each section item by putting its header text into the title view, and shows that view only
 * when the header is not empty; items use a module row layout, and header rows use a separate
 * layout.
 */
package com.lornelia.cloud.app.home.gametab.adapter

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.core.base.BaseSectionAdapter
import com.chad.library.adapter.base.BaseViewHolder
import utils.CollectionUtil

class GameLibraryAdapter :
    BaseSectionAdapter<SectionBean<HomeSectionBean>>(R.layout.item_home_model_2, R.layout.head_home_module, null){

    override fun convert(helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        helper
            .setText(R.id.tv_title,item.header)
            .setVisible(R.id.tv_title, CollectionUtil.isNotEmpty(item.header))
    }

}

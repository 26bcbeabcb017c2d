package com.lornelia.cloud.app.serviceinfo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.ServiceRecommendItemBean

/**
 * The games recommended on the statement dialog after a session; a tap opens the game's detail
 * page (the dialog handles it).
 */
class ServiceStatementRecommendAdapter :
    BaseQuickAdapter<ServiceRecommendItemBean, BaseViewHolder>(R.layout.main_item_service_statement_recommend, null) {

    override fun convert(helper: BaseViewHolder, item: ServiceRecommendItemBean) {
        helper.setText(R.id.main_service_recommend_name, item.product_name)
    }
}

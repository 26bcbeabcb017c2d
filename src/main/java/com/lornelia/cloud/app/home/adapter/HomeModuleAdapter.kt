package com.lornelia.cloud.app.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.core.base.BaseAdapter
import com.lornelia.cloud.expose.ExposeManager

/**
 * The game tab's sections: a title row for each header, then each section's games in a
 * horizontal row; a tap on a game goes to the product click listener with the section's module
 * name. The banner-product (type 15) and god-product (type 17) sections keep the section they
 * showed last for the exposure report.
 */
class HomeModuleAdapter : BaseAdapter<SectionBean<HomeSectionBean>>(R.layout.main_item_home_module) {

    private var productClickListener: ((HomeGameBean, String) -> Unit)? = null
    private val bannerProductExposure = ProductExposure()
    private val godProductExposure = ProductExposure()

    fun setOnProductClickListener(listener: (bean: HomeGameBean, tabType: String) -> Unit) {
        productClickListener = listener
    }

    fun getBannerProductExposure(): ProductExposure = bannerProductExposure

    fun getGodProductExposure(): ProductExposure = godProductExposure

    override fun getDefItemViewType(position: Int): Int = if (data[position].isHeader) TYPE_SECTION_HEADER else 0

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == TYPE_SECTION_HEADER) createBaseViewHolder(parent, R.layout.head_home_module)
        else super.onCreateDefViewHolder(parent, viewType)

    /** Every row (title or section) takes the whole width of the page's grid. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = manager.spanCount
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        if (item.isHeader) {
            helper.setText(R.id.tv_title, item.header)
            return
        }
        val section = item.t
        when (section.type) {
            HomeSectionBean.TYPE_6 -> bannerProductExposure.section = section
            HomeSectionBean.TYPE_8 -> godProductExposure.section = section
        }
        helper.setText(R.id.main_home_module_title, section.module_name)
        val rvGame = helper.getView<RecyclerView>(R.id.rv_game)
        rvGame.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val games = SectionGameAdapter(section.gameList?.toMutableList() ?: listOfNotNull(section.game).toMutableList())
        games.setOnItemClickListener { _, _, position ->
            productClickListener?.invoke(games.data[position], section.module_name.orEmpty())
        }
        rvGame.adapter = games
    }

    /** The games of the section of its type that was shown last, reported when the page says so. */
    class ProductExposure {
        internal var section: HomeSectionBean? = null

        /** Reports the section's games as exposed (report 12, as the page reports its sections). */
        fun expose() {
            val shown = section ?: return
            ExposeManager.getInstance().addExposure(
                12,
                GsonHelper.getGson().toJson(shown.gameList ?: listOfNotNull(shown.game)),
                "${shown.id}",
                shown.module_name
            )
        }
    }

    private class SectionGameAdapter(games: MutableList<HomeGameBean>) :
        BaseQuickAdapter<HomeGameBean, BaseViewHolder>(R.layout.main_item_home_game, games) {

        override fun convert(helper: BaseViewHolder, item: HomeGameBean) {
            helper.setText(R.id.main_home_game_name, item.game_name)
        }
    }

    companion object {
        private const val TYPE_SECTION_HEADER = 0x00000444
    }
}

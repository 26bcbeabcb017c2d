/*
 * Renders one home section as a horizontal list of games inside its section item. Game clicks are
 * throttled and passed to a settable listener together with the section's module name. Each inner
 * RecyclerView gets its own ExposureManager, kept in a weak map so that refreshExposure can
 * re-check every list that is still alive. The nested listener reports an exposed game to
 * ExposeManager with a code chosen by the section type.
 */
package com.lornelia.cloud.app.home.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.core.base.ItemRenderer
import com.lornelia.cloud.expose.ExposeEventListener
import com.lornelia.cloud.expose.ExposeManager
import com.lornelia.cloud.expose.ExposureManager
import com.lornelia.cloud.util.ClickThrottle
import com.chad.library.adapter.base.BaseViewHolder
import java.util.WeakHashMap

/**
 * 首页section item 适配器
 */
class HomeSectionDelegate(private val layoutId: Int, private val spanCount: Int) :
    ItemRenderer<SectionBean<HomeSectionBean>> {

    private var itemClickListener: ((item: HomeGameBean, moduleName: String) -> Unit)? = null
    private lateinit var rvExposureManager: ExposureManager
    /**
     * Keyed by the inner RecyclerView, so rebinding the same view replaces its manager rather than
     * adding one; weak keys let entries go once a view is no longer strongly referenced.
     */
    private val rvExposureManagers = WeakHashMap<RecyclerView, ExposureManager>()

    override fun convert(context: Context?, helper: BaseViewHolder, item: SectionBean<HomeSectionBean>) {
        val rvGame = helper.getView<RecyclerView>(R.id.rv_game)
        rvGame.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HomeSectionItemAdapter(item.t.gameList, spanCount)
        adapter.bindToRecyclerView(rvGame)
        // A fresh manager is created on every bind and labelled with the section's module_name.
        rvExposureManager = ExposureManager(item.t.module_name, 0)
        rvExposureManager.bind(rvGame, HomeSectionExposeListener(item))
        rvExposureManagers[rvGame] = rvExposureManager
        // The position indexes the adapter's current data, and a null module name reaches the
        // listener as an empty string.
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }
            itemClickListener?.invoke(adapter.data[position], item.t.module_name.orEmpty())
        }
    }

    fun getItemClickListener(): ((item: HomeGameBean, moduleName: String) -> Unit)? {
        return itemClickListener
    }

    fun setOnItemClickListener(listener: (item: HomeGameBean, moduleName: String) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * 设置子项点击监听
     */
    fun setItemClickListener(listener: ((item: HomeGameBean, moduleName: String) -> Unit)?) {
        this.itemClickListener = listener
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun refreshExposure() {
        // Copies the values into a list first, so the loop does not walk the weak map while
        // garbage collection may be clearing entries.
        rvExposureManagers.values.toList().forEach { it.refresh(true, true) }
    }

    class HomeSectionExposeListener(private val item: SectionBean<HomeSectionBean>) : ExposeEventListener {

        override fun onExposeEvent(position: Int, rvName: String, flag: Boolean, force: Boolean) {
            // Only section types 15 and 17 are reported, as exposure codes 13 and 14; any other
            // type records nothing. The position indexes gameList, which must be non-null here.
            if (item.t.type == 15) {
                ExposeManager.getInstance().addExposure(
                    13,
                    GsonHelper.getGson().toJson(item.t.gameList!![position]),
                    item.t.id.toString(),
                    item.t.module_name
                )
            } else if (item.t.type == 17) {
                ExposeManager.getInstance().addExposure(
                    14,
                    GsonHelper.getGson().toJson(item.t.gameList!![position]),
                    item.t.id.toString(),
                    item.t.module_name
                )
            }
        }
    }
}

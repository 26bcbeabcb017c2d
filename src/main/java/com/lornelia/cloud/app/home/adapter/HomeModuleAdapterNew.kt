package com.lornelia.cloud.app.home.adapter

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.R
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The home tab's modules from the server: a title and a row of games each (a tap opens the game's
 * detail page). Keeps what each module showed for the exposure report.
 */
class HomeModuleAdapterNew(data: MutableList<HomeModuleBean>?) :
    BaseQuickAdapter<HomeModuleBean, BaseViewHolder>(R.layout.main_item_home_module, data) {

    /** Module name to the games (as JSON) it showed, for the exposure report. */
    val dataMap: MutableMap<String, MutableList<String>> = LinkedHashMap()

    private var needRefresh = false
    private var attachedRecycler: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecycler = recyclerView
    }

    override fun convert(helper: BaseViewHolder, item: HomeModuleBean) {
        helper.setText(R.id.main_home_module_title, item.service_name)
        val rvGame = helper.getView<RecyclerView>(R.id.rv_game)
        if (rvGame.adapter == null || needRefresh) {
            rvGame.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        val games = HomeModuleGameAdapter(item.product ?: mutableListOf())
        games.setOnItemClickListener { _, _, position -> NewServiceInfoActivity.start(mContext, games.data[position].product_code) }
        rvGame.adapter = games
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    /** Stops a module video that is playing. */
    fun stopPlay() {
        JZVideoPlayer.releaseAllVideos()
    }

    /** Records the games of the module at the adapter position for the exposure report. */
    fun exposeItem(position: Int, name: String?) {
        val module = data.getOrNull(position - headerLayoutCount) ?: return
        dataMap[name.orEmpty()] = module.product.orEmpty().map { GsonHelper.getGson().toJson(it) }.toMutableList()
    }

    /** Whether the voice-room module (web_service_type 1) shows below the top offset. */
    fun isVoiceRoomVisible(topOffset: Int): Boolean {
        val index = data.indexOfFirst { it.web_service_type == 1 }
        if (index < 0) {
            return false
        }
        val view = attachedRecycler?.layoutManager?.findViewByPosition(index + headerLayoutCount) ?: return false
        val rect = Rect()
        return view.getGlobalVisibleRect(rect) && rect.bottom > topOffset
    }

    private class HomeModuleGameAdapter(games: MutableList<HomeGameBean>) :
        BaseQuickAdapter<HomeGameBean, BaseViewHolder>(R.layout.main_item_home_game, games) {

        override fun convert(helper: BaseViewHolder, item: HomeGameBean) {
            helper.setText(R.id.main_home_game_name, item.game_name)
        }
    }
}

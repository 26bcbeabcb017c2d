/*
 * Loads game-type tags and hot-search words for the game tab. initRequest first shows cached tags,
 * then starts the hot-search and tag requests in parallel. Fresh tags replace what the view shows
 * and overwrite the cache. Each successful hot-search response yields one name, picked in rotating
 * order through a counter that keeps its value across calls for the presenter's lifetime.
 */
package com.lornelia.cloud.app.home.gametab.presenter

import app.home.GameTypeTagContract
import response.ApiResponse2
import utils.CollectionUtil
import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.bean.HotSearchBean
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.MineInfoManager
import com.lornelia.cloud.util.PartnerDataManager

class GameTypePresenter : BasePresenter<GameTypeTagContract.GameTypeTagView>(),
    GameTypeTagContract.GameTypeTagPresenter {

    /**
     * Position of the next hot-search name to hand out. It starts at 0 and is reset when it runs
     * past the current list's end.
     */
    private var rotationIndex: Int = 0

    override fun detachTagView() {
        val cached = MineInfoManager.getGameTabs()
        if (cached != null && CollectionUtil.isNotEmpty(cached)) {
            mView.onGameTypeTagsLoaded(cached)
        }
    }

    override fun initRequest() {
        detachTagView()
        loadHotSearch()
        loadGameTypeTags()
    }

    private fun loadHotSearch() {
        addHttpSubscribe(
            getBusinessCenterApi().getHotSearch(),
            object : CommonSubscriber<ApiResponse2<HotSearchBean>>() {
                override fun onNext(response: ApiResponse2<HotSearchBean>) {
                    val names = response.data?.getNames()
                    if (CollectionUtil.isNotEmpty(names)) {
                        // The single picked name is delivered through showTagError. A null or
                        // empty name list delivers nothing and leaves rotationIndex unchanged.
                        mView.showTagError(pickHotSearchName(response.data!!.getNames()!!))
                    }
                }
            }
        )
    }

    // 依次轮换取热搜词，越界后从头开始
    private fun pickHotSearchName(names: List<String>): String {
        // Take a list of 3 names with rotationIndex at 3: the index is reset to 0, names[0] is
        // returned and the counter becomes 1. A list that shrank between responses (index 5, new
        // size 2) also restarts at 0. Callers pass only non-empty lists, so names[0] exists.
        var i = rotationIndex
        if (i >= names.size) {
            i = 0
            rotationIndex = 0
        }
        val picked = names[i]
        rotationIndex = i + 1
        return picked
    }

    private fun loadGameTypeTags() {
        addHttpSubscribe(
            getBusinessCenterApi().getGameTypeTags(PartnerDataManager.getChannelId(), "-1"),
            object : CommonSubscriber<ApiResponse2<ListBean<GameTypeTagBean>>>() {
                override fun onNext(response: ApiResponse2<ListBean<GameTypeTagBean>>) {
                    // A null or empty tag list neither updates the view nor the cache, so the tags
                    // shown by detachTagView stay.
                    if (CollectionUtil.isNotEmpty(response.data?.getList())) {
                        mView.onGameTypeTagsLoaded(response.data!!.getList()!!)
                        MineInfoManager.saveGameTabs(response.data!!.getList()!!)
                    }
                }
            }
        )
    }
}

/*
 * Drives the game tab's home page. A call to requestSections records the platform, shows any
 * sections already cached for that platform, and then starts two independent requests: one for
 * home modules and one for banners. The module data is mapped into sections by HomeSectionMapper,
 * shown, and written back to the cache under "net_game_list" plus the platform, so the next visit
 * can show it before the network answers. Module responses are checked against the platform
 * recorded when they arrive, but banner responses are not.
 */
package com.lornelia.cloud.app.home.gametab.presenter

import android.text.TextUtils
import app.config.SettingsHolder
import app.home.HomeContract
import response.ApiResponse2
import utils.CollectionUtil
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.HomeModuleList
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.HomeSectionMapper
import com.lornelia.cloud.util.MineInfoManager
import com.lornelia.cloud.util.PartnerDataManager

/**
 * 游戏页首页的 presenter：先展示缓存的分区，再请求首页模块和 banner。
 */
class GameTabHomePresenter : BasePresenter<HomeContract.HomeView>(), HomeContract.HomePresenter {

    /**
     * Last platform given to requestSections. The saved cache key reads it when a response
     * arrives; a response for a platform other than this one is dropped.
     */
    private var pageIndex: Int = 0

    /**
     * Reads the cache key built from the current field. For example, pageIndex 3 reads
     * "net_game_list3". A null or empty cached list does nothing, and the view waits for the
     * network result.
     */
    override fun detachHomeView() {
        val cached = MineInfoManager.getHomeSections("net_game_list$pageIndex")
        if (cached != null && CollectionUtil.isNotEmpty(cached)) {
            mView.onSectionsLoaded(cached)
        }
    }

    override fun requestSections(platform: Int, serverTroveId: Int) {
        // Set before detachHomeView so the cache lookup uses this platform's key.
        pageIndex = platform
        detachHomeView()
        // The two requests run in parallel, so their responses can arrive in either order.
        loadHomeModules(platform)
        loadBanners(platform)
    }

    /**
     * The parameter shadows the field. Inside the callback, the bare name is the platform this
     * request was sent for, and the qualified name is the field's value at response time.
     */
    private fun loadHomeModules(pageIndex: Int) {
        // A settings label of "a" is sent as "1", and any other label is sent as "2".
        addHttpSubscribe(
            getBusinessCenterApi().getHomePageInfo(
                "2", 2, PartnerDataManager.getChannelId(), "1", "5.9.9.7", 708,
                pageIndex,
                if (TextUtils.equals("a", SettingsHolder.getLabel())) "1" else "2",
                System.currentTimeMillis()
            ),
            object : CommonSubscriber<ApiResponse2<HomeModuleList>>() {
                override fun onNext(response: ApiResponse2<HomeModuleList>) {
                    val sections = HomeSectionMapper.buildSections(response.data?.list)
                    // Suppose requestSections(1) is followed by requestSections(2) before the
                    // first answer arrives. The platform-1 response then compares 1 with 2 and is
                    // neither shown nor cached. An empty mapped list is also skipped, which leaves
                    // the cached sections on screen.
                    if (sections.isNotEmpty() && pageIndex == this@GameTabHomePresenter.pageIndex) {
                        mView.onSectionsLoaded(sections)
                        // 缓存键取当前页序号（回调时的值）
                        MineInfoManager.saveKeyedValue("net_game_list${this@GameTabHomePresenter.pageIndex}", sections)
                    }
                }
            }
        )
    }

    private fun loadBanners(pageIndex: Int) {
        val platformLabel = if ("a".equals(SettingsHolder.getLabel())) "1" else "2"
        addHttpSubscribe(
            getBusinessCenterApi().getGameBanner(
                5, 1, PartnerDataManager.getChannelId(), pageIndex, platformLabel
            ),
            object : CommonSubscriber<ApiResponse2<BannerList>>() {
                override fun onNext(response: ApiResponse2<BannerList>) {
                    val list = response.data?.list
                    // Only a non-empty banner list reaches the view. There is no platform check,
                    // so a late answer for an earlier platform is still shown.
                    if (CollectionUtil.isNotEmpty(list)) {
                        mView.onBannersLoaded(list!!)
                    }
                }
            }
        )
    }
}

/*
 * Each member forwards directly to the same-named MineInfoManager call, with no conversion or
 * checks of its own. Saves accept Any?, and reads return nullable lists, so what gets stored and
 * when null comes back is decided there.
 */
package com.lornelia.cloud.util

import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.GameCategoryBean
import com.lornelia.cloud.bean.GameRankBeanNew
import com.lornelia.cloud.bean.HomeModuleBean

/**
 * The JSON cache of the home and mine pages kept by [MineInfoManager], under the name the home
 * screens use.
 */
object JsonCacheStore {
    fun getGameCategories(): List<GameCategoryBean>? = MineInfoManager.getGameCategories()

    fun saveGameCategories(value: Any?) = MineInfoManager.saveGameCategories(value)

    /**
     * The key is passed through unchanged to choose which stored rank list is read.
     */
    fun getGameRanks(key: String): List<GameRankBeanNew.GameInfo>? = MineInfoManager.getGameRanks(key)

    fun getHomeModules(): List<HomeModuleBean>? = MineInfoManager.getHomeModules()

    fun saveHomeModules(value: Any?) = MineInfoManager.saveHomeModules(value)

    fun getHomeBanners(): List<BannerBean>? = MineInfoManager.getHomeBanners()

    fun saveHomeBanners(value: Any?) = MineInfoManager.saveHomeBanners(value)

    fun saveMineInfo(value: Any?) = MineInfoManager.saveMineInfo(value)

    fun saveMineModules(value: Any?) = MineInfoManager.saveMineModules(value)
}

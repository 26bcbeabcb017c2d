/*
 * Caches server data as JSON text in app preferences and reads it back into typed beans. Each save
 * method passes its value through GsonUtils.toJson and stores it under a fixed key, or under a
 * caller's key. Each get method reads the text for that key and parses it with a private TypeToken
 * of the matching generic type, so element types survive erasure. Any Throwable while parsing
 * becomes null instead of reaching the caller. Keys pair up: saveMineInfo writes the key that
 * getMineInfo reads, and saveMineModules writes the key that getMineModules reads.
 */
package com.lornelia.cloud.util

import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.util.GsonUtil2.GsonHolder
import com.lornelia.cloud.bean.CheckLoginBean
import com.lornelia.cloud.bean.GameCategoryBean
import com.lornelia.cloud.bean.GameRankBeanNew
import com.lornelia.cloud.bean.GameTypeTagBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.MineModuleBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.dlbaselib.util.GsonUtils
import com.google.gson.reflect.TypeToken
import response.ApiResponse2
import java.util.ArrayList

object MineInfoManager {
    /** The manager itself, for callers written as MineInfoManager.instance. */
    val instance: MineInfoManager
        get() = this


    fun getGameCategories(): List<GameCategoryBean>? {
        val st = SpUtils.readAppPreference("net_game_category", "")
        return try {
            // The TypeToken subclass keeps List<GameCategoryBean> at runtime, so elements come
            // back as beans and not as maps.
            GsonHolder.Companion.getGson().fromJson<List<GameCategoryBean>>(st, GameCategoryListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Reads whatever key the caller stored with saveKeyedValue or saveKeyedObject; the same key
     * must be used on both sides.
     */
    fun getHomeSections(key: String): List<SectionBean<HomeSectionBean>>? {
        val st = SpUtils.readAppPreference(key, "")
        return try {
            GsonHolder.Companion.getGson().fromJson<List<SectionBean<HomeSectionBean>>>(st, HomeSectionListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Shares the caller-keyed storage with getHomeSections, so a key written for one shape and
     * read as the other fails to parse and returns null.
     */
    fun getGameRanks(key: String): List<GameRankBeanNew.GameInfo>? {
        val st = SpUtils.readAppPreference(key, "")
        return try {
            GsonHolder.Companion.getGson().fromJson<List<GameRankBeanNew.GameInfo>>(st, GameRankListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    fun getGameTabs(): List<GameTypeTagBean>? {
        val st = SpUtils.readAppPreference("net_game_tab", "")
        return try {
            GsonHolder.Companion.getGson().fromJson<List<GameTypeTagBean>>(st, GameTypeTagListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    fun getHomeBanners(): List<BannerBean>? {
        val st = SpUtils.readAppPreference("net_home_banner","")
        return try {
            GsonHolder.Companion.getGson().fromJson<List<BannerBean>>(st, BannerListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    fun getHomeModules(): List<HomeModuleBean>? {
        val st = SpUtils.readAppPreference("net_home_module", "")
        return try {
            GsonHolder.Companion.getGson().fromJson<List<HomeModuleBean>>(st, HomeModuleListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    fun getLoginInfo(): CheckLoginBean? {
        val st: String = SpUtils.readAppPreference("net_login_info", "")
        // The fallback is always fetched; a stored value replaces it when present.
        var bean = CacheCleaner.getLoginInfo()
        // A blank string keeps the CacheCleaner value. Non-blank text that fails to parse yields
        // null, not the fallback. Parsed text replaces the fallback entirely.
        if (!st.isBlank()) {
            bean = try {
                GsonHolder.Companion.getGson().fromJson<CheckLoginBean>(st, CheckLoginToken().type)
            } catch (e: Throwable) {
                null
            }
        }
        return bean
    }

    /**
     * The whole ApiResponse2 envelope is cached, so callers unwrap the ListBean themselves.
     */
    fun getMineModules(): ApiResponse2<ListBean<MineModuleBean>>? {
        val st = SpUtils.readAppPreference("single_mine_module", "")
        return try {
            GsonHolder.Companion.getGson().fromJson<ApiResponse2<ListBean<MineModuleBean>>>(st, MineModuleListToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    fun getMineInfo(): MineInfoBean? {
        val st = SpUtils.readAppPreference("net_mine_module", "")
        return try {
            GsonHolder.Companion.getGson().fromJson<MineInfoBean>(st, MineInfoToken().type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns the stored text as is, without a Gson parse.
     */
    fun getCookies(): String? {
        return SpUtils.readAppPreference("net_cookies", "")
    }

    fun saveGameCategories(value: Any?) { SpUtils.putAppPreference("net_game_category", GsonUtils.toJson(value)) }

    /**
     * Writes under a caller-chosen key; it behaves the same as saveKeyedObject.
     */
    fun saveKeyedValue(key: String, value: Any?) { SpUtils.putAppPreference(key, GsonUtils.toJson(value)) }

    fun saveKeyedObject(key: String, value: Any?) { SpUtils.putAppPreference(key, GsonUtils.toJson(value)) }

    fun saveGameTabs(value: Any?) { SpUtils.putAppPreference("net_game_tab", GsonUtils.toJson(value)) }

    fun saveHomeBanners(value: Any?) { SpUtils.putAppPreference("net_home_banner", GsonUtils.toJson(value)) }

    fun saveHomeModules(value: Any?) { SpUtils.putAppPreference("net_home_module", GsonUtils.toJson(value)) }

    fun saveLoginInfo(value: Any?) { SpUtils.putAppPreference("net_login_info", GsonUtils.toJson(value)) }

    fun saveMineModules(value: Any?) { SpUtils.putAppPreference("single_mine_module", GsonUtils.toJson(value)) }

    /**
     * The key is net_mine_module, which getMineInfo reads; saveMineModules uses single_mine_module
     * instead.
     */
    fun saveMineInfo(value: Any?) { SpUtils.putAppPreference("net_mine_module", GsonUtils.toJson(value)) }

    fun saveCookies(value: Any?) { SpUtils.putAppPreference("net_cookies", GsonUtils.toJson(value)) }

    private class GameCategoryListToken : TypeToken<List<GameCategoryBean>>()
    /**
     * The declared type is ArrayList, so getHomeSections returns an ArrayList even though its
     * signature says List.
     */
    private class HomeSectionListToken : TypeToken<ArrayList<SectionBean<HomeSectionBean>>>()
    private class GameRankListToken : TypeToken<List<GameRankBeanNew.GameInfo>>()
    private class GameTypeTagListToken : TypeToken<List<GameTypeTagBean>>()
    private class BannerListToken : TypeToken<List<BannerBean>>()
    private class HomeModuleListToken : TypeToken<List<HomeModuleBean>>()
    private class CheckLoginToken : TypeToken<CheckLoginBean>()
    private class MineModuleListToken : TypeToken<ApiResponse2<ListBean<MineModuleBean>>>()
    private class MineInfoToken : TypeToken<MineInfoBean>()
}

/*
 * Stores search keywords, newest first, as one JSON string list under the history_search app
 * preference, and reads that list back.
 */
package com.lornelia.cloud.util

import com.lornelia.dlbaselib.util.GsonUtils

/**
 * 搜索历史管理
 */
object SearchHistory {

    fun addKeyword(keyword: String) {
        // The keyword is prepended and then distinct keeps each first occurrence, so a repeat
        // moves to the front: [b, a] plus a is saved as [a, b].
        val history = getHistory().apply {
            add(0, keyword)
        }
        CloudDataStore.putAppPreference(
            "history_search",
            GsonUtils.toJson(history.distinct())
        )
    }

    fun getHistory(): ArrayList<String> {
        return GsonUtils.fromJsonToArrayList(
            CloudDataStore.readAppPreference(
                "history_search",
                ""
            )
        ) ?: arrayListOf()
    }

    fun saveHistory(list: List<String>?) {
        CloudDataStore.putAppPreference(
            "history_search",
            GsonUtils.toJson(list ?: arrayListOf<String>())
        )
    }

}

package com.lornelia.cloud.app.home.fragment

import com.lornelia.cloud.bean.HomeGameBean

import kotlin.comparisons.compareValues

// 按 game_type 排序游戏条目
class GameTypeComparator<T> : Comparator<HomeGameBean> {
    override fun compare(a: HomeGameBean, b: HomeGameBean): Int = compareValues(a.game_type, b.game_type)
}

/*
 * Listens to the home list's scrolling to pause or resume the home fragment's auto-play and to
 * fade its title bar. A change of scroll state pauses auto-play on drag and otherwise schedules it
 * one second later. At rest it also checks whether the selected module is fully on screen. Each
 * scroll step adds to the fragment's shared scrollY, turns it into title_alpha and swaps the icon
 * set and status-bar font at the ends of the range.
 */
package com.lornelia.cloud.app.home.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lornelia.cloud.R
import com.lornelia.cloud.app.home.presenter.HomePresenter2
import com.gyf.immersionbar.ImmersionBar

/**
 * 布局管理器滑动监听
 */
class HomeScrollListener(
    //处于前台的Fragment
    private val homeFragment: HomeTabFragmentNew,
    //滑动渐变区域
    private val scaleRange: Float,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) { //状态改变时的回调
        // The list must use a LinearLayoutManager; any other layout manager fails this cast.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                //这个状态是手指拖动(触摸)心跳到惯性运动开始的时候执行一次的
                homeFragment.setAutoPlay(false)
            }
            else -> {
                (homeFragment.getHomePresenter() as HomePresenter2).startAutoPlayDelayed(1000)
                // SETTLING only schedules auto-play; IDLE also rechecks the selected item's
                // visibility.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    homeFragment.selectedPosition = homeFragment.homeAdapter?.getSelectedPosition() ?: 0
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Both bounds count only fully visible items, so a partly clipped selected
                    // item counts as hidden. With no fully visible item both are -1, which
                    // excludes every selected position of 0 or more.
                    if (homeFragment.selectedPosition >= 0 && homeFragment.selectedPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                        //选中的position在屏幕中
                        homeFragment.needRefreshAdapter = true
                        homeFragment.homeAdapter?.onSelectedVisible()
                    } else {
                        //选中的position不在屏幕中
                        homeFragment.needRefreshAdapter = false
                        homeFragment.homeAdapter?.onSelectedHidden()
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Running sum of dy since the last reset; positive values mean the list moved down.
        homeFragment.scrollY += dy//累计滑动距离
        //scaleRange用于计算渐变区间
        homeFragment.title_alpha = homeFragment.scrollY / scaleRange
        //调试用字符串，未输出
        "" + dy
        "================heightToTop:${homeFragment.scrollY}"
        "================scale:${homeFragment.title_alpha}"
        // alpha = scrollY / scaleRange; for example, 240 / 160 = 1.5 is clamped to 1 and switches
        // to dark icons and dark status-bar font. Exactly 0 switches back to white icons. A
        // negative value is only clamped to 0, with no icon swap on that step.
        if (homeFragment.title_alpha > 1) {
            homeFragment.title_alpha = 1.0f
            homeFragment.ivMessage.setImageResource(R.mipmap.ic_gametab_message)
            homeFragment.ivSign.setImageResource(R.mipmap.icon_home_sign_black)
            homeFragment.ivSearch.setImageResource(R.mipmap.ic_gametab_search)
            ImmersionBar.with(homeFragment.hostFragment)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent).init()
            homeFragment.setDarkStatusBar(true)
        } else if (homeFragment.title_alpha == 0f) {
            homeFragment.ivMessage.setImageResource(R.mipmap.ic_hometab_message)
            homeFragment.ivSign.setImageResource(R.mipmap.icon_home_sign_white)
            homeFragment.ivSearch.setImageResource(R.mipmap.ic_hometab_search_nor)
            ImmersionBar.with(homeFragment.hostFragment)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent).init()
            homeFragment.setDarkStatusBar(false)
        } else if (homeFragment.title_alpha < 0) {
            homeFragment.title_alpha = 0f
        }
        // Applied on every step, so values strictly between 0 and 1 fade the bar without changing
        // the icons.
        homeFragment.applyTitleAlpha(homeFragment.title_alpha)
    }
}

package com.lornelia.cloud.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.components.ServiceHelper
import com.umeng.analytics.MobclickAgent

/**
 * Clicks on the banners (BannerBean) and game items of the home, game and detail pages, and the
 * show rules of the popup and floating banners.
 */
object BannerClickHandler {

    /** Opens a web page (link = url). */
    const val JUMP_WEB = 1

    /** Opens an in-app page (link = activity class name or scheme uri). */
    const val JUMP_PAGE = 2

    /** Opens a game's detail page (link = product code). */
    const val JUMP_GAME_DETAIL = 3

    /** The game guide card: its body opens the detail page, its button starts the game. */
    const val JUMP_GAME_GUIDE = 12
    const val JUMP_START_GAME = 13

    /** A game item of a module: opens its detail page. */
    @JvmStatic
    fun handleProductClick(context: Context, bean: HomeGameBean, moduleName: String?) {
        if (TextUtils.isEmpty(bean.product_code)) return
        NewServiceInfoActivity.start(context, bean.product_code)
    }

    /** A banner click: jumps by the banner's click type and counts the click under the slot name. */
    @JvmStatic
    fun handleBannerClick(context: Context, banner: BannerBean, triggerNumber: String, slotName: String) {
        if (ClickThrottle.isFastClick()) return
        jump(context, banner.click_type, banner.jump_link, banner.title)
        MobclickAgent.onEvent(context, slotName, triggerNumber)
    }

    @JvmStatic
    fun onBannerClick(context: Context, banner: BannerBean, triggerNumber: String, slotName: String) =
        handleBannerClick(context, banner, triggerNumber, slotName)

    /** A banner of the popup ad dialog. */
    @JvmStatic
    fun onAdBannerClick(context: Context, banner: BannerBean?) {
        if (banner == null) return
        jump(context, banner.click_type, banner.jump_link, banner.title)
    }

    @JvmStatic
    fun jump(context: Context, clickType: Int, link: String?, title: String?) {
        if (TextUtils.isEmpty(link)) return
        when (clickType) {
            JUMP_WEB -> WebViewActivity.startActivity(context, title ?: "", link)
            JUMP_PAGE -> IntentUtil.startTarget(context, link)
            JUMP_GAME_DETAIL, JUMP_GAME_GUIDE -> NewServiceInfoActivity.start(context, link)
            JUMP_START_GAME -> if (context is Activity) ServiceHelper.getInstance().connect(context, link)
        }
    }

    /**
     * Whether a popup/floating banner may show now, by its show_type: 1 always, 2 once a day,
     * 4 at most 3 times a day; never on a day the user chose "no reminder" (noReminderKey) or,
     * for the floating banner, closed it. A banner that may show is recorded as shown today.
     */
    @JvmStatic
    @JvmOverloads
    fun shouldShowBanner(banner: BannerBean, showedTimeKey: String, noReminderKey: String, countKey: String? = null): Boolean {
        if (DateHelper.isNotAfterToday(SpUtils.readAppPreference(noReminderKey, ""))) return false
        val shownToday = DateHelper.isToday(SpUtils.readAppPreference(showedTimeKey, ""))
        val count = if (shownToday && countKey != null) SpUtils.readAppPreference(countKey, 0) else 0
        val show = when (banner.show_type) {
            1 -> true
            2 -> !shownToday
            4 -> count < 3
            else -> false
        }
        if (show) {
            SpUtils.putAppPreference(showedTimeKey, DateHelper.getToday())
            if (countKey != null) SpUtils.putAppPreference(countKey, count + 1)
        }
        return show
    }
}

/*
 * Drives the home screen's HomeContract.View from businessCenterApi responses, each subscribed
 * through addHttpSubscribe so results arrive in CommonSubscriber.onNext callbacks. initRequest
 * loads the home modules and then starts the home banner, floating banner, hot search, recent
 * games and exclusive games requests. Pop-up content runs as a chain: requestDailyCheck checks a
 * global switch, then either publishes a CheckInEvent, shows the daily check, or falls back to
 * requestCheckInInfo, which shows up to two pop banners one after another. Fields that persist
 * across calls track the suspend timer, whether dialog banners were shown, the hot-search rotation
 * position and whether mine info still needs handling.
 */
package com.lornelia.cloud.app.home.presenter

import android.graphics.Bitmap
import android.text.TextUtils
import utils.CollectionUtil
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.callback.ActionCallback
import com.lornelia.cloud.bean.BannerList
import com.lornelia.cloud.bean.DailyCheckBeanNew
import com.lornelia.cloud.bean.ExclusiveGameBean
import com.lornelia.cloud.bean.ExpandGlobalSetting
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeModuleList
import com.lornelia.cloud.bean.HomePopAdBean
import com.lornelia.cloud.bean.HotSearchBean
import com.lornelia.cloud.bean.ListBean
import com.lornelia.cloud.bean.MineInfoBean
import com.lornelia.cloud.bean.MineModuleBean
import com.lornelia.cloud.bean.ProductCodeBeanNew
import com.lornelia.cloud.components.CommonSubscriber
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.util.BannerClickHandler
import com.lornelia.cloud.util.DateHelper
import com.lornelia.cloud.util.FangkuaiAuthManager
import com.lornelia.cloud.util.HomeSectionMapper
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.JsonCacheStore
import com.lornelia.cloud.util.ListUtils
import com.lornelia.cloud.util.NotificationSettings
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.RealNameChecker
import com.lornelia.cloud.util.RxBus
import com.lornelia.cloud.util.SpUtils
import com.lornelia.cloud.util.ToastUtil2
import com.lornelia.cloud.util.addialog.bean.AdInfo
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog
import com.igexin.sdk.PushManager
import app.config.SettingsHolder
import contract.HomeContract
import event.CheckInEvent
import app.exception.HttpException2
import io.reactivex.disposables.Disposable
import response.ApiResponse2
import java.util.Collections
import java.util.LinkedList

class HomePresenter2 : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * The pending suspend timer; startSuspendTimer disposes it before starting a new one, so
     * restarting through that method replaces the timer instead of stacking a second one.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Set only after loadDialogBanner has shown a non-empty set of banners; from then on
     * loadDialogBanner returns before making any request.
     */
    private var bannerShown = false

    /**
     * Position of the next hot-search name to show; it persists between loadHotSearch calls, so
     * each call shows the name after the previous one.
     */
    private var hotSearchIndex = 0

    /**
     * Starts true and is cleared after the first mine-info response that is handled, which makes
     * checkMinors do its caching, publishing and push-alias work at most once per presenter.
     */
    private var needRefreshInfo = true

    /**
     * The dialog appears only when canPay and minorsCheckStatus are both true; checkAuth,
     * checkMinors and authType are received but not read here. Title, content and options are set
     * after show() on the already visible dialog.
     */
    private fun showRealNameDialog(canPay: Boolean, checkAuth: Boolean, checkMinors: Boolean, authType: String, minorsCheckStatus: Boolean) {
        if (canPay && minorsCheckStatus) {
            val realNameRewardDialog = RealNameRewardDialog(mView.getContext())
            realNameRewardDialog.show()
            realNameRewardDialog.setTitle("实名认证")
            realNameRewardDialog.setContent("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未实名账户无法进行游戏和充值。请尽快完成实名登记，拥有完整的游戏体验。")
            realNameRewardDialog.showDismissButton()
            realNameRewardDialog.setMode(0)
            realNameRewardDialog.setMinorsCheckEnabled(true)
            realNameRewardDialog.setCancelOptions(false, true)
        }
    }

    /**
     * Action run when the suspend timer fires; it only asks the view to show its suspend view.
     */
    private fun onSuspendTimer() {
        this.mView.showSuspendView(true)
    }

    // Cycles through the hot search names, wrapping back to the start
    private fun nextHotSearchName(list: List<String?>): String? {
        // Example: with three names and hotSearchIndex 3, n wraps to 0, list[0] is returned and
        // the index becomes 1; with hotSearchIndex 1, list[1] is returned and the index becomes 2.
        // The list must be non-empty, as loadHotSearch ensures.
        var n = hotSearchIndex
        if (n >= list.size) {
            n = 0
            hotSearchIndex = n
        }
        hotSearchIndex++
        return list[n]
    }

    private fun loadHotSearch() {
        addHttpSubscribe(businessCenterApi.getHotSearch(), object : CommonSubscriber<ApiResponse2<HotSearchBean>>() {
            override fun onNext(t: ApiResponse2<HotSearchBean>) {
                if (CollectionUtil.isNotEmpty(t.data?.names)) {
                    val list = t.data!!.names!!
                    // Each response shows a single name, so successive loads step through the list
                    // one name at a time.
                    mView.showHotWord(nextHotSearchName(list))
                }
            }
        })
    }

    /**
     * Shows the first pop banner in its own dialog, then checks the second banner against the same
     * showed-time, no-reminder and count keys. If it qualifies, its image is loaded and
     * showSecondBanner runs with a new empty list, so the second dialog holds only the second
     * banner.
     */
    private fun showFirstBanner(list: MutableList<BannerBean>, apiResponse2: ApiResponse2<HomePopAdBean>, bitmap: Bitmap?) {
        if (mView != null) {
            val bannerBean: BannerBean = apiResponse2.data.first
            list.add(bannerBean)
            mView.showAdDialog(list)
            if (CollectionUtil.isNotEmpty(apiResponse2.data?.second)) {
                val bannerImage = apiResponse2.data?.second?.banner_image
                if (CollectionUtil.isNotEmpty(bannerImage)) {
                    val second = apiResponse2.data?.second
                    if (second != null && BannerClickHandler.shouldShowBanner(second, "key_home_box_banner_showed_time", "key_home_box_banner_no_reminder_time", "key_home_box_banner_showed_count")) {
                        val bannerList = ArrayList<BannerBean>()
                        ImageLoader.loadBitmapCallback(mActivity, apiResponse2.data.second.banner_image, null) { loadedBitmap ->
                            showSecondBanner(bannerList, apiResponse2, loadedBitmap)
                        }
                    }
                }
            }
        }
    }

    /**
     * The list arrives empty from showFirstBanner, so the dialog is shown with the second banner
     * alone.
     */
    private fun showSecondBanner(list: MutableList<BannerBean>, apiResponse2: ApiResponse2<HomePopAdBean>, bitmap: Bitmap?) {
        val bannerBean: BannerBean = apiResponse2.data.second
        list.add(bannerBean)
        if (mView != null) {
            mView.showAdDialog(list)
        }
    }

    override fun requestCheckInInfo() {
        // The last argument is "2" unless the settings label is "a", in which case it is "1"; the
        // same label-to-code mapping recurs throughout this presenter.
        addHttpSubscribe(businessCenterApi.getHomePopAd("2", PartnerDataManager.getChannelId(), 1, if ("a" != SettingsHolder.getLabel()) "2" else "1"), object : CommonSubscriber<ApiResponse2<HomePopAdBean>>() {
            override fun onNext(t: ApiResponse2<HomePopAdBean>) {
                // Nothing is shown when the response has no data or when
                // DateHelper.isNotAfterToday is true for the stored no-reminder time, which is the
                // gate loadDialogBanner uses too.
                if (CollectionUtil.isEmpty(t.data) || DateHelper.isNotAfterToday(SpUtils.readAppPreference("key_home_box_banner_no_reminder_time", ""))) {
                    return
                }
                if (CollectionUtil.isNotEmpty(t.data?.first)) {
                    val first = t.data?.first
                    if (CollectionUtil.isNotEmpty(first?.banner_image)) {
                        val first = t.data?.first
                        if (first != null && BannerClickHandler.shouldShowBanner(first, "key_home_box_banner_showed_time", "key_home_box_banner_no_reminder_time", "key_home_box_banner_showed_count")) {
                            val bannerList = ArrayList<BannerBean>()
                            // The image load is given mActivity, so the request stops here if the
                            // activity is gone or destroyed before the response arrives.
                            if (mActivity == null || mActivity.isDestroyed) {
                                return
                            }
                            // The first banner is shown only from the image-load callback, and it
                            // in turn starts the second banner's load, so the two dialogs appear
                            // strictly in order.
                            ImageLoader.loadBitmapCallback(mActivity, t.data.first.banner_image, null) { bitmap ->
                                showFirstBanner(bannerList, t, bitmap)
                            }
                        }
                    }
                }
            }
        })
    }

    // A RealNameEvent runs the real-name check; its end (a MinorsCheckBean, also sent when its dialog closes) goes on
    // to the youth check of checkMinors, which must not run this check again.
    override fun requestRealNameInfo() {
        // The five flags from the config loaded with argument 0 are passed unchanged to
        // showRealNameDialog, which decides whether to show anything.
        RealNameChecker.loadRealNameConfig(0) { canPay, checkAuth, checkMinors, authType, minorsCheckStatus ->
            showRealNameDialog(canPay, checkAuth, checkMinors, authType, minorsCheckStatus)
        }
    }

    override fun loadExclusiveGames() {
        addHttpSubscribe(businessCenterApi.getExclusiveGame(), object : CommonSubscriber<ApiResponse2<ExclusiveGameBean>>() {

            override fun onNext(t: ApiResponse2<ExclusiveGameBean>) {
                if (null == mView) {
                    return
                }
                val list = t.data?.list
                // A missing list becomes an empty list, so the view always receives a non-null
                // list.
                mView.showExclusiveGames(if (list != null) list else Collections.emptyList())
            }
        })
    }

    override fun deleteRecentGame(product_code: String) {
        // The platform id "2" in the body matches the first argument of deleteOftenGame.
        val map = LinkedHashMap<String, String>()
        map["platform_id"] = "2"
        map["product_code"] = product_code
        addHttpSubscribe(businessCenterApi.deleteOftenGame("2", PartnerDataManager.getChannelId(), map),
                object : CommonSubscriber<ApiResponse2<Any>>() {
                    override fun onNext(t: ApiResponse2<Any>) {
                        // Success is reported for any response that reaches onNext; the response
                        // code is not checked, unlike in orderGame.
                        mView.onRecentGameDeleted(true)
                    }
                })
    }

    override fun startSuspendTimer(delay: Long) {
        timerDisposable?.dispose()
        // When the timer fires, onAction calls onSuspendTimer; onResult is left empty because no
        // result is used.
        timerDisposable = timer(delay, object : ActionCallback {
            override fun onAction() = onSuspendTimer()
            override fun onResult(success: Boolean, s: String?) {}
        })
    }

    override fun orderGame(product_info_id: String) {
        val map: HashMap<String, String> = HashMap<String, String>(1)
        map.put("product_code", product_info_id)
        addHttpSubscribe(businessCenterApi.orderGame(map),
                object : CommonSubscriber<ApiResponse2<Any>>() {
                    // HTTP failures keep the default handling from super and also show the
                    // exception message as a long toast.
                    override fun handHttpExceptionResponse(e: HttpException2?) {
                        super.handHttpExceptionResponse(e)
                        ToastUtil2.showLongText(e?.message)
                    }

                    override fun onNext(respResult: ApiResponse2<Any>) {
                        if (null == mView) {
                            return
                        }
                        // Only code 200 counts as ordered; any other code shows the server's
                        // message instead.
                        if (200 == respResult.code) {
                            mView.onOrderSuccess()
                        } else {
                            ToastUtil2.showLongText(respResult.message)
                        }
                    }
                })
    }

    override fun requestRecentGames() {
        addHttpSubscribe(businessCenterApi.getOftenPlayGame("2", PartnerDataManager.getChannelId()),
                object : CommonSubscriber<ApiResponse2<ProductCodeBeanNew>>() {
                    override fun handHttpExceptionResponse(e: HttpException2?) {
                        super.handHttpExceptionResponse(e)
                    }

                    override fun onNext(t: ApiResponse2<ProductCodeBeanNew>) {
                        if (null == mView) {
                            return
                        }

                        val list = t.data?.list
                        // As in loadExclusiveGames, a missing list is replaced by an empty one
                        // before it reaches the view.
                        mView.showRecentGames(if (list != null) list else Collections.emptyList())
                    }
                })
    }

    override fun requestDailyCheck() {
        addHttpSubscribe(businessCenterApi.getGlobalSetting("checkin_switch"),
                object : CommonSubscriber<ApiResponse2<ExpandGlobalSetting>>() {
                    override fun onNext(t: ApiResponse2<ExpandGlobalSetting>) {
                        // Only the switch value "1" enables the daily check request; missing data
                        // or any other value goes to the else branch, which publishes CheckInEvent
                        // directly.
                        if (t.data != null && t.data!!.svalue == "1") {
                            val channelType = "2"
                            val flagChannel = if (TextUtils.equals("a", SettingsHolder.getLabel())) "1" else "2"
                            addHttpSubscribe(businessCenterApi.getDailyCheckNew(channelType, flagChannel, PartnerDataManager.getChannelId()), object : CommonSubscriber<ApiResponse2<DailyCheckBeanNew>>() {
                                // Example: a non-empty list with today_is_checkin 1 publishes
                                // CheckInEvent; with any other value the daily check dialog is
                                // shown; an empty list skips both and requests the pop ad through
                                // requestCheckInInfo.
                                override fun onNext(t: ApiResponse2<DailyCheckBeanNew>) {
                                    if (CollectionUtil.isNotEmpty(t.data!!.list)) {
                                        if (1 == t.data!!.today_is_checkin) {
                                            RxBus.getInstance().publish(CheckInEvent())
                                        } else {
                                            mView.showDailyCheck(t.data!!)
                                        }
                                    } else {
                                        requestCheckInInfo()
                                    }
                                }
                            })
                        } else {
                            RxBus.getInstance().publish(CheckInEvent())
                        }

                    }
                })
    }

    override fun loadDialogBanner() {
        // Once banners have been shown by this presenter, later calls are skipped entirely, even
        // before any request is made.
        if (bannerShown) {
            return
        }

        val id = PartnerDataManager.getChannelId()
        val flagChannel = SettingsHolder.getLabel()
        // Here the raw label goes to the request as flagChannel, and deviceType carries the mapped
        // "1" or "2".
        val deviceType = if ("a" == flagChannel) "1" else "2"
        addHttpSubscribe(businessCenterApi.getHomeDialogBanner(id, flagChannel, deviceType), object : CommonSubscriber<ApiResponse2<BannerList>>() {
            override fun onNext(t: ApiResponse2<BannerList>) {
                // This uses the same no-reminder gate as requestCheckInInfo, so one stored time suppresses
                // both.
                if (ListUtils.isEmpty(t.data?.list) || DateHelper.isNotAfterToday(SpUtils.readAppPreference("key_home_box_banner_no_reminder_time", ""))) {
                    return
                }

                val bannerBeanList: List<BannerBean> = t.data!!.list!!
                val showedBeanList = ArrayList<BannerBean>()
                // Each banner is checked on its own against the shared box-banner keys, and only
                // banners that pass reach the dialog.
                for (bannerBean in bannerBeanList) {
                    if (BannerClickHandler.shouldShowBanner(bannerBean, "key_home_box_banner_showed_time", "key_home_box_banner_no_reminder_time", "key_home_box_banner_showed_count")) {
                        showedBeanList.add(bannerBean)
                    }
                }

                val adInfoList = ArrayList<AdInfo>()
                for ((index, bannerBean) in showedBeanList.withIndex()) {
                    val adInfo = AdInfo(bannerBean.banner_name, bannerBean.jump_link, bannerBean.banner_image)
                    adInfo.activityImgId = index
                    adInfoList.add(adInfo)
                }

                // bannerShown is set only when something is actually shown, so a response in which
                // every banner is filtered out lets a later call try again.
                if (showedBeanList.isNotEmpty()) {
                    bannerShown = true
                    mView.showAdDialog(showedBeanList)
                }
            }
        })
    }

    override fun initRequest() {
        addHttpSubscribe(businessCenterApi.getHomePageInfo("2", 1,
                PartnerDataManager.getChannelId(), "1", "5.9.9.7",
                708, 0, if (TextUtils.equals("a", SettingsHolder.getLabel())) "1" else "2", System.currentTimeMillis()),
                object : CommonSubscriber<ApiResponse2<HomeModuleList>>() {

                    override fun onNext(t: ApiResponse2<HomeModuleList>) {
                        // These five requests start as soon as any home-page response arrives,
                        // before the module list is read, so they run even when the module data is
                        // missing.
                        loadHomeBanner()
                        loadSuspendBanner()
                        loadHotSearch()
                        requestRecentGames()
                        loadExclusiveGames()
                        val list = t.data?.list as LinkedList<HomeModuleBean>
                        val filteredList = HomeSectionMapper.filterModules(list)
                        // The filtered modules are stored with JsonCacheStore before display;
                        // showCachedModules shows a supplied list without making any request.
                        JsonCacheStore.saveHomeModules(filteredList)
                        filteredList?.let { mView?.showHomeModules(it) }
                    }
                })
    }

    override fun refreshGameLive() {
        // No request is made here: the view receives whatever game-live data FangkuaiAuthManager
        // currently holds.
        mView?.showGameLive(FangkuaiAuthManager.getInstance().gameLiveBean)
    }

    override fun showCachedModules(list: List<HomeModuleBean>?) {
        // A null list is ignored, so the view keeps what it already shows.
        if (list != null) {
            mView.showHomeModules(list)
        }
    }

    override fun checkMinors() {
        addHttpSubscribe(businessCenterApi.getMinePageInfo(PartnerDataManager.getChannelId()),
                object : CommonSubscriber<ApiResponse2<MineInfoBean>>() {
                    override fun onNext(t: ApiResponse2<MineInfoBean>) {
                        // Once one successful response has been handled, needRefreshInfo is false,
                        // and later mine-info responses are dropped.
                        if (t.isError() || !needRefreshInfo) {
                            return
                        }
                        // The mine-info data is cached, used to load the mine modules and
                        // published on RxBus in that order.
                        JsonCacheStore.saveMineInfo(t.data)
                        // vip_status is turned into a string as it stands; if it is null, Kotlin's
                        // toString on a nullable value passes the text "null".
                        loadMineModules(t.data?.vip_status.toString())
                        RxBus.getInstance().publish(t.data)
                        if (!TextUtils.isEmpty(t.data!!.uname)) {
                            // With a non-empty uname, the push alias is bound when push
                            // notifications are enabled and unbound otherwise, so the alias
                            // follows the current setting.
                            if (NotificationSettings.isPushEnabled()) {
                                PushManager.getInstance().bindAlias(mActivity, t.data!!.uname, "2")
                            } else {
                                PushManager.getInstance().unBindAlias(mActivity, t.data!!.uname, true, "2")
                            }
                        }
                        needRefreshInfo = false
                    }
                })
    }

    override fun requestSign() {
        // Makes the same daily check request as requestDailyCheck, but without the global switch
        // or the today_is_checkin test: any non-empty list is shown.
        addHttpSubscribe(businessCenterApi.getDailyCheckNew("2", if (TextUtils.equals("a", SettingsHolder.getLabel())) "1" else "2", PartnerDataManager.getChannelId()),
                object : CommonSubscriber<ApiResponse2<DailyCheckBeanNew>>() {
                    override fun onNext(t: ApiResponse2<DailyCheckBeanNew>) {
                        val list = t.data?.list
                        if (CollectionUtil.isNotEmpty(list)) {
                            mView.showDailyCheck(t.data!!)
                        }
                    }
                })
    }

    /**
     * Gives access to the same timer reference that startSuspendTimer replaces.
     */
    fun getTimerDisposable(): Disposable? {
        return timerDisposable
    }

    /**
     * The module response is cached only; no view method is called, and error responses are
     * dropped without being cached.
     */
    fun loadMineModules(isVip: String) {
        addHttpSubscribe(businessCenterApi.getMinePageModule(PartnerDataManager.getChannelId(), isVip, if ("a" == SettingsHolder.getLabel()) "1" else "2"),
                object : CommonSubscriber<ApiResponse2<ListBean<MineModuleBean>>>() {
                    override fun onNext(t: ApiResponse2<ListBean<MineModuleBean>>) {
                        if (t.isError()) {
                            return
                        }
                        JsonCacheStore.saveMineModules(t)
                    }
                })
    }

    override fun loadSuspendBanner() {
        addHttpSubscribe(businessCenterApi.getHomeSuspendBanner(PartnerDataManager.getChannelId(), if ("a" == SettingsHolder.getLabel()) "1" else "2"), object : CommonSubscriber<ApiResponse2<BannerList>>() {
            override fun onNext(t: ApiResponse2<BannerList>) {
                if (ListUtils.isEmpty(t.data?.list)) {
                    return
                }
                // Only the first banner in the list is considered for the floating slot.
                val bannerBean = t.data!!.list!![0]
                // This check uses its own showed-time and close-time keys, separate from the
                // box-banner keys, and passes no count key.
                if (BannerClickHandler.shouldShowBanner(bannerBean, "key_home_suspend_showed_time", "key_home_suspend_close_time")) {
                    mView.showFloatingBanner(bannerBean)
                }
            }
        })
    }

    /**
     * The raw label is sent as flagChannel next to its mapped "1" or "2" value.
     */
    override fun loadHomeBanner() {
        val flagChannel = SettingsHolder.getLabel()
        addHttpSubscribe(
            businessCenterApi.getHomeBanner(1, 1, flagChannel,
                PartnerDataManager.getChannelId(),
                if ("a" == flagChannel) "1" else "2",
                708),
                object : CommonSubscriber<ApiResponse2<BannerList>>() {
                    override fun onNext(t: ApiResponse2<BannerList>) {
                        val list = t.data
                        // The list is cached and passed to the view as received, including when it
                        // is null, and no error check is made first.
                        JsonCacheStore.saveHomeBanners(list?.list)
                        mView.showBanners(t.data?.list)
                    }
                })
    }

    /**
     * Replaces the stored reference without disposing the previous one; only startSuspendTimer
     * disposes before replacing.
     */
    fun setTimerDisposable(disposable: Disposable?) {
        timerDisposable = disposable
    }
}

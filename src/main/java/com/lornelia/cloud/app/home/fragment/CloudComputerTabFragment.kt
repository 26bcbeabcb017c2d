/*
 * Shows a tab strip and pager with one or two tabs, chosen once the presenter reports whether the
 * remote-computer tab is to be shown. initViewAndData pushes the top bar below the status bar,
 * asks the presenter for that state, and wires the settings popup and the feedback dialog.
 * onComputerShowState then builds the tabs, the pager adapter and the custom tab title views, and
 * does so only once. Selecting a tab toggles the settings icon and restyles the tab titles. An
 * EventBus subscription, registered only between onStart and onStop, can switch the pager to page
 * 1.
 */
package com.lornelia.cloud.app.home.fragment

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.app.about.activity.FeedbackActivity
import com.lornelia.cloud.app.home.CloudComputerViewPagerAdapter
import com.lornelia.cloud.app.home.presenter.HomePresenter
import com.lornelia.cloud.app.search.activity.SearchGameActivity
import com.lornelia.cloud.bean.MyCloudTabBean
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.util.AnalyticsEvents
import com.lornelia.cloud.util.AppLinks
import com.lornelia.cloud.util.PartnerDataManager
import com.lornelia.cloud.util.ScreenUtils
import com.lornelia.cloud.wiget.VoiceViewPager
import com.lornelia.cloud.wiget.dialog.FeedbackGameDialog
import com.lornelia.cloud.wiget.popupwindow.GameLibSettingPopup
import com.gyf.immersionbar.ImmersionBar
import com.lornelia.dlbaselib.util.CryptoUtils
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import home.ComputerShowContract
import event.ExposeEvent

class CloudComputerTabFragment : RootFragment<HomePresenter>(), ComputerShowContract.ComputerShowView, View.OnClickListener {

    @BindView(R.id.rl_top)
    lateinit var rlTop: RelativeLayout
    @BindView(R.id.tab_layout)
    lateinit var mTabLayout: TabLayout
    @BindView(R.id.view_pager)
    lateinit var mViewPager: VoiceViewPager
    @BindView(R.id.game_lib_iv_search)
    lateinit var ivGameLibSearch: ImageView
    @BindView(R.id.game_lib_iv_set)
    lateinit var ivGameLibSet: ImageView
    /**
     * Reassigned on every initTabs call, but the tab strip and adapter only ever receive the list
     * built on the first call.
     */
    var tabs: List<MyCloudTabBean> = ArrayList()
    /**
     * Guards initTabs so tabs, adapter and listeners are attached once; later presenter callbacks
     * only replace the tabs field.
     */
    private var tabsInitialized = false // 标记是否已初始化 ViewPager
    var popupWindow: GameLibSettingPopup? = null

    /**
     * Lazy, so the dialog is built on first use in initViewAndData, after attachment, when context
     * is non-null.
     */
    val feedbackGameDialog by lazy { FeedbackGameDialog(context) }

    companion object {
        @JvmStatic
        fun newInstance(): CloudComputerTabFragment = CloudComputerTabFragment()
    }

    override fun getLayoutById(): Int = R.layout.fragment_cloud_computer

    override fun immersionBarEnabled(): Boolean = true

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()
    }

    override fun initViewAndData() {
        // Top margin is 10dp plus the status bar height, because fitsSystemWindows(false) lets
        // content run under the status bar; at density 3 with a 72px bar this gives 30 + 72 =
        // 102px.
        val height = ScreenUtils.dpToPx(10f) + ImmersionBar.getStatusBarHeight(mActivity)
        val layoutParams = rlTop.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, height, 0, 0)
        rlTop.layoutParams = layoutParams
        // The answer arrives through onComputerShowState, which is what builds the tabs; no tab or
        // page exists before that callback.
        mPresenter.loadComputerShowState()
        ivGameLibSet.setOnClickListener(this)
        ivGameLibSearch.setOnClickListener(this)

        // The popup's callback opens the feedback screen with true as its second argument.
        popupWindow = GameLibSettingPopup(mContext) {
            FeedbackActivity.start(mContext, true)
        }
        // The status bar is reapplied whenever the dialog calls back; only type 2 submits the
        // phone and game name to the presenter, and other types do nothing more.
        feedbackGameDialog.setListener { type, phone, gameName ->
            initImmersionBar()
            when (type) {
                2 -> mPresenter.submitGameFeedback(phone, gameName)
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.game_lib_iv_set -> {
                // Shows the popup only when it exists and is not already visible, so repeated taps
                // don't reopen it; the analytics call runs on every tap.
                if (popupWindow != null && !popupWindow!!.isShowing) {
                    popupWindow?.showAtBottom(v)
                }
                AnalyticsEvents.buildTabLocationParams(3)
            }

            R.id.game_lib_iv_search -> {
                // Opens search with an empty keyword and the fixed source value "79".
                SearchGameActivity.start(mContext, "", "79")
                AnalyticsEvents.buildTabLocationParams(2)
            }
        }
    }

    override fun onComputerShowState(isShow: Boolean) {
        initTabs(isShow)
    }

    private fun initTabs(isShow: Boolean) {
        // When shown: [remote computer, game library]; when hidden: [game library] only. The game
        // library's index is therefore 1 or 0.
        tabs = if (isShow) {
            listOf(MyCloudTabBean(getString(R.string.cloud_computer_tab_remote_computer), "tab_cloud"),
                MyCloudTabBean(getString(R.string.cloudhome_tab_game_library), "tab_gamelib"))
        } else {
            listOf(MyCloudTabBean(getString(R.string.cloudhome_tab_game_library), "tab_gamelib"))
        }
        if (!tabsInitialized) {
            tabsInitialized = true
            for (i in tabs.indices) {
                mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i].title))
            }
            // Tabs are added before the pager is linked; setupWithViewPager repopulates the strip
            // from the adapter, so custom title views are attached only after it.
            setupViewPager()
            for (i in 0 until mTabLayout.tabCount) {
                initTab(i)
            }
        }
    }

    private fun setupViewPager() {
        setupTabListener()
        val adapter = CloudComputerViewPagerAdapter(childFragmentManager, tabs)
        AppLinks.getCloudComputerUrl()
        getPartnerHash()
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)
        adapter.updateData(tabs)
        // Keeps every page in memory: 2 tabs give a limit of 1. A single tab gives 0, which
        // ViewPager raises to its minimum of 1.
        mViewPager.offscreenPageLimit = tabs.size - 1
    }

    private fun setupTabListener() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mViewPager.currentItem = tab.position
                val select = tab.text.toString()
                // Compares the displayed title with the localized string, so the check follows the
                // text, not the position; the settings icon is hidden only on the remote-computer
                // tab.
                if (getString(R.string.cloud_computer_tab_remote_computer) == select) {
                    ivGameLibSet.visibility = View.GONE
                    AnalyticsEvents.buildTabClassifyParams("2")
                } else {
                    ivGameLibSet.visibility = View.VISIBLE
                    AnalyticsEvents.buildTabClassifyParams("1")
                }

                setTabSelected(tab, true)
            }

            // An unselected tab falls back to normal 14sp text; reselecting a tab changes nothing.
            override fun onTabUnselected(tab: TabLayout.Tab) = setTabSelected(tab, false)
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    private fun initTab(position: Int) {
        // !! holds because position always comes from 0 until tabCount.
        val tab = mTabLayout.getTabAt(position)!!
        TextView(mContext).apply {
            gravity = Gravity.CENTER
            text = tab.text.toString()
            tab.customView = this
        }
        // Only position 0 starts bold, matching the pager's first page.
        setTabSelected(tab, position == 0)
    }

    private fun setTabSelected(tab: TabLayout.Tab?, isSelected: Boolean) {
        (tab!!.customView as TextView?)?.run {
            text = tab.text.toString()
            // The colour is the same in both states; selection shows only through the font weight
            // and size, 20sp bold versus 14sp normal.
            setTextColor(ContextCompat.getColor(mContext, R.color.cl_33))

            if (isSelected) {
                typeface =Typeface.defaultFromStyle(Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            } else {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        }
    }

    private fun getPartnerHash(): String {
        // Joins the three partner fields as text before hashing; with no partner data the result
        // is an empty string.
        return PartnerDataManager.getPartnerData(AppInfo.getContext())?.run {
            CryptoUtils.hash("$partnalId" + "$appKey" + "$channelId")
        }.orEmpty()
    }

    override fun onFeedbackSuccess() {
        showToast("游戏反馈成功")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: ExposeEvent) {
        // Event types 101 and 102 animate to page 1; ViewPager clamps the index, so with a single
        // tab the pager stays on page 0.
        if (101 == event.type ||
            102 == event.type){
            mViewPager.setCurrentItem(1,true)
        }
    }
    fun showFeedbackGameDialog() {
        // Skips the call while the dialog is visible, so repeated calls don't show it twice.
        if (!feedbackGameDialog.isShowing) {
            feedbackGameDialog.showDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Ties delivery to the started state; the isRegistered check keeps a second onStart from
        // hitting EventBus's error on double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

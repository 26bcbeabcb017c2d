package com.lornelia.gamestream.core.ui.gameview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.db.SPController
import com.lornelia.base.io.data.BackgroundDataObserver
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView
import com.lornelia.games.analysis.DLAnalysisAgent
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.task.AudioPermissionChecker
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.ui.gamestream.GameStreamViewCallback
import com.lornelia.gamestream.core.utils.Tool
import com.lornelia.gamestream.core.widget.MouseTouchScreenView
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew
import com.lornelia.gamestream.core.widget.keyboard.VirtualMainFragment
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout
import com.lornelia.gamestream.core.widget.streamview.StreamView
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.HFBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardView

// Members used here and declared elsewhere in the class:
//   private fun initHFView()
//   private fun initMouseTouchView()
//   private fun initNetworkSpeedView()
//   private fun initOrShowMouseGuide()
//   private fun initRadioMsgView()
//   private fun initScreenResponsView()
//   private fun initSloading()
//   private fun initSoftKeyboard()
//   private fun initWordKeyboard()
//   private fun setHFData()
//   private fun setKeyboardHideStatus(autoHideKeyboardStatus: Int)
//   private fun showLiveFolatView()
//   fun enableMonitorView(enable: Boolean)
//   fun showCustomGameboard(entryType: Int, keyboardInfo: KeyboardInfo?, keysInfo: KeysInfo?, openFrom: String?, firstAppoint: Boolean)
//   fun showWordKeyboard(showGuide: Boolean, openType: String?)
open class GameView(context: Context) : FrameLayout(context), GameStreamViewCallback, SurfaceHolder.Callback, BackgroundDataObserver {

    //GameStream App
    private lateinit var mGStreamApp: GStreamApp

    //Root View
    private var mRootContent: View? = null
    private lateinit var mCursorAnimView: CursorAnimView

    private lateinit var mSettingMenu: FloatMenuLayout
    private lateinit var mSettingMenuZSWK: DLSettingLayout
    private lateinit var mVirtualKeyboardMainLayout: FrameLayout
    private var mVirtualMainFragment: VirtualMainFragment? = null
    private lateinit var mActivity: Activity
    private var mRootFrameLayout : FrameLayout? = null
    private var mContentView : View? = null
    private lateinit var mStreamView : StreamView
    private lateinit var mNetworkSpeedView: NetworkSpeedViewNew
    private lateinit var mTvQuitReconnection: TextView
    private lateinit var mLLReconnection: LinearLayout
    private lateinit var mTvReconnectionCount: TextView

    //Custom Gameboard
    private lateinit var mCustomGameboard: CustomGameKeyboardView
    private lateinit var  mCustomGameboardLayout: RelativeLayout
    private lateinit var mMouseTouchScreenView: MouseTouchScreenView

    //快速登陆提示
    lateinit var mFastStartTipView: View

    //加载游戏View
    private lateinit var mLoadingView: FrameLayout
    private lateinit var mTvStartConectInfo: TextView
    private var mOnGameListener: OnGameViewListener? =  null

    private lateinit var mStremViewScrollView: StreamViewScrollView
    private var mWordKeyboard: DLKeyboardScrollView? = null
    private var fm: FragmentManager? = null
    private lateinit var mPresenter: GameViewPresenter

    private lateinit var mVsGameTeching: ViewStub
    private var mHFBean: HFBean = HFBean()
    lateinit var mGameViewSub: GameViewTipManager

    lateinit var mTvPermanetTip: TextView

    private lateinit var mIvMouseCursor: ImageView

    private lateinit var mIvRealMouseCursor: ImageView

    private lateinit var mVSMouseModeLayerZSWK: ViewStub

    /**
     * Preconditions: mContentView, mRootContent, mGStreamApp, mPresenter and mActivity must
     * already be set. Each mContentView!! throws if it is null, and later steps read the views
     * looked up here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        // Created first because its GL renderer probe needs only the root view. mRootContent must
        // be a non-null FrameLayout, or the cast throws.
        mGameViewSub = GameViewTipManager(mGStreamApp, mPresenter, mActivity, this)
        mGameViewSub.probeGlRenderer(mRootContent as FrameLayout)
        mRootFrameLayout = mContentView!!.findViewById(R.id.frame_root_view)
        mNetworkSpeedView = mContentView!!.findViewById(R.id.network_float_ball)

        mVSMouseModeLayerZSWK = mContentView!!.findViewById(R.id.view_stub_mouse_mode_layer_zswk)

        mIvMouseCursor = mContentView!!.findViewById(R.id.iv_mouse_cursor)

        mIvRealMouseCursor = mContentView!!.findViewById(R.id.iv_real_mouse_cursor)

        mStremViewScrollView = mContentView!!.findViewById(R.id.scroll_stream_view)
        //找到StreamView View
        mStreamView = mContentView!!.findViewById(R.id.surface_view)
        mStreamView.setIGamesListener(mGamesListener)
        mCursorAnimView = mContentView!!.findViewById(R.id.cursor_shine_view)
        //找到游戏设置菜单视图
        mSettingMenu = mContentView!!.findViewById(R.id.float_ball_menu)
        mSettingMenu.initMenu(mGStreamApp, AudioPermissionChecker.check(mActivity))

        mSettingMenuZSWK = mContentView!!.findViewById(R.id.float_ball_menu_zswk)

        mWordKeyboard = mContentView!!.findViewById(R.id.word_keyboard)
        mVirtualKeyboardMainLayout = mContentView!!.findViewById(R.id.custom_keyboard_main)
        mMouseTouchScreenView = mContentView!!.findViewById(R.id.touch_lr_view)
        //自定义键盘菜单
        mCustomGameboardLayout = mContentView!!.findViewById(R.id.custom_game_keyboard)
        // fm may still be null at this point, and it is passed on as it stands.
        mCustomGameboard = CustomGameKeyboardView(mActivity, mCustomGameboardLayout, fm)
        mCustomGameboard.inCombinationEdit(mGStreamApp)
        mCustomGameboard.initDimensions()
        mCustomGameboard.setVirtualKeyboardCall(mPresenter.getVirtualKeyboardCall())
        //重连
        mTvQuitReconnection = mContentView!!.findViewById(R.id.tv_quit_reconnection)
        mLLReconnection = mContentView!!.findViewById(R.id.reconnect_view)
        mTvReconnectionCount = mContentView!!.findViewById(R.id.tv_reconnection_count)

        mTvPermanetTip = mContentView!!.findViewById(R.id.tv_permanent_tip)
        mVsGameTeching = mContentView!!.findViewById(R.id.view_stub_game_teaching)
        //加载游戏View
        mLoadingView = mContentView!!.findViewById(R.id.frame_start_connect_loading)
        mTvStartConectInfo = mContentView!!.findViewById(R.id.tv_start_connect_info)
        mFastStartTipView = mContentView!!.findViewById(R.id.dl_game_fast_login_tip)

        //sloading
        initSloading()
        // 广播消息
        initRadioMsgView()
        //mouse modeview
        initOrShowMouseGuide()
        //网速悬浮窗
        initNetworkSpeedView()
        //鼠标模式
        initMouseTouchView()
        //word keyboard
        initWordKeyboard()

        //分辨率切换回调
        initScreenResponsView()

        //初始化屏幕键盘监听
        initSoftKeyboard()

        //悬浮窗
        showLiveFolatView()
        //虚拟键盘数据
        val hfBean = Tool.getObject(mActivity,"dl_key_hf_bean", HFBean::class.java)
        // A saved HFBean replaces the default only when one exists and is not flagged as default.
        // Otherwise the freshly constructed HFBean stays.
        if(hfBean!=null && !hfBean.isDefault){
            mHFBean = hfBean
        }
        // The anchor build sets hide status 102, stores watch mode 1 and shows the banner frame.
        // Every other build hides that frame.
        if (com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity.isZhuboban) {
            setKeyboardHideStatus(102)
            Tool.saveWatchMode(1)//观赏 仅主播版存在
            val mFrHengfu = findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu)
            mFrHengfu.visibility = View.VISIBLE
        } else {
            val mFrHengfu = findViewById<FrameLayout>(R.id.dl_view_key_fr_hengfu)
            mFrHengfu.visibility = View.GONE
        }
        // Runs after mHFBean has been chosen, so the saved bean rather than the default is
        // applied.
        setHFData()
        initHFView()

        // The presenter stops reconnecting before the optional listener is told.
        mTvQuitReconnection.setOnClickListener { //重连退出
            mPresenter.quitReconnection()
            mOnGameListener?.reconnectCancelClicked()
        }
        // Posted so it runs after layout, when layoutParams is attached. Width takes the larger
        // content dimension and height the smaller. For example, 1080 x 2340 gives 2340 wide and
        // 1080 high, a landscape size whatever the orientation.
        mWordKeyboard!!.post(Runnable {
            val mPortraitLayoutParams = mWordKeyboard!!.layoutParams as FrameLayout.LayoutParams
            val length = ConstantData.DL_CONTENT_WIDTH.coerceAtLeast(ConstantData.DL_CONTENT_HEIGHT)
            val height = ConstantData.DL_CONTENT_WIDTH.coerceAtMost(ConstantData.DL_CONTENT_HEIGHT)
            mPortraitLayoutParams.width = length
            mPortraitLayoutParams.height = height
            mWordKeyboard!!.layoutParams = mPortraitLayoutParams
        })
        // Monitoring stays off when the preference has never been written.
        val enable = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false)
        enableMonitorView(enable)
    }

    //初始化虚拟键盘Fragment
    private fun initVirtualKeyboardMainFt(){
        // The fragment is built and its listeners attached only once. Later calls do nothing.
        if(mVirtualMainFragment == null) {
            mVirtualMainFragment = VirtualMainFragment()
            // fm!! throws if the FragmentManager was never set. commitAllowingStateLoss still
            // commits after state is saved, but the transaction can then be lost on restore.
            fm!!.beginTransaction().replace(R.id.custom_keyboard_main, mVirtualMainFragment!!).commitAllowingStateLoss()
            mVirtualMainFragment!!.setOnKeyboardListListener(object : VirtualMainFragment.OnKeyboardListListener{
                override fun onKeyboardSelected(bean: IVKeyboardListBean?, info: KeysInfo?, entryType: Int, openFrom: String) {
                    // A null selection is ignored, which leaves the panel as it is.
                    if(bean == null) return
                    when(bean.getType()) {
                        2, 3 -> {
                            // Types 2 and 3 must be KeyboardInfo, or this cast throws.
                            val keyboardInfo = bean as KeyboardInfo
                            showCustomGameboard(entryType, keyboardInfo, info, openFrom, false)
                        }
                        4 -> {
                            // Type 4 must be VKSpecialData. Only specialType 1, the word keyboard,
                            // is handled.
                            val spBean = bean as VKSpecialData
                            when(spBean.specialType) {
                                1 -> {
                                    val spCount = SPController.getInstance().getIntValue("key_wordkeyboard_guide_count", 0)
                                    // The guide shows only if the user has not muted it, the
                                    // stored count is odd and this is a first login. For example,
                                    // counts 0, 1, 2 give no guide, guide, no guide.
                                    if (SPController.getInstance().getBooleanValue("key_is_wordkeyboard_not_notify", false) || (spCount % 2 != 1 || !mGStreamApp.isFirstLogin)) {
                                        showWordKeyboard(false, "2")
                                        // Without the guide the keyboard panel is closed. With the
                                        // guide it is kept visible.
                                        mVirtualKeyboardMainLayout.visibility = View.GONE
                                    } else {
                                        mVirtualKeyboardMainLayout.visibility = View.VISIBLE
                                        showWordKeyboard(true, "2")
                                    }
                                    // The count advances on every open, shown or not, so the guide
                                    // appears at most on alternate opens.
                                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", spCount + 1)
                                }
                            }
                        }
                    }
                }

                override fun onCreateKeyboard() {
                    //创建键盘
                    showCustomGameboard(5,null,null,"",false)
                    DLAnalysisAgent.getInstance().ObtarenTrack(mActivity,"virturl_keyboard_create")
                }

                override fun onClose() {
                    //关闭键盘面板
                    mVirtualKeyboardMainLayout.visibility = View.GONE
                }

            })
            mVirtualMainFragment!!.setOnHideListener(object : VirtualMainFragment.OnHideListener{
                override fun onHide() {
                    mVirtualKeyboardMainLayout.visibility = View.GONE
                }

            })
        }
    }

}

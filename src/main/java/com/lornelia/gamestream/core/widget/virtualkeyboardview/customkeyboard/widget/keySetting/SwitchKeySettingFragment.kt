/*
 * Runs a dialog that edits an existing switch-keyboard key, or defines a new one, by picking the
 * keyboard it switches to and setting its size level. setContext and then setupEditor must be
 * called before the view is created, because initViews reads the mode, the sizes, the live key
 * view and the list listener that they set. The keyboard list is loaded a page at a time through
 * KeyboardRequestManager into KeyboardSettingAdapter, and the key bound earlier is preselected.
 * Size changes are applied to both the live layout and an in-dialog preview. Saving writes the new
 * switch list into the live key or posts an AddSwitchKeyEvent.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import constants.ApiConstants
import org.greenrobot.eventbus.EventBus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.AddSwitchKeyEvent
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.lornelia.gamestream.core.bean.SwitchKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener

/**
 * Holds the state of one editing session: the resize level, the mode, the chosen keyboard and the
 * paging cursor, all set up again by each setupEditor call.
 */
class SwitchKeySettingFragment : DialogFragment(), View.OnClickListener {

    private lateinit var mContext: Context
    private lateinit var contentView: View

    //当前的key视图
    private var customKeyView: CustomKeyViewNew? = null

    //当前的布局
    private var customMoveLayout: CustomMoveLayout? = null

    //X轴每次缩放的步长
    private var stepWidth: Int = 0

    //Y轴每次缩放的步长
    private var stepHeight: Int = 0

    //预览view
    private var previewKeyView: CustomKeyViewNew? = null

    //键配置
    private var keyConfig: KeyConfig? = null
    private lateinit var keyboardListListener: OnMyKeyboardListListener

    //选中的键盘
    private var selectedKeyboard: KeyboardInfo? = null
    /**
     * Keyboard the edited key lives on; it becomes the first entry of every saved switch list.
     */
    private var originalKeyboard: KeyboardInfo? = null
    /**
     * Set once the user taps a list row, so that later page loads no longer auto-select the
     * keyboard bound earlier.
     */
    private var keyboardSelected = false
    /**
     * Level the live layout returns to on close; saving in edit mode moves it to the current
     * level.
     */
    private var originalSize = 5
    /**
     * Current size level, kept between 1 and 10 by increaseLevel and decreaseLevel.
     */
    private var level = 5
    /**
     * Stays true until the first resize, which is when the live layout is told its original size
     * so that restoreOriginalSize can later undo the resize.
     */
    private var firstResize = true
    private val switchKeyboards: MutableList<SwitchKeyboard> = ArrayList()
    /**
     * key_id of the keyboard the edited key already switches to, used to preselect it; -1 means
     * none was found.
     */
    private var otherSwitchKeyboardId: Int = -1

    /**
     * Level at which the preview last reported its minimum size; -1 until that happens.
     */
    private var lastMinLevel: Int = -1
    /**
     * Next page to request, starting at 1; it only advances after a successful load, so a failed
     * page is requested again with the same number.
     */
    private var pageNumber: Int = 1
    /**
     * A page with fewer rows than this is taken as the last page.
     */
    private val pageSize: Int = 8
    private val keyboardAdapter: KeyboardSettingAdapter = KeyboardSettingAdapter()
    private val MODE_EDIT = 1
    private val MODE_CREATE = 2
    private var mode: Int = MODE_EDIT
    /**
     * Chooses create mode when dataBean has no layout, and edit mode otherwise, then builds the
     * list listener; it must run after setContext because the create branch reads mContext.
     */
    fun setupEditor(dataBean: SwitchKeySettingBean, curKeyboard: KeyboardInfo) {
        firstResize = true
        originalSize = dataBean.level
        level = dataBean.level
        stepWidth = dataBean.perWidth
        stepHeight = dataBean.perHeight
        this.originalKeyboard = curKeyboard
        customMoveLayout = dataBean.customMoveLayout
        // Inside this block the mode is chosen by checking customMoveLayout for null directly.
        customMoveLayout.let {
            if (customMoveLayout == null) {
                mode = MODE_CREATE
                mContext.getString(R.string.dl_gkeyboard_switch_keyboard)
                switchKeyboards.clear()
                otherSwitchKeyboardId = -1
            } else {
                mode = MODE_EDIT
                // The live key view is taken to be the layout's first child.
                customKeyView = (customMoveLayout!!.getChildAt(0) as CustomKeyViewNew)
                val keyMode = customKeyView!!.keyMode
                val keyStyle = customKeyView!!.keyStyle
                val keyAliasName = customKeyView!!.keyName
                val keyRealName = customKeyView!!.keyRealName
                if (customKeyView!!.switchKeyboards != null && customKeyView!!.switchKeyboards.isNotEmpty()) {
                    switchKeyboards.clear()
                    switchKeyboards.addAll(customKeyView!!.switchKeyboards)
                    GSLog.info("vkvkvk switch keyboards = ${customKeyView!!.switchKeyboards}")
                    if (originalKeyboard != null) {
                        for (item in switchKeyboards) {
                            // The first stored entry whose key_id differs from the current
                            // keyboard is the switch target; a null key_id is stored as 0.
                            if (originalKeyboard!!.key_id != item.key_id) {
                                otherSwitchKeyboardId = item.key_id ?: 0
                                GSLog.info("vkvkvk switch mOtherSwitchKeyboardId = $otherSwitchKeyboardId")
                                break
                            }
                        }
                    }
                }
            }
        }
        // On success, the page is merged in before the spinner is hidden; on failure, the adapter
        // shows its load-more failure state.
        keyboardListListener = object : OnMyKeyboardListListener {
            override fun onKeyboardListSuccess(res: MutableList<KeyboardInfo>?) {
                onKeyboardsLoaded(res)
                hideLoading()
            }

            override fun onKeyboardListFaile(msg: String?) {
                keyboardAdapter.loadMoreFail()
                hideLoading()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Sent after the dialog is closed, whether it was closed by close, remove or save.
        EventBus.getDefault().post(KeySelectBean(false))
    }

    fun setContext(context: Context) {
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dl_fragment_switchkey_setting, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // TouchListener consumes every touch on the root view, so touches that reach the
        // background are handled there.
        contentView.setOnTouchListener(TouchListener)
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_remove).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        previewKeyView = CustomKeyViewNew(mContext)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        previewKeyView?.layoutParams = layoutParams
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .addView(previewKeyView)
        previewKeyView?.isSelected = true
        // The preview is laid out at the starting level before its config is set.
        previewKeyView!!.refreshLayout(originalSize)
        // Edit mode copies the live key's config, size, shape, mode and style into the preview.
        // Create mode builds a default config (shape 2, style 6, mode 6) on a 61dp square. Both
        // modes bound the preview width to half of the normal min and max key sizes and give it a
        // 240dp square area.
        when (mode) {
            MODE_EDIT -> {
                //获取当前键的配置信息
                customKeyView?.let {
                    keyConfig = it.getmKeyConfig()
                    previewKeyView!!.setKeyConfig(keyConfig)
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                        .setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE / 2f))
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                        .setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE / 2f))
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width =
                        customMoveLayout!!.layoutParams.width
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height =
                        customMoveLayout!!.layoutParams.height
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setScreenSize(
                        CommonUtils.dip2px(mContext, 240f),
                        CommonUtils.dip2px(mContext, 240f)
                    )
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                        .setKeyShape(it.keyShape)
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                        .setKeyMode(it.keyMode)
                    requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                        .setKeyStyle(it.keyStyle)
                    requireView().findViewById<TextView>(R.id.tv_level_num).text =
                        level.toString()
                }
            }

            MODE_CREATE -> {
                keyConfig = KeyConfig()
                keyConfig!!.keyName = getString(R.string.dl_gkeyboard_switch_keyboard)
                keyConfig!!.keyRealName = ""
                keyConfig!!.keyShape = 2
                keyConfig!!.keyAliasIcon = ""
                keyConfig!!.keyStyle = 6
                keyConfig!!.comboKey = null
                keyConfig!!.comboIndex = 1
                keyConfig!!.keySkills = null
                keyConfig!!.switchKeyboards = null
                keyConfig!!.keyMode = 6
                previewKeyView!!.setKeyConfig(keyConfig)
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setMinWidth(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MIN_SIZE / 2f))
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setMaxWidthLength(CommonUtils.dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE / 2f))
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .layoutParams.width = CommonUtils.dip2px(mContext, 61f)
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .layoutParams.height = CommonUtils.dip2px(mContext, 61f)
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setScreenSize(
                    CommonUtils.dip2px(mContext, 240f),
                    CommonUtils.dip2px(mContext, 240f)
                )
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyShape(2)
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyMode(6)
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                    .setKeyStyle(6)
                requireView().findViewById<TextView>(R.id.tv_level_num).text =
                    level.toString()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
        keyboardAdapter.apply {
            setLoadMoreView(KeyboardLoadMoreView())
            // Scrolling to the end requests the next page without resetting paging.
            setOnLoadMoreListener({
                fetchKeyboards(false)
            }, requireView().findViewById<RecyclerView>(R.id.recycler_view))
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Marks a manual choice, so selectOtherKeyboard stops overriding it.
                    keyboardSelected = true
                    keyboardAdapter.toggleKeyboard(position)
                    selectedKeyboard = keyboardAdapter.data[position]
                    // toggleKeyboard may uncheck the tapped row; the selection is kept only if
                    // that row is now checked, so tapping the chosen row again clears it.
                    if (selectedKeyboard == null || !selectedKeyboard!!.isChecked) {
                        selectedKeyboard = null
                    } else {
                        selectedKeyboard = keyboardAdapter.data[position]
                    }
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = keyboardAdapter
        // Cleared before the first load so the stored target can be preselected on page 1.
        keyboardSelected = false
        fetchKeyboards(true)
    }

    /**
     * 保存切换键盘
     * (1)编辑模式：更新当前键的切换键盘配置。
     * (2)新建模式：发送事件新建一个切换键。
     */
    private fun saveSwitchKeyboards() {
        // Both modes need a chosen keyboard and build the same two-entry list: the current
        // keyboard with flags (1, 0, true), then the chosen keyboard with 0. Edit mode stores the
        // list in keyConfig and applies it to the live key. Create mode posts an event for a new
        // key.
        if (mode == MODE_EDIT) {
            if (selectedKeyboard == null) {
                ToastHelper.getInstance().showToast(context, getString(R.string.dl_keyboard_bind_keyboard))
                return
            }
            val kb1 = SwitchKeyboard(
                originalKeyboard!!.key_id,
                originalKeyboard!!.key_name,
                originalKeyboard!!.keyboard_type,
                originalKeyboard!!.realname,
                originalKeyboard!!.authorname,
                1,
                0,
                true
            )
            val kb2 = SwitchKeyboard(
                selectedKeyboard!!.key_id,
                selectedKeyboard!!.key_name,
                selectedKeyboard!!.keyboard_type,
                selectedKeyboard!!.realname,
                selectedKeyboard!!.authorname,
                0
            )
            val keyboards: MutableList<SwitchKeyboard> = ArrayList()
            if (originalKeyboard != null) {
                keyboards.add(kb1)
            }
            keyboards.add(kb2)
            this.keyConfig?.switchKeyboards = keyboards
            customKeyView?.setKeyConfig(keyConfig)
            // Makes the current level the new baseline for this dialog.
            originalSize = level
            dismiss()
        } else if (mode == MODE_CREATE) {
            if (selectedKeyboard == null) {
                ToastHelper.getInstance().showToast(context, getString(R.string.dl_keyboard_bind_keyboard))
                return
            }
            val kb1 = SwitchKeyboard(
                originalKeyboard!!.key_id,
                originalKeyboard!!.key_name,
                originalKeyboard!!.keyboard_type,
                originalKeyboard!!.realname,
                originalKeyboard!!.authorname,
                1,
                0,
                true
            )
            val kb2 = SwitchKeyboard(
                selectedKeyboard!!.key_id,
                selectedKeyboard!!.key_name,
                selectedKeyboard!!.keyboard_type,
                selectedKeyboard!!.realname,
                selectedKeyboard!!.authorname,
                0
            )
            val keyboards: MutableList<SwitchKeyboard> = ArrayList()
            if (originalKeyboard != null) {
                keyboards.add(kb1)
            }
            keyboards.add(kb2)
            // The new key's width is half the normal min size in px plus (level - 1) * stepWidth *
            // 2; for example, with level 5 and stepWidth 10 that is the base plus 80. The height
            // uses stepHeight the same way, and the last argument is the current keyboard's
            // key_id, or 0.
            EventBus.getDefault().post(
                AddSwitchKeyEvent(
                    CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MIN_SIZE / 2f
                    ) + (level - 1) * stepWidth * 2, CommonUtils.dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MIN_SIZE / 2f
                    ) + (level - 1) * stepHeight * 2, keyboards, originalKeyboard?.key_id ?: 0
                )
            )
            dismiss()
        }
    }

    /**
     * A reset starts again from page 1 and shows the spinner; a load-more call hides it because
     * the adapter shows its own footer. The response goes to keyboardListListener.
     */
    private fun fetchKeyboards(reset: Boolean) {
        if (reset) {
            pageNumber = 1
            showLoading()
        } else {
            hideLoading()
        }
        KeyboardRequestManager.getInstance().getMyKeyboardList(
            ApiConstants.gameType,
            pageNumber.toString(),
            keyboardListListener
        )
    }

    private fun increaseLevel() {
        // Past 10 the level is clamped and nothing is resized.
        level++
        if (level > 10) {
            level = 10
            return
        }
        // Before the first size change, the live layout is given its original level so that a
        // close can restore it.
        if (firstResize) {
            firstResize = false
            customMoveLayout?.setOriginalSize(originalSize)
        }
        customMoveLayout?.increaseSize(stepWidth, stepHeight, level)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).increaseSize(stepWidth, stepHeight, level)
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
    }

    private fun decreaseLevel() {
        // If the preview already reported its minimum at this level, only the toast is shown and
        // the level is not lowered.
        if (lastMinLevel == level && level > 1) {
            ToastHelper.getInstance().showToast(mContext, getString(R.string.dl_already_mininum))
            return
        }
        level--
        if (level < 1) {
            level = 1
            return
        }
        if (firstResize) {
            firstResize = false
            customMoveLayout?.setOriginalSize(originalSize)
        }
        customMoveLayout?.decreaseSize(stepWidth, stepHeight, level)
        // A result of 3 from the preview's decreaseSize is treated as having reached the minimum.
        // For example, if it returns 3 when going from 3 to 2, then lastMinLevel becomes 2, the
        // label shows 2, and the next press only shows the toast.
        var type = requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).decreaseSize(stepWidth, stepHeight, level)
        if (type == 3) {
            ToastHelper.getInstance().showToast(mContext, getString(R.string.dl_already_mininum))
            lastMinLevel = level
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
    }

    private fun onKeyboardsLoaded(list: MutableList<KeyboardInfo>?) {
        // Page 1 replaces the data and turns load-more off when the page is short. Later pages are
        // appended and end loading when fewer than pageSize rows arrive, for example 5 of 8.
        if (pageNumber == 1) {
            keyboardAdapter.setNewData(list)
            keyboardAdapter.disableLoadMoreIfNotFullPage()
        } else {
            keyboardAdapter.addKeyboards(list)
            if (list != null && list.size >= pageSize) {
                keyboardAdapter.loadMoreComplete()
            } else {
                keyboardAdapter.loadMoreEnd()
            }
        }
        // Preselection runs after every non-empty page, so a target on a later page is picked up
        // once that page arrives.
        if (list != null && list.isNotEmpty()) {
            selectOtherKeyboard()
        }
        // The page number advances on every successful load, page 1 included.
        pageNumber++
    }

    /**
     * Scans all loaded rows for otherSwitchKeyboardId and checks the first match. Nothing happens
     * when there is no current keyboard or when the user has already tapped a row.
     */
    private fun selectOtherKeyboard() {
        if (originalKeyboard == null || keyboardSelected) {
            //忽略
        } else {
            var index = 0
            for (keyboardInfo in keyboardAdapter.data) {
                if (otherSwitchKeyboardId == keyboardInfo.key_id) {
                    GSLog.info("vkvkvk switch selected : $index")
                    keyboardAdapter.selectKeyboard(index)
                    selectedKeyboard = keyboardInfo
                    break
                }
                index++
            }
        }
    }

    /**
     * Used on close in edit mode to undo unsaved edits: sizes are restored only if a resize
     * happened, and keyConfig is applied again to the live key and the preview.
     */
    private fun refreshKeyViews() {
        if (mode == MODE_EDIT) {
            if (customMoveLayout != null && !firstResize) {
                customMoveLayout!!.restoreOriginalSize()
            }
            if (!firstResize) {
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).restoreOriginalSize()
            }
            requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
            if (customKeyView != null) {
                customKeyView!!.setKeyConfig(keyConfig)
                previewKeyView!!.setKeyConfig(keyConfig)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Closing reports tracking event "37", undoes the size changes, then dismisses.
            R.id.img_close -> {
                if (originalKeyboard != null) {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            originalKeyboard!!.keyboard_type,
                            originalKeyboard!!.authorname
                        ),
                        originalKeyboard!!.key_name, "37", getString(R.string.dl_gkeyboard_switch_keyboard)
                    )
                }
                refreshKeyViews()
                dismiss()
            }
            R.id.tv_reduce -> {
                decreaseLevel()
            }
            R.id.tv_increase -> {
                increaseLevel()
            }
            R.id.llt_remove -> {
                // Reports tracking event "11", deletes the live key through its layout, then
                // dismisses.
                if (originalKeyboard != null) {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            originalKeyboard!!.keyboard_type,
                            originalKeyboard!!.authorname
                        ),
                        originalKeyboard!!.key_name, "11", getString(R.string.dl_gkeyboard_switch_keyboard)
                    )
                }
                customMoveLayout?.removeKey()
                dismiss()
            }
            R.id.llt_save -> {
                // The save method shows its own toast when nothing is chosen, so the return below
                // only skips tracking.
                saveSwitchKeyboards()
                if (selectedKeyboard == null) {
                    return
                }
                val curKeyBoard = originalKeyboard
                if (curKeyBoard !=  null) {
                    val curKeyView = customKeyView
                    if (curKeyView != null) {
                        // The tracking code depends on showAliasType: 0, 1 and 2 give "12", "13"
                        // and "14"; any other value reports nothing.
                        when (curKeyView?.showAliasType) {
                            0 -> TrackUtil.trackSettingDiyKeyboard(
                                TrackUtil.getTrackKeyboardType(
                                    curKeyBoard.keyboard_type,
                                    curKeyBoard.authorname
                                ),
                                curKeyBoard.key_name, "12", "切换键盘"
                            )
                            1 -> TrackUtil.trackSettingDiyKeyboard(
                                TrackUtil.getTrackKeyboardType(
                                    curKeyBoard.keyboard_type,
                                    curKeyBoard.authorname
                                ),
                                curKeyBoard.key_name, "13", "切换键盘"
                            )
                            2 -> TrackUtil.trackSettingDiyKeyboard(
                                TrackUtil.getTrackKeyboardType(
                                    curKeyBoard.keyboard_type,
                                    curKeyBoard.authorname
                                ),
                                curKeyBoard.key_name, "14", "切换键盘"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for every event, so each touch it receives counts as consumed.
     */
    private object TouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    private fun showLoading() {
        // Does nothing when the fragment's view does not exist.
        view?.findViewById<LinearLayout>(R.id.dl_vk_loading)?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        view?.findViewById<LinearLayout>(R.id.dl_vk_loading)?.visibility = View.GONE
    }

}

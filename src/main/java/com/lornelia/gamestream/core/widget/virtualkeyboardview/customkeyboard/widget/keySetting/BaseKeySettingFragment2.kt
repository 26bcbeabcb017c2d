/*
 * Base dialog for editing one virtual keyboard key: a subclass fills in state through the
 * protected setters inside initContent, and onViewCreated then builds a ViewPager of one or two
 * KeyPageFragment pages tied to a radio group. The minus and plus buttons step a size level
 * between 1 and 10 and resize both the live CustomMoveLayout and the preview layout in the dialog.
 * A choice made on either page goes to ContentSelectListener as a type code plus content, and the
 * selection on the other page is cleared. On dismiss, dialogType decides whether a
 * KeySelectBean(false) event is posted, and type 3 also writes sub-key configs back and records a
 * page view.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView
import com.evvovia.gamestream.core.bean.GameAccountInfo

/**
 * Subclasses implement initContent, which runs before the pages are built, so setPageType and
 * setAccountInfo must be called there or earlier to affect which pages exist.
 */
abstract class BaseKeySettingFragment2 : DialogFragment(), View.OnClickListener, KeyPageFragment.KeyPageListener {

    /**
     * This class only stores this callback; subclasses reach it through getCallback.
     */
    interface KeyEditCallback {
        fun onKeyEdited(key: String?, curX: Int, curY: Int)
        fun onSubKeysEdited(subKeys: List<SubKeyConfig>?, index: Int, isCoverIcon: Boolean, moveLayout: CustomMoveLayout?)
    }

    private lateinit var contentView: View
    /**
     * Set only by setContext; decreaseLevel, getContext2 and the type 3 branch of dismiss read it,
     * so setContext must come first or the lateinit access throws.
     */
    private lateinit var mContext: Context
    private var moveLayout: CustomMoveLayout? = null
    private var keyWidget: SkillCircleView? = null
    private var curPosition = 0
    private var dialogType = 0
    private var contentCallback: ContentSelectListener? = null
    /**
     * Stays true until the first size step, which hands originalSize to moveLayout exactly once
     * before any resize.
     */
    private var firstLayout = true
    /**
     * Level at which the preview last reported its minimum size; while level still equals it,
     * decreaseLevel refuses to go lower.
     */
    private var lastLevel = -1
    private var originalSize = 5
    /**
     * Kept within 1..10 by increaseLevel and decreaseLevel, and shown in tv_level_num.
     */
    private var level = 5
    private var keyX = 0
    private var keyY = 0
    /**
     * 1 builds only the text page and clears the radio group; 0 builds both pages with the text
     * page marked notSelect; any other value builds both pages without that flag.
     */
    private var pageType = 0
    private var defaultPage = 1
    private var callback: KeyEditCallback? = null
    private var keyboardInfo: KeyboardInfo? = null
    private var defaultIndex = -1
    private var accountInfo: GameAccountInfo? = null
    private var skillEdit = false
    private var trackEnabled = true

    /**
     * Index 0 is the text page, index 1 the picture page, which exists only when pageType is not
     * 1; setupPages refills the list each time it runs.
     */
    private val pages = ArrayList<KeyPageFragment>()

    private val pageCodeNormal = "7"
    private val pageCodeSkillEdit = "8"
    private val pageCodeSetting = "9"
    private val pageCodeExtra = "10"

    private var extraTag: String? = ""

    interface ContentSelectListener {
        fun onContentSelected(type: Int, content: String)
    }

    fun setContentCallback(call: ContentSelectListener) {
        this.contentCallback = call
    }

    protected fun getMoveLayout(): CustomMoveLayout? = moveLayout
    protected fun getKeyboardInfo(): KeyboardInfo? = keyboardInfo
    protected fun getKeyWidget(): SkillCircleView? = keyWidget
    abstract fun initContent()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setCallback(call: KeyEditCallback) {
        this.callback = call
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.dl_fragment_noraml_setting, container, false)
        return contentView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fields outlive the view, so the resize state is reset each time a new view is created.
        firstLayout = true
        lastLevel = -1
        // Must run before setupPages, which reads the pageType and accountInfo that initContent
        // sets.
        initContent()
        setupPages()
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_remove).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_nedit_key).setOnClickListener(this)
        // Consume touch events on the content view
        contentView.setOnTouchListener { _, _ -> true }

        // With two pages, rb_text selects page 0 and rb_pic page 1; with a single page there is
        // nothing to switch, so the group is left unchecked.
        if (pageType != 1) {
            requireView().findViewById<RadioGroup>(R.id.radio_group)
                .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        if (checkedId == R.id.rb_text) {
                            setCurrentPage(0)
                        } else if (checkedId == R.id.rb_pic) {
                            setCurrentPage(1)
                        }
                    }
                })
        } else {
            contentView.findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        }
    }

    private fun setupPages() {
        if (pages.size != 0) {
            pages.clear()
        }

        // Only pageType 0 creates the text page with notSelect set.
        val notSelect = (pageType == 0)
        val textPage = KeyPageFragment.newInstance(0, accountInfo).apply {
            setNotSelect(notSelect)
            setKeyPageListener(this@BaseKeySettingFragment2)
        }

        if (pageType == 1) {
            pages.add(textPage)
        } else {
            val picPage = KeyPageFragment.newInstance(1, accountInfo).apply {
                setKeyPageListener(this@BaseKeySettingFragment2)
            }
            pages.add(textPage)
            pages.add(picPage)

            // With two pages, a limit of 1 keeps both fragments alive, so refreshPage can reach
            // the adapter of the page not on screen.
            requireView().findViewById<ViewPager>(R.id.vp_alias).offscreenPageLimit = 1
            // Keep the radio buttons in sync with the selected page
            requireView().findViewById<ViewPager>(R.id.vp_alias)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                    override fun onPageSelected(position: Int) {
                        val radioGroup = requireView().findViewById<RadioGroup>(R.id.radio_group)
                        // Skips pages that have no matching radio button; the cast below assumes
                        // each child of the group is a RadioButton.
                        if (position >= radioGroup.childCount) return
                        (radioGroup.getChildAt(position) as RadioButton).isChecked = true

                    }
                    override fun onPageScrollStateChanged(state: Int) {
                    }
                    override fun onPageScrolled(
                        position: Int, positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }
                })
        }

        // The adapter uses childFragmentManager, so the pages are nested inside this dialog and
        // are set up only after the list is complete.
        requireView().findViewById<ViewPager>(R.id.vp_alias).adapter =
            KeySettingPagerAdapter(childFragmentManager, pages)
    }

    protected fun setKeyboardInfo(keyboardInfo: KeyboardInfo?) {
        this.keyboardInfo = keyboardInfo
    }

    protected fun setMoveLayout(moveLayout: CustomMoveLayout?) {
        this.moveLayout = moveLayout
    }

    protected fun setKeyWidget(keyWidget: SkillCircleView?) {
        this.keyWidget = keyWidget
    }

    protected fun setAccountInfo(accountInfo: GameAccountInfo?) {
        this.accountInfo = accountInfo
    }

    protected fun setCurPosition(curPosition: Int) {
        this.curPosition = curPosition
    }

    protected fun setDialogType(dialogType: Int) {
        this.dialogType = dialogType
    }

    protected fun setOriginalSize(originalSize: Int) {
        this.originalSize = originalSize
    }

    protected fun setLevel(level: Int) {
        this.level = level
    }

    protected fun setKeyX(keyX: Int) {
        this.keyX = keyX
    }

    protected fun setKeyY(keyY: Int) {
        this.keyY = keyY
    }

    protected fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    protected fun setDefaultPage(defaultPage: Int) {
        this.defaultPage = defaultPage
    }

    protected fun setSkillEdit(skillEdit: Boolean) {
        this.skillEdit = skillEdit
    }

    protected fun setTrackEnabled(trackEnabled: Boolean) {
        this.trackEnabled = trackEnabled
    }

    protected fun setExtraTag(extraTag: String?) {
        this.extraTag = extraTag
    }

    protected fun getPageCodeSetting(): String {
        return pageCodeSetting
    }

    protected fun getPageCodeExtra(): String {
        return pageCodeExtra
    }

    protected fun getExtraTag(): String? {
        return extraTag
    }

    protected fun getDialogType(): Int {
        return dialogType
    }

    protected fun getPageType(): Int {
        return pageType
    }

    protected fun getCurPosition(): Int {
        return curPosition
    }

    protected fun getDefaultPage(): Int {
        return defaultPage
    }

    protected fun getDefaultIndex(): Int {
        return defaultIndex
    }

    protected fun getLevel(): Int {
        return level
    }

    protected fun getOriginalSize(): Int {
        return originalSize
    }

    protected fun getCallback(): KeyEditCallback? {
        return callback
    }

    /**
     * Returns the context given to setContext, not the fragment's own context.
     */
    protected fun getContext2(): Context {
        return mContext
    }

    protected fun getContentView(): View {
        return contentView
    }

    /**
     * Example: at level 10, level becomes 11, is clamped back to 10, and the method returns
     * without resizing or updating the label.
     */
    private fun increaseLevel() {
        level++
        if (level > 10) {
            level = 10
            return
        }
        if (firstLayout) {
            firstLayout = false
            moveLayout?.setOriginalSize(originalSize)
        }
        // The live key and the preview get the same key position and level, so they scale
        // together.
        moveLayout?.increaseSize(keyX, keyY, level)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).increasePreviewSize(keyX, keyY, level)
        requireView().findViewById<TextView>(R.id.tv_level_num).apply {
            text = level.toString()
        }
    }

    protected fun setCurrentPage(currentPage: Int) {
        GSLog.info("vkvkvk setCurPageAdapter = $currentPage")
        requireView().findViewById<ViewPager>(R.id.vp_alias).currentItem = currentPage
    }

    /**
     * Tag names the page whose selection is cleared: 0 for text, 1 for picture; tag 1 is ignored
     * when only the text page exists.
     */
    protected fun refreshPage(tag: Int) {

        if (pages.isEmpty()) return

        if (pageType == 1 && tag == 1) {
            return
        }

        if (tag == 0) {
            pages[0].getKeyAdapter()?.clearSelection()
        } else if (tag == 1) {
            pages[1].getKeyAdapter()?.clearSelection()
        }
    }

    protected fun getFirstLayout(): Boolean {
        return firstLayout
    }

    /**
     * The dialog is dismissed first; the remaining work only sends events and writes state back to
     * the keyboard.
     */
    override fun dismiss() {
        super.dismiss()
        // Types 0, 2, 4 and 5 only post KeySelectBean(false); type 3 does more, and any other
        // value posts nothing.
        when (dialogType) {
            3 -> {

                // Copies the edited sub-key configs back onto the live layout, keeping its
                // identity; requires keyWidget to be set whenever skillEdit and moveLayout are.
                if (skillEdit) {
                    moveLayout?.let {
                        it.updateSubKeys(
                            keyWidget!!.getSubKeyConfigs(),
                            it.identity,
                            true,
                            it
                        )
                    }
                }

                // Both branches record the skill edit page title; code 8 marks skill editing, and
                // code 7 is sent only when trackEnabled is true.
                if (skillEdit) {
                    // 技能编辑页埋点
                    TrackUtil.tranceVkeyboardPage(
                        mContext.getString(R.string.dl_keyboard_skill_edit_page),
                        pageCodeSkillEdit
                    )
                } else {
                    if (trackEnabled) {
                        TrackUtil.tranceVkeyboardPage(
                            mContext.getString(R.string.dl_keyboard_skill_edit_page),
                            pageCodeNormal
                        )
                    }
                }
                EventBus.getDefault().post(KeySelectBean(false))
            }

            2, 4 -> {
                EventBus.getDefault().post(KeySelectBean(false))

            }

            5 -> {
                EventBus.getDefault().post(KeySelectBean(false))

            }

            0 -> {
                EventBus.getDefault().post(KeySelectBean(false))

            }
        }

    }

    /**
     * Example: from level 3, a step to 2 makes the preview return 3, so a toast shows and
     * lastLevel becomes 2; the next press sees lastLevel equal to level and stops at 2 without
     * resizing.
     */
    private fun decreaseLevel() {
        if (lastLevel == level && level > 1) {
            ToastHelper.getInstance().showToast(mContext, getString(R.string.dl_already_mininum))
            return
        }
        level--
        if (level < 1) {
            level = 1
            return
        }
        // The same one-time handoff of originalSize as in increaseLevel, so whichever button is
        // pressed first sets it.
        if (firstLayout) {
            firstLayout = false
            moveLayout?.setOriginalSize(originalSize)
        }
        moveLayout?.decreaseSize(keyX, keyY, level)
        // 3: the preview is already at its minimum size
        if (requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .decreasePreviewSize(keyX, keyY, level) == 3
        ) {
            ToastHelper.getInstance().showToast(mContext, getString(R.string.dl_already_mininum))
            lastLevel = level
        }
        // The label shows the new level even when the preview reported its minimum size.
        requireView().findViewById<TextView>(R.id.tv_level_num).apply {
            text = level.toString()
        }
    }

    fun setContext(context: Context) {
        this.mContext = context
    }

    /**
     * Only the reduce and increase buttons are handled here, though onViewCreated also registers
     * this listener on the close, remove, save and edit views.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.tv_reduce -> {
                decreaseLevel()
            }
            R.id.tv_increase -> {
                increaseLevel()
            }
        }
    }

    /**
     * Type 0 comes from the text page and type 1 from the picture page; position 0 sends type 0
     * with empty content, other positions send 1 (text) or 2 (picture) with the chosen content.
     */
    override fun onItemSelected(type: Int, position: Int, content: String) {
        when (type) {
            0 -> {
                contentCallback?.apply {
                    if (position == 0) {
                        onContentSelected(0, "")
                    } else {
                        onContentSelected(1, content)
                    }
                }
                // Clears the picture page so only one page shows a selection at a time.
                refreshPage(1)
            }
            1 -> {
                contentCallback?.apply {
                    if (position == 0) {
                        onContentSelected(0, "")
                    } else {
                        onContentSelected(2, content)
                    }
                }
                // Clears the text page for the same reason.
                refreshPage(0)
            }
        }
    }
}

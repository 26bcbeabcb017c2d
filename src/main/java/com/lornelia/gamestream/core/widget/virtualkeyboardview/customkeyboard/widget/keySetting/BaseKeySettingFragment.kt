/*
 * Provides a dialog base for editing one virtual key. It inflates a settings layout, lets a
 * subclass fill it through initContent, then builds a ViewPager of KeySettingPageFragment pages
 * whose selections are forwarded to a ContentCallback. The reduce and increase buttons step a size
 * level between 1 and 10 and resize both keyMoveLayout and the preview layout inside the dialog.
 * On dismiss, dialogType decides whether skill sub-key edits are reported, a tracking page is
 * logged and a KeySelectBean(false) event is posted on EventBus. mContext is only set by
 * setContext, so it must be called before a toast or the skill tracking runs.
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView

abstract class BaseKeySettingFragment : DialogFragment(),
    View.OnClickListener,
    KeySettingPageFragment.PageSelectionListener {

    protected lateinit var contentView: View
    protected lateinit var mContext: Context

    private var contentCallback: ContentCallback? = null
    /**
     * When true, the next size change first calls setOriginalSize once. onViewCreated sets it back
     * to true for each new view.
     */
    protected var needResetSize = true
    protected var originalSize = 5
    /**
     * Current size level, kept in 1..10 by decreaseLevel and increaseLevel and shown in
     * tv_level_num.
     */
    protected var level = 5
    /**
     * Level at which the preview layout reported its minimum (decreaseSize returned 3). -1 means
     * that has not happened for this view.
     */
    private var previousLevel = -1
    /**
     * 1 builds only the normal page; any other value builds a normal and a picture page.
     */
    protected var pageType = 0
    /**
     * Chooses the dismiss branch: 3 handles skill edits, while 0, 2, 4 and 5 only post the edit
     * event.
     */
    protected var dialogType = 0
    protected var pageStyle = 1
    protected var lastIndex = -1
    protected var posX = 0
    protected var posY = 0
    protected var radius = 0
    /**
     * With dialogType 3, decides on dismiss whether sub-keys are reported and which page id is
     * tracked.
     */
    protected var skillEdited = false
    protected var tracked = true
    protected var keyMoveLayout: CustomMoveLayout? = null
    protected var keyConfig: SkillCircleView? = null
    protected var keyboardInfo: KeyboardInfo? = null
    protected var gameAccountInfo: GameAccountInfo? = null
    protected var skillCallback: SkillSettingCallback? = null
    private val normalPageId = "7"
    private val skillPageId = "8"
    protected val textPageId = "9"
    protected val picPageId = "10"
    protected var keyName: String? = ""
    /**
     * Pages given to the adapter; index 0 is the normal page and index 1, when present, is the
     * picture page.
     */
    private val fragments = ArrayList<KeySettingPageFragment>()

    interface SkillSettingCallback {
        fun onSkillChanged(keyName: String?, skillPageType: Int, skillPageStyle: Int)
        fun onSkillSubKeysChanged(
            selectedSubKeys: List<SubKeyConfig>?,
            radius: Int,
            isEdited: Boolean,
            skillMoveLayout: CustomMoveLayout?
        )
    }

    interface ContentCallback {
        fun onContentSelected(type: Int, content: String)
    }

    // Consumes all touches on the content view so they do not pass through the dialog
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Example: level 5 becomes 4 and both layouts shrink. If the preview returns 3, a toast shows
     * and previousLevel becomes 4, so the next tap at level 4 only repeats the toast. At level 1,
     * the decrement is undone and nothing is resized or relabelled.
     */
    private fun decreaseLevel() {
        if (previousLevel == level && level > 1) {
            ToastHelper.getInstance()
                .show(mContext, getString(R.string.dl_already_mininum))
        } else {
            level--
            if (level < 1) {
                level = 1
            } else {
                // The original size is handed over only once per view, before the first resize in
                // either direction.
                if (needResetSize) {
                    needResetSize = false
                    keyMoveLayout?.setOriginalSize(originalSize)
                }
                keyMoveLayout?.decreaseSize(posX, posY, level)
                if (requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                        .decreaseSize(posX, posY, level) == 3
                ) {
                    ToastHelper.getInstance()
                        .show(mContext, getString(R.string.dl_already_mininum))
                    previousLevel = level
                }
                val textView = requireView().findViewById<TextView>(R.id.tv_level_num)
                textView.text = level.toString()
            }
        }
    }

    /**
     * At level 10 the increment is undone and no resize or label update happens. Otherwise both
     * layouts grow to the new level.
     */
    private fun increaseLevel() {
        level++
        if (level > 10) {
            level = 10
        } else {
            if (needResetSize) {
                needResetSize = false
                keyMoveLayout?.setOriginalSize(originalSize)
            }
            keyMoveLayout?.increaseSize(posX, posY, level)
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
                .increaseSize(posX, posY, level)
            val textView = requireView().findViewById<TextView>(R.id.tv_level_num)
            textView.text = level.toString()
        }
    }

    private fun setupPager() {
        // Clears pages left from an earlier view so a rebuilt view does not add them twice.
        if (fragments.isNotEmpty()) {
            fragments.clear()
        }

        val normalFrag = KeySettingPageFragment.create(0, gameAccountInfo).apply {
            // The normal page is marked tracked only in the two-page layout with pageType 0.
            setTracked(pageType == 0)
            setPageSelectionListener(this@BaseKeySettingFragment)
        }

        // A single page needs no page-change listener because there are no radio buttons to keep
        // in sync.
        if (pageType == 1) {
            fragments.add(normalFrag)
        } else {
            val picFrag = KeySettingPageFragment.create(1, gameAccountInfo).apply {
                setPageSelectionListener(this@BaseKeySettingFragment)
            }

            fragments.add(normalFrag)
            fragments.add(picFrag)

            val viewPager = requireView().findViewById<ViewPager>(R.id.vp_alias)
            viewPager.offscreenPageLimit = 1

            requireView().findViewById<ViewPager>(R.id.vp_alias).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Keeps the radio buttons in step with swipes. The position check skips pages that
                // have no matching button.
                override fun onPageSelected(position: Int) {
                    val radioGroup = requireView().findViewById<RadioGroup>(R.id.radio_group)
                    if (position >= radioGroup.childCount) return
                    (requireView().findViewById<RadioGroup>(R.id.radio_group).getChildAt(position) as RadioButton).isChecked = true
                }
            })
        }

        requireView().findViewById<ViewPager>(R.id.vp_alias).adapter = KeySettingPagerAdapter(childFragmentManager, fragments)
    }

    private fun postEditEvent() {
        EventBus.getDefault().post(KeySelectBean(false))
    }

    /**
     * Type 0 reports content type 1 and clears page 1's selection; type 1 reports content type 2
     * and clears page 0's selection. A fragmentId of 0 reports content type 0 with empty text
     * instead, so a choice on one page clears the other.
     */
    override fun onSelectionChanged(type: Int, fragmentId: Int, data: String) {
        when (type) {
            0 -> {
                contentCallback?.run {
                    if (fragmentId == 0) onContentSelected(0, "") else onContentSelected(1, data)
                }
                refreshPage(1)
            }
            1 -> {
                contentCallback?.run {
                    if (fragmentId == 0) onContentSelected(0, "") else onContentSelected(2, data)
                }
                refreshPage(0)
            }
        }
    }

    protected fun refreshPage(fromFragmentId: Int) {
        // && binds tighter than ||, so this returns when there are no pages, or when only one page
        // exists and index 1 would be out of range.
        if (fragments.isEmpty() || pageType == 1 && fromFragmentId == 1) return

        when (fromFragmentId) {
            0 -> fragments[0].adapter?.clearSelection()
            1 -> fragments[1].adapter?.clearSelection()
        }
    }

    /**
     * Called from the radio group listener to show page 0 or page 1.
     */
    protected fun switchPage(index: Int) {
        GSLog.info("vkvkvk setCurPageAdapter = $index")
        requireView().findViewById<ViewPager>(R.id.vp_alias).currentItem = index
    }

    abstract fun initContent()

    fun setSkillSettingCallback(callback: SkillSettingCallback) {
        skillCallback = callback
    }

    fun setContext(context: Context) {
        this.mContext = context
    }

    fun setContentCallback(callback: ContentCallback) {
        this.contentCallback = callback
    }

    override fun dismiss() {
        super.dismiss()
        // dialogType values not listed here post no event.
        when (dialogType) {
            3 -> {
                // identity of keyMoveLayout is passed as the radius argument. keyConfig must not
                // be null here, or the !! throws.
                if (skillEdited) {
                    keyMoveLayout?.apply {
                        skillCallback?.onSkillSubKeysChanged(keyConfig!!.subKeyConfigs, identity, true, this)
                    }
                }
                when {
                    skillEdited -> TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), skillPageId)
                    tracked && !skillEdited -> TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), normalPageId)
                }
                postEditEvent()
            }
            2,
            4 -> postEditEvent()
            5 -> postEditEvent()
            0 -> postEditEvent()
        }
    }

    override fun onClick(view: View?) {
        // A null view is ignored. The close, remove, save and edit views registered in
        // onViewCreated have no branch here.
        view ?: return
        when (view.id) {
            R.id.tv_reduce -> decreaseLevel()
            R.id.tv_increase -> increaseLevel()
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // The inflated root is kept in contentView so onViewCreated can attach the touch consumer
        // to it.
        return layoutInflater.inflate(R.layout.dl_fragment_noraml_setting, viewGroup, false).apply {
            contentView = this
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Resets the per-view resize state before a subclass sets up content for this view.
        needResetSize = true
        previousLevel = -1
        // initContent runs before setupPager, so values it sets, such as pageType or
        // gameAccountInfo, are read when the pages are built.
        initContent()
        setupPager()
        requireView().findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_reduce).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_increase).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_remove).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_save).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_nedit_key).setOnClickListener(this)
        contentView.setOnTouchListener(ConsumeTouchListener)

        // Radio buttons switch pages only in the two-page layout. With a single page, any check is
        // cleared.
        if (pageType != 1) {
            requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
                    when (id) {
                        R.id.rb_text -> switchPage(0)
                        R.id.rb_pic -> switchPage(1)
                    }
                }
            })
        } else {
            contentView.findViewById<RadioGroup>(R.id.radio_group).clearCheck()
        }
    }
}

/*
 * Lets the user edit a skill-ring key of the custom virtual keyboard in a settings dialog.
 * bindSkillData copies the level and position of the on-screen key into this fragment, along with
 * its SkillCircleView's sub-keys, skill index and origin key. initContent then builds a separate
 * preview SkillCircleView from that copied state, and each alias pick goes to both the live key
 * and the preview. Closing restores sizes and reapplies the origin key; saving writes the
 * preview's aliases and sub-keys into skillKeyInit and pushes it to the live key. bindSkillData
 * must run before initContent, because initContent dereferences skillKeyInit with !!.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.NKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.dialog.bean.SwitchFlag
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AliasCacheHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SkillKeyInit
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView

/**
 * Keeps two views apart: skillCircleView is the key already placed on the keyboard, and keyConfig
 * is the preview built inside this dialog.
 */
class SkillKeySettingDialog : BaseKeySettingFragment() {
    private var skillCircleView: SkillCircleView? = null
    private var skillKeyInit: SkillKeyInit? = null
    private var subKeyConfigs: List<SubKeyConfig>? = null
    /**
     * Starts at 1 and is replaced by the live view's index only when bindSkillData finds a move
     * layout.
     */
    private var skillIndex = 1
     /**
      * Fills the shared base-class fields before the view is created. Both originalSize and level
      * start at dataBean.level, and dialogType 3 is the value onClick checks before it tracks the
      * skill edit pages. If customMoveLayout is null, skillCircleView, subKeyConfigs and
      * skillKeyInit stay null.
      */
     fun bindSkillData(
        dataBean: NKeySettingBean,
        keyboardInfo: KeyboardInfo,
        gameAccountInfo: GameAccountInfo?
    ) {
        dialogType = 3
        pageStyle = 1
        originalSize = dataBean.level
        level = dataBean.level
        keyMoveLayout = dataBean.customMoveLayout
        posX = dataBean.perWidth
        posY = dataBean.perHeight
        if (keyMoveLayout != null) {
            // Assumes the first child of the move layout is a SkillCircleView; any other child
            // makes this cast throw.
            skillCircleView = dataBean.customMoveLayout!!.getChildAt(0) as SkillCircleView
            subKeyConfigs = skillCircleView!!.getSubKeyConfigs()
            skillIndex = skillCircleView!!.getSkillIndex()
            skillKeyInit = skillCircleView!!.getOriginKey()
        }
        this.keyboardInfo = keyboardInfo
        this.gameAccountInfo = gameAccountInfo
    }

    /**
     * Registers for SwitchFlag events, then sizes the preview container like the live key and
     * builds the preview ring. It then selects the icon or text page, and finally routes alias
     * picks.
     */
    override fun initContent() {
        EventBus.getDefault().register(this)
        val tv_level_num =
            requireView().findViewById<TextView>(R.id.tv_level_num)
        tv_level_num.text = level.toString()
        val tv_nedit_key =
            requireView().findViewById<TextView>(R.id.tv_nedit_key)
        tv_nedit_key.visibility = View.VISIBLE
        val llt_respond_layout =
            requireView().findViewById<LinearLayout>(R.id.llt_respond_layout)
        // The skill ring hides the respond section and shows tv_nedit_key, whose click onClick
        // handles.
        llt_respond_layout.visibility = View.GONE
        // Copies the live key's pixel width and height to the preview container and gives the
        // container a 310dp by 310dp screen size.
        if (keyMoveLayout != null) {
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).getLayoutParams().width =
                keyMoveLayout!!.getLayoutParams().width
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).getLayoutParams().height =
                keyMoveLayout!!.getLayoutParams().height
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setScreenSize(
                CommonUtils.dip2px(
                    context, 310f
                ),
                CommonUtils.dip2px(
                    context, 310f
                )
            )
        }
        // The minimum and maximum widths are half of the skill-circle size constants, converted
        // from dp to pixels.
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth(
            CommonUtils.dip2px(
                mContext,
                (ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2f).toFloat()
            )
        )
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(
            CommonUtils.dip2px(
                mContext, ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2f
            )
        )
        // The radius is half the container's width, so a container 200px wide gives a radius of
        // 100.
        keyConfig = SkillCircleView(mContext)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        keyConfig!!.setLayoutParams(lp)
        keyConfig!!.setSkillKeys(
            skillKeyInit!!.keyName, skillKeyInit!!.aliasIcon,
            subKeyConfigs, skillIndex, 2
        ).setRadius(
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).getLayoutParams().width
                .toFloat() / 2, true
        ).setSkillOpen(true)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(
            keyConfig
        )
        // Queued to run later on the UI thread, after initContent returns. Only the icon branch
        // calls switchPage(1); the text branch just checks the first radio button.
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
            .post(Runnable {
                if (skillKeyInit == null) return@Runnable
                // A cached alias icon selects the icon page, otherwise the text page
                if (!TextUtils.isEmpty(skillKeyInit!!.getAliasIcon())
                    && AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(skillKeyInit!!.aliasIcon) > 0
                ) {
                    view?.findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(
                        1
                    ).let {
                        // 在这里使用 `it` 作为 RadioButton
                        it as RadioButton
                        it.isChecked = true
                    }


                    switchPage(1)
                } else {
                    view?.findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(
                        0
                    ).let {
                        // 在这里使用 `it` 作为 RadioButton
                        it as RadioButton
                        it.isChecked = true
                    }
                }
            })
        // Applies each pick to the live key (skipped when skillCircleView is null) and to the
        // preview, so the two show the same alias.
        setContentCallback(object : ContentCallback {
            override fun onContentSelected(i: Int, content: String) {
                skillCircleView?.setShowAlias(i, content)
                keyConfig!!.setShowAlias(i, content)
            }
        })
    }

    /**
     * The close path. Unless needResetSize is set, it returns the live layout and the preview
     * layout to their original size. It then reapplies skillKeyInit, which only setupPager
     * rewrites, so the live key and preview return to the state captured at bind time or at the
     * last save.
     */
    private fun increaseLevel() {
        if (keyMoveLayout != null && !needResetSize) {
            keyMoveLayout!!.restoreOriginalSize()
        }
        if (!needResetSize) requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).restoreOriginalSize()
        val tv_level_num =
            requireView().findViewById<TextView>(R.id.tv_level_num)
        tv_level_num.text = level.toString()
        if (skillCircleView != null) {
            skillCircleView!!.setKeyInit(skillKeyInit)
            keyConfig!!.setKeyInit(skillKeyInit)
        }
    }

    /**
     * The save path. Copies the preview's word alias, icon alias and sub-keys into skillKeyInit,
     * applies it to the live key, and tracks the alias type in use. Type 0 sends "12", type 1
     * sends "13" and type 2 sends "14"; any other type sends nothing. Nothing is copied or tracked
     * without a live key.
     */
    private fun setupPager() {
        if (skillCircleView != null) {
            if (skillKeyInit != null) {
                skillKeyInit!!.keyName = keyConfig!!.wordAlias
                skillKeyInit!!.aliasIcon = keyConfig!!.iconAlias
                skillKeyInit!!.skillKeys = keyConfig!!.subKeyConfigs
            }
            if (skillCircleView != null) {
                skillCircleView!!.setKeyInit(skillKeyInit)
            }
            val info = keyboardInfo
            if (info != null && skillCircleView != null
            ) when (skillCircleView!!.getShowAliasType()) {
                0 -> TrackUtil.trackSettingDiyKeyboard(
                    TrackUtil.getTrackKeyboardType(
                        info.keyboard_type,
                        info.authorname
                    ),
                    info.key_name, "12",
                    TrackUtil.getTrackKeyName(
                        info.keyboard_type,
                        dialogType, lastIndex,
                        getString(R.string.dl_keylabel_skill_ring)
                    )
                )

                1 -> TrackUtil.trackSettingDiyKeyboard(
                    TrackUtil.getTrackKeyboardType(
                        info.keyboard_type,
                        info.authorname
                    ),
                    info.key_name, "13",
                    TrackUtil.getTrackKeyName(
                        info.keyboard_type,
                        dialogType, lastIndex,
                        getString(R.string.dl_keylabel_skill_ring)
                    )
                )

                2 -> TrackUtil.trackSettingDiyKeyboard(
                    TrackUtil.getTrackKeyboardType(
                        info.keyboard_type,
                        info.authorname
                    ),
                    info.key_name, "14",
                    TrackUtil.getTrackKeyName(
                        info.keyboard_type,
                        dialogType, lastIndex,
                        getString(R.string.dl_keylabel_skill_ring)
                    )
                )
            }
        }
        // Makes the saved level the new baseline size.
        originalSize = level
    }


    /**
     * Lets the base class handle the shared controls first, then handles the skill-specific
     * buttons; each branch here ends by dismissing the dialog.
     */
    override fun onClick(view: View?) {
        if (view == null) return
        super.onClick(view)
        val id = view.id
        if (id == R.id.img_close) {
            val info = keyboardInfo
            if (info != null) TrackUtil.trackSettingDiyKeyboard(
                TrackUtil.getTrackKeyboardType(
                    info.keyboard_type, info.authorname
                ),
                info.key_name, "37",
                TrackUtil.getTrackKeyName(
                    info.keyboard_type,
                    dialogType, lastIndex,
                    getString(R.string.dl_keylabel_skill_ring)
                )
            )
            increaseLevel()
            dismiss()
        } else if (id == R.id.llt_save) {
            setupPager()
            dismiss()
        } else if (id == R.id.llt_remove) {
            // Removes the key from the keyboard, tracks "11", and for skill dialogs also tracks
            // the picture page and clears tracked.
            keyMoveLayout?.removeKey()
            val info = keyboardInfo
            if (info != null) TrackUtil.trackSettingDiyKeyboard(
                TrackUtil.getTrackKeyboardType(
                    info.keyboard_type,
                    info.authorname
                ),
                info.key_name, "11",
                TrackUtil.getTrackKeyName(
                    info.keyboard_type,
                    dialogType, lastIndex,
                    getString(R.string.dl_keylabel_skill_ring)
                )
            )
            if (dialogType == 3) {
                TrackUtil.tranceVkeyboardPage(
                    mContext.getString(R.string.dl_keyboard_skill_edit_page),
                    picPageId
                )
                tracked = false
            }
            dismiss()
        } else if (id == R.id.tv_nedit_key) {
            // Hands the current sub-keys, skill index, false and the live layout to skillCallback,
            // if one is set. It then tracks the text page and closes this dialog.
            if (dialogType == 3) {
                skillCallback?.onSkillSubKeysChanged(subKeyConfigs, skillIndex, false, keyMoveLayout)
                TrackUtil.tranceVkeyboardPage(
                    mContext.getString(R.string.dl_keyboard_skill_edit_page),
                    textPageId
                )
                tracked = false
            }
            dismiss()
        }
    }

    /**
     * Called on the main thread for any SwitchFlag posted while this fragment is registered; it
     * copies the flag's isOn state into skillEdited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skillCircleSorted(skillSortEvent: SwitchFlag) {
        skillEdited = skillSortEvent.isOn
    }
}

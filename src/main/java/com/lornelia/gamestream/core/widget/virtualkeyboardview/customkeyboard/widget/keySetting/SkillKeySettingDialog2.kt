/*
 * Runs the settings dialog for a skill-circle key and previews it in a second SkillCircleView.
 * bindDataBean must run before initContent: it copies the level, the size and the existing
 * circle's sub-keys, index and origin key from the bound layout. initContent builds the preview
 * (keyWidget) inside cml_key_content at the bound layout's size, and mirrors alias picks onto both
 * circles. Save copies the preview's name, icon and sub-keys into skillKeyInit and reapplies it to
 * the original circle. Close reapplies the stored skillKeyInit to both circles. The edit button
 * passes the sub-keys to the callback, and SwitchFlag events from EventBus update isSkillEdit.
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
import com.evvovia.gamestream.core.bean.GameAccountInfo

class SkillKeySettingDialog2 : BaseKeySettingFragment2() {

    /**
     * Sub-key list read from the bound circle; it is passed to the preview and to the edit
     * callback.
     */
    private var subKeyConfigs: MutableList<SubKeyConfig>? = null
    /**
     * Stays 1 unless bindDataBean reads a value from the bound circle.
     */
    private var skillIndex: Int = 1
    /**
     * The circle already on the keyboard, taken as the first child of the bound layout; it stays
     * null when no layout was bound.
     */
    private var skillView: SkillCircleView? = null
    /**
     * Origin key of the bound circle; only a save writes the edited name, icon and sub-keys into
     * it.
     */
    private var skillKeyInit: SkillKeyInit? = null


    /**
     * Called on close. It restores both layouts unless isFirstLayout is set, shows the level again
     * and, when the original circle exists, reapplies skillKeyInit to it and to the preview.
     * Because alias picks reach the original circle at once, this is what undoes unsaved alias
     * changes.
     */
    private fun increaseLevel() {
        if (moveLayout != null && !isFirstLayout) {
            moveLayout!!.restoreLayout()
        }
        if (!isFirstLayout) {
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).restoreLayout()
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
        skillView?.let {
            it.setKeyInit(skillKeyInit)
            keyWidget!!.setKeyInit(skillKeyInit)
        }
    }

    /**
     * Called on save. keyWidget must already exist, so initContent has to run first.
     */
    private fun setupPages() {
        //设置SkillView的属性和显示的图片
        if (skillView != null && skillKeyInit!=null) {
            skillKeyInit!!.setKeyName(keyWidget!!.wordAlias)
            skillKeyInit!!.setAliasIcon(keyWidget!!.iconAlias)
            skillKeyInit!!.setSkillKeys(keyWidget!!.subKeyConfigs)
        }
        skillView?.setKeyInit(skillKeyInit)
        // Reports one tracking code per alias display type of the original circle: 0 sends "12", 1
        // sends "13" and 2 sends "14". Any other type, or a missing keyboardInfo, reports nothing.
        keyboardInfo?.let {
            skillView?.showAliasType?.let { showType ->
                when (showType) {
                    0 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(
                                it.keyboard_type,
                                it.authorname
                            ), it.key_name, "12", TrackUtil.getTrackKeyName(
                                it.keyboard_type,
                                dialogType,
                                defaultIndex,
                                getString(R.string.dl_keylabel_skill_ring)
                            )
                        )
                    }
                    1 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(
                                it.keyboard_type,
                                it.authorname
                            ), it.key_name, "13", TrackUtil.getTrackKeyName(
                                it.keyboard_type,
                                dialogType,
                                defaultIndex,
                                getString(R.string.dl_keylabel_skill_ring)
                            )
                        )
                    }
                    2 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(
                                it.keyboard_type,
                                it.authorname
                            ), it.key_name, "14", TrackUtil.getTrackKeyName(
                                it.keyboard_type,
                                dialogType,
                                defaultIndex,
                                getString(R.string.dl_keylabel_skill_ring)
                            )
                        )
                    }
                }
            }
        }
        // Makes the saved level the new initialLevel, the field that bindDataBean seeds from the
        // bean.
        initialLevel = level
    }

    /**
     * Setting dialogType to 3 turns on the skill-key branches in onClick for remove and edit.
     */
    fun bindDataBean(dataBean: NKeySettingBean, keyboardInfo: KeyboardInfo, mAccountInfo: GameAccountInfo?) {
        dialogType = 3
        defaultPage = 1
        initialLevel = dataBean.level
        level = dataBean.level
        moveLayout = dataBean.customMoveLayout
        this.keyX = dataBean.perWidth
        this.keyY = dataBean.perHeight
        // The bound layout's first child must be a SkillCircleView, because the cast throws
        // otherwise. When no layout is bound, skillKeyInit stays null and the later `!!` in
        // initContent throws.
        if (moveLayout!=null){
            val customMoveLayout = dataBean.customMoveLayout!!
            skillView = customMoveLayout.getChildAt(0) as SkillCircleView
            subKeyConfigs = skillView!!.subKeyConfigs
            skillIndex = skillView!!.skillIndex
            skillKeyInit = skillView!!.originKey
        }
        this.keyboardInfo = keyboardInfo
        accountInfo = mAccountInfo
    }

    override fun initContent() {
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
        requireView().findViewById<TextView>(R.id.tv_nedit_key).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.GONE
        moveLayout?.let {
            // Copies the bound layout's size to the preview container, so the radius set below
            // matches the circle on the keyboard. The resize is capped at 310dp each way.
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width = it.layoutParams.width
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height =
                it.layoutParams.height
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxSize(
                CommonUtils.dip2px(context, 310f),
                CommonUtils.dip2px(context, 310f)
            )

        }
        // The minimum and maximum widths are half the circle size constants, converted from dp to
        // pixels.
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMinWidth( CommonUtils.dip2px(  context2, ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2f))
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).setMaxWidthLength(CommonUtils.dip2px(context2,ConstantData.VK_SKILL_CIRCLE_MAX_SIZE/2f))

        keyWidget = SkillCircleView(context2)
        keyWidget!!.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The radius is half the container width, so the preview circle fills its container.
        keyWidget!!
            .setSkillKeys(skillKeyInit!!.keyName,skillKeyInit!!.aliasIcon,subKeyConfigs,skillIndex,2).setRadius(requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width / 2f, true).setSkillOpen(true)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(keyWidget)
        // Posting waits until the container has been laid out, so the radio group is in place when
        // a tab is checked.
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).post {
            // Pre-select the picture tab when the key has a known icon alias
            skillKeyInit?.apply {
                if (!TextUtils.isEmpty(aliasIcon) && AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(aliasIcon) > 0) {
                    (view?.findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(1) as RadioButton).isChecked = true
                    // Only the picture tab sets currentPage; the text branch leaves it unchanged.
                    currentPage = 1
                } else {
                    (view?.findViewById<RadioGroup>(R.id.radio_group)?.getChildAt(0) as RadioButton).isChecked = true
                }
            }

        }

        // Each alias pick is applied to both the original circle and the preview, so the keyboard
        // changes right away, before any save.
        setContentCallback(object : ContentSelectListener {
            override fun onAliasSelected(type: Int, alias: String) {
                skillView?.setShowAlias(type, alias)
                keyWidget!!.setShowAlias(type, alias)
            }

        })

    }
    override fun onClick(v: View?) {
        // A null view is ignored. Otherwise the base class handles the click before the cases
        // below.
        if(v==null)return
        super.onClick(v)
        when (v.id) {
            // Removes the bound layout from the keyboard and reports code "11". For skill keys it
            // also reports the edit page with pageCodeExtra and clears isSkillEdit.
            R.id.llt_remove -> {
                moveLayout?.removeLayout()
                keyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ), it.key_name, "11", TrackUtil.getTrackKeyName(
                            it.keyboard_type,
                            dialogType,
                            defaultIndex,
                            getString(R.string.dl_keylabel_skill_ring)
                        )
                    )
                }
                if (dialogType == 3) {
                    TrackUtil.tranceVkeyboardPage(
                        context2.getString(R.string.dl_keyboard_skill_edit_page),
                        pageCodeExtra
                    )
                    isSkillEdit = false
                }
                dismiss()
            }

            // Reports code "37", then rolls back through increaseLevel before closing.
            R.id.img_close -> {
                keyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ), it.key_name, "37", TrackUtil.getTrackKeyName(
                            it.keyboard_type,
                            dialogType,
                            defaultIndex,
                            getString(R.string.dl_keylabel_skill_ring)
                        )
                    )
                }
                increaseLevel()
                dismiss()
            }

            R.id.llt_save -> {
                setupPages()
                dismiss()
            }

            R.id.tv_nedit_key -> {//进入技能按键自己独有的编辑界面
                if (dialogType == 3) {
                    // Passes the sub-keys, the index, false and the bound layout to the callback,
                    // then reports the edit page with pageCodeSetting.
                    if (callback != null) {
                        callback!!.editKey(
                            subKeyConfigs,
                            skillIndex,
                            false,
                            moveLayout
                        )
                    }
                    TrackUtil.tranceVkeyboardPage(
                        context2.getString(R.string.dl_keyboard_skill_edit_page),
                        pageCodeSetting
                    )
                    isSkillEdit = false
                }
                dismiss()
            }

            else -> {}
        }
    }

    /**
     * Delivered on the main thread, and only after initContent has registered this dialog with
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skillCircleSorted(skillSortEvent: SwitchFlag) {
        isSkillEdit = skillSortEvent.isOn
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

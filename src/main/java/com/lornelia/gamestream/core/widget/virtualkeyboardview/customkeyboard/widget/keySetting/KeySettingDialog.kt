/*
 * Edits one key of the custom virtual keyboard in a dialog: setData must run first, copying the
 * size level, position and the CustomMoveLayout that holds the on-screen key, plus the mode,
 * style, identity and group name of that layout's first child. initContent then builds a second
 * CustomKeyViewNew preview inside cml_key_content, gives it the original key's KeyConfig, sizes it
 * by key shape and restores the response switch and icon tab. onClick routes the buttons: save
 * writes the response mode and name or icon back through setupPager, close restores sizes through
 * increaseLevel, and remove deletes the key.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.NKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils.dip2px
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.SwitchView
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AliasCacheHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew

/**
 * 编辑按键设置界面
 */
class KeySettingDialog : BaseKeySettingFragment() {

    fun setData(dataBean: NKeySettingBean, keyboardInfo: KeyboardInfo, info: GameAccountInfo?) {
        // originalSize and level both start from the bean's level; the preview is sized from
        // originalSize in initContent.
        originalSize = dataBean.level
        level = (dataBean.level)
        keyMoveLayout = dataBean.customMoveLayout
        posX = (dataBean.perWidth)
        posY = (dataBean.perHeight)
        keyMoveLayout?.let {
            // The layout's first child must be a CustomKeyViewNew or the cast throws; with no
            // layout, originalKeyView stays null and initContent skips all key-specific setup.
            val child = it.getChildAt(0) as CustomKeyViewNew
            originalKeyView = child
            // pageStyle, dialogType, radius and keyName come from the key's mode, style, identity
            // and group name; keyLabel, the panel layout and the tv_nedit_key handler all branch
            // on these.
            pageStyle = child.keyMode
            dialogType = child.keyStyle
            radius = child.identity
            keyName = child.keyGroupName
        }

        // pageType 1 hides the rb_pic tab and leaves the first radio button unchecked.
        pageType = dataBean.showAliasType
        this.keyboardInfo = keyboardInfo
        gameAccountInfo = info
    }

    /**
     * 键隐藏的视图（第一层）
     */
    private var originalKeyView: CustomKeyViewNew? = null

    /**
     * 编辑按键的视图（第二层）
     */
    private var editKeyView: CustomKeyViewNew? = null

    /**
     * Config read from the original key in initContent and given to both views; saving writes name
     * and icon fields into it before assigning it back to the original key.
     */
    private var keyConfig2: KeyConfig? = null

    /**
     * Last index reported by the content callback; setupPager clears all icon fields when it is 1.
     */
    var iconIndex = 0

    /**
     * 编辑键的响应方式
     */
    private var respondMode = 1
    /**
     * Mode at open time; forced to 1 when the key's mode is 4, otherwise copied from the key.
     */
    private var savedRespondMode = 1

    /**
     * Level cap applied to the preview only for keys of shape 1.
     */
    private val maxLimitLevel = 5

    /**
     * 获取编辑键的名字
     */
    private val keyLabel: String
        get() {
            // Name sent with tracking events: dialogType 2 or 4 gives the combination label, 5 the
            // combo-key label, pageStyle 4 the move-fire label, anything else the preview's real
            // name, or its key name when the real name is empty. Needs editKeyView, so it must not
            // be read before initContent.
            return if (dialogType == 2 || dialogType == 4) {
                getString(R.string.dl_keylabel_keyboard_combination)
            } else if (dialogType == 5) {
                getString(R.string.dl_keylabel_keyboard_combokey)
            } else if (pageStyle == 4) {
                getString(R.string.dl_keylabel_keyboard_move_fire)
            } else {
                if (TextUtils.isEmpty(editKeyView!!.keyRealName)) {
                    editKeyView!!.keyName
                } else {
                    editKeyView!!.keyRealName
                }
            }
        }

    /**
     * Runs on close: unless needResetSize is set, both the on-screen layout and the preview go
     * back to their original size, the level is redrawn and the config is reassigned to both
     * views.
     */
    private fun increaseLevel() {
        if (keyMoveLayout != null && !needResetSize) {
            keyMoveLayout?.restoreOriginalSize()
        }
        if (!needResetSize) {
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).restoreOriginalSize()
        }
        val levelText = requireView().findViewById<TextView>(R.id.tv_level_num)
        levelText.text = "$level"
        if (originalKeyView != null) {
            originalKeyView!!.keyConfig = keyConfig2
            editKeyView!!.keyConfig = keyConfig2
        }
    }

    /**
     * 设置响应方式
     */
    private fun setupPager() {
        // Runs on save; does nothing to the key when no original key was supplied.
        if (originalKeyView != null) {
            originalKeyView!!.setSkillRespondMode(respondMode)
            originalSize = respondMode
            if (keyConfig2 != null) {
                // Name fields always follow the preview so an alias chosen in the dialog is kept.
                keyConfig2!!.keyName = (editKeyView!!.keyName)
                keyConfig2!!.keyRealName = (editKeyView!!.keyRealName)
                // Index 1 empties the alias icon and both image URLs; any other index copies them
                // from the preview.
                if (iconIndex == 1) {
                    keyConfig2!!.keyAliasIcon = ("")
                    keyConfig2!!.keyImagePressUrl = ("")
                    keyConfig2!!.keyImageUrl = ("")
                } else {
                    keyConfig2!!.keyImagePressUrl = (editKeyView!!.getmKeyImagePressUrl())
                    keyConfig2!!.keyImageUrl = (editKeyView!!.getmKeyImageUrl())
                    keyConfig2!!.keyAliasIcon = (editKeyView!!.iconAlias)
                }
            }
            originalKeyView!!.keyConfig = keyConfig2
            if (keyboardInfo != null) {
                // Tracking code depends on the key's alias type: 0 sends "12", 1 sends "13", 2
                // sends "14", and any other value sends nothing.
                when (originalKeyView!!.showAliasType) {
                    0 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(keyboardInfo!!.keyboard_type,keyboardInfo!!.authorname),
                            keyboardInfo!!.key_name, "12",
                            TrackUtil.getTrackKeyName(keyboardInfo!!.keyboard_type, dialogType, lastIndex, keyLabel))
                    }
                    1 -> {

                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(keyboardInfo!!.keyboard_type,keyboardInfo!!.authorname),
                            keyboardInfo!!.key_name, "13",
                            TrackUtil.getTrackKeyName(keyboardInfo!!.keyboard_type, dialogType, lastIndex, keyLabel))
                    }
                    2 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(keyboardInfo!!.keyboard_type,keyboardInfo!!.authorname),
                            keyboardInfo!!.key_name, "14",
                            TrackUtil.getTrackKeyName(keyboardInfo!!.keyboard_type, dialogType, lastIndex, keyLabel))
                    }
                }
            }
        }
        // Whatever the branch above set, originalSize ends as the current level.
        originalSize = level
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initContent() {
        editKeyView = CustomKeyViewNew(mContext)
        val editParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        editKeyView!!.layoutParams = editParams
        val mOnMove = requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content)
        mOnMove.addView(editKeyView)
        editKeyView!!.isSelected = true
        // Preview starts at the level taken in setData.
        editKeyView!!.refreshLayout(originalSize)
        if (originalKeyView != null) {
            keyConfig2 = originalKeyView!!.getmKeyConfig()
            editKeyView!!.keyConfig = keyConfig2
            // Size limits depend on the key shape; shapes other than 0, 1 and 2 get no limits and
            // keep the layout's default size.
            when (originalKeyView!!.keyShape) {
                1 -> {
                    // Minimum width and height are half of VK_SQUARE_MIN_SIZE in dp, and maximum
                    // width is 310dp.
                    mOnMove.minWidth = dip2px(
                        mContext,
                        ConstantData.VK_SQUARE_MIN_SIZE / 2f
                    )
                    mOnMove.setMaxWidthLength(dip2px(mContext, 310f))
                    mOnMove.setMinHeightLimit(
                        true,
                        dip2px(mContext, ConstantData.VK_SQUARE_MIN_SIZE / 2f)
                    )
                    mOnMove.maxLimitLevel = maxLimitLevel
                    // 同步有移动按钮的长宽
                    if (keyMoveLayout!!.layoutParams.width <= dip2px(mContext, 240f)) {
                        mOnMove.layoutParams.width = keyMoveLayout!!.layoutParams.width
                        mOnMove.layoutParams.height = keyMoveLayout!!.layoutParams.height
                    } else {
                        mOnMove.layoutParams.width = dip2px(mContext, 240f)
                        mOnMove.layoutParams.height =
                            (dip2px(mContext, 240f) * keyMoveLayout!!.heightWidthRadio).toInt()
                    }
                    // Keeps the preview's aspect ratio in step with the on-screen key while
                    // resizing.
                    mOnMove.setHeightWidthRadio(keyMoveLayout!!.heightWidthRadio)
                    mOnMove.setScreenSize(dip2px(mContext, 240f), dip2px(mContext, 240f))
                }
                0, 2 -> {
                    mOnMove.minWidth = dip2px(
                        mContext,
                        ConstantData.VK_NORMAL_MIN_SIZE / 2f
                    )
                    mOnMove.setMaxWidthLength(dip2px(mContext, ConstantData.VK_NORMAL_MAX_SIZE / 2f))
                    // Shapes 0 and 2 copy the on-screen size without capping it.
                    mOnMove.layoutParams.width = keyMoveLayout!!.layoutParams.width
                    mOnMove.layoutParams.height = keyMoveLayout!!.layoutParams.height
                    mOnMove.setScreenSize(dip2px(mContext, 240f), dip2px(mContext, 240f))
                }
            }

            // Gives the preview layout the same shape, mode and style so its resize rules match
            // the on-screen key.
            mOnMove.keyShape = originalKeyView!!.keyShape
            mOnMove.keyMode = originalKeyView!!.keyMode
            mOnMove.keyStyle = originalKeyView!!.keyStyle

            val switchView = requireView().findViewById<SwitchView>(R.id.sv_response_mode)
            // Mode 4 locks the switch; respondMode then keeps its default 1, so the switch shows
            // unchecked.
            if (originalKeyView!!.keyMode == 4) {
                switchView.setEnable(false)
                savedRespondMode = (1)
            } else {
                switchView.setEnable(true)
                respondMode = (originalKeyView!!.respondMode)
                savedRespondMode = (respondMode)
            }
            // Deferred until the switch has been laid out; by then the view may be gone, so
            // lookups use the nullable view.
            switchView.post {
                if (view?.findViewById<SwitchView>(R.id.sv_response_mode) != null) {
                    view!!.findViewById<SwitchView>(R.id.sv_response_mode)
                        .setChecked(respondMode == 2)
                }
                if (keyConfig2 != null) {
                    //代表之前用户自己选择了icon
                    if (!TextUtils.isEmpty(keyConfig2!!.keyAliasIcon)
                        && AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(keyConfig2!!.keyAliasIcon) > 0) {
                        val radioGroup = view?.findViewById<RadioGroup>(R.id.radio_group)
                        if (radioGroup != null) {
                            val button = radioGroup.getChildAt(1) as RadioButton
                            button.isChecked = true
                        }
                        switchPage(1)
                    } else {
                        val radioGroup = view?.findViewById<RadioGroup>(R.id.radio_group)
                        if (radioGroup != null) {
                            val button = radioGroup.getChildAt(0) as RadioButton
                            button.isChecked = (pageType != 1)
                        }
                    }
                }
            }
            // Level text is only refreshed when an original key exists.
            val levelText = requireView().findViewById<TextView>(R.id.tv_level_num)
            levelText.text = "$level"
        }
        // Type 0 shows the response-mode row with the panel 219.5dp from the top; types 2, 3, 4
        // and 5 hide that row, show the edit-key button and use 196dp; other types leave the
        // layout as inflated.
        if (dialogType == 0) {
            val contentSet = requireView().findViewById<LinearLayout>(R.id.llt_set_content)
            val params = contentSet.layoutParams as FrameLayout.LayoutParams
            params.topMargin = dip2px(context, 219.5f)
            contentSet.layoutParams = params
            requireView().findViewById<TextView>(R.id.tv_nedit_key).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.VISIBLE
        } else if (dialogType == 2 || dialogType == 5 || dialogType == 3 || dialogType == 4) {
            val contentSet = requireView().findViewById<LinearLayout>(R.id.llt_set_content)
            val params = contentSet.layoutParams as FrameLayout.LayoutParams
            params.topMargin = dip2px(context, 196f)
            contentSet.layoutParams = params

            val tvNeditKey = requireView().findViewById<TextView>(R.id.tv_nedit_key)
            tvNeditKey.visibility = View.VISIBLE

            val llNeditKey = requireView().findViewById<LinearLayout>(R.id.llt_respond_layout)
            llNeditKey.visibility = View.GONE

            // Type 5 gets a gray button because its click only shows a toast.
            tvNeditKey.background = if (dialogType == 5) {
                resources.getDrawable(R.drawable.dl_edit_key_btn_gray)
            } else {
                resources.getDrawable(R.drawable.dl_edit_key_btn_bg)
            }
        }

        if (pageType == 1) {
            contentView.findViewById<RadioButton>(R.id.rb_pic).visibility = View.GONE
        } else {
            contentView.findViewById<RadioButton>(R.id.rb_pic).visibility = View.VISIBLE
        }
        val svRespond = requireView().findViewById<SwitchView>(R.id.sv_response_mode)
        // Switch state maps checked to 2 and unchecked to 1; the key only receives it on save.
        svRespond.setOnCheckChangedListener(object : SwitchView.OnCheckChangedListener {
            override fun onCheckChanged(buttonView: CompoundButton, checked: Boolean) {
                respondMode = if (checked) 2 else 1
            }
        })
        // Alias choices go to both the original key and the preview at once, not on save, and the
        // index is kept for setupPager.
        setContentCallback(object : BaseKeySettingFragment.ContentCallback {
            override fun onContentSelected(index: Int, alias: String) {
                originalKeyView!!.setAlias(index, alias)
                editKeyView!!.setAlias(index, alias)
                iconIndex = index
            }
        })
    }

    override fun onClick(v: View?) {
        // Null clicks are ignored; the base class handles its own buttons first.
        if (v == null) return
        super.onClick(v)
        when (v.id) {
            R.id.llt_save -> {
                setupPager()
                dismiss()
            }
            R.id.img_close -> {

                if (keyboardInfo != null) {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(keyboardInfo!!.keyboard_type,keyboardInfo!!.authorname),
                        keyboardInfo!!.key_name, "37",
                        TrackUtil.getTrackKeyName(keyboardInfo!!.keyboard_type, dialogType, lastIndex, keyLabel))
                }
                // Close sends tracking code "37" when keyboard info exists, then restores sizes.
                increaseLevel()
                dismiss()
            }
            R.id.llt_remove -> {

                if (keyboardInfo != null) {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(keyboardInfo!!.keyboard_type,keyboardInfo!!.authorname),
                        keyboardInfo!!.key_name, "11",
                        TrackUtil.getTrackKeyName(keyboardInfo!!.keyboard_type, dialogType, lastIndex, keyLabel))
                }
                // Tracking code "11" is sent before the key is removed so the label can still be
                // read from the preview.
                keyMoveLayout?.removeKey()
                dismiss()
            }
            R.id.tv_nedit_key -> {
                // Type 5 shows a toast and keeps the dialog open.
                if (dialogType == 5) {
                    ToastHelper.getInstance().show(
                        context,
                        resources.getString(R.string.dl_combokey_not_edit)
                    )
                } else {
                    // Types 2 and 4 pass the group name, identity and mode from setData to the
                    // skill callback, when one is set, before closing.
                    if (dialogType == 2 || dialogType == 4) {
                        if (skillCallback != null) {
                            skillCallback!!.onSkillChanged(
                                keyName,
                                radius,
                                pageStyle
                            )
                        }
                    }
                    // Every other type just closes.
                    dismiss()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

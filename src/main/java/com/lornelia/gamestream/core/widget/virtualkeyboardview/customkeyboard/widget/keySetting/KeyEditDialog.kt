/*
 * Drives a dialog for editing one on-screen virtual key. initData copies the key's layout, level
 * and identity out of an NKeySettingBean, and initContent then builds a preview copy of that key,
 * sizes it by key shape, and wires up the response-mode switch and alias selection. Alias choices
 * are written straight into both the real key and the preview. The response mode and image fields
 * reach the real key's KeyConfig only when save is tapped. Close, remove and save each send a
 * tracking event labelled by getKeyLabel and then dismiss; initData must run before initContent,
 * which reads the key view and move layout it stores.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.SwitchView
import com.lornelia.gamestream.core.widget.toast.ToastHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.AliasCacheHelper
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew
import com.evvovia.gamestream.core.bean.GameAccountInfo
import com.lornelia.gamestream.core.bean.NKeySettingBean

/**
 * Fills and reads fields inherited from BaseKeySettingFragment2, such as level, moveLayout,
 * dialogType, pageType, callback and contentCallback.
 */
class KeyEditDialog : BaseKeySettingFragment2() {

    /**
     * Preview of the key, shown inside cml_key_content; setupPages reads its names, image URLs and
     * icon alias back into the real key's config.
     */
    private var editKeyView: CustomKeyViewNew? = null
    /**
     * Handed to setMaxLimitLevel only for keys whose shape is 1.
     */
    private val maxLimitLevel = 5

    /**
     * Must run before the view content is built: it stores the move layout and the key view that
     * initContent and the click handlers dereference with !!.
     */
    fun initData(
        dataBean: NKeySettingBean,
        keyboardInfo: KeyboardInfo,
        accountInfo: GameAccountInfo?
    ) {
        level = dataBean.level
        // Level and original level both start from the bean's level.
        originalLevel = dataBean.level
        moveLayout = dataBean.customMoveLayout
        keyX = dataBean.perWidth
        keyY = dataBean.perHeight

        moveLayout?.let {
            // Treats the move layout's first child as the key being edited; the !! reads below
            // throw if that child is missing.
            currentKeyView = it.getChildAt(0) as CustomKeyViewNew?
            keyMode = currentKeyView!!.keyMode
            keyStyle = currentKeyView!!.keyStyle
            keyIdentity = currentKeyView!!.identity
            keyGroupName = currentKeyView!!.getKeyGroupName()
        }
        // A pageType of 1 later hides the picture radio button and stops the first alias radio
        // from being checked.
        pageType = dataBean.showAliasType
        this.keyboardInfo = keyboardInfo
        this.accountInfo = accountInfo
    }

    /**
     * Slot index last reported through contentCallback. In setupPages, 1 clears the key's images
     * and icon alias; any other value, including the default 0, copies them from the preview.
     */
    var selectedIndex = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun initContent() {
        // MATCH_PARENT makes the preview take whatever size cml_key_content is given below.
        editKeyView = CustomKeyViewNew(context2).apply {
            layoutParams =
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
        view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(editKeyView)
        editKeyView?.apply {
            isSelected = true
            refreshLayout(originalSize)
        }
        currentKeyView?.let {
            // The same config object is handed to the preview, so the preview starts with the real
            // key's content.
            keyConfig = it.getmKeyConfig()
            editKeyView?.setKeyConfig(keyConfig)
            // Shapes 0 and 2 copy the key's current size unchanged, while shape 1 keeps its ratio
            // and is capped at 240dp wide. Any other shape leaves the container's size untouched.
            when (it.keyShape) {
                0,
                2 ->
                {
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).apply {
                        setMinWidth(CommonUtils.dip2px(context2, ConstantData.VK_NORMAL_MIN_SIZE / 2f))
                        setMaxWidthLength(CommonUtils.dip2px(context2, ConstantData.VK_NORMAL_MAX_SIZE / 2f))
                        layoutParams.width = moveLayout!!.layoutParams.width
                        layoutParams.height = moveLayout!!.layoutParams.height
                        setReferenceSize(CommonUtils.dip2px(context2, 240.0f), CommonUtils.dip2px(context2, 240.0f))
                    }
                }
                1 -> {
                    view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).apply {
                        setMinWidth(CommonUtils.dip2px(context2, ConstantData.VK_SQUARE_MIN_SIZE / 2f))
                        setMaxWidthLength(CommonUtils.dip2px(context2, 310.0f))
                        setKeepRatio(true, CommonUtils.dip2px(context2, ConstantData.VK_SQUARE_MIN_SIZE / 2f))
                        setMaxLimitLevel(maxLimitLevel)
                        val refWidth = CommonUtils.dip2px(context2, 240.0f)
                        // For example, at density 2 refWidth is 480px. A key 600px wide with
                        // heightWidthRadio 0.5 is shown at 480 by 240px; a key 400px wide keeps
                        // its own size.
                        if (moveLayout!!.layoutParams.width <= refWidth) {
                            layoutParams.width = moveLayout!!.layoutParams.width
                            layoutParams.height = moveLayout!!.layoutParams.height
                        } else {
                            layoutParams.width = refWidth
                            layoutParams.height = (refWidth * moveLayout!!.heightWidthRadio).toInt()
                        }
                        heightWidthRadio = moveLayout!!.heightWidthRadio
                        setReferenceSize(CommonUtils.dip2px(context2, 240.0f), CommonUtils.dip2px(context2, 240.0f))
                    }
                }
            }
            view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).apply {
                setKeyShape(it.keyShape)
                setKeyMode(it.keyMode)
                setKeyStyle(it.keyStyle)
            }
            // Mode 4 keys cannot change response mode: the switch is disabled and responseMode
            // keeps its default of 1, so the switch shows unchecked.
            if (it.keyMode == 4) {
                view!!.findViewById<SwitchView>(R.id.sv_response_mode).setEnable(false)
                lastResponseMode = 1
            } else {
                view!!.findViewById<SwitchView>(R.id.sv_response_mode).setEnable(true)
                responseMode = currentKeyView!!.respondMode
                lastResponseMode = responseMode
            }
            // Posted so the switch and radio group are set after the view is laid out.
            view!!.findViewById<SwitchView>(R.id.sv_response_mode).post {
                view?.findViewById<SwitchView>(R.id.sv_response_mode)?.setChecked(responseMode == 2)
                keyConfig?.let { config ->
                    if (config.keyAliasIcon.isNullOrEmpty() || AliasCacheHelper.AliasCacheDao.getInstance().getAliasValue(config.keyAliasIcon) <= 0) {
                        view?.findViewById<RadioGroup>(R.id.radio_group)?.let { group ->
                            (group.getChildAt(0) as RadioButton).isChecked = pageType != 1
                        }
                    } else {
                        view?.findViewById<RadioGroup>(R.id.radio_group)?.let { group ->
                            (group.getChildAt(1) as RadioButton).isChecked = true
                        }
                        currentPage = 1
                    }
                }
            }
            view!!.findViewById<TextView>(R.id.tv_level_num).text = "$level"
        }
        // Type 0 shows the response-mode row; types 2 to 5 show the edit-key button instead, with
        // a lower top margin. Other types change neither row.
        when (dialogType) {
            0 -> {
                view!!.findViewById<LinearLayout>(R.id.llt_set_content).apply {
                    val params = (layoutParams as FrameLayout.LayoutParams).apply {
                        this.topMargin = CommonUtils.dip2px(this@KeyEditDialog.context, 219.5f)
                    }
                    setLayoutParams(params)
                }
                view!!.findViewById<TextView>(R.id.tv_nedit_key).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.VISIBLE
            }
            2,
            3,
            4,
            5 -> {
                view!!.findViewById<LinearLayout>(R.id.llt_set_content).apply {
                    val params = (layoutParams as FrameLayout.LayoutParams).apply {
                        this.topMargin = CommonUtils.dip2px(this@KeyEditDialog.context, 196.0f)
                    }
                    setLayoutParams(params)
                }
                view!!.findViewById<TextView>(R.id.tv_nedit_key).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llt_respond_layout).visibility = View.GONE
                // Type 5 gets the gray button because tapping it only shows a toast.
                view!!.findViewById<TextView>(R.id.tv_nedit_key).background = if (dialogType == 5) {
                    resources.getDrawable(R.drawable.dl_edit_key_btn_gray)
                } else {
                    resources.getDrawable(R.drawable.dl_edit_key_btn_bg)
                }
            }
        }

        contentView.findViewById<RadioButton>(R.id.rb_pic).visibility = if (pageType == 1) View.GONE else View.VISIBLE


        // Only records the choice as 2 (checked) or 1; the key receives it in setupPages.
        view!!.findViewById<SwitchView>(R.id.sv_response_mode).setOnCheckChangedListener { _, isChecked ->
            responseMode = if (isChecked)
                2
            else
                1
        }

        // Each alias pick is written at once to both the real key and the preview, before save,
        // and the slot index is remembered for setupPages.
        contentCallback = object : BaseKeySettingFragment2.ContentSelectListener {
            override fun onContentSelected(index: Int, alias: String) {
                currentKeyView!!.setKeyNameForSlot(index,alias)
                editKeyView!!.setKeyNameForSlot(index,alias)
                selectedIndex = index
            }
        }
    }

    private fun getKeyLabel(): String {
        // Checked in order, so dialog types 2, 4 and 5 take their fixed labels even when keyStyle
        // is 4. Otherwise the preview's real name is used, falling back to its key name when
        // empty.
        val label = if (dialogType == 2 || dialogType == 4) {
            getString(R.string.dl_keylabel_keyboard_combination)
        } else if (dialogType == 5) {
            getString(R.string.dl_keylabel_keyboard_combokey)
        } else if (keyStyle == 4){
            getString(R.string.dl_keylabel_keyboard_move_fire)
        } else {
            if (TextUtils.isEmpty(editKeyView!!.keyRealName)) editKeyView!!.keyName else editKeyView!!.keyRealName
        }
        return label
    }

    /**
     * The base class handles the click first; this class then tracks, changes the key and
     * dismisses according to the view id.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        super.onClick(v)
        when (v.id) {
            R.id.img_close -> {
                keyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ),
                        it.key_name,
                        "37",
                        TrackUtil.getTrackKeyName(
                            it.keyboard_type,
                            dialogType,
                            defaultIndex,
                            getKeyLabel()
                        )
                    )
                }
                // Closing commits nothing from setupPages; it only resets sizes and re-applies the
                // stored config.
                increaseLevel()
                dismiss()
            }
            R.id.tv_nedit_key -> {
                // Type 5 returns without dismissing, so the dialog stays open after the toast.
                if (dialogType == 5) {
                    ToastHelper.getInstance().show(context, resources.getString(R.string.dl_combokey_not_edit))
                    return
                } else if (dialogType == 2 || dialogType == 4) {
                    callback?.onEditKey(keyGroupName, keyIdentity, keyStyle)
                }

                dismiss()
            }
            // Saving writes the preview's state into the real key before the dialog closes.
            R.id.llt_save -> {
                setupPages()
                dismiss()
            }
            R.id.llt_remove -> {
                keyboardInfo?.let {
                    TrackUtil.trackSettingDiyKeyboard(
                        TrackUtil.getTrackKeyboardType(
                            it.keyboard_type,
                            it.authorname
                        ),
                        it.key_name,
                        "11",
                        TrackUtil.getTrackKeyName(
                            it.keyboard_type,
                            dialogType,
                            defaultIndex,
                            getKeyLabel()
                        )
                    )
                }
                // Does nothing when initData received no move layout.
                moveLayout?.removeKey()
                dismiss()
            }
        }
    }

    /**
     * Unless isFirstLayout is set, resets the size of both the real key's layout and the preview
     * container. It then shows the level again and re-applies the keyConfig captured in
     * initContent to both key views.
     */
    private fun increaseLevel() {
        moveLayout?.apply {
            if (!isFirstLayout) {
                resetSize()
            }
        }
        if (!isFirstLayout) {
            view!!.findViewById<CustomMoveLayout>(R.id.cml_key_content).resetSize()
        }
        view!!.findViewById<TextView>(R.id.tv_level_num).text = "$level"
        currentKeyView?.apply {
            this.setKeyConfig(keyConfig)
            editKeyView!!.setKeyConfig(keyConfig)
        }
    }

    private var currentKeyView: CustomKeyViewNew? = null
    private var keyConfig: KeyConfig? = null
    /**
     * Response mode values are 1 and 2; 2 corresponds to the switch being checked.
     */
    private var responseMode = 1
    private var lastResponseMode = 1
    /**
     * Commits the dialog's edits to the real key: response mode, names from the preview, and
     * images according to selectedIndex. It then sends one tracking event whose code depends on
     * the key's showAliasType.
     */
    private fun setupPages() {
        currentKeyView?.apply {
            this.setRespondMode(responseMode)
            this@KeyEditDialog.lastResponseMode = responseMode
            keyConfig?.apply {
                keyName = editKeyView!!.keyName
                this.setKeyRealName(editKeyView!!.keyRealName)
                // Index 1 blanks the alias icon and both image URLs; any other index takes them
                // from the preview.
                if (selectedIndex == 1) {
                    this.keyAliasIcon = ""
                    this.keyImagePressUrl = ""
                    this.keyImageUrl = ""
                } else {
                    this.keyImagePressUrl = editKeyView!!.getmKeyImagePressUrl()
                    this.keyImageUrl = editKeyView!!.getmKeyImageUrl()
                    this.keyAliasIcon = editKeyView!!.iconAlias
                }
            }
            // Re-applied so the key view reflects the fields just written to the config.
            this.setKeyConfig(keyConfig)
            keyboardInfo?.let {
                // showAliasType 0, 1 and 2 send codes 12, 13 and 14; any other value sends no
                // tracking event.
                when (this.showAliasType) {
                    0 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(
                                it.keyboard_type,
                                it.authorname
                            ),
                            it.key_name,
                            "12",
                            TrackUtil.getTrackKeyName(
                                it.keyboard_type,
                                dialogType,
                                defaultIndex,
                                getKeyLabel()
                            )
                        )
                    }
                    1 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(
                                it.keyboard_type,
                                it.authorname
                            ),
                            it.key_name,
                            "13",
                            TrackUtil.getTrackKeyName(
                                it.keyboard_type,
                                dialogType,
                                defaultIndex,
                                getKeyLabel()
                            )
                        )
                    }
                    2 -> {
                        TrackUtil.trackSettingDiyKeyboard(
                            TrackUtil.getTrackKeyboardType(
                                it.keyboard_type,
                                it.authorname
                            ),
                            it.key_name,
                            "14",
                            TrackUtil.getTrackKeyName(
                                it.keyboard_type,
                                dialogType,
                                defaultIndex,
                                getKeyLabel()
                            )
                        )
                    }
                }
            }
        }
        // Re-applies the current level through the setter
        level = level
    }
}

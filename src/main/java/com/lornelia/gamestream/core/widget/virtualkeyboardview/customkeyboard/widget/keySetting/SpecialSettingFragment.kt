/*
 * A dialog that lets the user resize one virtual key or joystick in steps and, for joysticks, set
 * a sensitivity level. Callers must call bindData and initContext before the dialog is shown,
 * because setupViews reads the copied fields and hostContext when the view is created. The preview
 * inside cml_key_content starts at the edited key's pixel size. The plus and minus buttons resize
 * both the real key layout and the preview together. Close rolls the size back to the last saved
 * level, save keeps it, and remove deletes the key. Seek bar releases write the sensitivity to
 * ConstantData and to preferences.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import org.greenrobot.eventbus.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.bean.KeySelectBean
import com.lornelia.gamestream.core.bean.SKeySettingBean
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.utils.SelectorUtil
import com.lornelia.gamestream.core.utils.TrackUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView
import android.widget.ImageView
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar
import java.io.ByteArrayOutputStream

/**
 * 按键设置弹窗：调整按键大小与摇杆灵敏度
 */
class SpecialSettingFragment : DialogFragment(), View.OnClickListener {

    private lateinit var contentView: View
    /**
     * Each of these getters calls findViewById on every access, so none of them may be touched
     * before onCreateView assigns contentView.
     */
    private val tv_level_num: TextView get() = contentView.findViewById(R.id.tv_level_num)
    private val cml_key_content: CustomMoveLayout get() = contentView.findViewById(R.id.cml_key_content)
    private val tv_edit_key: View get() = contentView.findViewById(R.id.tv_edit_key)
    private val dl_seekbar: RulerSeekBar get() = contentView.findViewById(R.id.dl_seekbar)
    private val img_close: View get() = contentView.findViewById(R.id.img_close)
    private val tv_reduce: View get() = contentView.findViewById(R.id.tv_reduce)
    private val tv_increase: View get() = contentView.findViewById(R.id.tv_increase)
    private val llt_remove: View get() = contentView.findViewById(R.id.llt_remove)
    private val llt_save: View get() = contentView.findViewById(R.id.llt_save)
    /**
     * Set by initContext. It is needed for the dp conversions in setupViews and for the storage
     * path and SelectorUtil calls in loadRockerImages.
     */
    private lateinit var hostContext: Context
    /**
     * Code 105 builds a CLeftRockerView. Codes 105 and 107 share the left sensitivity setting, and
     * 106 uses the right one.
     */
    private var rockerType = 0
    /**
     * The layout of the key being edited on the keyboard. It is resized step by step together with
     * the preview and can be removed from here.
     */
    private var keyContentLayout: CustomMoveLayout? = null
    /**
     * Per-step size increments taken from perWidth and perHeight, passed unchanged to every
     * increaseSize and decreaseSize call.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var keyboardInfo: KeyboardInfo? = null
    private var rockerView: CRockerView? = null
    private var leftRockerView: CLeftRockerView? = null
    private var customKeyView: CustomKeyViewNew? = null
    /**
     * After bindData this is never null, since a missing config is replaced by an empty KeyConfig.
     */
    var keyConfig: KeyConfig? = null
    private var keyStyle = 3
    private var keyMode = 1
    private var keyName = ""
    private var keyRealName = ""
    /**
     * savedLevel is the committed level that close rolls back to. level is the working value,
     * which increaseLevel and decreaseLevel keep within 1 to 10.
     */
    private var savedLevel = 5
    private var level = 5
    /**
     * Stays true until the first plus or minus step. That step snapshots the original size, and
     * restoreLevel only restores sizes once this is false.
     */
    private var firstChange = true
    /**
     * Filled lazily in loadRockerImages when it is still empty.
     */
    var storagePath = ""

    /**
     * Copies the setting bean into fields and resets firstChange, so each binding starts a fresh
     * edit session with its own size snapshot.
     */
    fun bindData(dataBean: SKeySettingBean, keyboardInfo: KeyboardInfo) {
        firstChange = true
        keyStyle = dataBean.keyStyle
        keyMode = dataBean.keyMode
        keyName = dataBean.keyName ?: ""
        keyRealName = dataBean.keyRealName ?: ""
        savedLevel = dataBean.level
        level = dataBean.level
        keyContentLayout = dataBean.customMoveLayout
        offsetX = dataBean.perWidth
        offsetY = dataBean.perHeight
        dataBean.combinationKeys
        dataBean.subKeyConfigs
        dataBean.index
        rockerType = dataBean.rockType
        this.keyboardInfo = keyboardInfo
        keyConfig = dataBean.keyConfig
        // Falls back to a blank config so the rocker type below can always be written.
        if (null == keyConfig) {
            keyConfig = KeyConfig()
        }
        keyConfig?.rockerType = rockerType
    }

    fun initContext(context: Context) {
        hostContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.dl_fragment_special_setting, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Builds the preview for the bound key, wires every button, and configures the seek bar as ten
     * levels. Only keyStyle 1 and keyStyle 0 with keyMode 5 get a preview view added.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        tv_level_num.text = level.toString()
        // Copies the edited key's width and height into the preview so both start the same size,
        // then hands the preview a 240dp by 240dp area as its screen size.
        if (keyContentLayout != null) {
            cml_key_content.layoutParams.width = keyContentLayout?.layoutParams!!.width
            cml_key_content!!.layoutParams.height = keyContentLayout?.layoutParams!!.height
            cml_key_content!!.setScreenSize(
                CommonUtils.dip2px(context, 240f), CommonUtils.dip2px(
                    context, 240f
                )
            )
        }
        // keyStyle 1 takes the joystick branch, where size limits are half of the VK_ROCKER min
        // and max values converted to pixels.
        if (keyStyle == 1) {
            cml_key_content.setMinWidth(
                CommonUtils.dip2px(
                    hostContext,
                    ConstantData.VK_ROCKER_MIN_SIZE / 2f
                )
            )
            cml_key_content.setMaxWidthLength(
                CommonUtils.dip2px(
                    hostContext,
                    ConstantData.VK_ROCKER_MAX_SIZE / 2f
                )
            )
            addRockerView()
            tv_edit_key.visibility = View.GONE
            // Posted, so it runs after the rest of setupViews, including max = 9. Progress is the
            // stored level minus one, so a stored level of 7 shows as progress 6. Other rocker
            // types leave progress untouched.
            dl_seekbar.post(object : Runnable {
                override fun run() {
                    if (rockerType == 107 || rockerType == 105) {
                        dl_seekbar?.progress = ConstantData.LEFTROCKER_SENSITIVITY_LEVEL - 1
                    } else if (rockerType == 106) {
                        dl_seekbar?.progress = ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL - 1
                    }
                }
            })
        } else if (keyStyle == 0 && keyMode == 5) {
            cml_key_content.setMinWidth(
                CommonUtils.dip2px(
                    hostContext,
                    ConstantData.VK_NORMAL_MIN_SIZE / 2f
                )
            )
            cml_key_content.setMaxWidthLength(
                CommonUtils.dip2px(
                    hostContext,
                    ConstantData.VK_NORMAL_MAX_SIZE / 2f
                )
            )
            customKeyView = CustomKeyViewNew(context!!)
            val param = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            customKeyView!!.layoutParams = param
            cml_key_content.addView(customKeyView)
            val normalKeyConfig = KeyConfig()
            normalKeyConfig.keyName = keyName
            normalKeyConfig.keyRealName = keyRealName
            normalKeyConfig.keyShape = 2
            normalKeyConfig.keyStyle = keyStyle
            normalKeyConfig.keyMode = keyMode
            normalKeyConfig.comboIndex = 1
            customKeyView!!.keyConfig = normalKeyConfig
            customKeyView!!.isSelected = true
            tv_edit_key.visibility = View.GONE
        }
        // One listener serves all six buttons, and onClick routes on the view id.
        img_close.setOnClickListener(this)
        tv_edit_key.setOnClickListener(this)
        tv_reduce.setOnClickListener(this)
        tv_increase.setOnClickListener(this)
        llt_remove.setOnClickListener(this)
        llt_save.setOnClickListener(this)
        // The root view consumes every touch, so taps on the dialog body are not passed on.
        contentView.setOnTouchListener(ConsumeTouchListener.instance)
        // Progress 0 to 9 maps to levels 1 to 10 through the +1 applied when saving.
        dl_seekbar.max = 9
        dl_seekbar.setRulerColor(resources.getColor(R.color.dl_transparent))
        dl_seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Only a release persists the value, so dragging does nothing until the thumb is let
            // go. For example, releasing at progress 4 on rocker 105 stores level 5 under
            // key_left_sensitivity_level, in the local or regular store depending on isLocalMode.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    if (rockerType == 105
                        || rockerType == 107
                    ) {
                        ConstantData.LEFTROCKER_SENSITIVITY_LEVEL = seekBar.progress + 1
                        if (GameStreamActivity.isLocalMode) {
                            SPControllerLocal.getInstance().setIntValue(
                                "key_left_sensitivity_level",
                                seekBar.progress + 1
                            )
                        } else {
                            SPController.getInstance().setIntValue(
                                "key_left_sensitivity_level",
                                seekBar.progress + 1
                            )
                        }
                    } else if (rockerType == 106) {
                        ConstantData.RIGHTROCKER_SENSITIVITY_LEVEL = seekBar.progress + 1
                        if (GameStreamActivity.isLocalMode) {
                            SPControllerLocal.getInstance().setIntValue(
                                "key_right_sensitivity_level",
                                seekBar.progress + 1
                            )
                        } else {
                            SPController.getInstance().setIntValue(
                                "key_right_sensitivity_level",
                                seekBar.progress + 1
                            )
                        }
                    }
                }
                // The tracking event with code "21" fires on every release, even for rocker types
                // whose level was not stored.
                keyboardInfo?.apply {
                    val keyboardTrackType = TrackUtil.getTrackKeyboardType(
                        keyboard_type,
                        authorname
                    )
                    var tag = ""
                    tag = TrackUtil.getTrackKeyName(keyboard_type, keyStyle, rockerType, tag)
                    TrackUtil.trackSettingDiyKeyboard(
                        keyboardTrackType,
                        key_name,
                        "21",
                        tag
                    )
                }
            }
        })
    }

    /**
     * Calls super first, then posts the refresh event for keyStyle 0, 2 and 4. Joystick style 1
     * and any other style post nothing.
     */
    override fun dismiss() {
        super.dismiss()
        if (keyStyle == 2
            || keyStyle == 4
        ) {
            postRefreshEvent()
        } else if (keyStyle == 0) {
            postRefreshEvent()
        }
    }

    /**
     * Posts KeySelectBean(false) on the default EventBus.
     */
    private fun postRefreshEvent() {
        EventBus.getDefault().post(KeySelectBean(false))
    }

    /**
     * Tries to build the three joystick images from local files and falls back to
     * SelectorUtil.addSeletorFromNetToByte otherwise. The cache counts as valid only when the
     * preference stored under rockerSpKey holds that same key string.
     */
    fun loadRockerImages(keyConfig: KeyConfig, cRockerView: CRockerView) {
        if (TextUtils.isEmpty(storagePath)) {
            storagePath = SelectorUtil.getFilesPath(hostContext)
        }
        val spKey = keyConfig.rockerSpKey
        val spValue: String = if (GameStreamActivity.isLocalMode) {
            SPControllerLocal.getInstance().getString(spKey, "")
        } else {
            SPController.getInstance().getString(spKey, "")
        }
        var bgByte: ByteArray? = null
        var buttonByte: ByteArray? = null
        var pressByte: ByteArray? = null
        // An empty or different stored value skips the files entirely and goes straight to the
        // fallback at the end.
        if (!TextUtils.isEmpty(spValue) && spValue == spKey) {
            // 读取缓存
            var bgPath = "$storagePath/${keyConfig.rockerBgImageUrl}"
            if (keyConfig.rockerBgImageUrl.lastIndexOf("/") != -1) {
                val endStr = keyConfig.rockerBgImageUrl.substring(
                    keyConfig.rockerBgImageUrl.lastIndexOf("/") + 1
                )
                bgPath = "$storagePath/$endStr"
            }
            var bgBitmap: Bitmap? = null
            if (SelectorUtil.fileIsExists(bgPath)) {
                // Each image is decoded, re-encoded as WEBP at quality 50 into bytes, and its
                // bitmap is then recycled, so only the byte arrays reach the view.
                bgBitmap = BitmapFactory.decodeFile(bgPath)
            }
            if (bgBitmap != null) {
                val output = ByteArrayOutputStream()
                bgBitmap.compress(Bitmap.CompressFormat.WEBP, 50, output)
                bgByte = output.toByteArray()
                if (!bgBitmap.isRecycled) {
                    bgBitmap.recycle()
                    System.gc()
                    output.close()
                }
            }

            // Same path rule and re-encoding as the background image.
            var buttonPath: String =
                "$storagePath/${keyConfig.rockerButtonImageUrl}"
            if (keyConfig.rockerButtonImageUrl.lastIndexOf("/") != -1) {
                val endStr = keyConfig.rockerButtonImageUrl.substring(
                    keyConfig.rockerButtonImageUrl.lastIndexOf("/") + 1
                )
                buttonPath = "$storagePath/$endStr"
            }
            var buttonBitmap: Bitmap? = null
            if (SelectorUtil.fileIsExists(buttonPath)) {
                buttonBitmap = BitmapFactory.decodeFile(buttonPath)
            }
            if (buttonBitmap != null) {
                val output = ByteArrayOutputStream()
                buttonBitmap.compress(Bitmap.CompressFormat.WEBP, 50, output)
                buttonByte = output.toByteArray()
                if (!buttonBitmap.isRecycled) {
                    buttonBitmap.recycle()
                    System.gc()
                    output.close()
                }
            }

            // Same path rule and re-encoding for the pressed-state image.
            var pPath: String =
                "$storagePath/${keyConfig.rockerPressImageUrl}"
            if (keyConfig.rockerPressImageUrl.lastIndexOf("/") != -1) {
                val endStr = keyConfig.rockerPressImageUrl.substring(
                    keyConfig.rockerPressImageUrl.lastIndexOf("/") + 1
                )
                pPath = "$storagePath/$endStr"
            }
            var pBitmap: Bitmap? = null
            if (SelectorUtil.fileIsExists(pPath)) {
                pBitmap = BitmapFactory.decodeFile(pPath)
            }
            if (pBitmap != null) {
                val output = ByteArrayOutputStream()
                pBitmap.compress(Bitmap.CompressFormat.WEBP, 50, output)
                pressByte = output.toByteArray()
                if (!pBitmap.isRecycled) {
                    pBitmap.recycle()
                    System.gc()
                    output.close()
                }
            }

            // All three images are required. If any file is missing or fails to decode, the whole
            // set goes through the SelectorUtil fallback instead.
            if (bgByte != null && buttonByte != null && pressByte != null) {
                cRockerView.bindConfig(
                    keyConfig,
                    true,
                    bgByte,
                    buttonByte,
                    pressByte
                )
            } else {
                SelectorUtil.addSeletorFromNetToByte(
                    hostContext,
                    keyConfig,
                    cRockerView,
                    spKey,
                    storagePath
                )
            }
        } else {
            SelectorUtil.addSeletorFromNetToByte(
                hostContext,
                keyConfig,
                cRockerView,
                spKey,
                storagePath
            )
        }
    }

    /**
     * Adds the joystick preview to cml_key_content. It must run after the preview's layout params
     * have been copied in setupViews, because the left rocker is sized from them.
     */
    private fun addRockerView() {
        if (rockerType == 105) {
            // Returning here also skips the margin and progress-bar changes below.
            if (context == null) {
                return
            }
            leftRockerView = CLeftRockerView(context!!)
            leftRockerView?.updateSize(
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.width,
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).layoutParams.height
            )
            val param = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            leftRockerView!!.layoutParams = param
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(leftRockerView)
        } else {
            // Image-based rockers are added first and then filled by loadRockerImages. Plain
            // rockers are bound with no images.
            if (keyConfig != null && keyConfig!!.isRockerImageKey) {
                rockerView = CRockerView(context)
                val param = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                rockerView!!.layoutParams = param
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(rockerView)
                if (null != keyConfig) {
                    loadRockerImages(keyConfig!!, rockerView!!)
                } else {
                    rockerView!!.bindConfig(keyConfig, false, null, null, null)
                }
            } else {
                rockerView = CRockerView(context)
                rockerView!!.bindConfig(keyConfig, false, null, null, null)
                val param = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                rockerView!!.layoutParams = param
                requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).addView(rockerView)
            }
        }
        // For these three types the scale row is raised by an 89dp bottom margin and the
        // sensitivity bar is shown. The cast requires llt_scale_layout to sit in a FrameLayout.
        if (rockerType == 107
            || rockerType == 106
            || rockerType == 105
        ) {
            val linerLayoutParam = requireView().findViewById<LinearLayout>(
                R.id.llt_scale_layout).layoutParams as FrameLayout.LayoutParams
            linerLayoutParam.bottomMargin = CommonUtils.dp2px(context, 89)
            requireView().findViewById<LinearLayout>(R.id.llt_scale_layout).layoutParams = linerLayoutParam
            requireView().findViewById<RelativeLayout>(
                R.id.rlt_progress_layout
            ).visibility = View.VISIBLE
        }
    }

    /**
     * Rolls back to the last saved level. The layouts are restored only if a step actually
     * happened. For example, saved level 5 with two plus presses gives level 7, and closing
     * returns the label and both sizes to 5.
     */
    private fun restoreLevel() {
        if (!firstChange) {
            keyContentLayout?.restoreOriginalSize()
        }
        if (!firstChange) {
            // 还原为最后一次编辑
            requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).restoreOriginalSize()
        }
        level = savedLevel
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
    }

    /**
     * Only the field changes here. Both layouts keep their current sizes, so a later close
     * restores to this level's label.
     */
    private fun saveLevel() {
        savedLevel = level
    }

    /**
     * At 10 the increment is undone and the method returns without resizing. From level 5, the
     * first press snapshots the original size with savedLevel 5 before the first resize, then both
     * layouts grow to level 6.
     */
    private fun increaseLevel() {
        level++
        if (level > 10) {
            level = 10
            return
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
        // The snapshot must come before the first resize, or restoreOriginalSize would return to
        // an already changed size.
        if (firstChange) {
            firstChange = false
            keyContentLayout?.setOriginalSize(savedLevel)
        }
        keyContentLayout?.increaseSize(offsetX, offsetY, level)
        // 预览视图同步放大
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).increaseSize(offsetX, offsetY, level)
    }

    /**
     * Mirrors increaseLevel: from 1 the level drops to 0, is clamped back to 1, and nothing is
     * resized.
     */
    private fun decreaseLevel() {
        level--
        if (level < 1) {
            level = 1
            return
        }
        requireView().findViewById<TextView>(R.id.tv_level_num).text = level.toString()
        if (firstChange) {
            firstChange = false
            keyContentLayout?.setOriginalSize(savedLevel)
        }
        keyContentLayout?.decreaseSize(offsetX, offsetY, level)
        requireView().findViewById<CustomMoveLayout>(R.id.cml_key_content).decreaseSize(offsetX, offsetY, level)
    }

    /**
     * Close is the only path that rolls back the size. Remove and save keep whatever size the
     * steps produced.
     */
    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            // Sends tracking code "37" with the skill ring label before rolling back and
            // dismissing.
            R.id.img_close -> {
                // 点击关闭
                keyboardInfo?.apply {
                    val keyboardTrackType = TrackUtil.getTrackKeyboardType(
                        keyboard_type,
                        authorname
                    )
                    TrackUtil.trackSettingDiyKeyboard(
                        keyboardTrackType,
                        key_name,
                        "37",
                        getString(R.string.dl_keylabel_skill_ring)
                    )
                }
                restoreLevel()
                dismiss()
            }
            R.id.tv_reduce -> {
                decreaseLevel()
            }
            R.id.tv_increase -> {
                increaseLevel()
            }
            R.id.llt_remove -> {
                // Removes the edited key without restoring its size first.
                keyContentLayout?.removeKey()
                dismiss()
            }
            R.id.llt_save -> {
                saveLevel()
                dismiss()
            }
            // This button is hidden in both preview branches of setupViews, so it is reachable
            // only for other key styles.
            R.id.tv_edit_key -> {
                dismiss()
            }
        }
    }

    /**
     * A stateless listener that returns true for every event, so one shared instance is reused.
     */
    class ConsumeTouchListener : View.OnTouchListener {
        companion object {
            val instance = ConsumeTouchListener()
        }

        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}

/*
 * Draws an on-screen joystick made of an outer ring bitmap, a draggable inner knob with a text
 * label, and a focus bitmap that rotates toward the finger, and turns touches into angle,
 * distance-ratio, pixel-offset and direction callbacks. bindConfig picks the bitmaps and the 4- or
 * 8-way direction mode from the config's rockerType, and onMeasure sets the radii from the width
 * and rescales those bitmaps. onTouchEvent feeds each touch point through calculateAngle, which
 * moves the knob and calls notifyAngle; lift or cancel goes through resetCenter and resetState,
 * which report the reset and return the knob to the centre. While ApiConstants.isEditMode is set,
 * touches go to the base View and no callbacks fire. EventBus events change the view's alpha and
 * force redraws.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.ConstantData
import com.lornelia.gamestream.core.utils.GSLog
import com.lornelia.gamestream.core.widget.dialog.bean.EnabledFlag
import com.lornelia.gamestream.core.widget.dialog.bean.KeyConfigType
import com.lornelia.gamestream.core.widget.dialog.bean.TransparencyEvent
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyboardViewUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import constants.ApiConstants
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 摇杆控件
 */
class CRockerView : View {

    /**
     * Receives continuous joystick output from notifyAngle and a reset from resetState; type is
     * the view's rockerType at call time.
     */
    interface RockerDirectionListener {
        /**
         * degree runs 0 to 360 clockwise from the right (90 is down, 270 is up, since screen y
         * grows downward), radians runs from -PI to PI on the same axis, and ratio is the knob
         * offset over the movable radius, clamped to 0..1.
         */
        fun onAngleChanged(degree: Double, radians: Double, ratio: Float, type: Int)

        fun onReset(type: Int)
    }

    /**
     * Receives the raw touch offset from the view centre, in pixels, on every notifyAngle call.
     */
    interface RockerTouchListener {

        /**
         * newX and newY are dx and dy of the touch from the centre, not clamped to the ring; a
         * touch 30 px left of and 40 px above the centre gives (-30, -40).
         */
        fun onCoordinateChanged(newX: Float, newY: Float)
        // 恢复到原位
        fun onCoordinateReset()
    }

    /**
     * Sector the touch falls in; DIRECTION_CENTER is the state after ACTION_DOWN and after every
     * reset.
     */
    enum class RockerDirection {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    /**
     * Selects how notifyAngle splits the circle: four 90-degree sectors or eight 45-degree
     * sectors.
     */
    enum class RockerDirection2 {
        DIRECTION_4,
        DIRECTION_8
    }

    /**
     * Not interpreted by this view; it is only passed through to KeyEventListener with each
     * direction change or reset.
     */
    enum class RockerShakeMode {
        SHAKER_DIRECTION_KEY_MODE,
        SHAKER_DIRECTION_ARROW_MODE,
        SHAKER_DIRECTION_CROSS_KEY_MODE
    }

    /**
     * Fires only when the sector changes, never repeatedly while the finger stays in one sector.
     */
    interface KeyEventListener {
        /**
         * newDirection is the sector just entered and direction is the one being left, which is
         * DIRECTION_CENTER for the first sector after a press.
         */
        fun onDirectionChanged(
            newDirection: RockerDirection,
            direction: RockerDirection,
            shakerMode: RockerShakeMode
        )

        fun onDirectionReset(direction: RockerDirection, shakerMode: RockerShakeMode)
    }

    /**
     * Bitmaps as produced by bindConfig; onMeasure rescales from these rather than from an already
     * rescaled copy.
     */
    private var originalOuterBitmap: Bitmap? = null
    private var originalInnerBitmap: Bitmap? = null
    private var originalFocusBitmap: Bitmap? = null


    /**
     * Last config passed to bindConfig; only stored here.
     */
    var mKeyConfig: KeyConfig? = null
    //是否正在点击摇杆
    private var isTouching = false
    /**
     * Lower bound of the right-hand sector in both direction modes.
     */
    private var angle0 = 0.0f

    // 是否为图片摇杆（true时使用传入的图片，不加载默认图资）
    var mIsRockerImageKey = false

    /**
     * 角度回调监听
     */
    private var onAngleChangeListener: RockerDirectionListener? = null

    private var keyEventListener: KeyEventListener? = null

    private var onCoordinateListener: RockerTouchListener? = null

    // 小摇杆背景半径
    private var outerRadius = 0.0f

    // 小摇杆半径
    private var innerRadius = 0.0f
    /**
     * Width seen by the last onMeasure; radii and bitmaps are recomputed only when it changes.
     */
    private var lastWidth = 0

    // 小摇杆背景图旋转角度
    private var rotateAngle = 0.0f
    /**
     * Bitmaps actually drawn; replaced by bindConfig and by onMeasure on a width change.
     */
    private var outerBitmap: Bitmap? = null
    private var innerBitmap: Bitmap? = null
    private var focusBitmap: Bitmap? = null
     /**
      * Chooses bitmaps, label, direction mode, centre dead zone and whether the outer ring is
      * always drawn; only bindConfig changes it.
      */
     var rockerType = 102
        private set

    /* 默认方向中心 */
    private var direction = RockerDirection.DIRECTION_CENTER
    private var directionMode = RockerDirection2.DIRECTION_8
    private var shakerMode = RockerShakeMode.SHAKER_DIRECTION_ARROW_MODE
    /**
     * Gap kept between the knob's edge and the ring's edge; setRadius makes it outerRadius / 40.
     */
    private var edgeMargin = 8f
    private var textSize = 40f
    // 小摇杆按压未抬起，横向移动的像素（正负）
    private var scaleX = 1.0f
    /**
     * Offset over movable radius from the last calculateAngle, in 0..1.
     */
    private var ratio = 1.0f


    // 绘制在内圈摇杆上的标识文字
    private var label = ""
    private val whiteColor = Color.parseColor("#ffffff")

    private val outerPaint = Paint()
    private val innerPaint = Paint()
    private val textPaint = Paint()
    private val rotatePaint = Paint()
    /**
     * Centre of the ring in view pixels; the reference point for every angle and dead-zone check.
     */
    private val center = Point()
    /**
     * Where the knob is drawn; (0, 0) on either axis is taken by onDraw as unset and replaced by
     * the centre.
     */
    private val innerCenter = Point()

    /**
     * False while the touch is inside the centre dead zone; calculateAngle then still moves the
     * knob but sends no callbacks.
     */
    private var isNeedCallback = true

    private val angle360 = 360.0f
    private val angle45 = 45.0f
    private val angle135 = 135.0f
    private val angle225 = 225.0f
    private val angle315 = 315.0f

    /**
     * Boundaries of the eight 45-degree sectors, each centred on a multiple of 45 degrees.
     */
    private val angle22_5 = 22.5f
    private val angle67_5 = 67.5f
    private val angle112_5 = 112.5F
    private val angle157_5 = 157.5f
    private val angle202_5 = 202.5f
    private val angle247_5 = 247.5f
    private val angle292_5 = 292.5f
    private val angle337_5 = 337.5f

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Paints are set up once here; textPaint's alpha is later toggled between 0 and 255 by
     * onTouchEvent to hide or show the label.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        outerPaint.isAntiAlias = true
        innerPaint.isAntiAlias = true
        textPaint.apply {
            isAntiAlias = true
            color = whiteColor
            style = Paint.Style.FILL
        }

        rotatePaint.isAntiAlias = true

        KeyboardViewUtil.getInstance()
            .createBitmap(ConstantData.VK_ROCKER_MAX_SIZE.toInt(), ConstantData.VK_ROCKER_MAX_SIZE.toInt())

        // Registration happens here and again on each attach; onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this)

    }

    /**
     * 设置摇杆点击后的背景图转向方向
     */
    fun setRockerMode(directionMode: RockerDirection2, shakerMode: RockerShakeMode, listener: KeyEventListener) {
        // bindConfig overwrites directionMode, so a call made before bindConfig loses its mode;
        // call this afterwards to keep it.
        this.directionMode = directionMode
        this.shakerMode = shakerMode
        keyEventListener = listener
    }

    /**
     * 设置摇杆触发范围
     */
    private fun setRadius(outerRadius: Float) {
        this.outerRadius = outerRadius
        // All other sizes follow from the outer radius: with outerRadius 200, innerRadius is 87.5,
        // edgeMargin 5 and textSize 25, leaving the knob 112.5 px of travel.
        innerRadius = 7.0f * outerRadius / 16
        edgeMargin = outerRadius / 40
        textSize = 1.0f * outerRadius / 8

        // The centre becomes (outerRadius, outerRadius), so the geometry treats the view's width
        // as the ring's diameter.
        center.x = outerRadius.toInt()
        center.y = outerRadius.toInt()
        invalidate()

    }

    /**
     * 计算点击角度
     */
    private fun calculateAngle(touchX: Int, touchy: Int): Double {
        // The angle comes from acos(dx / distance), which only gives 0..PI, so the sign of dy
        // picks the half-plane below.
        val radiusX = (touchX - center.x).toFloat()
        val radius =
            sqrt(((touchX - center.x) * (touchX - center.x) + (touchy - center.y) * (touchy - center.y)).toDouble())
        // 计算点击角度
        val acos = acos(radiusX / radius)
        // Above the centre the angle is made negative; a touch straight up (dx 0, dy -50) gives
        // acos(0) = PI/2, negated to -PI/2, which is -90 degrees and becomes 270.
        val angle = acos * if (touchy < center.y) -1 else 1
        var rawDegrees = angle / Math.PI * 180
        // Shifts -180..0 into 180..360 so degrees run one full clockwise turn from the right.
        if (rawDegrees < 0) {
            rawDegrees += 360
        }
        // Touches in the excluded band return before any state changes: knob, rotation and
        // callbacks all keep their previous values.
        if (isExcludedAngle(rawDegrees)) return rawDegrees
        rotateAngle = rawDegrees.toFloat()
        // radius times cos and sin of the angle is just dx and dy of the touch, so these are the
        // unclamped pixel offsets.
        scaleX = (radius * cos(angle)).toFloat()
        val scaleY = (radius * sin(angle)).toFloat()
        // Distance is capped at the movable radius; with outerRadius 200 and innerRadius 87.5 a
        // touch 56.25 px out gives ratio 0.5 and anything 112.5 px or more gives 1.
        ratio = min(radius.toFloat(), (outerRadius - innerRadius)) / (outerRadius - innerRadius)
        // When the knob would cross the ring (distance above 107.5 px in the 200 px example), it
        // is pinned on a circle of radius outerRadius - innerRadius - edgeMargin along the same
        // angle.
        if (radius + innerRadius > outerRadius - edgeMargin) {
            val centerX = (center.x + (outerRadius - innerRadius - edgeMargin) * cos(angle)).toInt()
            val centerY = (center.y + (outerRadius - innerRadius - edgeMargin) * sin(angle)).toInt()
            innerCenter.set(centerX, centerY)
            if (isNeedCallback) {
                notifyAngle(rawDegrees, angle, ratio.toFloat(), scaleX, scaleY, isNeeded = false)
            }
        } else {
            // Inside the limit the knob follows the finger exactly.
            innerCenter.set(touchX, touchy)
            if (isNeedCallback) {
                notifyAngle(rawDegrees, angle, ratio.toFloat(), scaleX, scaleY, isNeeded = true)
            }
        }
        return rawDegrees
    }

    /**
     * 变更角度回调
     *
     * @param degrees            角度（0~360）
     * @param radians            弧度
     * @param ratio              偏移距离与可移动半径之比（≦1）
     * @param scaleX             横向偏移像素值
     * @param scaleY             纵向偏移像素值
     * @param isNeeded           内圈摇杆是否仍在边界以内
     */
    private fun notifyAngle(
        degrees: Double,
        radians: Double,
        ratio: Float,
        scaleX: Float,
        scaleY: Float,
        isNeeded: Boolean
    ) {
        // In edit mode no listener is told anything, even though calculateAngle has already moved
        // the knob.
        if (ApiConstants.isEditMode) return
        onCoordinateListener?.onCoordinateChanged(scaleX, scaleY)
        onAngleChangeListener?.onAngleChanged(degrees, radians, ratio, rockerType)
        // Each branch returns once it reports a change; if the touch is already in that sector it
        // falls through, and since the sectors do not overlap no later branch matches, so nothing
        // is sent.
        keyEventListener?.let {
            // The 4-way mode tests rotateAngle and the 8-way mode tests degrees; calculateAngle
            // sets both to the same value before calling here.
            when (directionMode) {
                RockerDirection2.DIRECTION_4 -> {
                    //向右
                    if (rotateAngle > angle0 && rotateAngle < angle45 || rotateAngle > 330) {
                        if (direction != RockerDirection.DIRECTION_RIGHT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_RIGHT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_RIGHT
                            return
                        }
                    }
                    //向下
                    if (rotateAngle > angle45 && rotateAngle < angle135) {
                        if (direction != RockerDirection.DIRECTION_DOWN) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_DOWN, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_DOWN
                            return
                        }
                    }
                    //向左
                    if (rotateAngle > angle135 && rotateAngle < angle225) {
                        if (direction != RockerDirection.DIRECTION_LEFT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_LEFT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_LEFT
                            return
                        }
                    }
                    //向上
                    if (rotateAngle > angle225 && rotateAngle < angle315) {
                        if (direction != RockerDirection.DIRECTION_UP) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_UP, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_UP
                        }
                    }
                }
                // Sectors are half-open, lower bound inclusive: 22.5 degrees is down-right, 67.5
                // is down.
                RockerDirection2.DIRECTION_8 -> {
                    //向右
                    if (angle0 <= degrees && angle22_5 > degrees || angle337_5 <= degrees && angle360 > degrees) {
                        if (direction != RockerDirection.DIRECTION_RIGHT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_RIGHT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_RIGHT
                            return
                        }
                    }
                    //右上
                    if (angle292_5 <= degrees && angle337_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_UP_RIGHT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_UP_RIGHT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_UP_RIGHT
                            return
                        }
                    }
                    //向上
                    if (angle247_5 <= degrees && angle292_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_UP) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_UP, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_UP
                            return
                        }
                    }
                    //左上
                    if (angle202_5 <= degrees && angle247_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_UP_LEFT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_UP_LEFT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_UP_LEFT
                            return
                        }
                    }
                    //向左
                    if (angle157_5 <= degrees && angle202_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_LEFT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_LEFT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_LEFT
                            return
                        }
                    }
                    //左下
                    if (angle112_5 <= degrees && angle157_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_DOWN_LEFT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_DOWN_LEFT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_DOWN_LEFT
                            return
                        }
                    }
                    //向下
                    if (angle67_5 <= degrees && angle112_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_DOWN) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_DOWN, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_DOWN
                            return
                        }
                    }
                    //右下
                    if (angle22_5 <= degrees && angle67_5 > degrees) {
                        if (direction != RockerDirection.DIRECTION_DOWN_RIGHT) {
                            it.onDirectionChanged(RockerDirection.DIRECTION_DOWN_RIGHT, direction, shakerMode)
                            direction = RockerDirection.DIRECTION_DOWN_RIGHT
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制小摇杆图片并旋转
     *
     * @param bitmap
     * @param canvas
     */
    private fun drawRotatedBitmap(bitmap: Bitmap, canvas: Canvas) {
        val mRotateAngle: Float
        // Type 108 snaps the focus bitmap to the four axis angles; every other type follows the
        // touch angle freely.
        if (rockerType == 108) {
            // Exact boundary values such as 45 or 135, and 0 itself, match no range and keep the
            // raw angle.
            when {
                rotateAngle > angle0 && rotateAngle < angle45 -> mRotateAngle = 0f
                rotateAngle > angle315 -> mRotateAngle = 0f
                rotateAngle > angle45 && rotateAngle < angle135 -> mRotateAngle = 90f
                rotateAngle > angle135 && rotateAngle < angle225 -> mRotateAngle = 180f
                rotateAngle > angle225 && rotateAngle < angle315 -> mRotateAngle = 270f
                else -> mRotateAngle = rotateAngle
            }
        } else {
            mRotateAngle = rotateAngle
        }

        val matrix = Matrix()
        val midX = bitmap.width / 2.0f
        val midY = bitmap.height / 2.0f
        // Adding 90 turns what points up in the bitmap toward the touch; a touch to the right (0
        // degrees) rotates the bitmap 90 degrees clockwise.
        val addAngle = mRotateAngle + 90
        // rotateAngle stays below 360, so one subtraction is enough: 300 becomes 390, then 30.
        val newAngle: Float = if (addAngle > angle360) {
            addAngle - angle360
        } else {
            addAngle
        }

        // Moves the bitmap's middle to the origin, rotates, then moves it back, so it spins in
        // place at the view's top-left-anchored square.
        matrix.postTranslate(-midX, -midY)
        matrix.postRotate(newAngle)
        matrix.postTranslate(midX, midY)
        canvas.drawBitmap(bitmap, matrix, rotatePaint)
    }

    /**
     * 是否可以绘制内圈摇杆
     * 键位提示类摇杆不能绘制内圈摇杆
     *
     * @return
     */
    private fun isInnerVisible(): Boolean {
        // Image keys always show the knob; otherwise types 103 and 104 hide it.
        if (mIsRockerImageKey) return true
        if (rockerType == 104 || rockerType == 103) {
            return false
        }
        return true
    }

    /**
     * 绑定键位配置
     *
     * @param config
     */
    fun bindConfig(config: KeyConfig?, isRockerImageKey: Boolean = false, outerByte: ByteArray?, innerByte: ByteArray?, focusByte: ByteArray?) {
        // A null config changes nothing; the view keeps its previous bitmaps, type and mode.
        config ?: return
        mKeyConfig = config
        rockerType = config.rockerType

        // Image mode needs the flag and all three byte arrays; if any array is null the built-in
        // resources for rockerType are used instead.
        mIsRockerImageKey = isRockerImageKey && outerByte != null && innerByte != null && focusByte != null

        // Bitmaps are sized from the current radii, which stay 0 until onMeasure has run once;
        // onMeasure rescales them from the originals when the width changes.
        if (mIsRockerImageKey && outerByte != null && innerByte != null && focusByte != null) {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .decodeBitmap(
                            outerByte,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    innerBitmap = KeyboardViewUtil.getInstance()
                        .decodeBitmap(
                            innerByte,
                            (innerRadius * 2).toInt(),
                            (innerRadius * 2).toInt()
                        )
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .decodeBitmap(
                            focusByte,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
        } else {
            // Types outside the listed cases leave the existing bitmaps and label as they were.
            when (rockerType) {
                101, 102 -> {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_unfocus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    innerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_deault_bg,
                            (innerRadius * 1.6).toInt(),
                            (innerRadius * 1.6).toInt()
                        )
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_focus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    // Types 101 and 102 share one set of resources and one label.
                    label = resources.getString(R.string.dl_keylabel_keyboard_direction)
                }
                103 -> {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.dl_rocker_wasd,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    // Types 103, 104 and 108 load only outer and focus bitmaps, so innerBitmap and
                    // label keep whatever an earlier bind left.
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.dl_rocker_wasd_focus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                }
                104 -> {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.dl_rocker_8p,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.dl_rocker_8p_focus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                }
                108 -> {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.dl_rocker_handle_cross,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.dl_rocker_handler_cross_pressed,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                }
                105 -> {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_combination_unfocus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    innerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_deault_bg,
                            (innerRadius * 1.6).toInt(),
                            (innerRadius * 1.6).toInt()
                        )
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_combination_focus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    label = resources.getString(R.string.dl_keylabel_keyboard_direction)
                }
                106, 107 -> {
                    outerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_unfocus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    innerBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_deault_bg,
                            (innerRadius * 1.6).toInt(),
                            (innerRadius * 1.6).toInt()
                        )
                    focusBitmap = KeyboardViewUtil.getInstance()
                        .loadBitmap(
                            resources,
                            R.mipmap.rocker_focus,
                            (outerRadius * 2).toInt(),
                            (outerRadius * 2).toInt()
                        )
                    // 106 and 107 share bitmaps and differ only in the label string.
                    label = if (rockerType == 107)
                        resources.getString(R.string.dl_keylabel_keyboard_ls)
                    else
                        resources.getString(R.string.dl_keylabel_keyboard_rs)
                }
            }
        }

        // Saved after both branches so onMeasure rescales whichever set was just chosen.
        originalOuterBitmap = outerBitmap
        originalInnerBitmap = innerBitmap
        originalFocusBitmap = focusBitmap

        // Transparency is mapped by dividing by 128 with a floor of 0.5: 96 gives 0.75 and
        // anything up to 64 gives 0.5.
        val ratio = ApiConstants.keyTransparency / 128f
        alpha = if (ratio < 0.5f) 0.5f else ratio

        // Runs last, so it overrides any mode given earlier through setRockerMode.
        if (mIsRockerImageKey) {
            directionMode = RockerDirection2.DIRECTION_8
        } else {
            directionMode = if (rockerType == 108) {
                RockerDirection2.DIRECTION_4
            } else {
                RockerDirection2.DIRECTION_8
            }
        }
    }

    /**
     * Re-registers after a detach; the isRegistered check stops a second registration when the
     * constructor already registered.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters so a detached view no longer receives transparency or edit-state events.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        // Before the first touch or after a reset the knob is drawn at the centre.
        if (innerCenter.x == 0 || innerCenter.y == 0) {
            innerCenter.set(center.x, center.y)
        }

        // In edit mode the angle is recomputed at the centre point each frame, which puts the knob
        // back in the middle.
        if (ApiConstants.isEditMode){
            calculateAngle(center.x, center.y)
        }
        // The outer ring is drawn only in edit mode, while touching, or for fixed types that
        // always show it.
        if (ApiConstants.isEditMode||isTouching || isFixedType(rockerType)) {
            outerBitmap?.let { canvas.drawBitmap(it, center.x - outerRadius, center.y - outerRadius, outerPaint) }
        }
        // The label is drawn only with the knob, and only when innerBitmap exists.
        if (isInnerVisible()) {
            innerBitmap?.apply {
                canvas.drawBitmap(this, innerCenter.x - innerRadius, innerCenter.y - innerRadius, innerPaint)
                textPaint.textSize = textSize
                // Text is centred on the knob: x is shifted left by half the text width and the
                // baseline down by half its height.
                val textRect = Rect()
                //计算文字的矩形
                textPaint.getTextBounds(label, 0, label.length, textRect)
                canvas.drawText(
                    label,
                    innerCenter.x - textRect.width() / 2.0f,
                    innerCenter.y + textRect.height() / 2.0f,
                    textPaint
                )
            }
        }

        // The rotated focus bitmap appears only while a touch is active.
        if (isTouching) {
            focusBitmap?.apply {
                drawRotatedBitmap(focusBitmap ?: return, canvas)
            }
        }
    }

    /**
     * 动态设置摇杆大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With an exact spec the given size is used; otherwise the size is twice the current outer
        // radius, or 400 px before any radius exists.
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val scaleWidth: Int
        val scaleHeight: Int
        scaleWidth = if (widthSpecMode == MeasureSpec.EXACTLY) {
            widthSpecSize
        } else {
            if (outerRadius != 0.0f) (outerRadius * 2).toInt() else 400
        }
        scaleHeight = if (heightSpecMode == MeasureSpec.EXACTLY) {
            heightSpecSize
        } else {
            if (outerRadius != 0.0f) (outerRadius * 2).toInt() else 400
        }
        setMeasuredDimension(scaleWidth, scaleHeight)
        // Recomputing only on width change keeps repeated measure passes from rescaling the
        // bitmaps again.
        if (lastWidth != scaleWidth) {
            lastWidth = scaleWidth
            // setRadius on the next line resets the centre to (width/2, width/2), so the height
            // set here is overridden.
            center.set(scaleWidth / 2, scaleHeight / 2)
            setRadius(scaleWidth / 2.0f)

            // Only bitmaps that currently exist are rescaled, so a missing bitmap stays missing;
            // the knob becomes twice innerRadius wide and the ring and focus twice outerRadius.
            outerBitmap?.let {
                outerBitmap = scaleBitmap(
                    originalOuterBitmap,
                    outerRadius * 2,
                    outerRadius * 2
                )
            }
            focusBitmap?.let {
                focusBitmap = scaleBitmap(
                    originalFocusBitmap,
                    outerRadius * 2,
                    outerRadius * 2
                )
            }
            innerBitmap?.let {
                innerBitmap = scaleBitmap(
                    originalInnerBitmap,
                    innerRadius * 2,
                    innerRadius * 2
                )
            }
        }
    }

    /**
     * Returns a copy stretched to the given size, possibly changing the aspect ratio.
     */
    private fun scaleBitmap(bitmap: Bitmap?, newWidth: Float, newHeight: Float): Bitmap? {
        bitmap ?: return null
        // A non-positive target size returns the input unchanged instead of building an empty
        // bitmap.
        if (newWidth <= 0 || newHeight <= 0) return bitmap

        val matrix = Matrix()
        val scaleWidth = newWidth / bitmap.width
        val scaleHeight = newHeight / bitmap.height
        matrix.postScale(scaleWidth, scaleHeight)

        // The last argument turns on filtering for smoother scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Every event that gets past edit mode is consumed, including actions not handled in the when
     * below.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false

        // In edit mode the base View handles the touch, so the joystick does not move or report.
        if (ApiConstants.isEditMode) {
            return super.onTouchEvent(event)
        }

        // Posted on every touch event, before the action is checked.
        EventBus.getDefault().post(
            KeyConfigType(102)
        )

        // 触点落在中心区域时不回调
        isNeedCallback = if (parent != null) {
            // The dead zone is a centred box: for types 105 to 108 (except none) it spans 40% to
            // 60% of each side, 160 to 240 px on a 400 px view; for other types 30% to 70%, 120 to
            // 280 px.
            val isCenter =
                if (rockerType == 105 || rockerType == 107 || rockerType == 106 || rockerType == 108)
                    ((event.x > width * 4.0f / 10) && (event.x < width * 6.0f / 10) && (event.y > height * 4.0f / 10) && (event.y < height * 6.0f / 10))
                else
                    ((event.x > width * 3.0f / 10) && (event.x < width * 7.0f / 10) && (event.y > height * 3.0f / 10) && (event.y < height * 7.0f / 10))
            !isCenter
        } else {
            true
        }

        // A touch in the dead zone clears isTouching; ACTION_DOWN then sets it again only for
        // non-fixed types, so fixed types show no focus bitmap when pressed in the middle.
        isTouching = isNeedCallback
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!isFixedType(rockerType)) {
                    isTouching = true
                }
                // Each press starts from the centre sector, so the first sector entered is always
                // reported as a change.
                direction = RockerDirection.DIRECTION_CENTER
                // Knob and label are hidden while pressed and shown again on lift by setting alpha
                // back to 255.
                innerPaint.alpha = 0
                textPaint.alpha = 0
                // Within 10 px of the centre on both axes no angle is computed, which also keeps
                // calculateAngle from dividing by a zero distance.
                if (abs(event.x - center.x) < TOUCH_SENSITIVITY && abs(event.y - center.y) < TOUCH_SENSITIVITY) {
                    return true
                }

                // A press in the excluded band still returns true but skips the redraw.
                if (isExcludedAngle(calculateAngle(event.x.toInt(), event.y.toInt()))) return true

                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - center.x) < TOUCH_SENSITIVITY && abs(event.y - center.y) < TOUCH_SENSITIVITY) {
                    return true
                }

                if (isExcludedAngle(calculateAngle(event.x.toInt(), event.y.toInt()))) return true

                invalidate()
            }

            // isEditMode is always false here because edit mode returned earlier.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                EventBus.getDefault().post(
                    KeyConfigType( if (ApiConstants.isEditMode) 102 else 100)
                )

                innerPaint.alpha = 255
                textPaint.alpha = 255
                isTouching = false
                resetCenter()
            }
        }
        return true
    }

    /**
     * Resets listeners and state, then moves the knob to the centre and redraws.
     */
    private fun resetCenter() {
        resetState()
        innerCenter.set(center.x, center.y)
        invalidate()
    }

    /**
     * Listeners are called before direction is cleared, so onDirectionReset receives the last
     * reported sector, not DIRECTION_CENTER.
     */
    private fun resetState() {
        isTouching = false
        onAngleChangeListener?.onReset(rockerType)
        keyEventListener?.onDirectionReset(direction, shakerMode)
        onCoordinateListener?.onCoordinateReset()
        direction = RockerDirection.DIRECTION_CENTER
    }

    /**
     * Fixed types always draw their outer ring and are not marked as touching on ACTION_DOWN.
     */
    fun isFixedType(rockerType: Int): Boolean {
        return rockerType == 103 || rockerType == 104 || rockerType == 105 || rockerType == 108
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setKeyTransparency(keyTransEvent: TransparencyEvent) {
        // Same mapping as bindConfig: value / 128 with a floor of 0.5, so 192 gives 1.5 and 32
        // gives 0.5.
        val x = keyTransEvent.value / 128f
        alpha = if (x <= 0.5f) 0.5f else x
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setOnAngleChangeListener(listener: RockerDirectionListener) {
        onAngleChangeListener = listener
    }

    fun setOnCoordinateListener(coordinateListener: RockerTouchListener) {
        onCoordinateListener = coordinateListener
    }

    /**
     * Only logs and forces a redraw, so onDraw reads the current ApiConstants.isEditMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun keyboardEditState(keyboardEditStateEvent: EnabledFlag) {
        GSLog.info("vkvkvk state = " + keyboardEditStateEvent.isEnabled)
        invalidate()
    }

    /**
     * Strictly between 315 and 330 degrees, up and to the right of the centre; both end values are
     * outside the band.
     */
    private fun isExcludedAngle(rawDegrees: Double): Boolean {
        return (rawDegrees > angle315 && rawDegrees < 330)
    }

    companion object {
        /**
         * Pixel distance from the centre, per axis, inside which touches are ignored.
         */
        private const val TOUCH_SENSITIVITY = 10
    }
}

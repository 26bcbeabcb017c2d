/*
 * A vertical LinearLayout acting as a nested-scrolling parent. As the scrolling child is pushed
 * up, the layout slides up by translationY until only retainHeight of its first child shows. It
 * slides back when the child is already at its top and is pulled down. Its layout height is raised
 * by collapseHeight, and each height change is stored in mIncreaseHeight and passed to
 * mNestedHeightChangedListener.
 */
package com.lornelia.cloud.wiget.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper

/**
 * 处理嵌套移动的高度基础LinearLayout
 */
class NestedScrollingScaleParent2Layout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), NestedScrollingParent2 {

    /**
     * Both lazy heights are fixed at first read. originalHeight is read inside applyHeightChange
     * before the height is changed, so it keeps the base height. Reading topViewHeight before
     * onFinishInflate throws, because topView is lateinit.
     */
    private val topViewHeight by lazy {
        topView.height
    }

    private val originalHeight by lazy {
        height
    }

    /**
     * 主要进行onNestedScrollAccepted()和onStopNestedScroll()调用方法的处理
     * */
    private val nestedScrollingParentHelper by lazy {
        NestedScrollingParentHelper(this)
    }

    private lateinit var topView: View

    private var collapseHeight = 0

    /**
     * 增加量
     * */
    var mIncreaseHeight = 0

    /**
     * false时增加量为0，不可滑动；true时恢复增加量，可以滑动
     * */
    var mCanScroll = true
        set(value) {
            // Turning scrolling off restores the original height and reports 0. Turning it on
            // re-applies the collapseHeight extension. Either way, the slide is reset.
            field = value
            if (value.not()) {
                applyHeightChange(0)
            } else {
                applyHeightChange(collapseHeight)
            }
            translationY = 0f
        }

    /**
     * 用于外部配置小于滚动视图的高度的保留最小值
     * */
    private var retainHeight = 0

    var mNestedHeightChangedListener: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Example: topViewHeight 300 and retainHeight 100 give collapseHeight 200, so the layout
     * becomes 200 taller than its first-read height.
     */
    fun setRetainHeight(retainHeight: Int) {
        this.retainHeight = retainHeight
        collapseHeight = topViewHeight - this.retainHeight
        applyHeightChange(collapseHeight)
    }

    /**
     * Equals the distance already slid up. With collapseHeight 200 and translationY -50,
     * mIncreaseHeight is 150, which gives 50.
     */
    fun getScrollHeight() = collapseHeight - mIncreaseHeight

    override fun onFinishInflate() {
        super.onFinishInflate()
        topView = getChildAt(0)
    }

    /**
     * On API 21 and below, a NoSuchMethodError from the super call is caught and the fling is
     * reported as consumed.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedPreFling(target, velocityX, velocityY)
        } else {
            try {
                super.onNestedPreFling(target, velocityX, velocityY)
            } catch (e: NoSuchMethodError) {
                true
            }
        }
    }

    override fun onNestedPreScroll(
        target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        if (mCanScroll.not()) {
            return
        }
        var pixels = 0
        //当前高度
        var height = topViewHeight + translationY.toInt()
        if (dy > 0) {
            /*当你的手指往上推的时候，在你的视线中，其实视图是下移的。但是他的本质是：
            target的纵坐标不变，而TopView的距离人的距离在变少*/
            if (height > retainHeight) {
                // Example: height 300, retainHeight 100 and dy 50 give pixels 50. At height 120
                // with dy 50, only 20 is taken, so the slide stops at retainHeight.
                pixels = (height - retainHeight).coerceAtMost(dy)
            }
        }
        /*当你的手指往下推的时候，在你的视线中，其实视图是上移的。但是他的本质是：
         target的纵坐标不变，而TopView的距离人的距离在变多*/
        else if (dy < 0) {
            if (height < topViewHeight && !target.canScrollVertically(-1)) {
                //判断当前这个target控件是否还可以继续在这个移动方向（由于是负数，所以-1表示向上）上移动，如果不能移动了，说明你已经到顶了！
                //开始执行拉伸；

                pixels = (height - topViewHeight).coerceAtLeast(dy)
            }
        }

        //无论是上推和下拉的操作，都更新高度和位移，并且告诉父布局，我消耗了你的多少多少位移。
        notifyHeightChanged(collapseHeight - (topViewHeight - height + pixels))
        translationY -= pixels
        // Tells the child how much of dy this layout took; the rest stays with the child.
        consumed[1] = pixels
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        //先结束上一次的嵌套滚动
        onStopNestedScroll(target, type)
        return (axes and View.SCROLL_AXIS_VERTICAL) != 0 && mCanScroll
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        nestedScrollingParentHelper.onStopNestedScroll(target, type)
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {

    }

    override fun getNestedScrollAxes(): Int {
        return nestedScrollingParentHelper.nestedScrollAxes
    }

    private fun applyHeightChange(delta: Int) {
        val params = layoutParams
        params.height = originalHeight + delta
        layoutParams = params
        notifyHeightChanged(delta)
    }

    private fun notifyHeightChanged(heightChange: Int) {
        mIncreaseHeight = heightChange
        mNestedHeightChangedListener?.run { invoke(heightChange) }
    }
}

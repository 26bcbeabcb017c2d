/*
 * Lays out children left to right and wraps to a new row when the next child would pass the width
 * inside the padding, with an optional row cap. bindItems and bindSearchItems rebuild the children
 * from a list through a render callback. onMeasure sorts the children into rows and rowHeights,
 * and onLayout places them from those lists, so layout relies on a measure pass having run first.
 * When the cap is reached, the remaining children are dropped and overflow is reported.
 */
package com.lornelia.cloud.wiget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SearchFind
import viewext.ViewClick

class FlowLayout @JvmOverloads constructor(
    context: Context?, set: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, set, defStyle) {

    /**
     * 绑定的数据集合
     * */
    private var items: List<Any?>? = null

    /**
     * 每行的view集合的集合
     * */
    private val rows = ArrayList<List<View>>()

    /**
     * 每行的高度，并且存在列表里面
     * */
    private val rowHeights = ArrayList<Int>()

    private var maxLines = Int.MAX_VALUE

    init {
        val arr = context!!.obtainStyledAttributes(set, R.styleable.FlowLayout, defStyle, 0)
        // With no value set, the line count is unlimited.
        maxLines = arr.getInt(R.styleable.FlowLayout_flowMaxLines, Int.MAX_VALUE)
        arr.recycle()
    }

    private var overflowListener: (() -> Unit)? = null

    private var itemClickListener: ((View, Any?) -> Unit)? = null

    /**
     * Reset at the start of each onMeasure and set when rows were cut, so mIsOverflow describes
     * only the latest measure pass.
     */
    private var overflow = false

    fun setOverflowListener(overflowListener: () -> Unit) {
        this.overflowListener = overflowListener
    }

    fun setItemClickListener(itemClickListener: ((View, Any?) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun bindItems(
        list: List<Any?>?,
        render: ((Any?) -> View)? = null
    ) {
        items = list
        removeAllViews()
        val l = list ?: arrayListOf()
        l.forEach {
            val v = render?.invoke(it)
            // The listener is read when the click happens, so a listener set after binding still
            // applies. It receives the view and that view's own data item.
            v?.ViewClick {
                itemClickListener?.invoke(v, it)
            }
            v?.let { addView(it) }
        }
    }

    fun bindSearchItems(
        list: List<SearchFind>?,
        render: ((SearchFind, Boolean) -> View)? = null
    ) {
        items = list
        removeAllViews()
        val l = list ?: arrayListOf()
        l.forEach {
            // The flag is true for every item equal to the first element by ==, so an equal
            // duplicate later in the list also gets true.
            val v = render?.invoke(it, it==items?.get(0))
            v?.ViewClick {
                itemClickListener?.invoke(v, it)
            }
            v?.let { addView(it) }
        }
    }

    /**
     * Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and onLayout
     * require. A child with any other params type makes those casts throw.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * 表示超了
     * */
    val mIsOverflow: Boolean
        get() = overflow

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        for (i in 0 until rows.size) {
            val height = rowHeights[i]
            val cur = rows[i]
            val count = cur.size
            var left = paddingLeft
            for (position in 0 until count) {
                val child = cur[position]
                val childParams = child.layoutParams as MarginLayoutParams
                //得到margin属性
                val lc = left + childParams.leftMargin
                val tc = top + childParams.topMargin
                val rc = lc + child.measuredWidth
                val bc = tc + child.measuredHeight
                //得到子view的位置属性
                child.layout(lc, tc, rc, bc)
                left += (childParams.leftMargin + child.measuredWidth + childParams.rightMargin)
                //获取下个child的左边的位置
            }
            top += height //得到下一排的子view的top
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rows.clear()
        rowHeights.clear()
        overflow = false

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        //如果宽和高都是精确的，直接使用
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize)
        }
        val lineWidth = widthSize - paddingLeft - paddingRight
        var width = if (widthMode == MeasureSpec.EXACTLY) lineWidth else 0
        //判断容器能否最够存放下孩子，按照孩子的宽度和高度
        var height = paddingTop + paddingBottom
        var line: MutableList<View> = ArrayList()
        //记录每个view
        var curWidth = 0
        var curHeight = 0
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val params = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
            curWidth += childWidth
            // Example: lineWidth 300 with children 120, 120 and 120 wide. 240 fits, but 360 does
            // not, so the row of two is closed and the third child starts a new row with curWidth
            // 120.
            if (curWidth > lineWidth) {
                height += curHeight
                rowHeights.add(curHeight)
                rows.add(line)
                // At the cap, each child from index i onward is removed, because each pass takes
                // the one that has shifted into slot i. Then overflow is flagged, the listener
                // runs and the loop stops.
                if (rows.size >= maxLines) {
                    for (j in i until count) {
                        val c = getChildAt(i)
                        removeView(c)
                    }
                    overflow = true
                    overflowListener?.invoke()
                    break
                }
                line = ArrayList()
                line.add(child)
                curHeight = childHeight
                curWidth = childWidth
            } else {
                curHeight = Math.max(curHeight, childHeight)
                line.add(child)
            }
            width = Math.max(curWidth, width)
            //最后一个child时，把当前行及其高度加入rows和rowHeights
            if (i == count - 1) {
                rows.add(line)
                height += (curHeight)
                rowHeights.add(curHeight)
            }
        }
        // The width is the widest row plus padding, or the exact width when one is given. The
        // height is the sum of the row heights plus vertical padding.
        width += (paddingLeft + paddingRight)
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, height)
        }
    }
}

/*
 * Shows a gamepad key picker and reports the chosen key through OnHandleAddListener. The
 * constructor inflates the key layout into this frame and then sets this view as the click
 * listener of every key view. onClick switches on the clicked view's id: the whole-cross image
 * reports type 1 with an empty label, and each single key reports type 0 with its label string
 * resource. setSplitCross swaps between the whole-cross image and the frame that holds the split
 * direction keys. findCachedView caches child lookups in viewCache.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lornelia.gamestream.core.R

class HandleKeyAddView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Set through setOnHandleAddListener; while it is null, onClick returns before it reads any
     * id.
     */
    private var listener: OnHandleAddListener? = null
    /**
     * Built on first use by findCachedView; maps each view id to the child found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object

    interface OnHandleAddListener {
        /**
         * @param type 1 表示整个十字键，0 表示单个按键
         * @param label 按键标签
         */
        fun onHandleKeySelected(type: Int, label: String)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.dl_vkeyboard_handle_key, this)

        // Needs the inflate above to have run first; otherwise the lookups return null and the !!
        // calls throw during construction.
        bindClickListeners()
    }

    /**
     * 点击事件监听
     */
    private fun bindClickListeners() {
        // All seventeen ids must exist in the inflated layout; a missing one throws a
        // NullPointerException here, so the view cannot be built.
        findCachedView(R.id.img_handle_cross)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_up)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_left)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_down)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_right)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_lt)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_rt)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_lb)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_rb)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_y)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_x)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_a)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_b)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_ls)!!.setOnClickListener(this)
        findCachedView(R.id.tv_handle_rs)!!.setOnClickListener(this)
        findCachedView(R.id.flt_handle_select)!!.setOnClickListener(this)
        findCachedView(R.id.flt_handle_start)!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (listener == null) {
            return
        }
        // Dispatches on the id, so only the views registered in bindClickListeners reach a branch;
        // any other id falls into the empty else.
        when (v.id) {
            // The whole cross has no label of its own, so the listener gets an empty string
            // together with type 1.
            R.id.img_handle_cross -> listener!!.onHandleKeySelected(1, "")
            // For example, tapping the up key gives type 0 and the string from dl_keyboard_lfr_up,
            // read through the view's context.
            R.id.tv_handle_up -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keyboard_lfr_up))
            R.id.tv_handle_left -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keyboard_lfr_left))
            R.id.tv_handle_down -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keyboard_lfr_down))
            R.id.tv_handle_right -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keyboard_lfr_right))
            R.id.tv_handle_lt -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_lt))
            R.id.tv_handle_rt -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_rt))
            R.id.tv_handle_lb -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_lb))
            R.id.tv_handle_rb -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_rb))
            R.id.tv_handle_ls -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_ls))
            R.id.tv_handle_rs -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_rs))
            R.id.tv_handle_a -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_a))
            R.id.tv_handle_b -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_b))
            R.id.tv_handle_x -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_x))
            R.id.tv_handle_y -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_y))
            R.id.flt_handle_select -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_select))
            R.id.flt_handle_start -> listener!!.onHandleKeySelected(0, context.getString(R.string.dl_keylabel_start))
            else -> {}
        }
    }

    /**
     * 添加手柄按键点击的监听器
     */
    fun setOnHandleAddListener(onHandleAddListener: OnHandleAddListener) {
        // Replaces any earlier listener; only one listener is held at a time.
        listener = onHandleAddListener
    }

    /**
     * 十字形按键是否拆分
     *
     * @param isSpllit 十字形按键是否拆分
     */
    fun setSplitCross(isSpllit: Boolean) {
        (findCachedView(R.id.img_handle_cross) as ImageView).visibility = if (isSpllit) GONE else VISIBLE
        (findCachedView(R.id.flt_handle_cross) as FrameLayout).visibility = if (isSpllit) VISIBLE else GONE
    }

    /**
     * 清除ViewCache
     */
    fun clearViewCache() {
        // Only empties the map; later findCachedView calls find the views again with findViewById.
        viewCache?.clear()
    }

    /**
     * 根据对应的id获取缓存view
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A null lookup is stored but retried on every call, since a cached null also passes this
        // check.
        if (view == null) {
            view = this.findViewById(id)
            cache[id] = view
        }
        return view
    }

}

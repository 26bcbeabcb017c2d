/*
 * Shows a panel of mouse choices: a return item, left, right and middle buttons, and scroll up and
 * down. The constructor inflates the layout into this frame and then routes each item's clicks to
 * this view's onClick. onClick turns the tapped view into a call on onMouseAddListener, passing a
 * label string resource for the mouse items. Child views are looked up once through findCachedView
 * and kept in viewCache.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lornelia.gamestream.core.R

/**
 * 功能：组合键盘的鼠标套件
 *
 */
class ComboMouseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Created on first use by findCachedView; maps a view id to the child found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * While this is null, clicks do nothing, because every listener call in onClick goes through a
     * safe call.
     */
    var onMouseAddListener: OnMouseAddListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dl_combo_mouse_view, this)
        // Must run after the inflate above, since findViewById finds nothing before the children
        // exist and the !! in bindClickListeners would then throw.
        bindClickListeners()
    }

    /**
     * 点击事件绑定
     */
    private fun bindClickListeners() {
        findCachedView(R.id.tv_return)!!.setOnClickListener(this)
        findCachedView(R.id.llt_mouse_left)!!.setOnClickListener(this)
        findCachedView(R.id.llt_mouse_right)!!.setOnClickListener(this)
        findCachedView(R.id.llt_mouse_middle)!!.setOnClickListener(this)
        findCachedView(R.id.llt_scroll_up)!!.setOnClickListener(this)
        findCachedView(R.id.llt_scroll_down)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v ?: return
        // Compares the clicked view with each cached child in turn, so a tap on the left-button
        // item sends the left-key label.
        when (v) {
            findCachedView(R.id.tv_return) -> onMouseAddListener?.onReturnClicked()
            findCachedView(R.id.llt_mouse_left) -> onMouseAddListener?.onMouseButtonSelected(context.getString(R.string.dl_keylabel_leftkey))
            findCachedView(R.id.llt_mouse_right) -> onMouseAddListener?.onMouseButtonSelected(context.getString(R.string.dl_keylabel_rightkey))
            findCachedView(R.id.llt_mouse_middle) -> onMouseAddListener?.onMouseButtonSelected(context.getString(R.string.dl_keylabel_middlekey))
            findCachedView(R.id.llt_scroll_up) -> onMouseAddListener?.onMouseButtonSelected(context.getString(R.string.dl_keylabel_scroll_up_show))
            findCachedView(R.id.llt_scroll_down) -> onMouseAddListener?.onMouseButtonSelected(context.getString(R.string.dl_keylabel_scroll_down_show))
        }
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
        // A null result is stored but looked up again on every later call, because a cached null
        // also passes this check.
        if (view == null) {
            view = this.findViewById(id)
            cache[id] = view
        }
        return view
    }

    /**
     * 添加鼠标按键点击的监听器
     */
    interface OnMouseAddListener {
        fun onReturnClicked()
        fun onMouseButtonSelected(label: String)
    }
}

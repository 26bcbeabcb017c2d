/*
 * Applies the same scroll hand-off as SysWebView to the Tencent X5 WebView. A touch down blocks
 * the nearest scrolling ancestor from intercepting. Hitting the horizontal edge unblocks it. Only
 * the single-Context constructor is offered, so this view is created in code, not inflated from
 * XML.
 */
package com.lornelia.cloud.app.webview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.AbsListView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import com.lornelia.cloud.wiget.view.DlScrollView
import com.tencent.smtt.sdk.WebView

class X5NewWebView(context: Context?) : WebView(context) {


    // Walks up the hierarchy to the nearest scrolling container (or the topmost non-View parent).
    private fun findViewParentIfNeeds(webView: View): ViewParent {
        val parent = webView.parent
        // This stops at the first ancestor of a listed container type. An outer pager above an
        // inner scroll view is therefore never reached.
        return if (parent is ViewPager || parent is AbsListView || parent is ScrollView || parent is HorizontalScrollView || parent is GridView || parent is DlScrollView) {
            parent
        } else if (parent is View) {
            findViewParentIfNeeds(parent)
        } else {
            parent
        }
    }


    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedX) {
            // The vertical clamp flag is not checked, so only horizontal edges return control to
            // the container.
            findViewParentIfNeeds(this).requestDisallowInterceptTouchEvent(false)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event fails the force-unwrap before the super call.
        if (event!!.actionMasked == MotionEvent.ACTION_DOWN) {
            findViewParentIfNeeds(this).requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

}

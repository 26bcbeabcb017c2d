/*
 * Extends the platform WebView so that a page's horizontal gestures hand off to whatever scrolling
 * container holds it. On a touch down, it finds the nearest scrolling ancestor and tells it not to
 * intercept, so the page receives the gesture. When a horizontal scroll is clamped at the content
 * edge, it lets that ancestor intercept again, so a ViewPager or scroll view can take over the
 * swipe. Vertical clamping is ignored.
 */
package com.lornelia.cloud.app.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import com.lornelia.cloud.wiget.view.DlScrollView

class SysWebView : WebView {
    constructor(context: Context) : super(context)


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )



    // Walks up the hierarchy to the nearest scrolling container (or the topmost non-View parent).
    private fun findViewParentIfNeeds(webView: View): ViewParent {
        // If a matching container is found, it is returned; otherwise the walk continues until the
        // parent is no longer a View, such as the view root.
        var parent = webView.parent
        return if (parent is ViewPager || parent is AbsListView || parent is ScrollView || parent is HorizontalScrollView || parent is GridView || parent is DlScrollView) {
            parent
        } else if (parent is View) {
            findViewParentIfNeeds(parent as View)
        } else {
            parent
        }
    }


    /**
     * clampedX is true when the requested horizontal scroll went past the content edge. Releasing
     * the ancestor here lets it claim the remaining swipe.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (clampedX) {
            findViewParentIfNeeds(this).requestDisallowInterceptTouchEvent(false)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The event is force-unwrapped, so a null event throws here.
        var actionMasked = event!!.actionMasked
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // This is reset on every new gesture, so a release from an earlier over-scroll does
            // not carry over.
            findViewParentIfNeeds(this).requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

}

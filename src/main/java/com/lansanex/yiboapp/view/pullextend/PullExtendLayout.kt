package com.lansanex.yiboapp.view.pullextend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout

/**
 * A vertical layout whose first child, the header, is revealed by pulling down while
 * isPullRefreshEnabled (and the touched list is at its top), and hidden by pushing up.
 */
class PullExtendLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var isPullRefreshEnabled = false

    /** The list last touched; a pull starts only when it cannot scroll further up. */
    var pullTarget: View? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> return isPulling(ev.y - downY)
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP && isPulling(ev.y - downY)) {
            getChildAt(0).visibility = if (ev.y > downY) VISIBLE else GONE
        }
        return true
    }

    private fun isPulling(dy: Float): Boolean =
        if (getChildAt(0).visibility == VISIBLE) dy < -touchSlop
        else isPullRefreshEnabled && dy > touchSlop && pullTarget?.canScrollVertically(-1) != true
}

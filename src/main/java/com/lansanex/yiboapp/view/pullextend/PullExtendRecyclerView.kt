/*
 * Records itself as the linked PullExtendLayout's pullTarget whenever a touch starts on it. The
 * layout then checks whether this list can still scroll up before it lets a downward pull begin.
 */
package com.lansanex.yiboapp.view.pullextend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A lobby game list that tells its PullExtendLayout when it is touched.
 */
class PullExtendRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var mPullExtendLayout: PullExtendLayout? = null

    fun setmPullExtendLayout(layout: PullExtendLayout?) {
        mPullExtendLayout = layout
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The target is set on ACTION_DOWN, so it is already in place when the parent's intercept
        // check runs on the following MOVE events.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) mPullExtendLayout?.pullTarget = this
        return super.dispatchTouchEvent(ev)
    }
}

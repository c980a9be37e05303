/*
 * Independent extension helpers for views and tabs. Most of them wrap a listener registration and
 * keep extra state, such as the last scroll offsets or the last click time, in the closure, so
 * each call installs its own separate state.
 */
package com.lansanex.yiboapp.extensions

import android.os.SystemClock
import android.view.View
import android.widget.HorizontalScrollView

import androidx.core.view.postOnAnimationDelayed
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lansanex.yiboapp.helper.AppThemeHelper

/**
 * An anonymous class has no simple name, so the fully qualified binary name is used instead.
 */
val Any.TAG: String
    get() = if (!javaClass.isAnonymousClass) {
        javaClass.simpleName
    } else {
        javaClass.name
    }


fun HorizontalScrollView?.onScroll(callback: (Int, Int) -> Unit) {
    // The tree-wide scroll listener fires for any scroll in the hierarchy. Comparing against these
    // offsets lets the callback run only when this view moved.
    var oldX = 0
    var oldY = 0
    this?.viewTreeObserver?.addOnScrollChangedListener {
        if (oldX != scrollX || oldY != scrollY) {

            callback(scrollX, scrollY)
            oldX = scrollX
            oldY = scrollY
        }
    }
}


fun View.setOnClickListenerWithDelay(delay: Long = 150L, onClickListener: View.OnClickListener) {
    setOnClickListener {
        // Every click schedules its own delayed dispatch, so repeated clicks are not merged.
        postOnAnimationDelayed(delay) {
            onClickListener.onClick(it)
        }
    }
}


fun View.setNewOnClickedListener(listener: (View) -> Unit) {
    var lastClicked = 0L  /*上次点击时间*/
    setOnClickListener {   /*捕获点击事件*/
        // Ignored clicks do not update lastClicked. A click at 5000 ms runs, one at 5600 ms is
        // dropped, and one at 6000 ms runs because the difference is not below 1000.
        if (SystemClock.elapsedRealtime() - lastClicked < 1000L) {
            /*如果在1s内点击多次，只允许第一次点击生效*/
            return@setOnClickListener
        }
        lastClicked = SystemClock.elapsedRealtime()
        listener(it)
    }
}

fun TabLayout.attach(
    viewPager: ViewPager2, isUnselectedHighlight: Boolean = false,
    tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy,
) {
    TabLayoutMediator(this, viewPager, tabConfigurationStrategy).attach()
    // Called after attach() has filled the tabs from the pager's adapter.
    AppThemeHelper.applyTabTheme(this, isUnselectedHighlight)
}

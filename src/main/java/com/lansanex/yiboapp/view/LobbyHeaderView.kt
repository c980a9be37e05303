/*
 * Builds a header row of tappable text entries inside a horizontal scroll view, with an arrow
 * image outside the scroll on the right. The five fixed entries forward their clicks to whatever
 * LobbyHeaderDelegate is bound when the tap happens, so a delegate bound later, or cleared to
 * null, takes effect without rebuilding any view. After the fixed entries sits the float-menu
 * container. updateVisible rebuilds it from UsualMethod.getFloatMenuList and then recolours it
 * together with the fixed entries through refreshThemeColor. The arrow and the scroll view are
 * only handed out through bindMoreArrowDelegate, which leaves their scrolling behaviour to the
 * caller.
 */
package com.lansanex.yiboapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.utils.StartActivityUtil

/**
 * The lobby header: a horizontal row of entries to the app's pages, followed by the kept
 * float-menu lotteries, with a more arrow.
 */
class LobbyHeaderView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface LobbyHeaderDelegate {
        fun onActiveClick()
        fun onRechargeCouponRecordsClick()
        fun onRechargeClick()
        fun onRouteClick()
        fun onThemeClick()
    }

    private var delegate: LobbyHeaderDelegate? = null
    private val scrollView = HorizontalScrollView(context).apply { isHorizontalScrollBarEnabled = false }
    private val row = LinearLayout(context)
    private val floatMenu = LinearLayout(context)
    private val moreArrow = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    /**
     * Each action is an extension lambda on the delegate, so `delegate?.action()` runs it only
     * while a delegate is bound; a tap with no delegate does nothing.
     */
    private val entries = listOf<Pair<String, LobbyHeaderDelegate.() -> Unit>>(
        "优惠活动" to { onActiveClick() },
        "优惠券记录" to { onRechargeCouponRecordsClick() },
        "充值" to { onRechargeClick() },
        "线路" to { onRouteClick() },
        "主题" to { onThemeClick() }
    ).map { (title, action) -> entry(title) { delegate?.action() } }

    init {
        gravity = Gravity.CENTER_VERTICAL
        entries.forEach(row::addView)
        row.addView(floatMenu)
        scrollView.addView(row)
        // A width of 0 with weight 1 gives the scroll view all the width the arrow leaves over, so
        // the arrow stays visible at the right edge however long the row grows.
        addView(scrollView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(moreArrow)
        // Runs during construction, so the float menu is already filled or hidden, and every entry
        // coloured, before anyone binds a delegate.
        updateVisible()
    }

    private fun entry(title: String?, onClick: () -> Unit) = TextView(context).apply {
        text = title
        setPadding(24, 24, 24, 24)
        setOnClickListener { onClick() }
    }

    fun bindDelegate(delegate: LobbyHeaderDelegate?) {
        this.delegate = delegate
    }

    /**
     * The lambda is called once, right away, with the scroll view and the arrow; it is not stored,
     * so later changes to the row do not call it again.
     */
    fun bindMoreArrowDelegate(delegate: (HorizontalScrollView, ImageView) -> Unit) {
        delegate(scrollView, moreArrow)
    }

    fun refreshThemeColor() {
        // The float-menu children are cast back to TextView, which holds because updateVisible
        // adds only entry views to floatMenu.
        val color = AppThemeHelper.getThemeColor()
        (entries + (0 until floatMenu.childCount).map { floatMenu.getChildAt(it) as TextView })
            .forEach { it.setTextColor(color) }
        AppThemeHelper.applyThemeColorFilter(moreArrow)
    }

    /**
     * Shows the kept float-menu lotteries, each opening its betting screen; hidden when none.
     */
    fun updateVisible() {
        // Clearing first makes repeated calls replace the lotteries instead of appending a second
        // copy of each.
        floatMenu.removeAllViews()
        val lotteries = UsualMethod.getFloatMenuList(context)
        lotteries.forEach { lottery ->
            floatMenu.addView(entry(lottery.name) { StartActivityUtil.startTouzhuActivity(context, lottery) })
        }
        // An empty list hides the whole container, so no empty gap is left after the fixed
        // entries.
        floatMenu.visibility = if (lotteries.isEmpty()) GONE else VISIBLE
        refreshThemeColor()
    }
}

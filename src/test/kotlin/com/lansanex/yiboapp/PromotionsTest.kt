/*
 * Checks the promotions page against the served active_info data. promotions() opens the page and
 * waits for it to settle, and item() brings a row into view. The tests check the titles and date
 * label, the detail screen a tap starts, the empty and failed cases, and the dialog switch set
 * through config().
 */
package com.lansanex.yiboapp

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.lansanex.yiboapp.ui.ActiveDetailActivity
import com.lansanex.yiboapp.ui.ActiveFragment
import com.lansanex.yiboapp.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PromotionsTest : ServerTest() {

    /**
     * Clicks to the page, then polls until an ActiveFragment exists with at least one laid-out row
     * or a shown empty view. also() keeps the fragment, and == true counts a missing one as not
     * ready.
     */
    private fun MainActivity.promotions(): ActiveFragment {
        onActiveClick()
        lateinit var page: ActiveFragment
        waitFor("the promotions") {
            supportFragmentManager.fragments.filterIsInstance<ActiveFragment>().firstOrNull()?.also { page = it }
                ?.let { it.binding.recyclerView.childCount > 0 || it.binding.empty.isShown } == true
        }
        return page
    }

    /**
     * Scrolling binds the row at index, and settle(100) lets layout run. The !! fails the test if
     * the row still has no holder.
     */
    private fun ActiveFragment.item(index: Int, id: Int): TextView {
        binding.recyclerView.scrollToPosition(index)
        settle(100)
        return binding.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(id)
    }

    @Test
    fun servedPromotionsAreListedAndOpenTheirDetail() {
        val activity = startApp()
        val page = activity.promotions()
        assertEquals(3, page.binding.recyclerView.adapter!!.itemCount)
        assertEquals("新会员首充优惠", page.item(0, R.id.activeTitle).text.toString())
        assertEquals("暂无标题", page.item(2, R.id.activeTitle).text.toString())
        assertEquals(true, page.item(0, R.id.time).text.matches(Regex("截止时间:\\d{4}-\\d{2}-\\d{2}")))
        page.binding.recyclerView.getChildAt(0).performClick()
        assertEquals(ActiveDetailActivity::class.java.name, activity.nextStarted().component!!.className)
    }

    @Test
    fun emptyOrFailedListShowsTheEmptyView() {
        serve("active_info", "[]")
        val activity = startApp()
        assertEquals(View.VISIBLE, activity.promotions().binding.empty.visibility)
        assertEquals("暂无数据", latestToast())
        activity.onBackPressed()
        // Keyed by path, status 500 makes the server answer with HTTP 500 instead of the served
        // data. The page must then show its empty view again along with the error toast.
        server.failures["/native/active_info.do"] = 500
        assertEquals(View.VISIBLE, activity.promotions().binding.empty.visibility)
        assertEquals(activity.getString(R.string.get_record_fail), latestToast())
    }

    @Test
    fun dialogSwitchOpensThePromotionInADialog() {
        // Written into config.json before startApp, so every request the app makes from its start
        // sees the switch on.
        config("active_open_in_dialog" to "on")
        val page = startApp().promotions()
        page.binding.recyclerView.getChildAt(0).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }
}

/*
 * Tests the recharge coupon records page opened from MainActivity: its three status pages, paging,
 * the recharge-type filter, and recreation followed by back navigation. pages waits for the
 * records fragment and its three child pages, then sorts them by status, so indices 0 to 2 follow
 * status order. records counts the first adapter of a page's ConcatAdapter. requested searches the
 * server's logged requests for a status and payType.
 */
package com.lansanex.yiboapp

import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import com.lansanex.yiboapp.fragment.rechargeCoupon.RechargeCouponPagingFragment
import com.lansanex.yiboapp.fragment.rechargeCoupon.RechargeCouponRecordsFragment
import com.lansanex.yiboapp.ui.GameLobbyFragment
import com.lansanex.yiboapp.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponRecordsTest : ServerTest() {

    private fun MainActivity.pages(): List<RechargeCouponPagingFragment> {
        // The records fragment and its child pages appear asynchronously, so each is waited for
        // before it is read.
        waitFor("the records page") { supportFragmentManager.fragments.any { it is RechargeCouponRecordsFragment } }
        val records = supportFragmentManager.fragments.filterIsInstance<RechargeCouponRecordsFragment>().single()
        waitFor("the status pages") { records.childFragmentManager.fragments.filterIsInstance<RechargeCouponPagingFragment>().size == 3 }
        return records.childFragmentManager.fragments.filterIsInstance<RechargeCouponPagingFragment>().sortedBy { it.status }
    }

    private fun MainActivity.openRecords() = apply { onRechargeCouponRecordsClick() }

    /**
     * Only the first adapter of the ConcatAdapter is counted, so any other adapter in the concat
     * adds nothing to the record count.
     */
    private fun RechargeCouponPagingFragment.records() =
        (binding.recyclerView.adapter as ConcatAdapter).adapters.first().itemCount

    private fun requested(status: Int, payType: String?) = server.requests.any {
        it.path == "/native/recharge_coupons_record_page.do" && it.params["status"] == "$status" && it.params["payType"] == payType
    }

    @Test
    fun recordsAreListedUnderTheirStatusPageAfterPage() {
        val pages = startApp().openRecords().pages()
        // Status 1 reaches 22 records only after a second page is fetched; the next line confirms
        // that pageNumber 2 was requested.
        waitFor("both pages of status 1") { pages[0].records() == 22 }
        assertTrue(server.requests.any { it.params["status"] == "1" && it.params["pageNumber"] == "2" })
        waitFor("the other statuses") { pages[1].records() == 4 && pages[2].records() == 4 }
    }

    @Test
    fun typeFilterReloadsEveryStatusPage() {
        val activity = startApp().openRecords()
        val pages = activity.pages()
        waitFor("the records") { pages[0].records() == 22 }
        activity.findViewById<View>(R.id.onlineRechargeType).performClick()
        // The online filter must reload every status page: status 1 drops to 8 records, and each
        // of statuses 1 to 3 is requested with payType "1".
        waitFor("the online records") { pages[0].records() == 8 && (1..3).all { requested(it, "1") } }
        // After the server returns an empty list, switching back to all types reloads every page,
        // and each page then shows its empty view.
        serve("recharge_coupons_records", "[]")
        activity.findViewById<View>(R.id.allRechargeType).performClick()
        waitFor("the empty view") { pages.all { it.binding.empty.visibility == View.VISIBLE } }
    }

    @Test
    fun recreatedRecordsPageKeepsItsStatusesAndFilterThenLeavesWithItsPages() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        startApp(controller.get()).openRecords().pages()
        // The activity is recreated after the records page has opened. The checks below confirm
        // that the statuses and counts come back, that only one GameLobbyFragment exists, and that
        // the filter still works.
        val activity = startApp(controller.recreate().get())
        val pages = activity.pages()
        waitFor("each status's records") { pages.map { it.records() } == listOf(22, 4, 4) }
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is GameLobbyFragment })
        activity.findViewById<View>(R.id.onlineRechargeType).performClick()
        waitFor("the online records") { pages[0].records() == 8 }
        // Back must remove both the records fragment and its paging fragments, not only the
        // parent.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the records page and its pages gone") {
            activity.supportFragmentManager.fragments.none { it is RechargeCouponRecordsFragment || it is RechargeCouponPagingFragment }
        }
    }
}

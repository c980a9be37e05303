package com.lansanex.yiboapp

import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import com.lansanex.yiboapp.fragment.rechargeCoupon.RechargeCouponPagingFragment
import com.lansanex.yiboapp.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponRecordsTest : ServerTest() {

    private fun MainActivity.pages(): List<RechargeCouponPagingFragment> {
        onRechargeCouponRecordsClick()
        waitFor("the status pages") { supportFragmentManager.fragments.filterIsInstance<RechargeCouponPagingFragment>().size == 3 }
        return supportFragmentManager.fragments.filterIsInstance<RechargeCouponPagingFragment>().sortedBy { it.status }
    }

    private fun RechargeCouponPagingFragment.records() =
        (binding.recyclerView.adapter as ConcatAdapter).adapters.first().itemCount

    private fun requested(status: Int, payType: String?) = server.requests.any {
        it.path == "/native/recharge_coupons_record_page.do" && it.params["status"] == "$status" && it.params["payType"] == payType
    }

    @Test
    fun recordsAreListedUnderTheirStatusPageAfterPage() {
        val pages = startApp().pages()
        waitFor("both pages of status 1") { pages[0].records() == 22 }
        assertTrue(server.requests.any { it.params["status"] == "1" && it.params["pageNumber"] == "2" })
        waitFor("the other statuses") { pages[1].records() == 4 && pages[2].records() == 4 }
    }

    @Test
    fun typeFilterReloadsEveryStatusPage() {
        val activity = startApp()
        val pages = activity.pages()
        waitFor("the records") { pages[0].records() == 22 }
        activity.findViewById<View>(R.id.onlineRechargeType).performClick()
        waitFor("the online records") { pages[0].records() == 8 && (1..3).all { requested(it, "1") } }
        serve("recharge_coupons_records", "[]")
        activity.findViewById<View>(R.id.allRechargeType).performClick()
        waitFor("the empty view") { pages.all { it.binding.empty.visibility == View.VISIBLE } }
    }
}

/*
 * Tests the coupon row of the recharge page. openPage() sets activity and page, so every test
 * calls it first. tapFirstCoupon() then opens the coupon dialog and stages its first coupon. Each
 * test confirms or closes the dialog, submits, and checks the page texts and the params of the
 * last request the server recorded.
 */
package com.lansanex.yiboapp

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansanex.yiboapp.fragment.rechargeCoupon.RechargeCouponDialogFragment
import com.lansanex.yiboapp.ui.MainActivity
import com.lansanex.yiboapp.ui.RechargeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RechargeTest : ServerTest() {

    private lateinit var activity: MainActivity
    private lateinit var page: View

    /** Opens the recharge page and chooses its first channel, which has coupons. */
    private fun openPage() {
        activity = startApp()
        activity.onRechargeClick()
        // Captures the fragment's view and waits for exactly three channel buttons; a missing view
        // or group compares as false.
        waitFor("the pay channels") {
            activity.supportFragmentManager.fragments.filterIsInstance<RechargeFragment>().firstOrNull()?.view
                ?.also { page = it }?.findViewById<RadioGroup>(R.id.payChannels)?.childCount == 3
        }
        choose(0)
        waitFor("the coupon row") { page.findViewById<View>(R.id.recharge_coupons_layout).isShown }
    }

    private fun choose(channel: Int) = page.findViewById<RadioGroup>(R.id.payChannels).getChildAt(channel).performClick()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Opens the coupon dialog and taps its first coupon. */
    private fun tapFirstCoupon(): View {
        page.findViewById<View>(R.id.rechargeCouponsBtn).performClick()
        lateinit var dialog: View
        // The holder at position 0 is non-null only once the dialog's list has bound its first
        // row.
        waitFor("the coupons") {
            activity.supportFragmentManager.fragments.filterIsInstance<RechargeCouponDialogFragment>().firstOrNull()?.view
                ?.also { dialog = it }?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null
        }
        dialog.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("已选择 1 张充值优惠券", text(dialog, R.id.selectedHint))
        return dialog
    }

    @Test
    fun chosenCouponGoesWithTheOrder() {
        openPage()
        tapFirstCoupon().findViewById<View>(R.id.confirmBtn).performClick()
        settle()
        assertEquals("更换优惠卷", text(page, R.id.rechargeCouponsBtn))
        assertEquals("充值送10%", text(page, R.id.rechargeCouponsName))
        page.findViewById<EditText>(R.id.amount).setText("100")
        page.findViewById<View>(R.id.submit).performClick()
        // Each test gets a fresh server whose order counter starts at zero, so the first submitted
        // order is R1.
        waitFor("the order") { text(page, R.id.result) == "订单已提交：R1" }
        // The submit is the last request, so its params show what the order carried; 101 is the
        // staged coupon's record id.
        assertEquals("101", server.requests.last().params["rechargeCouponsRecordId"])
    }

    @Test
    fun closeDiscardsTheStagedCouponAndAnEmptyListHidesTheRow() {
        openPage()
        tapFirstCoupon().findViewById<View>(R.id.closeBtn).performClick()
        settle()
        assertEquals("选择充值优惠券获取优惠", text(page, R.id.rechargeCouponsBtn))
        page.findViewById<View>(R.id.submit).performClick()
        // No amount was entered, so the server refuses the submit and the page shows its refusal
        // message.
        waitFor("the refusal") { text(page, R.id.result) == "金额无效" }
        // Null means the param was not sent at all; an empty value would have been recorded as an
        // empty string.
        assertEquals(null, server.requests.last().params["rechargeCouponsRecordId"])
        choose(2)
        waitFor("the row to hide") { !page.findViewById<View>(R.id.recharge_coupons_layout).isShown }
    }
}

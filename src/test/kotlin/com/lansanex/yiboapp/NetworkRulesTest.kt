/*
 * Tests request and helper rules. Covered are requestApi's result types, saving the token, error
 * toasts and their suppression, LogInterceptor's chunked logging, string and date extensions,
 * click debouncing and enum lookups. toast settles pending work first so that a toast posted
 * asynchronously is counted.
 */
package com.lansanex.yiboapp

import android.view.View
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.entify.base.ApiResponseWrapper
import com.lansanex.yiboapp.enummodle.GameCategory
import com.lansanex.yiboapp.extensions.*
import com.lansanex.yiboapp.modle.vipcenter.WalletType
import com.lansanex.yiboapp.network.ApiResult
import com.lansanex.yiboapp.network.LogInterceptor
import com.lansanex.yiboapp.network.requestApi
import java.net.SocketTimeoutException
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest : ServerTest() {

    private fun toast(): String? {
        settle()
        return latestToast()
    }

    private fun unused(show: Boolean = true) =
        runBlocking { requestApi(isShowErrorMsg = show) { getRechargeCouponsUnusedList(1, 11) } }

    @Test
    fun requestApiKeepsTokenAndToastsFailures() {
        assertTrue(unused() is ApiResult.Success)
        // A successful request must leave the server's session stored as the token, with no toast
        // shown.
        assertEquals(server.session, YiboPreference.instance(getApplication()).getToken())
        settle()
        assertEquals(0, ShadowToast.shownToastCount())
        server.failures["/native/recharge_coupons_unused_list.do"] = 500
        assertTrue(unused() is ApiResult.Error)
        assertEquals("连线失败：无法取得回应", toast())
        // A SocketTimeoutException and a plain Exception whose message contains "timeout" must
        // both give the timeout toast.
        for (e in listOf(SocketTimeoutException("slow"), Exception("read timeout"))) {
            val r = runBlocking { requestApi<ApiResponseWrapper<Any>> { throw e } }
            assertTrue(r is ApiResult.Error)
            assertEquals("连线逾时", toast())
        }
        val n = ShadowToast.shownToastCount()
        // With isShowErrorMsg false, a failure still returns Error but adds no toast.
        assertTrue(unused(false) is ApiResult.Error)
        settle()
        assertEquals(n, ShadowToast.shownToastCount())
    }

    @Test
    fun logInterceptorLogsWholeBodyInChunks() {
        ShadowLog.clear()
        val body = OkHttpClient.Builder().addInterceptor(LogInterceptor()).build().newCall(
            Request.Builder().url("${server.url}/native/recharge_coupons_record_page.do?pageSize=30").build()
        ).execute().body!!.string()
        val logs = ShadowLog.getLogsForTag("LogInterceptor").map { it.msg }
        // The body is over 2000 characters, so it must be split into several log entries, each
        // non-empty and at most 1000 long, that join back into exactly the body.
        assertTrue(body.length > 2000)
        assertTrue(logs.size > 1)
        assertTrue(logs.all { it.isNotEmpty() && it.length <= 1000 })
        assertEquals(body, logs.joinToString(""))
    }

    @Test
    fun stringRules() {
        // "1234.50" with grouping gives "1,234.5", dropping the trailing zero. The extra false
        // argument keeps it as "1,234.50", no grouping gives "1234.5", and a non-number is
        // returned unchanged.
        assertEquals("1,234.5", "1234.50".toMoneyFormat(2, true))
        assertEquals("1,234.50", "1234.50".toMoneyFormat(2, true, false))
        assertEquals("1234.5", "1234.50".toMoneyFormat(2))
        assertEquals("abc", "abc".toMoneyFormat(2, true))
        assertTrue("<p>hi</p>".isHtmlString())
        assertFalse("plain".isHtmlString())
        assertTrue("<p><img src='a.png'></p>".isHasImgTag())
        assertFalse("<p>hi</p>".isHasImgTag())
    }

    @Test
    fun toCalendarParsesBothSeparators() {
        for (s in listOf("2026-12-17 08:30:05", "2026/12/17 08:30:05")) {
            val c = s.toCalendar()
            // Calendar.MONTH counts from zero, so December reads 11.
            assertEquals(listOf(2026, 11, 17, 8, 30, 5), listOf(Calendar.YEAR, Calendar.MONTH,
                Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND).map(c::get))
        }
        // An unparsable string gives a calendar within 5 seconds of the current time.
        assertTrue(Math.abs("bad".toCalendar().timeInMillis - System.currentTimeMillis()) < 5000)
    }

    @Test
    fun newClickListenerDropsClicksWithinOneSecond() {
        // Robolectric's uptime starts at 100 ms, under the listener's 1 s gap from 0
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        var clicks = 0
        val v = View(getApplication())
        v.setNewOnClickedListener { clicks++ }
        v.performClick()
        // The second click at the same instant is dropped.
        v.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(999))
        // 999 ms after the counted click is still inside the 1 s gap, so it is dropped.
        v.performClick()
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        // Exactly 1000 ms after the counted click passes, so the gap ends inclusively at one
        // second.
        v.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun enumLookups() {
        // An unknown lobby code maps to UNKNOWN, while WalletType.fromTypeNumber throws on an
        // unknown number.
        assertEquals(GameCategory.UNKNOWN, GameCategory.getByLobbyCode("99"))
        assertEquals(WalletType.USDT, WalletType.fromTypeNumber(2))
        assertThrows(NoSuchElementException::class.java) { WalletType.fromTypeNumber(9) }
    }
}

/*
 * Covers route choosing. The first test opens the route list, checks three rows, and taps the
 * second. It then expects that route's id to be stored, Urls.BASE_URL to be switched, and the next
 * request to reach that host. The second test binds RouteChooseAdapter rows directly for seven
 * delays and checks each row's signal image, delay colour and enabled state.
 */
package com.lansanex.yiboapp

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lansanex.yiboapp.adapter.RouteChooseAdapter
import com.lansanex.yiboapp.adapter.RouteChooseViewHolder
import com.lansanex.yiboapp.data.Urls
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.entify.RealDomainWraper
import com.lansanex.yiboapp.ui.RouteChooseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouteTest : ServerTest() {

    @Test
    fun routesShowTheirDelaysAndTheChosenOneTakesTheRequests() {
        val activity = startApp()
        activity.onRouteClick()
        lateinit var list: RecyclerView
        // The fragment's root view is the list; waiting for position 2 makes sure all three rows
        // are bound.
        waitFor("the routes") {
            (activity.supportFragmentManager.fragments.filterIsInstance<RouteChooseFragment>().firstOrNull()?.view as? RecyclerView)
                ?.also { list = it }?.findViewHolderForAdapterPosition(2) != null
        }
        val rows = (0..2).map { (list.findViewHolderForAdapterPosition(it) as RouteChooseViewHolder).binding }
        assertEquals(listOf("线路一", "线路1", "线路三"), rows.map { it.tvRouteName.text.toString() })
        assertTrue(rows[1].tvRouteDelay.text.matches(Regex("\\d+ms")))
        assertEquals("--ms", rows[2].tvRouteDelay.text.toString())
        assertFalse(rows[2].root.isEnabled)
        rows[1].root.performClick()
        assertEquals(2, YiboPreference.instance(activity).CHOOSE_ROUTE_ID)
        assertEquals("http://127.0.0.1:${server.port}", Urls.BASE_URL)
        activity.onActiveClick()
        waitFor("a request on the chosen route") { server.requests.last().host == "127.0.0.1:${server.port}" }
    }

    @Test
    fun delayBandsChooseSignalAndColour() {
        val delays = listOf(100, 101, 300, 500, 999, 1000, 0)
        // The row click callback does nothing here; only binding is tested.
        val adapter = RouteChooseAdapter(delays.mapIndexed { i, d -> RealDomainWraper.ContentBean(i, "r$i", "", d) }) { _, _ -> }
        val parent = LinearLayout(RuntimeEnvironment.getApplication())
        val shown = delays.indices.map { i ->
            adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) }.binding.let {
                // createdFromResId gives the drawable resource the image was loaded from, so each
                // row reduces to a triple of signal, delay colour and enabled state.
                Triple(shadowOf(it.ivRouteSignal.drawable).createdFromResId, it.tvRouteDelay.currentTextColor, it.root.isEnabled)
            }
        }
        val green = color(R.color.green2)
        // Expected bands: 100 gets signal5; 101 and 300 get signal4; 500 gets signal3; 999 gets
        // signal2 in red; 1000 and a delay of 0 get signal1 in gray with the row disabled.
        assertEquals(
            listOf(
                Triple(R.drawable.signal5, green, true), Triple(R.drawable.signal4, green, true),
                Triple(R.drawable.signal4, green, true), Triple(R.drawable.signal3, green, true),
                Triple(R.drawable.signal2, color(R.color.red), true),
                Triple(R.drawable.signal1, color(R.color.gray), false),
                Triple(R.drawable.signal1, color(R.color.gray), false)
            ), shown
        )
    }

    private fun color(res: Int) = RuntimeEnvironment.getApplication().getColor(res)
}

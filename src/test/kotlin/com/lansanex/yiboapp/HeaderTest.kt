/*
 * Tests the lobby header and the usual-games area. Covered are a header entry opening its page
 * over the lobby, the theme entry recolouring the tabs, the usual-games list and its picker, the
 * pull gesture that reveals that list, and the float menu. entry returns the first view under the
 * header whose text matches, found through findViewsWithText.
 */
package com.lansanex.yiboapp

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.entify.SavedGameData
import com.lansanex.yiboapp.helper.AppThemeHelper
import com.lansanex.yiboapp.ui.ActiveFragment
import com.lansanex.yiboapp.ui.MainActivity
import com.lansanex.yiboapp.view.dialog.notice.NoticeDialog
import com.lansanex.yiboapp.view.pullextend.PullExtendLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HeaderTest : ServerTest() {

    private fun MainActivity.entry(text: String): View =
        ArrayList<View>().also { findViewById<View>(R.id.lobbyHeaderView).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    @Test
    fun headerEntryOpensItsPageOverTheLobbyAndBackReturns() {
        val activity = startApp()
        // Before the header is used, start-up must have shown the online count, the notice dialog,
        // and a floating image as the last child of the coordinator.
        waitFor("the online count") { activity.findViewById<TextView>(R.id.onlineCountText).text == "在线人数:128人" }
        assertTrue(ShadowAlertDialog.getLatestDialog() is NoticeDialog)
        val coordinator = activity.findViewById<View>(R.id.appbarLayout).parent as ViewGroup
        waitFor("the floating image") { coordinator.getChildAt(coordinator.childCount - 1) is ImageView }
        activity.entry("优惠活动").performClick()
        waitFor("the promotions page") { activity.supportFragmentManager.fragments.any { it is ActiveFragment } }
        // While the page is open the lobby is hidden and floatRedPacket is shown; back reverses
        // both.
        assertTrue(activity.lobby.isHidden)
        assertTrue(activity.findViewById<View>(R.id.floatRedPacket).isShown)
        activity.onBackPressed()
        waitFor("the lobby") { !activity.lobby.isHidden }
        assertFalse(activity.findViewById<View>(R.id.floatRedPacket).isShown)
    }

    @Test
    fun themeEntryRecoloursTheTabs() {
        val activity = startApp()
        activity.entry("主题").performClick()
        val selected = activity.tabs()!!.tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0)
        // The colour of the selected tab text must equal color4 once the theme entry is tapped.
        assertEquals(AppThemeHelper.getColor(R.color.color4), selected)
    }

    @Test
    fun usualGamesListNewestFirstThenTheAddEntry() {
        // The games are stored oldest first, yet the list is expected newest first, so the order
        // comes from addTime rather than from storage order.
        YiboPreference.instance(RuntimeEnvironment.getApplication()).saveUsualGameJson(
            Gson().toJson(listOf(SavedGameData("北京赛车", addTime = 1), SavedGameData("幸运飞艇", addTime = 2)))
        )
        val activity = startApp()
        val list = activity.lobby.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val texts = {
            list.measure(0, 0); list.layout(0, 0, 1000, 200)
            (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView?.let { v -> (v as TextView).text.toString() } }
        }
        assertEquals(listOf("幸运飞艇", "北京赛车", "+ 添加"), texts())
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Picking the first game in the picker must put it at the head of the list.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        assertEquals("重庆时时彩", texts().first())
    }

    @Test
    fun pullingDownRevealsTheUsualGames() {
        val root = startApp().lobby.view as PullExtendLayout
        waitFor("pulling to be enabled") { root.isPullRefreshEnabled }
        // Down at y 300, then move and up at y 600: the 300 px drag passes the touch slop while
        // the header is hidden, so the layout intercepts the gesture, and the up event with y
        // above downY makes the header visible.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
            .forEach { (action, y) -> root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
        assertTrue(root.getChildAt(0).isShown)
    }

    @Test
    fun floatMenuShowsTheLotteriesAndHidesWithoutThem() {
        val activity = startApp()
        waitFor("the float menu") { activity.entry("北京赛车").isShown }
        // With only one non-lottery game served, the second start has no float-menu lotteries. The
        // float menu, the last child of the scrolled row, must then turn GONE.
        serve("all_games", "[" + Gson().toJson(mapOf("moduleCode" to 1, "name" to "AG真人")) + "]")
        val other = startApp()
        val row = (other.findViewById<ViewGroup>(R.id.lobbyHeaderView).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        waitFor("the float menu to hide") { row.getChildAt(row.childCount - 1).visibility == View.GONE }
    }
}

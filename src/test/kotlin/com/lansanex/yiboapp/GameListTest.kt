/*
 * Tests the lobby game pages and what tapping a game opens. names walks a view tree and collects
 * the shown TextViews with id name, in tree order. page selects a tab and waits until the pager
 * fragment tagged "f" plus the index shows names. tap clicks the parent of the text that matches.
 * opened checks the class and one string extra of the next started intent.
 */
package com.lansanex.yiboapp

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lansanex.yiboapp.data.YiboPreference
import com.lansanex.yiboapp.ui.GameListActivity
import com.lansanex.yiboapp.ui.GameLobbyListFragment
import com.lansanex.yiboapp.ui.MainActivity
import com.lansanex.yiboapp.ui.NewSportActivity
import com.lansanex.yiboapp.ui.StandInActivity
import com.lansanex.yiboapp.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GameListTest : ServerTest() {

    private fun View.names(): List<TextView> = when {
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).names() }
        id == R.id.name && isShown -> listOf(this as TextView)
        else -> emptyList()
    }

    private fun MainActivity.page(tab: Int): List<TextView> {
        tabs()!!.getTabAt(tab)!!.select()
        var names = emptyList<TextView>()
        waitFor("page $tab") {
            // "f" followed by the position is the tag ViewPager2's FragmentStateAdapter gives its
            // fragments when item ids are the default positions.
            val page = lobby.childFragmentManager.findFragmentByTag("f$tab") as? GameLobbyListFragment
            names = page?.binding?.gameLobbyListRecycleView?.names() ?: emptyList()
            names.isNotEmpty()
        }
        return names
    }

    /**
     * The click goes to the name's parent view, so the row's own click handling is what gets
     * tested.
     */
    private fun MainActivity.tap(tab: Int, name: String) =
        (page(tab).first { it.text == name }.parent as View).performClick()

    private fun MainActivity.opened(screen: Class<*>, extra: String, value: String) {
        val intent = nextStarted()
        assertEquals(screen.name, intent.component!!.className)
        assertEquals(value, intent.getStringExtra(extra))
    }

    @Test
    fun categoryShowsItsGamesAndTapOpensTheGame() {
        val activity = startApp()
        assertEquals(listOf("AG真人", "BBIN真人"), activity.page(2).map { it.text })
        activity.tap(2, "BBIN真人")
        // While logged out, tapping a game opens the login screen instead of the game.
        activity.opened(StandInActivity::class.java, StandInActivity.EXTRA_TITLE, "登录")
        YiboPreference.instance(activity).isLogin = true
        activity.tap(2, "BBIN真人")
        // After isLogin is set, the same tap opens the game's play URL on the test server.
        activity.opened(WebViewActivity::class.java, WebViewActivity.EXTRA_URL, server.url + "/play/bbin")
    }

    @Test
    fun recreatedLobbyPagesKeepTheirGames() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        startApp(controller.get()).page(2)
        // Tab 2 still lists the same two games after the activity is recreated.
        assertEquals(listOf("AG真人", "BBIN真人"), startApp(controller.recreate().get()).page(2).map { it.text })
    }

    @Test
    fun eachKindOfGameOpensItsScreen() {
        val activity = startApp()
        YiboPreference.instance(activity).isLogin = true
        activity.tap(0, "官方彩票")
        activity.opened(StandInActivity::class.java, StandInActivity.EXTRA_TITLE, "官方彩票")
        activity.tap(6, "红包雨")
        activity.opened(WebViewActivity::class.java, WebViewActivity.EXTRA_URL, server.url + "/redpacket/index.html")
        activity.tap(3, "PT电子")
        activity.opened(GameListActivity::class.java, StandInActivity.EXTRA_TITLE, "PT电子")
        activity.tap(4, "皇冠体育")
        activity.opened(NewSportActivity::class.java, StandInActivity.EXTRA_TITLE, "皇冠体育")
        activity.tap(2, "AG真人")
        // This game first asks for an amount. The test types 100 and confirms, and then expects
        // the transfer request to carry amount 100 before the play URL opens.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        findEdit(dialog.window!!.decorView).setText("100")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.opened(WebViewActivity::class.java, WebViewActivity.EXTRA_URL, server.url + "/play/ag")
        assertEquals("100", server.requests.last { it.path == "/native/transfer.do" }.params["amount"])
    }

    /**
     * A depth-first search in which a leaf that is not an EditText fails the ViewGroup cast;
     * runCatching turns that failure into null so the search moves on to the next sibling.
     * firstNotNullOf throws if no EditText is found.
     */
    private fun findEdit(view: View): EditText = if (view is EditText) view
    else (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { findEdit(view.getChildAt(it)) }.getOrNull() }

    @Test
    fun lotteryPagesKeepGamesOfTheirVersion() {
        // With native_style_code 2, pages 0 and 1 are expected to hold different lottery lists:
        // two games and three games.
        config("native_style_code" to "2")
        val activity = startApp()
        assertEquals(listOf("重庆时时彩", "北京赛车"), activity.page(0).map { it.text })
        assertEquals(listOf("重庆时时彩", "幸运飞艇", "分分彩"), activity.page(1).map { it.text })
    }
}
